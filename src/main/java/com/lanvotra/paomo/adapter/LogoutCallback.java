/*
 * Receives the logout request once the user confirms the settings alert.
 */
package com.lanvotra.paomo.adapter;

public interface LogoutCallback {
	public abstract void logout();
}
