/*
 * Pairs a user profile with a relationship value.
 */
package com.lanvotra.paomo.api;

public class ProfileResponse {
	public int relationship;
	public UserProfile profile;
}
