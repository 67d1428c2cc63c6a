package com.lanvotra.paomo.api;

public class ProfileResponse {
	public int userId;
	public UserProfile profile;
}
