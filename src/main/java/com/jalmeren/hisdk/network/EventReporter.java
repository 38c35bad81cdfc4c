/*
 * Sends one event per call as a JSON post: app id, event name, status, data, a millisecond
 * timestamp, the device id and the SDK version. The post runs on HttpClient's own thread, and its
 * outcome is only logged at debug level, so callers learn nothing of success or failure and
 * nothing is retried. The one shared instance comes from getInstance and keeps no state.
 */
package com.jalmeren.hisdk.network;

import app.ad.vast.PluginConfig;

import com.jalmeren.hisdk.HiSdk;
import com.jalmeren.hisdk.util.DeviceInfo;
import com.jalmeren.hisdk.util.HttpClient;
import com.jalmeren.hisdk.util.Logger;

import org.json.JSONObject;

/**
 * Posts SDK events (name and status, with optional data) to the event address.
 */
public final class EventReporter {
    public static final String TAG = "EventReporter";
    private static final EventReporter instance = new EventReporter();

    public static EventReporter getInstance() {
        return instance;
    }

    public void reportEvent(String name, String status) {
        // Same as passing null data, which is sent as an empty string.
        reportEventWithData(name, status, null);
    }

    public void reportEventWithData(final String name, String status, String data) {
        try {
            JSONObject event = new JSONObject();
            event.put("appid", HiSdk.getAppId());
            event.put("event", name);
            event.put("status", status);
            event.put("data", data == null ? "" : data);
            event.put("time", System.currentTimeMillis());
            event.put("device_id", DeviceInfo.getDeviceId());
            event.put("sdk_ver", HiSdk.getSdkVersion());
            // An error while building the JSON is caught below and logged, and then no request is
            // sent; network outcomes come through the callback instead.
            new HttpClient().post(PluginConfig.getEventUrl(), event.toString(), new HttpClient.HttpCallback() {
                @Override
                public void onTimeout() {
                    // These callbacks run on HttpClient's worker thread.
                    Logger.debug(TAG, name + " 上报超时");
                }

                @Override
                public void onFailure(String reason) {
                    Logger.debug(TAG, name + " 上报失败：" + reason);
                }

                @Override
                public void onError() {
                    Logger.debug(TAG, name + " 上报出错");
                }

                @Override
                public void onSuccess(String response) {
                    Logger.debug(TAG, name + " 上报成功");
                }
            });
        } catch (Throwable e) {
            Logger.error(TAG, e.toString());
        }
    }
}
