/*
 * Reads screen density, size and orientation from the Application held by AppContext. If that
 * fails, for example before AppContext.init has run, each method returns a fixed fallback.
 */
package com.jalmeren.hisdk.util;

import android.content.res.Configuration;

public final class DisplayUtils {

	public static float getDensity() {
		try {
			return AppContext.getApplication().getResources().getDisplayMetrics().density;
		} catch (Throwable ignored) {
		}
		// 0 signals failure, for example when getApplication() still returns null.
		return 0.0F;
	}
	
	public static int getScreenHeight() {
		try {
			return AppContext.getApplication().getResources().getDisplayMetrics().heightPixels;
		} catch (Throwable ignored) {
		}
		return 0;
	}
	
	public static int getScreenWidth() {
		try {
			return AppContext.getApplication().getResources().getDisplayMetrics().widthPixels;
		} catch (Throwable ignored) {
		}
		return 0;
	}
	
	public static boolean isLandscape() {
		try {
			return (AppContext.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		} catch (Throwable ignored) {
		}
		// The fallback is true, so on failure callers see landscape rather than portrait.
		return true;
	}
	
}
