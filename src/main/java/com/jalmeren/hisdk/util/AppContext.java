/*
 * Holds the process-wide Application that DisplayUtils and SharedPrefsHelper read. It also offers
 * a parsing helper and a random-string helper.
 */
package com.jalmeren.hisdk.util;

import android.annotation.SuppressLint;
import android.app.Application;

import java.util.Random;

@SuppressLint("StaticFieldLeak")
public final class AppContext {

	public static Application application;

	public static Application getApplication() {
		return AppContext.application;
	}

	/**
	 * The first non-null call wins and later calls are ignored. A null argument leaves the field
	 * unset, so a later call can still set it.
	 */
	public static void init(Application application) {
		if (AppContext.application != null) {
			return;
		}
		AppContext.application = application;
	}

	/**
	 * Returns or for null, non-numeric or out-of-range text; for example, "12a" gives or.
	 */
	public static long parseLongOr(String string, long or) {
		try {
			return Long.parseLong(string);
		} catch (Throwable ignored) {
		}
		return or;
	}
	
	public static String randomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		String str = "55121bbf726e09bd7b4f3f53zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
		for (int i = 0; i < length; i++) {
			// nextInt(62) yields 0 to 61, so only the first 62 characters of str can ever be
			// picked.
			int number = random.nextInt(62);
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

}
