/*
 * Vibrates the device for the given number of milliseconds, using the system vibrator service.
 */
package com.lanvotra.paomo.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	public static void vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
