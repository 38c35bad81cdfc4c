/*
 * Keeps a list of strings and a day-start timestamp in the private SharedPreferences file
 * "BANNER_SP", behind a singleton that is created on first use. prefs is static and stays null
 * until init(Context) runs, so init must come first; any read or write before it throws
 * NullPointerException. The list is stored as Gson JSON under "bannerList" and read back through
 * BannerListTypeToken. The date is the local midnight from getTodayStartMillis, stored under
 * "bannerDate".
 */
package com.lanritro.libbanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

public class BannerCache {
    private static BannerCache instance;
    private static SharedPreferences prefs;

    public static BannerCache getInstance() {
        if (instance == null)
            instance = new BannerCache();
        return instance;
    }

    public long getBannerDate() {
        return prefs.getLong("bannerDate", 0);
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("BANNER_SP", Context.MODE_PRIVATE);
    }

    public void saveBannerList(List<String> list) {
        // A null or empty list removes the key, so getBannerList then returns null rather than an
        // empty list.
        SharedPreferences.Editor editor = list != null && list.size() > 0 ? prefs.edit().putString("bannerList", new Gson().toJson(list)) : prefs.edit().remove("bannerList");
        editor.apply();
    }

    public List<String> getBannerList() {
        String json = prefs.getString("bannerList", null);
        List<String> list = null;
        if (TextUtils.isEmpty(json))
            return list;
        try {
            list = new Gson().fromJson(json, new BannerListTypeToken().getType());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    public long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public void saveBannerDate() {
        prefs.edit().putLong("bannerDate", getTodayStartMillis()).apply();
    }

}
