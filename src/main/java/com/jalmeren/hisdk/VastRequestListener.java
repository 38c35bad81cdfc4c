/*
 * Handles the outcome of a native VAST request for a HiAdView. Timeout, failure and empty
 * responses follow one path: log, switch PluginConfig to its next URL, send the next pending error
 * report, report VAST_NET as Fail and pass an error to the view's listener. A success response is
 * decrypted and, when that yields text, posted to the view's handler with code 0 so the view loads
 * the ad. Every other outcome of a success response ends in the same Fail report and listener
 * error, without switching URL.
 */
package com.jalmeren.hisdk;

import android.os.Message;
import android.text.TextUtils;

import app.ad.vast.ErrorReporter;
import app.ad.vast.PluginConfig;
import com.jalmeren.hisdk.jni.JavaToNative;
import com.jalmeren.hisdk.network.EventReporter;
import com.jalmeren.hisdk.util.Logger;

import org.json.JSONObject;

/**
 * 请求 VAST 的响应回调函数
 */
public class VastRequestListener extends JavaToNative.NativeCallback {
    public final HiAdView view;

    public VastRequestListener(HiAdView adView) {
        this.view = adView;
    }

    @Override
    public void onExpired() {
        Logger.error(HiAdView.getTag(), "onNetTimeOut");
        PluginConfig.selectNextUrl();
        ErrorReporter.sendNextPending("请求广告数据时：onNetTimeOut");
        EventReporter.getInstance().reportEvent("VAST_NET", "Fail");
        if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, "onNetTimeOut");
    }

    @Override
    public void onFailure(String msg) {
        Logger.error(HiAdView.getTag(), msg);
        PluginConfig.selectNextUrl();
        ErrorReporter.sendNextPending("请求返回数据出错：" + msg);
        EventReporter.getInstance().reportEvent("VAST_NET", "Fail");
        if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, msg);
    }

    @Override
    public void onEmpty() {
        Logger.error(HiAdView.getTag(), "onNetworkError");
        PluginConfig.selectNextUrl();
        ErrorReporter.sendNextPending("请求广告数据时：onNetworkError");
        EventReporter.getInstance().reportEvent("VAST_NET", "Fail");
        if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, "onNetworkError");
    }

    /**
     * 正常运行的回调，并不代表最终 VAST 请求成功
     */
    @Override
    public void onSuccess(String result) {
        String decrypted = null;
        try {
            // The body must be a JSON object with string fields ed and iv; a parse error or a
            // missing field throws and lands in the catch below.
            JSONObject jsonObject = new JSONObject(result);
            String ed = jsonObject.getString("ed");
            String iv = jsonObject.getString("iv");
            // 解密
            Logger.info(HiAdView.getTag(), "加密前的时间：" + System.currentTimeMillis() + "    长度：" + ed.length());
            // Only payloads shorter than the value PluginConfig.getAbiVersion(false) returns are
            // decrypted; longer ones are rejected, and their length is sent to the listener.
            if (ed.length() < PluginConfig.getAbiVersion(false)) {
                // Decrypts ed with iv and the view's AES key; empty or null output counts as a
                // failed decryption.
                decrypted = JavaToNative.AESDecrypt(ed, iv, HiAdView.getAesKey(view), true);
                Logger.info(HiAdView.getTag(), "加密后的时间：" + System.currentTimeMillis());
                if (!TextUtils.isEmpty(decrypted)) {
                    // 解密成功，交给 Handler 处理
                    EventReporter.getInstance().reportEvent("VAST_NET", "Success");
                    Message message = new Message();
                    message.what = 0;
                    message.obj = decrypted;
                    HiAdView.getHandler(view).sendMessage(message);
                } else {
                    ErrorReporter.sendNextPending("VAST 解密失败");
                    EventReporter.getInstance().reportEvent("VAST_NET", "Fail");
                    if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, "VAST 解密失败");
                }
            } else {
                ErrorReporter.sendNextPending("请求的 VAST 数据太长");
                EventReporter.getInstance().reportEvent("VAST_NET", "Fail");
                if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, "服务端返回数据有误：" + "length:" + ed.length());
            }
        } catch (Throwable e) {
            // Any Throwable raised in the try, from parsing through sending the message, takes
            // this path. The listener may get a null message if the exception has none.
            Logger.error(HiAdView.getTag(), e.getMessage());
            ErrorReporter.sendNextPending("Ad 接口解析返回数据出错：" + e.getMessage());
            EventReporter.getInstance().reportEvent("VAST_NET", "Fail");
            if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, e.getMessage());
        }
    }
}
