/*
 * Formats the current time using one shared `SimpleDateFormat` whose pattern is reset on each
 * call.
 */
package com.elbenor.tejia.loader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static Calendar calendar = Calendar.getInstance();
	private static Date currentDate;
	private static SimpleDateFormat formatter = new SimpleDateFormat();

	public static Date now() {
		return new Date();
	}
	
	/**
	 * Synchronized because the formatter and `currentDate` are shared static state and
	 * `SimpleDateFormat` is not thread-safe.
	 */
	public synchronized static String formatNow(String format) {
		currentDate = now();
		formatter.applyPattern(format);
		return formatter.format(currentDate);
	}
	
}
