/*
 * Runs one video ad slot from request to completion. start builds the device JSON and passes it,
 * with a VastRequestListener, to JavaToNative for the ad address. loadAdFor takes the decrypted
 * VAST and turns it into a queue of {InLine, Linear} pairs. playNext takes one pair at a time into
 * a new AdController that fills the container, and reports ADS_COMPLETED through
 * PluginEventListener once the queue is empty. The pending queue, the playing controller and the
 * container are shared by these methods, and stop resets all three.
 */
package com.jalmeren.hisdk;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import app.ad.vast.PluginConfig;

import com.jalmeren.hisdk.jni.JavaToNative;
import com.jalmeren.hisdk.util.CarrierInfo;
import com.jalmeren.hisdk.util.DeviceInfo;
import com.jalmeren.hisdk.util.DisplayUtils;
import com.jalmeren.hisdk.util.Logger;
import com.jalmeren.hisdk.util.NetworkInfo;
import com.jalmeren.hisdk.vast.Ad;
import com.jalmeren.hisdk.vast.VastCreative;
import com.jalmeren.hisdk.vast.VastInLine;
import com.jalmeren.hisdk.vast.VastLinear;
import com.jalmeren.hisdk.vast.VastParser;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 视频广告位：放进 Activity，设置监听后调用 start。它向广告地址请求 VAST，解密解析后依次播放其中每个
 * InLine 的 Linear 广告，全部播完（或跳过）后告知监听并停止。Call init of HiSdk first. The ad plays in the
 * container the app gives, filling it.
 */
public class HiAdView {
    public static final String TAG = "HiAdView";

    /**
     * 广告状态回调。onError may come on a background thread.
     */
    public interface AdListener {
        void onStart(HiAdView view);

        void onComplete(HiAdView view);

        void onError(HiAdView view, String message);
    }

    private AdListener listener;
    private final AdMessageHandler handler;
    private final PluginEventListener callback;
    /**
     * Each entry has two slots, [0] a VastInLine and [1] its VastLinear; playNext casts them back
     * in that order, so anything added must keep it.
     */
    private final LinkedList<Object[]> pending = new LinkedList<>();
    /**
     * The AdController now in the container, or null before the first ad, after the last one and
     * after stop.
     */
    private AdController playing;
    private final Context context;
    private final ViewGroup container;

    public HiAdView(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        handler = new AdMessageHandler(this, Looper.getMainLooper());
        callback = new PluginEventListener(this);
    }

    public Context getContext() {
        return context;
    }

    public static String getTag() {
        return TAG;
    }

    public static AdListener getListener(HiAdView view) {
        return view.listener;
    }

    public static AdMessageHandler getHandler(HiAdView view) {
        return view.handler;
    }

    /**
     * The VAST reply is encrypted with the app key.
     */
    public static String getAesKey(HiAdView view) {
        // The view argument is not read, so every view gets the same key from HiSdk.
        return HiSdk.getAppKey();
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests the VAST from the ad address in use.
     */
    public void start() {
        // The device JSON is built on the calling thread before requestAsync is called, and the
        // reply goes to the VastRequestListener.
        new JavaToNative().requestAsync(PluginConfig.getAdUrl(), deviceData(), new VastRequestListener(this));
    }

    /**
     * Parses the decrypted VAST and plays its InLine Linear ads in turn.
     */
    public static void loadAdFor(HiAdView view, String vast) {
        VastParser parser = new VastParser(vast);
        // Clearing first drops ads left from an earlier VAST, so a second load starts a fresh
        // queue instead of adding to the old one.
        view.pending.clear();
        for (Ad ad : parser.getAds()) {
            // Ads whose value is not a VastInLine are skipped, as are InLines with no creative or
            // with non-linear content; for example, InLine-linear, InLine with a null creative and
            // InLine-linear queue two pairs.
            if (ad.getValue() instanceof VastInLine) {
                VastInLine inLine = (VastInLine) ad.getValue();
                VastCreative creative = inLine.getCreative();
                if (creative != null && creative.getContent() instanceof VastLinear) {
                    view.pending.add(new Object[] {inLine, creative.getContent()});
                }
            }
        }
        // With nothing playable, onPluginError gets the message and no controller is created.
        if (view.pending.isEmpty()) {
            view.callback.onPluginError("VAST 中没有可播放的广告");
            return;
        }
        view.playNext();
    }

    public static void appendLogFor(HiAdView view, String log) {
        HiSdk.getLogger().log("广告 " + log);
    }

    /**
     * Plays the next ad, or reports that all have been played.
     */
    void playNext() {
        // Removing the previous AdController's view first means at most one player sits in the
        // container after this call.
        container.removeAllViews();
        // poll gives null on an empty queue instead of throwing, and that null is the sign that
        // every ad has run.
        Object[] next = pending.poll();
        if (next == null) {
            playing = null;
            callback.onPluginEvent("ADS_COMPLETED");
            return;
        }
        playing = new AdController(getContext(), this, (VastInLine) next[0], (VastLinear) next[1], callback);
        // MATCH_PARENT on both sides makes the player fill the container.
        container.addView(playing, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playing.play();
    }

    public void stop() {
        // The queue is emptied first so that no further ad is started from it.
        pending.clear();
        if (playing != null) {
            playing.release();
            playing = null;
        }
        container.removeAllViews();
        Logger.info(TAG, "广告停止");
    }

    /**
     * If a put throws, the catch keeps the fields added so far, so the request can carry a partial
     * object, at worst {}.
     */
    private static String deviceData() {
        JSONObject device = new JSONObject();
        try {
            device.put("device_id", DeviceInfo.getDeviceId());
            device.put("androidid", DeviceInfo.getAndroidId());
            device.put("devicetype", DeviceInfo.getDeviceType());
            device.put("model", DeviceInfo.getModel());
            device.put("os", "Android");
            device.put("osv", Build.VERSION.RELEASE);
            device.put("carrier", CarrierInfo.getCarrier());
            // Maps the Android network type to 0 to 3; for example, TYPE_WIFI gives 2.
            device.put("connectiontype", NetworkInfo.toConnectionType(NetworkInfo.getNetworkType()));
            device.put("screen_width", DisplayUtils.getScreenWidth());
            device.put("screen_height", DisplayUtils.getScreenHeight());
            device.put("language", DeviceInfo.getLanguage());
            device.put("ip", DeviceInfo.getIp());
        } catch (Throwable e) {
            Logger.error(TAG, e.toString());
        }
        return device.toString();
    }
}
