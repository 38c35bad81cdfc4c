/*
 * Reads the operator name from TelephonyManager through the application context, turning null or
 * any error into an empty string.
 */
package com.jalmeren.hisdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CarrierInfo {

	/**
	 * The mobile network operator's name, or "" when there is none.
	 */
	public static String getCarrier() {
		try {
			// A null application or a missing service throws inside the try, and the method then
			// returns "".
			TelephonyManager tm = (TelephonyManager) AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			return StringUtils.nullToEmpty(tm.getNetworkOperatorName());
		} catch (Throwable ignored) {
		}
		return "";
	}
}
