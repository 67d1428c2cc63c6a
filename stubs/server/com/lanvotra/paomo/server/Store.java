// Stand-in server: the one in-memory store shared by its HTTP API, its XMPP server and its image host.
package com.lanvotra.paomo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static class User {
		public int id;
		public String userName;
		public String passwordMd5;
		public int accountStatus;
		/** Set for a website account that logs in by email until it is moved to a phone account. */
		public String email;
		public String name = "", birthday = "", description = "", request = "", avatar = "";
		public int gender, height;
		/** By set-school level (1 high, 2 college, 3 master): {schoolId, startYear, endYear}. */
		public final int[][] schools = new int[4][3];
		/** By set-city type (1 current region, 2 hometown): {provinceId, cityId}. */
		public final int[][] regions = new int[3][2];
		/** Photo wall: photo id -> URL, in upload order. */
		public final Map<Integer, String> photos = new LinkedHashMap<Integer, String>();
	}

	/** Users by id, in registration order. */
	public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** Relationship choices: key "a:b" -> a's choice about b (1 like, 4 dislike or unmatch). */
	public final Map<String, Integer> choices = new HashMap<String, Integer>();
	/** XMPP: stored offline message stanzas by bare JID of the recipient. */
	public final Map<String, List<String>> offline = new HashMap<String, List<String>>();
	/** XMPP: vcard-temp elements by bare JID. */
	public final Map<String, String> vcards = new HashMap<String, String>();

	/** Image host: stored files by path ("/bucket/save-key"). */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Reports {type, userId, toUserId} and pushes {userId, toUserId, textContent}, in arrival order. */
	public final List<int[]> reports = new ArrayList<int[]>();
	public final List<String[]> pushes = new ArrayList<String[]>();
	/** The latest app version (versionCode) and where to get it. */
	public int latestVersion = 1;
	public String updateUrl;
	public int nextPhotoId = 1;

	/** A new user with the next id; userName is null for an email account not yet moved. */
	public synchronized User addUser(String userName, String passwordMd5) {
		User user = new User();
		user.id = users.size() + 1;
		user.userName = userName;
		user.passwordMd5 = passwordMd5;
		users.put(user.id, user);
		return user;
	}

	public synchronized User findByName(String userName) {
		for (User user : users.values()) {
			if (userName.equals(user.userName)) {
				return user;
			}
		}
		return null;
	}

	/** The relationship code as the app reads it: own choice + 16 x the other's choice (17 = match). */
	public synchronized int relationship(int self, int other) {
		Integer mine = choices.get(self + ":" + other);
		Integer theirs = choices.get(other + ":" + self);
		return (mine == null ? 0 : mine) + 16 * (theirs == null ? 0 : theirs);
	}

	/** The ids of the users matched with self (both liked each other). */
	public synchronized List<Integer> matches(int self) {
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : users.keySet()) {
			if (id != self && relationship(self, id) == 17) {
				ids.add(id);
			}
		}
		return ids;
	}
}
