// Thin adapter over loopj RequestParams (obfuscated name ac in the app's code).
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class ac extends RequestParams {

	public void a(String key, int value) {
		put(key, value);
	}

	public void a(String key, String value) {
		put(key, value);
	}
}
