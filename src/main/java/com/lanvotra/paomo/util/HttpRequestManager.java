/*
 * resolveUrl prefixes baseUrl to a relative urlPart and returns a urlPart starting with http
 * unchanged.
 */
package com.lanvotra.paomo.util;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestManager {
	private static ExecutorService executor = Executors.newFixedThreadPool(1);

	private static HttpRequestManager instance = new HttpRequestManager();

	private static HashMap cache = new HashMap();

	public static String resolveUrl(String baseUrl, String urlPart) {
		// The check is a plain prefix test, so any urlPart beginning with the letters http is
		// returned as it is.
		if (!urlPart.startsWith("http")) {
			return baseUrl + urlPart;
		}
		return urlPart;
	}

}
