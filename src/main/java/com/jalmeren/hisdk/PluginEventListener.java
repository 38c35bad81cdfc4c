/*
 * Receives player status from the plugin and turns it into actions on a HiAdView. VAST strings are
 * posted to the view's handler as log messages. Status names are logged and mapped to the view's
 * listener and to stopping the view, and errors reach the listener before the view is stopped.
 * Progress ticks are ignored.
 */
package com.jalmeren.hisdk;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import app.ad.vast.ErrorReporter;
import com.jalmeren.hisdk.debug.ScreenCapture;
import com.jalmeren.hisdk.util.Logger;

/**
 * 响应播放状态反馈
 */
public class PluginEventListener implements PlayerEventCallback {
    public final HiAdView view;

    public PluginEventListener(HiAdView adView) {
        this.view = adView;
    }

    @Override
    public void onProgress(long millisUntilFinished) {
    }

    /**
     * 请求收到 VAST 数据
     */
    @Override
    public void onVastReceived(String vast) {
        // Empty or null strings are dropped. The rest go out with code 10, so the handler appends
        // them to the view's log on its own looper.
        if (!TextUtils.isEmpty(vast)) {
            Message message = new Message();
            message.obj = vast;
            message.what = 10;
            HiAdView.getHandler(view).sendMessage(message);
        }
    }

    /**
     * 日志数据回传
     */
    @Override
    public void onLog(String logMsg) {
        ErrorReporter.resendUrl(logMsg);
    }

    /**
     * 插件状态回调
     */
    @Override
    public void onPluginEvent(String status) {
        Logger.info(HiAdView.getTag(), "插件返回状态：" + status);
        // Switching on a String throws NullPointerException for a null status; unknown names are
        // only logged above.
        switch (status) {
            case "STARTED":
                Logger.info(HiAdView.getTag(), "开始播放");
                if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onStart(view);
                break;
            case "firstQuartile":
                Logger.info(HiAdView.getTag(), "播放四分之一");
                // 截屏
                ScreenCapture.getInstance().captureScreen((Activity) view.getContext());
                break;
            case "midpoint":
                Logger.info(HiAdView.getTag(), "播放二分之一");
                break;
            case "thirdQuartile":
                Logger.info(HiAdView.getTag(), "播放四分之三");
                break;
            case "COMPLETED":
                Logger.info(HiAdView.getTag(), "单个播放完成");
                break;
            case "ADS_COMPLETED":
                Logger.info(HiAdView.getTag(), "全部播放完成");
                // Both ADS_COMPLETED and skip report completion to the listener if one is set, and
                // stop the view either way.
                if (HiAdView.getListener(view) != null) {
                    HiAdView.getListener(view).onComplete(view);
                    view.stop();
                } else {
                    view.stop();
                }
                break;
            case "skip":
                Logger.info(HiAdView.getTag(), "跳过广告");
                if (HiAdView.getListener(view) != null) {
                    HiAdView.getListener(view).onComplete(view);
                    view.stop();
                } else {
                    view.stop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 插件错误回调
     */
    @Override
    public void onPluginError(String error) {
        Logger.error(HiAdView.getTag(), "插件返回错误信息：" + error);
        if (HiAdView.getListener(view) != null) HiAdView.getListener(view).onError(view, error);
        // The view is stopped whether or not a listener was told.
        view.stop();
    }
}
