/*
 * Starts one GET per call on a new thread by handing the URL, params, user agent and callback to
 * HttpGetTask. The static helpers take the requester as an argument. buildUrl makes the query
 * string, setupSsl installs a TLS context whose trust comes from the platform, and
 * getHostnameVerifier gives the platform host check.
 */
package com.jalmeren.hisdk.util;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Sends GETs, each on its own thread through HttpGetTask.
 */
public class HttpRequester {
	public static final String TAG = "HttpRequester";

	public static String getTag() {
		return TAG;
	}

	public void get(String url, Map<String, String> params, String userAgent, HttpHelper.HttpCallback callback) {
		// Each call gets its own thread, and get returns before the request is sent.
		new Thread(new HttpGetTask(this, url, params, userAgent, callback)).start();
	}

	/**
	 * Appends the params, URL-encoded, as the query: "a?x=1" with {y: 2} gives "a?x=1&y=2".
	 */
	public static String buildUrl(HttpRequester requester, String url, Map<?, ?> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder builder = new StringBuilder(url);
		// The separator starts as '&' when the URL already has a query, so existing parameters are
		// kept; after the first pair it is always '&'.
		char separator = url.contains("?") ? '&' : '?';
		for (Map.Entry<?, ?> entry : params.entrySet()) {
			// Keys and values go through String.valueOf, so a null value is sent as "null".
			builder.append(separator).append(StringUtils.urlEncode(String.valueOf(entry.getKey())))
					.append('=').append(StringUtils.urlEncode(String.valueOf(entry.getValue())));
			separator = '&';
		}
		return builder.toString();
	}

	/**
	 * Checks the server's certificate with PlatformTrustManager, which asks the platform's trust store.
	 */
	public static void setupSsl(HttpRequester requester, HttpsURLConnection connection) {
		try {
			// On failure the error is logged and the connection keeps its default socket factory.
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is sent, and a null SecureRandom takes
			// the default source.
			context.init(null, new TrustManager[] {new PlatformTrustManager(requester)}, null);
			connection.setSSLSocketFactory(context.getSocketFactory());
		} catch (Throwable e) {
			Logger.error(TAG, "SSL: " + e.getMessage());
		}
	}

	public static HostnameVerifier getHostnameVerifier() {
		return new PlatformHostnameVerifier();
	}
}
