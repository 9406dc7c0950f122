package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log used across the app, with helpers for texts longer than
 * one logcat line.
 */
public class GBLog {

	/**
	 * Logcat drops the end of a line longer than about 4000 characters, so long texts are written
	 * in chunks of this size.
	 */
	private static final int MAX_LOG_LENGTH = 4000;

	public static void d(String tag, String message) {
		// String.valueOf turns a null message into the text "null", so Log never receives a null
		// message.
		Log.d(tag, String.valueOf(message));
	}

	public static void v(String tag, String message) {
		Log.v(tag, String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	public static void w(String tag, String message) {
		Log.w(tag, String.valueOf(message));
	}

	public static void e(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}

	/**
	 * Lines worth keeping whatever the log level (start-up, stats, notifications): info level.
	 */
	public static void important(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}

	/**
	 * Writes a long text (an HTML page, a request body) in pieces so none of it is cut.
	 */
	public static void bigString(String tag, StringBuilder text) {
		if (text != null) {
			writeInChunks(Log.DEBUG, tag, text);
		}
	}

	public static void bigStringImportant(String tag, StringBuilder text) {
		if (text != null) {
			writeInChunks(Log.INFO, tag, text);
		}
	}

	private static void writeInChunks(int priority, String tag, StringBuilder text) {
		int length = text.length();
		if (length == 0) {
			// An empty text still writes one empty line, so the call always leaves a trace in
			// logcat.
			Log.println(priority, tag, "");
			return;
		}
		// Each piece is a separate logcat line. For example, 9000 characters give three lines: 0
		// to 4000, 4000 to 8000 and 8000 to 9000.
		for (int start = 0; start < length; start += MAX_LOG_LENGTH) {
			int end = Math.min(length, start + MAX_LOG_LENGTH);
			Log.println(priority, tag, text.substring(start, end));
		}
	}
}
