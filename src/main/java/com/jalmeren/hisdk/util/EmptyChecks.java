/*
 * Treats null and zero-length text alike as empty; whitespace alone is not empty.
 */
package com.jalmeren.hisdk.util;

public final class EmptyChecks {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}
}
