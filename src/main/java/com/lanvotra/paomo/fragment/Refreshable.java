/*
 * Contract for objects that reload their content through a single refresh() call.
 */
package com.lanvotra.paomo.fragment;

public interface Refreshable {
	void refresh();
}
