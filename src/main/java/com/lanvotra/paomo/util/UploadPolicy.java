/*
 * Builds the Base64 policy string that UploadService.upload sends with its signature.
 */
package com.lanvotra.paomo.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPolicy {

	/**
	 * The image host's upload policy: Base64 of {"bucket", "expiration" (seconds since 1970),
	 * "save-key"}.
	 */
	public static String createPolicy(String saveKey, long expiration, String bucket) throws UpYunException {
		try {
			JSONObject json = new JSONObject();
			json.put("bucket", bucket);
			json.put("expiration", expiration);
			json.put("save-key", saveKey);
			// NO_WRAP keeps the Base64 on one line, with no newline inside the form field.
			return Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (JSONException e) {
			// Failures map to code -1, the same code upload uses for a missing file.
			throw new UpYunException(-1, e.toString());
		} catch (UnsupportedEncodingException e) {
			throw new UpYunException(-1, e.toString());
		}
	}
}
