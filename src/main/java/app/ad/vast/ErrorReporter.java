/*
 * Builds an error report as a GET address from the app id, SDK version, current time and message,
 * and sends it through HttpRequester. A failure, a timeout or an empty reply puts the address into
 * PluginConfig.cuQueue, which PluginConfig persists. retryFailedUrls drains that queue and sends
 * each entry down the same path, so a report keeps cycling until one send succeeds. Every queue
 * edit and save locks on cuQueue itself.
 */
package app.ad.vast;

import android.text.TextUtils;

import com.jalmeren.hisdk.HiSdk;
import com.jalmeren.hisdk.util.HttpHelper;
import com.jalmeren.hisdk.util.HttpRequester;
import com.jalmeren.hisdk.util.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends error reports as GETs to the error address. A report that does not get through is kept
 * in PluginConfig's queue and sent again by retryFailedUrls.
 */
public final class ErrorReporter {
    public static final String TAG = "ErrorReporter";

    /**
     * Reports an error message to the error address.
     */
    public static void sendNextPending(String message) {
        // With no error address the message is only logged and dropped, not queued, since there is
        // no address to build it on.
        String errorUrl = PluginConfig.getErrorUrl();
        if (TextUtils.isEmpty(errorUrl)) {
            Logger.error(TAG, "没有错误上报地址：" + message);
            return;
        }
        // LinkedHashMap keeps insertion order, so the built address always lists appid, sdk_ver,
        // time and msg in that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", String.valueOf(HiSdk.getAppId()));
        params.put("sdk_ver", HiSdk.getSdkVersion());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("msg", message);
        resendUrl(HttpRequester.buildUrl(null, errorUrl, params));
    }

    /**
     * Sends a report address; when it fails, it is kept for the next retry.
     */
    public static void resendUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every callback except onSuccess routes to keep, so only a successful reply takes a
        // report out of the retry cycle.
        new HttpRequester().get(url, null, null, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.debug(TAG, "上报成功：" + url);
            }

            @Override
            public void onFailure(String error) {
                keep(url);
            }

            @Override
            public void onExpired() {
                keep(url);
            }

            @Override
            public void onEmpty() {
                keep(url);
            }
        });
    }

    /**
     * Sends every kept report again; the ones failing again are kept again.
     */
    public static void retryFailedUrls() {
        List<String> urls;
        // The queue is copied and emptied under the lock, then sent outside it. Failures that
        // arrive while the loop runs call keep, which takes the same lock and re-adds them, so the
        // loop never iterates a list that is being changed.
        synchronized (PluginConfig.cuQueue) {
            urls = new ArrayList<>(PluginConfig.cuQueue);
            PluginConfig.cuQueue.clear();
            PluginConfig.saveCuQueue();
        }
        for (String url : urls) {
            resendUrl(url);
        }
    }

    private static void keep(String url) {
        Logger.error(TAG, "上报失败，稍后重发：" + url);
        synchronized (PluginConfig.cuQueue) {
            // The contains check stops a report that fails again and again from being stored
            // twice.
            if (!PluginConfig.cuQueue.contains(url)) {
                PluginConfig.cuQueue.add(url);
            }
            PluginConfig.saveCuQueue();
        }
    }
}
