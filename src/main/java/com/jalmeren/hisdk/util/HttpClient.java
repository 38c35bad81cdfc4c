/*
 * Posts a JSON body on a fresh thread per call, with 5-second connect and read timeouts, and
 * routes the result to one of four abstract callbacks. The callbacks run on that worker thread, so
 * any UI work inside them must be posted elsewhere. read drains a reply stream fully and decodes
 * it as UTF-8.
 */
package com.jalmeren.hisdk.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a body on its own thread and reports there: 200 gives the reply to onSuccess, another
 * status its text to onFailure, a timeout onTimeout, and any other error (no address, no
 * connection) onError.
 */
public class HttpClient {

	public abstract static class HttpCallback {
		public abstract void onTimeout();

		public abstract void onFailure(String reason);

		public abstract void onError();

		public abstract void onSuccess(String response);
	}

	public void post(final String url, final String body, final HttpCallback callback) {
		new Thread(() -> {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// If either 5000 ms limit runs out, a SocketTimeoutException is thrown, and it
				// maps to onTimeout.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
				// getResponseCode sends the request and reads the status; only 200 counts as
				// success, so 201 or 204 also go to onFailure.
				int status = connection.getResponseCode();
				if (status == HttpURLConnection.HTTP_OK) {
					callback.onSuccess(read(connection.getInputStream()));
				} else {
					// For an error status the body is in the error stream, which can be null and
					// is then read as ""; this gives, for example, "404 ".
					callback.onFailure(status + " " + read(connection.getErrorStream()));
				}
			} catch (SocketTimeoutException e) {
				callback.onTimeout();
			} catch (Throwable e) {
				Logger.error("HttpClient", "post " + url + ": " + e);
				// The URL and error are logged here; onError gets no detail.
				callback.onError();
			}
		}).start();
	}

	/**
	 * Closes the stream it is given.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		if (in == null) {
			return "";
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The loop stops at -1, the end of the stream, and also on 0, which a blocking stream
			// gives only for an empty buffer.
			for (int n; (n = stream.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
