/*
 * Checks a host name against the TLS session by asking the HttpsURLConnection default verifier at
 * each call, so a later change to that default takes effect.
 */
package com.jalmeren.hisdk.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class PlatformHostnameVerifier implements HostnameVerifier {
	
	public boolean verify(String hostname, SSLSession session) {
		// Hostname checks are deferred to the platform's default verifier.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
	
}
