/*
 * Reads the native library's default ad, crash, error and ext addresses, splits the
 * comma-separated ad and crash lists, and installs all four in PluginConfig with one setUrls call.
 */
package app.ad.vast;

import android.app.Application;
import android.text.TextUtils;

import com.jalmeren.hisdk.jni.JavaToNative;
import com.jalmeren.hisdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up PluginConfig's addresses from the native library's defaults.
 */
public class PluginLoader {
    public static final String TAG = "PluginLoader";
    private final Application app;

    public PluginLoader(Application app) {
        this.app = app;
    }

    public void runCurrentPlugin() {
        // Any failure, including a native link error, is logged and leaves PluginConfig as it was,
        // because setUrls is reached only after all four reads succeed.
        try {
            PluginConfig.setUrls(split(JavaToNative.GetAdDefaultUrl()), split(JavaToNative.GetCrashDefaultUrl()),
                    JavaToNative.GetErrorDefaultUrl(), JavaToNative.GetExtDefaultUrl());
            Logger.info(TAG, app.getPackageName() + " 广告地址：" + PluginConfig.getAdUrl());
        } catch (Throwable e) {
            Logger.error(TAG, "读取默认地址失败：" + e);
        }
    }

    /**
     * "a,b" gives [a, b]; null or empty gives [].
     */
    private static List<String> split(String urls) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(urls)) {
            // Entries are trimmed and blanks dropped: " a , ,b" gives [a, b].
            for (String url : urls.split(",")) {
                if (!TextUtils.isEmpty(url.trim())) {
                    list.add(url.trim());
                }
            }
        }
        return list;
    }
}
