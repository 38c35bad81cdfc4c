/*
 * Null-safe string helpers that treat the literal text "null", in any case, like an empty string.
 */
package com.jalmeren.hisdk.util;

import android.text.TextUtils;

import java.net.URLEncoder;

public class StringUtils {

	public static String nullToEmpty(String str) {
		if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str)) {
			return str;
		}
		return "";
	}

	public static String trim(String str) {
		if (!TextUtils.isEmpty(str)) {
			return str.trim();
		}
		// null stays null and "" stays "".
		return str;
	}
	
	public static String urlEncode(String str) {
		try {
			if (!TextUtils.isEmpty(str) && !"null".equalsIgnoreCase(str)) {
				return URLEncoder.encode(str, "utf-8");
			}
		} catch (Throwable ignored) {
			// If encoding throws, the original string is returned unencoded.
			return str;
		}
		return "";
	}

}
