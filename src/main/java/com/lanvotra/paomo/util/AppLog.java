/*
 * Writes debug and error log lines tagged with a class's simple name; a null class logs nothing.
 */
package com.lanvotra.paomo.util;

import android.util.Log;

public class AppLog {

	public static void debug(Class clz, String msg) {
		if (clz == null) {
			return;
		}
		Log.d(clz.getSimpleName(), msg);
	}

	public static void error(Class clz, String msg) {
		if (clz == null) {
			return;
		}
		Log.e(clz.getSimpleName(), msg);
	}

}
