/*
 * Thin wrapper over android.util.Log with one process-wide switch for debug and info lines. The
 * flag is volatile, so a change made on one thread is seen by logging on every other thread.
 */
package com.jalmeren.hisdk.util;

import android.util.Log;

/**
 * The SDK's log: debug and info lines show only in debug mode, errors always.
 */
public final class Logger {
	private static volatile boolean debugEnabled;

	public static void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			// String.valueOf turns a null message into "null", since Log throws on a null message.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debugEnabled) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
