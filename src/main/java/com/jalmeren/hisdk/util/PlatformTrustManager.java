/*
 * Wraps the first X509TrustManager that the platform's default TrustManagerFactory gives for the
 * system trust store, and forwards client checks, server checks and issuer lists to it. If the
 * lookup fails, every check throws CertificateException and no issuers are listed, so a connection
 * using it fails instead of going on unchecked. The HttpRequester argument is not read.
 */
package com.jalmeren.hisdk.util;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates every check to the platform's default X509 trust manager, which is looked up once at
 * construction.
 */
public class PlatformTrustManager implements X509TrustManager{

private final X509TrustManager defaultManager;

public PlatformTrustManager(HttpRequester requester) {
	X509TrustManager manager = null;
	try {
		// 使用系统默认的证书校验
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null keystore makes the factory use the system's default trust store.
		factory.init((KeyStore) null);
		// getTrustManagers can return several; the loop keeps only the first X509 one.
		for (TrustManager trustManager : factory.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager) {
				manager = (X509TrustManager) trustManager;
				break;
			}
		}
	} catch (Throwable ignored) {
	}
	// Assigned once, after the try, so the final field is set on every path: null when the lookup
	// failed or found none.
	defaultManager = manager;
}

public void checkClientTrusted(X509Certificate[] chain,String authType) throws CertificateException {
	// If no default manager was found, every certificate is rejected rather than accepted.
	if (defaultManager == null) {
		throw new CertificateException("no default trust manager");
	}
	defaultManager.checkClientTrusted(chain, authType);
}

public void checkServerTrusted(X509Certificate[] chain,String authType) throws CertificateException {
	if (defaultManager == null) {
		throw new CertificateException("no default trust manager");
	}
	// Throws CertificateException when the chain does not lead to a trusted root or fails
	// validation, and the TLS handshake then aborts.
	defaultManager.checkServerTrusted(chain, authType);
}

public X509Certificate[] getAcceptedIssuers() {
	if (defaultManager == null) {
		// With no default manager, no issuers are accepted.
		return new X509Certificate[0];
	}
	return defaultManager.getAcceptedIssuers();
}

}
