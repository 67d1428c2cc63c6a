/*
 * Turns timestamp strings in the yyyy/MM/dd HH:mm:ss:SSS pattern into shorter display text, or
 * shifts them into the device's time zone. Each method builds new SimpleDateFormat objects on
 * every call and returns null when parsing fails.
 */
package com.lanvotra.paomo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	/**
	 * Input must match yyyy/MM/dd HH:mm:ss:SSS. Any parse failure returns null.
	 */
	public static String formatRelative(String date) {
		SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss:SSS");
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
		SimpleDateFormat minuteFormat = new SimpleDateFormat("HH:mm");
		// Both sides of each comparison are formatted in the default zone, so today and this year
		// follow the device's clock.
		Date currentTime = new Date(System.currentTimeMillis());
		String result = null;
		try {
			Date targetTime = longFormat.parse(date);
			// 当天显示时分
			if (dayFormat.format(currentTime).equals(
					dayFormat.format(targetTime))) {
				result = minuteFormat.format(targetTime);
			}
			// 当年显示月日
			else if (yearFormat.format(currentTime).equals(
					yearFormat.format(targetTime))) {
				result = monthDayFormat.format(targetTime);
			} else {
				result = dayFormat.format(targetTime);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * toLocalTime passes its long pattern here, so its output keeps the input's layout.
	 */
	public static String formatDate(Date date, DateFormat format) {
		return format.format(date);
	}

	/**
	 * Returns null when the input cannot be parsed.
	 */
	public static String toMinuteFormat(String date) {
		SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss:SSS");
		SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String result = null;
		try {
			// Seconds and milliseconds are dropped, so "…10:05:59:999" becomes "…10:05".
			result = minuteFormat.format(longFormat.parse(date));
		} catch (Exception ex) {
		}
		return result;
	}

	public static String toLocalTime(String date) {
		SimpleDateFormat longFormat = new SimpleDateFormat(
				"yyyy/MM/dd HH:mm:ss:SSS");
		TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");
		TimeZone localZone = TimeZone.getDefault();

		String result = null;
		try {
			// Shifts by the default zone's offset at that time, daylight saving included. GMT's raw
			// offset is 0.
			Date utcDate = longFormat.parse(date);
			// The input is parsed as local wall time and then moved forward by the local offset.
			// For example, 10:00 in a +8h zone becomes 18:00.
			Long time = utcDate.getTime() - timeZoneGMT.getRawOffset();
			time = time + localZone.getOffset(time);
			result = formatDate(new Date(time), longFormat);
		} catch (Exception ex) {
		}
		return result;
	}
}
