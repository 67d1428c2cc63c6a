// Stand-in server: the app's HTTP API (form POST, JSON replies), its two web pages and the image host.
package com.lanvotra.paomo.server;

import com.lanvotra.paomo.server.Store.User;
import com.lanvotra.paomo.util.Md5Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

class HttpApi implements HttpHandler {
	/** The image host's one bucket; files are served at /bucket/save-key. */
	static final String BUCKET = "paomoo";
	/** A user with this many matches gets no recommendations ("full"). */
	static final int MAX_MATCHES = 3;
	static final int BATCH = 10;

	private final Store store;
	/** The image host's address: stored URLs below it go out relative to it where the app sends "domain". */
	private final String domain;
	/** Shared by sign-upload and the image host. */
	private final String secret = Long.toHexString(new SecureRandom().nextLong());
	/** Rows of areas.txt: {kind, id, parent id, name, extra}. */
	private final List<String[]> areas = new ArrayList<String[]>();

	HttpApi(Store store, String baseUrl) throws IOException {
		this.store = store;
		domain = baseUrl + "/" + BUCKET;
		store.updateUrl = baseUrl + "/paomo.apk";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(HttpApi.class.getResourceAsStream("areas.txt"), UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.startsWith("#")) {
					areas.add(line.split("\t"));
				}
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		try {
			if (ex.getRequestMethod().equals("GET")) {
				get(ex, path);
			} else if (path.equals("/" + BUCKET)) {
				upload(ex, body);
			} else {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(body, UTF_8).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				Map<String, Object> reply;
				synchronized (store) {
					reply = api(path, form);
				}
				if (reply == null) {
					send(ex, 404, "text/plain", "no such path".getBytes(UTF_8));
				} else {
					send(ex, 200, "application/json; charset=UTF-8", json(reply).getBytes(UTF_8));
				}
			}
		} catch (RuntimeException e) { // a missing or malformed field
			send(ex, 400, "application/json; charset=UTF-8", json(obj("status", 400, "code", 400, "message", e.toString())).getBytes(UTF_8));
		}
	}

	private Map<String, Object> api(String path, Map<String, String> f) {
		User u = f.containsKey("userId") ? store.users.get(num(f, "userId")) : null;
		if (f.containsKey("userId") && u == null) {
			return error(404, 404);
		}
		switch (path) {
		case "/user/register-paomo-account": {
			if (store.findByName(text(f, "userName")) != null) {
				return error(409, 200);
			}
			User n = store.addUser(f.get("userName"), text(f, "passwordMd5"));
			n.name = text(f, "personName");
			n.gender = num(f, "gender");
			n.birthday = text(f, "birthday");
			return ok("result", obj("userId", String.valueOf(n.id), "accountStatus", String.valueOf(n.accountStatus)));
		}
		case "/user/login-by-paomo-account": {
			User n = store.findByName(text(f, "userName"));
			Map<String, Object> denied = deny(n, f);
			return denied != null ? denied : ok("result", obj("userId", String.valueOf(n.id), "accountStatus", String.valueOf(n.accountStatus)));
		}
		case "/user/login-by-email-account": {
			User n = null;
			for (User e : store.users.values()) {
				n = text(f, "email").equals(e.email) ? e : n;
			}
			User holder = store.findByName(text(f, "userName"));
			Map<String, Object> denied = deny(n, f);
			if (denied != null || (holder != null && holder != n)) {
				return denied != null ? denied : error(409, 409);
			}
			n.userName = f.get("userName");
			return ok();
		}
		case "/user/modify-password": {
			User n = store.findByName(text(f, "userName"));
			Map<String, Object> denied = deny(n, f);
			if (denied != null) {
				return denied;
			}
			n.passwordMd5 = text(f, "newPasswordMd5");
			return ok();
		}
		case "/user/set-avatar":
			u.avatar = text(f, "url");
			return ok();
		case "/profile/get":
			return ok("profile", profile(u));
		case "/profile/get-basic":
			return ok("basicProfile", obj("userId", u.id, "name", u.name, "avatar", relative(u.avatar), "domain", domain));
		case "/profile/check": {
			boolean complete = !u.birthday.isEmpty() && u.height > 0 && u.regions[1][1] != 0
					&& (u.schools[1][0] != 0 || u.schools[2][0] != 0 || u.schools[3][0] != 0);
			return ok("result", obj("profile_status", complete ? 1 : 0, "avatar_status", u.avatar.isEmpty() ? 0 : 1));
		}
		case "/profile/set-name":
			u.name = text(f, "name");
			return ok();
		case "/profile/set-gender":
			u.gender = num(f, "gender");
			return ok();
		case "/profile/set-birthday":
			u.birthday = text(f, "birthday");
			return ok();
		case "/profile/set-height":
			u.height = num(f, "height");
			return ok();
		case "/profile/set-description":
			u.description = text(f, "description");
			return ok();
		case "/profile/set-request":
			u.request = text(f, "request");
			return ok();
		case "/profile/set-city": {
			int type = num(f, "type");
			String[] city = area(num(f, "cityId"));
			if ((type != 1 && type != 2) || city == null || !city[0].equals("city") || !city[2].equals(text(f, "provinceId"))) {
				return error(400, 400);
			}
			u.regions[type] = new int[] { num(f, "provinceId"), num(f, "cityId") };
			return ok();
		}
		case "/profile/set-school": {
			int level = num(f, "level");
			String[] school = area(num(f, "schoolId"));
			if (level >= 1 && level <= 3 && num(f, "schoolId") == 0) {
				u.schools[level] = new int[3]; // 清空
				return ok();
			}
			if (level < 1 || level > 3 || school == null || !school[0].equals("school") || !school[4].equals(String.valueOf(level))) {
				return error(400, 400);
			}
			u.schools[level] = new int[] { num(f, "schoolId"), num(f, "startYear"), num(f, "endYear") };
			return ok();
		}
		case "/area/get-provinces":
			return ok("provinces", list("province", null, null, "provinceId"));
		case "/area/get-cities":
			return ok("cities", list("city", text(f, "provinceId"), null, "cityId"));
		case "/area/get-counties":
			return ok("counties", list("county", text(f, "cityId"), null, "countyId"));
		case "/school/get-schools":
			return ok("schools", list("school", text(f, "parentId"), text(f, "level"), "schoolId"));
		case "/photo/get-photos": {
			List<Object> photos = new ArrayList<Object>();
			int start = num(f, "start"), count = num(f, "count"), i = 0;
			for (Map.Entry<Integer, String> photo : u.photos.entrySet()) {
				if (i++ >= start && photos.size() < count) {
					photos.add(obj("PhotoId", photo.getKey(), "url", relative(photo.getValue())));
				}
			}
			return ok("domain", domain, "photos", photos);
		}
		case "/photo/delete":
			return u.photos.remove(num(f, "photoId")) != null ? ok() : error(404, 404);
		case "/photo/upload":
			u.photos.put(store.nextPhotoId++, text(f, "url"));
			return ok();
		case "/photo/sign-upload":
			return ok("signature", Md5Utils.md5(text(f, "policy") + "&" + secret));
		case "/recommendation/recommend": {
			boolean full = store.matches(u.id).size() >= MAX_MATCHES;
			List<Object> users = new ArrayList<Object>();
			for (User o : store.users.values()) {
				int relationship = store.relationship(u.id, o.id);
				if (!full && users.size() < BATCH && o != u && o.accountStatus == 0 && !o.avatar.isEmpty() && relationship % 16 == 0) {
					Map<String, Object> profile = profile(o);
					profile.put("relationship", relationship % 16);
					users.add(profile);
				}
			}
			return ok("result", obj("users", users, "full", full));
		}
		case "/relation/set-relationship": {
			User a = store.users.get(num(f, "userAId")), b = store.users.get(num(f, "userBId"));
			int choice = num(f, "relationNumber");
			if (a == null || b == null || a == b || (choice != 1 && choice != 4)) {
				return error(400, 400);
			}
			store.choices.put(a.id + ":" + b.id, choice);
			return ok("relation", obj("userAId", a.id, "userBId", b.id, "relationship", store.relationship(a.id, b.id)));
		}
		case "/chat/chat-list": {
			List<Object> chats = new ArrayList<Object>();
			for (int id : store.matches(u.id)) {
				User o = store.users.get(id);
				chats.add(obj("user_id", o.id, "name", o.name, "avatar", relative(o.avatar)));
			}
			return ok("domain", domain, "chatList", chats);
		}
		case "/chat/push-message":
			if (!store.users.containsKey(num(f, "toUserId"))) {
				return error(404, 404);
			}
			store.pushes.add(new String[] { f.get("userId"), f.get("toUserId"), text(f, "textContent") });
			return ok();
		case "/report/report-user":
			if (!store.users.containsKey(num(f, "toUserId"))) {
				return error(404, 404);
			}
			store.reports.add(new int[] { num(f, "type"), u.id, num(f, "toUserId") });
			return ok();
		case "/version/check-update":
			return ok("result", obj("needUpdate", num(f, "versionNumber") < store.latestVersion, "updateUrl", store.updateUrl));
		default:
			return null;
		}
	}

	/** The 401 (no such account) or 402 (wrong password) reply, or null when the password matches. */
	private Map<String, Object> deny(User user, Map<String, String> f) {
		return user == null ? error(401, 401) : !user.passwordMd5.equals(text(f, "passwordMd5")) ? error(402, 402) : null;
	}

	private Map<String, Object> profile(User u) {
		return obj("userId", u.id, "name", u.name, "avatar", u.avatar, "gender", u.gender, "birthday", u.birthday,
				"height", u.height, "description", u.description, "request", u.request,
				"schools", obj("highSchool", school(u.schools[1]), "collegeSchool", school(u.schools[2]), "masterSchool", school(u.schools[3])),
				"currentRegion", region(u.regions[1]), "hometown", region(u.regions[2]));
	}

	private Map<String, Object> school(int[] s) {
		return obj("schoolId", s[0], "name", name(s[0]), "startYear", s[1], "endYear", s[2]);
	}

	private Map<String, Object> region(int[] r) {
		return obj("province", obj("provinceId", r[0], "name", name(r[0])), "city", obj("cityId", r[1], "name", name(r[1])));
	}

	private String relative(String url) {
		return url.startsWith(domain + "/") ? url.substring(domain.length()) : url;
	}

	private String[] area(int id) {
		for (String[] row : areas) {
			if (row[1].equals(String.valueOf(id))) {
				return row;
			}
		}
		return null;
	}

	private String name(int id) {
		String[] row = area(id);
		return row == null ? "" : row[3];
	}

	/** The rows of a kind under parent (any when null) and of extra (any when null), as {idKey, name}. */
	private List<Object> list(String kind, String parent, String extra, String idKey) {
		List<Object> items = new ArrayList<Object>();
		for (String[] row : areas) {
			if (row[0].equals(kind) && (parent == null || row[2].equals(parent)) && (extra == null || row[4].equals(extra))) {
				Map<String, Object> item = obj(idKey, Integer.parseInt(row[1]), "name", row[3]);
				if (kind.equals("city")) {
					item.put("isMunicipality", Integer.parseInt(row[4]));
				}
				items.add(item);
			}
		}
		return items;
	}

	private void get(HttpExchange ex, String path) throws IOException {
		if (path.equals("/user-guide-android.html") || path.equals("/agreement.html")) {
			String title = path.equals("/agreement.html") ? "隐私政策与用户协议" : "用户指南";
			String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
					+ title + "</h1><p>" + title + "（测试服务器）</p></body></html>";
			send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
			return;
		}
		byte[] file;
		synchronized (store) {
			file = store.files.get(path);
		}
		if (file == null) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		} else {
			send(ex, 200, "application/octet-stream", file);
		}
	}

	/** The image host's form upload: policy (Base64 JSON: bucket, expiration, save-key), signature and file. */
	private void upload(HttpExchange ex, byte[] body) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
			if (head > 0 && name.find() && name.start() < head) {
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
			}
		}
		String policy = new String(parts.get("policy"), UTF_8);
		Map<String, String> fields = new HashMap<String, String>();
		Matcher field = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}\\s]+)")
				.matcher(new String(Base64.getDecoder().decode(policy), UTF_8));
		while (field.find()) {
			fields.put(field.group(1), field.group(3) != null ? field.group(3).replaceAll("\\\\(.)", "$1") : field.group(2));
		}
		String key = fields.get("save-key");
		String error = !Md5Utils.md5(policy + "&" + secret).equals(new String(parts.get("signature"), UTF_8)) ? "signature does not match"
				: !BUCKET.equals(fields.get("bucket")) ? "unknown bucket"
				: Long.parseLong(fields.get("expiration")) < System.currentTimeMillis() / 1000 ? "policy expired"
				: key == null || !key.startsWith("/") || !parts.containsKey("file") ? "no save-key or file" : null;
		if (error != null) {
			send(ex, 403, "application/json; charset=UTF-8", json(obj("code", 403, "message", error)).getBytes(UTF_8));
			return;
		}
		synchronized (store) {
			store.files.put("/" + BUCKET + key, parts.get("file"));
		}
		send(ex, 200, "application/json; charset=UTF-8", json(obj("code", 200, "message", "ok", "url", key)).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	private static int num(Map<String, String> f, String key) {
		return Integer.parseInt(text(f, key));
	}

	private static String text(Map<String, String> f, String key) {
		return Objects.requireNonNull(f.get(key), key);
	}

	private static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> map = obj("status", 200);
		map.putAll(obj(keysAndValues));
		return map;
	}

	private static Map<String, Object> error(int status, int returnCode) {
		return obj("status", status, "returnCode", returnCode);
	}

	/** JSON text of maps, lists, strings, numbers, booleans and null. */
	static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		}
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(o));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		if (value instanceof String) {
			for (char c : ((String) value).toCharArray()) {
				sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			}
			return "\"" + sb + "\"";
		}
		return String.valueOf(value);
	}
}
