/*
 * Defines the four-way result contract for GETs sent through HttpRequester.
 */
package com.jalmeren.hisdk.util;

public final class HttpHelper {

	/**
	 * Outcome of a GET by HttpGetTask, reported on its thread.
	 */
	public interface HttpCallback {
		void onSuccess(String result);

		void onFailure(String error);

		void onExpired();

		void onEmpty();
	}
}
