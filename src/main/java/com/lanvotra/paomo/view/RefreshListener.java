/*
 * Called when the user asks for a new batch of recommended users.
 */
package com.lanvotra.paomo.view;

public interface RefreshListener {
	void onRefresh();
}
