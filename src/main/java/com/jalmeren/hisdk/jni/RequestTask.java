/*
 * Runnable that posts deviceData and DeviceInfo.getAppData() to url through the native bridge on a
 * worker thread, then routes the reply to a callback. A reply has the form code=data. Code 0 goes
 * to onSuccess, code 28 to onExpired, any other code to onFailure, and an empty or null reply to
 * onEmpty.
 */
package com.jalmeren.hisdk.jni;

import android.text.TextUtils;

import com.jalmeren.hisdk.util.DeviceInfo;

public class RequestTask implements Runnable {
    public final JavaToNative javaToNative;
    public final String url;
    public final String deviceData;
    public final JavaToNative.NativeCallback callback;

    public RequestTask(JavaToNative javaToNative, String url, String deviceData, JavaToNative.NativeCallback callback) {
        this.javaToNative = javaToNative;
        this.url = url;
        this.deviceData = deviceData;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String result = JavaToNative.post(javaToNative, url, deviceData, DeviceInfo.getAppData(), true);
            if (callback != null) {
                if (!TextUtils.isEmpty(result)) {
                    //判断是否有返回响应
                    String[] parts = result.split("=");
                    // For the reply "0=a=b", parts[0] is "0". Text that is not a number throws
                    // NumberFormatException, which the catch below turns into onFailure.
                    int code = Integer.parseInt(parts[0]);
                    // The +1 skips the first '=', and substring keeps any later ones, so "0=a=b"
                    // gives "a=b". A reply with no '=', such as "5", throws here and lands in the
                    // catch.
                    String data = result.substring(parts[0].length() + 1);
                    if (code == 0) {
                        callback.onSuccess(data);
                    } else if (code == 28) {
                        callback.onExpired();
                    } else {
                        callback.onFailure(data);
                    }
                } else {
                    callback.onEmpty();
                }
            }
        } catch (Throwable e) {
            // Any throwable from the post or the parsing is reported with its message, which may
            // be null.
            callback.onFailure(e.getMessage());
        }
    }
}
