/*
 * Same flow as RequestTask, but posts the caller's own enc and data strings in place of device and
 * app data, and maps the reply code to the callback in the same way.
 */
package com.jalmeren.hisdk.jni;

import android.text.TextUtils;

public class RequestWithParamTask implements Runnable {
    public final JavaToNative javaToNative;
    public final String url;
    public final String enc;
    public final String data;
    public final JavaToNative.NativeCallback callback;

    public RequestWithParamTask(JavaToNative javaToNative, String url, String enc, String data, JavaToNative.NativeCallback callback) {
        this.javaToNative = javaToNative;
        this.url = url;
        this.enc = enc;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // enc and data fill the two payload slots of Cpost that RequestTask fills with
            // deviceData and app data.
            String result = JavaToNative.post(javaToNative, url, enc, data, true);
            if (callback != null) {
                if (!TextUtils.isEmpty(result)) {
                    //判断是否有返回响应
                    String[] parts = result.split("=");
                    int code = Integer.parseInt(parts[0]);
                    // This local data shadows the field of the same name, which was already sent
                    // above. From here on, data is the reply body after the first '='.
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
            callback.onFailure(e.getMessage());
        }
    }
}
