/*
 * Reports the type of the active, connected network through ConnectivityManager and maps it to a 0
 * to 3 code. The class name shadows android.net.NetworkInfo, so that type is written out in full.
 */
package com.jalmeren.hisdk.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The active network, as ConnectivityManager's TYPE_* and as an OpenRTB connection type.
 */
public final class NetworkInfo {

	/**
	 * ConnectivityManager.TYPE_*, or -1 when there is no active network.
	 */
	public static int getNetworkType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			android.net.NetworkInfo info = cm.getActiveNetworkInfo();
			// A network that exists but is not yet connected counts as none, giving -1.
			if (info != null && info.isConnected()) {
				return info.getType();
			}
		} catch (Throwable ignored) {
		}
		return -1;
	}

	/**
	 * 0 unknown, 1 ethernet, 2 wifi, 3 cellular.
	 */
	public static int toConnectionType(int networkType) {
		// Other types, such as TYPE_BLUETOOTH or TYPE_VPN, and -1 all fall to 0.
		switch (networkType) {
			case ConnectivityManager.TYPE_ETHERNET:
				return 1;
			case ConnectivityManager.TYPE_WIFI:
				return 2;
			case ConnectivityManager.TYPE_MOBILE:
				return 3;
			default:
				return 0;
		}
	}
}
