/*
 * Runnable that performs one HTTP GET on its own thread and reports the outcome to an
 * HttpHelper.HttpCallback. The URL comes from HttpRequester.buildUrl applied to url and params,
 * and https URLs also get the requester's SSL setup and hostname verifier. A 200 reply body goes
 * to onSuccess and any other status's error body goes to onFailure. A socket timeout goes to
 * onExpired, and any other throwable goes to onEmpty.
 */
package com.jalmeren.hisdk.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetTask implements Runnable {

	public final HttpRequester requester;
	public final String url;
	public final Map<String, String> params;
	public final String userAgent;
	public final HttpHelper.HttpCallback callback;

	public HttpGetTask(HttpRequester requester, String url, Map<String, String> params, String userAgent, HttpHelper.HttpCallback callback) {
		this.requester = requester;
		this.url = url;
		this.params = params;
		this.userAgent = userAgent;
		this.callback = callback;
	}

	@Override
	public void run() {
		String parsedUrl = HttpRequester.buildUrl(requester, url, params);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(parsedUrl).openConnection();
			// The cast is made only for https URLs, where openConnection returns an
			// HttpsURLConnection.
			if (url.startsWith("https")) {
				HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
				HttpRequester.setupSsl(requester, httpsConnection);
				httpsConnection.setHostnameVerifier(HttpRequester.getHostnameVerifier());
			}
			// Limits only the connect phase, to 1500 ms. Reading uses the connection's default
			// timeout.
			connection.setConnectTimeout(1500);
			if (!TextUtils.isEmpty(userAgent)) {
				connection.setRequestProperty("User-agent", userAgent);
			}
			connection.setRequestMethod("GET");
			// getResponseCode sends the request. Only 200 counts as success, so another 2xx code
			// such as 204 goes to onFailure.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Logger.debug(HttpRequester.getTag(), "请求成功");
				if (callback != null) {
					InputStream is = connection.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line;
					// readLine drops line breaks, so a multi-line body reaches the callback joined
					// into one line.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					callback.onSuccess(sb.toString());
				}
			} else {
				Logger.debug(HttpRequester.getTag(), "请求出错");
				if (callback != null) {
					// getErrorStream returns null when there is no error body; onFailure then gets
					// an empty one.
					InputStream is = connection.getErrorStream();
					StringBuilder sb = new StringBuilder();
					if (is != null) {
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line);
						}
					}
					callback.onFailure(sb.toString());
				}
			}
		} catch (SocketTimeoutException e) {
			// A timeout while connecting or reading lands here and maps to onExpired. This catch
			// must stay before the Throwable catch, or it would never be reached.
			Logger.error(HttpRequester.getTag(), "请求异常：" + e.getMessage());
			if (callback != null)
				callback.onExpired();
		} catch (Throwable e) {
			// Any other error, such as a malformed URL or an IOException, maps to onEmpty rather
			// than onFailure.
			Logger.error(HttpRequester.getTag(), "请求异常：" + e.getMessage());
			if (callback != null)
				callback.onEmpty();
		}
	}

}
