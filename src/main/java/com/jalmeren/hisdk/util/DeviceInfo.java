/*
 * Gathers app and device facts for the SDK's requests, reading each one through the application
 * from AppContext at call time. Every getter wraps its platform call in a catch-all and falls back
 * to an empty value, so callers can put the result straight into JSON without checks. getAppData
 * bundles the app facts into one JSON string, and getDeviceId reuses the Android id.
 */
package com.jalmeren.hisdk.util;

import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.jalmeren.hisdk.HiSdk;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

/**
 * What the SDK reports of the app and the device. Each getter gives "" (or 0, or an empty array)
 * when the value can't be read; identifiers Android keeps from apps (IMEI, IMSI, MAC) are "".
 */
public final class DeviceInfo {

	/**
	 * Looked up on every call, so a value read before the application is set falls back to its
	 * default instead of failing.
	 */
	private static Context context() {
		return AppContext.getApplication();
	}

	/**
	 * The app part of a request: app id, name, bundle, version, app key and SDK version as JSON.
	 */
	public static String getAppData() {
		try {
			JSONObject app = new JSONObject();
			app.put("appid", HiSdk.getAppId());
			app.put("app_name", getAppName());
			app.put("bundle", getPackageName());
			app.put("app_ver", getAppVersion());
			// The app_cert_md5 key carries the app key from HiSdk.
			app.put("app_cert_md5", HiSdk.getAppKey());
			app.put("sdk_ver", HiSdk.getSdkVersion());
			return app.toString();
		} catch (Throwable e) {
			// Any failure gives an empty object rather than a partial one.
			return "{}";
		}
	}

	public static String getAppName() {
		try {
			// loadLabel gives a CharSequence, which String.valueOf turns into text.
			return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
		} catch (Throwable ignored) {
		}
		return "";
	}

	public static String getPackageName() {
		try {
			return context().getPackageName();
		} catch (Throwable ignored) {
		}
		return "";
	}

	public static String getAppVersion() {
		try {
			// Flags 0 asks only for basic package info; versionName can be null, hence
			// nullToEmpty.
			PackageInfo info = context().getPackageManager().getPackageInfo(getPackageName(), 0);
			return StringUtils.nullToEmpty(info.versionName);
		} catch (Throwable ignored) {
		}
		return "";
	}

	public static String getAndroidId() {
		try {
			return StringUtils.nullToEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Throwable ignored) {
		}
		return "";
	}

	/**
	 * The Android id, the one device identifier apps may still read.
	 */
	public static String getDeviceId() {
		return getAndroidId();
	}

	/**
	 * OpenRTB device type: 3 connected TV, 5 tablet, 4 phone.
	 */
	public static int getDeviceType() {
		// Television mode is checked first. Otherwise smallestScreenWidthDp decides: 800 gives 5
		// and 411 gives 4. Any error gives 0.
		try {
			UiModeManager ui = (UiModeManager) context().getSystemService(Context.UI_MODE_SERVICE);
			if (ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
				return 3;
			}
			return context().getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 5 : 4;
		} catch (Throwable ignored) {
		}
		return 0;
	}

	public static String getImei() {
		return "";
	}

	public static String getImsi() {
		return "";
	}

	public static String getMac() {
		return "";
	}

	/**
	 * {longitude, latitude} of the last known network location, or an empty array.
	 */
	public static double[] getLocation() {
		try {
			LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
			// Only the network provider's cached fix is read and no update is requested, so the
			// value can be old or null. Without location permission a SecurityException is thrown
			// and caught below.
			Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				return new double[] {location.getLongitude(), location.getLatitude()};
			}
		} catch (Throwable ignored) {
		}
		return new double[0];
	}

	/**
	 * The first IPv4 address that is not loopback.
	 */
	public static String getIp() {
		try {
			// Interfaces and addresses are walked in the order Java returns them, so which address
			// comes first is not fixed, and IPv6 addresses are skipped. A null from
			// getNetworkInterfaces makes Collections.list throw, which also gives "".
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Throwable ignored) {
		}
		return "";
	}

	public static String getLanguage() {
		// Only the language code, for example "zh", with no region.
		return Locale.getDefault().getLanguage();
	}

	public static String getModel() {
		return StringUtils.nullToEmpty(Build.MODEL);
	}

	public static String getCpu() {
		// The first supported ABI is the device's preferred one, for example arm64-v8a.
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	/**
	 * Bytes of memory still free.
	 */
	public static long getAvailableRam() {
		return memoryInfo().availMem;
	}

	public static long getTotalRam() {
		return memoryInfo().totalMem;
	}

	/**
	 * If getMemoryInfo fails, the fields stay at their zero defaults, so both RAM getters give 0.
	 */
	private static ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		try {
			((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		} catch (Throwable ignored) {
		}
		return info;
	}

	public static boolean isStorageWritable() {
		// The crash cache lies in the app's own cache dir, writable unless no app is known.
		return context() != null && context().getCacheDir() != null;
	}
}
