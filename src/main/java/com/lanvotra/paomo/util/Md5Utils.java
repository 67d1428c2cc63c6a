/*
 * Two independent helpers: an MD5 hex digest of a string, which chat avatars use as cache keys and
 * the tests use as password hashes, and a read of a whole file into a byte array.
 */
package com.lanvotra.paomo.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes.
	 */
	public static String md5(String text) {
		try {
			// Every Java platform must support both MD5 and UTF-8, so the two catch branches are
			// not expected to run.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two hex digits per byte, so the 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The file's bytes, or null when it cannot be read.
	 */
	public static byte[] readFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any read error, including a missing file, gives null; an empty file gives an empty
			// array.
			return null;
		}
	}
}
