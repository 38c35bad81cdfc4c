/*
 * Replaces tokens shaped like __NAME__ in a URL with values from a map, looked up by the
 * upper-cased name.
 */
package com.jalmeren.hisdk.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供对一些统一的占位符进行替换的方法
 */
public class PlaceholderUtils {
	public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("__\\w+__");
	public static final int PLACEHOLDER_PAD = 2;

	/**
	 * 替换统一的占位符，例如将 __PWT__ 替换为 PWT 参数对应的值。
	 *
	 * @param url 包含占位符的原始链接。
	 * @param params 参数表。
	 */
	public static String replacePlaceholders(String url, Map<String, String> params) {
		// Empty or null input returns null, not the input.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (params != null && params.size() > 0) {
			Matcher matcher = PLACEHOLDER_PATTERN.matcher(url);
			List<String> ids = new ArrayList<>();
			while (matcher.find()) {
				ids.add(matcher.group());
			}
			if (ids.size() > 0) {
				for (String id : ids) {
					// Strips the two underscores on each side and upper-cases the rest: "__pwt__"
					// gives the key "PWT".
					String key = id.substring(PLACEHOLDER_PAD, id.length() - PLACEHOLDER_PAD).toUpperCase();
					String val = params.get(key);
					// A token with no value or an empty value stays in the URL. replace swaps
					// every occurrence, so a token found twice is fully replaced on its first
					// pass.
					if (!TextUtils.isEmpty(val)) {
						url = url.replace(id, val);
					}
				}
			}
		}
		return url;
	}

}
