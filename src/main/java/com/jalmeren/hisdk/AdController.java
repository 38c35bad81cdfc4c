/*
 * Builds one VAST linear ad as a frame holding a video view, a countdown label at the top right
 * and a hidden button label at the bottom right. play sets up the video. Once the video is
 * prepared, the impressions and "start" are fired and two timers start: an AdCountdownTimer, which
 * turns the button into a skip prompt at the skip point, and an AdQuartileTracker. Those timer
 * classes reach the controller's state through the static accessors that take the host. release
 * stops both timers and playback, and finishPlayback also moves the owning HiAdView on to its next
 * ad.
 */
package com.jalmeren.hisdk;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalmeren.hisdk.util.HttpHelper;
import com.jalmeren.hisdk.util.HttpRequester;
import com.jalmeren.hisdk.util.Logger;
import com.jalmeren.hisdk.util.PlaceholderUtils;
import com.jalmeren.hisdk.vast.Impression;
import com.jalmeren.hisdk.vast.Tracking;
import com.jalmeren.hisdk.vast.VastInLine;
import com.jalmeren.hisdk.vast.VastLinear;
import com.jalmeren.hisdk.vast.VastMediaFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放一个 VAST Linear 广告：播放媒体文件，上报展示和各个跟踪事件，显示倒计时，以及按钮（下载点击地址，
 * 或从可跳过时起跳过）。OK on the button acts as its text says.
 */
public class AdController extends FrameLayout {
    public static final String TAG = "AdController";
    private final HiAdView owner;
    private final VastInLine inLine;
    private final VastLinear linear;
    private final PlayerEventCallback callback;
    /**
     * Ad length in whole seconds from the VAST duration, or 0 when it cannot be parsed.
     */
    private final int duration;
    /**
     * -1 means there is no skip offset. Otherwise it counts seconds from the start, with "n%"
     * taken as a share of the duration.
     */
    private final int skipOffset;
    private final String clickThrough;
    private final VideoView videoView;
    private final TextView countdownView;
    private final TextView buttonView;
    /**
     * Amber colour shared by the button texts.
     */
    private final ForegroundColorSpan spanStyle = new ForegroundColorSpan(Color.rgb(255, 193, 7));
    private SpannableString buttonText;
    /**
     * Volatile because the download thread clears it while the UI thread reads it.
     */
    private volatile boolean downloading;
    /**
     * Set once the countdown reaches the skip point. From then on, OK skips instead of
     * downloading.
     */
    private boolean skipping;
    private AdCountdownTimer countdown;
    private AdQuartileTracker quartiles;

    public AdController(Context context, HiAdView owner, VastInLine inLine, VastLinear linear, PlayerEventCallback callback) {
        super(context);
        this.owner = owner;
        this.inLine = inLine;
        this.linear = linear;
        this.callback = callback;
        this.duration = parseSeconds(linear.getDuration(), 0);
        String offset = linear.getSkipOffset();
        // The duration must be parsed first, since a percentage offset is computed from it.
        this.skipOffset = TextUtils.isEmpty(offset) ? -1 : parseSeconds(offset, duration);
        this.clickThrough = linear.getVideoClicks() == null || linear.getVideoClicks().getClickThrough() == null
                ? null : linear.getVideoClicks().getClickThrough().getValue();
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        countdownView = label(context);
        addView(countdownView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        buttonView = label(context);
        buttonView.setVisibility(View.GONE);
        buttonView.setOnClickListener(v -> onOk());
        addView(buttonView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.argb(153, 0, 0, 0));
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    /**
     * "HH:MM:SS(.mmm)" gives whole seconds, "n%" that share of the duration; anything else gives 0.
     */
    static int parseSeconds(String time, int duration) {
        try {
            // "25%" with a 20-second duration gives 5. "00:15" has no third part, so the index
            // error falls through to 0.
            time = time.trim();
            if (time.endsWith("%")) {
                return duration * Integer.parseInt(time.substring(0, time.length() - 1).trim()) / 100;
            }
            String[] parts = time.split(":");
            // Fractional seconds are cut, not rounded: "00:01:09.900" gives 69.
            return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + (int) Double.parseDouble(parts[2]);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Plays the widest media file; once it is prepared the impressions and start are tracked and
     * the countdown and quartile timers run.
     */
    public void play() {
        List<VastMediaFile> media = linear.getMediaFiles() == null ? null : linear.getMediaFiles().getMediaFiles();
        if (media == null || media.isEmpty()) {
            callback.onPluginError("VAST 中没有媒体文件");
            return;
        }
        // Everything tied to a started ad waits for the player to be prepared, so a media file
        // that never loads fires no impressions.
        videoView.setOnPreparedListener(player -> {
            for (Impression impression : inLine.getImpressions()) {
                fire(impression.getValue(), null);
            }
            trackEvent(this, "start");
            callback.onPluginEvent("STARTED");
            // Ticks once a second across the whole duration.
            countdown = new AdCountdownTimer(this, duration * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    super.onTick(millisUntilFinished);
                    // From the skip offset on, the button skips.
                    if (isSkipAllowed(AdController.this) && !skipping && Math.round(millisUntilFinished / 1000f) <= getSkipOffset(AdController.this)) {
                        skipping = true;
                        buttonText = new SpannableString("按 OK 键跳过");
                        buttonText.setSpan(spanStyle, 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        buttonView.setText(buttonText);
                    }
                }
            };
            // Ticks every 100 ms over the same span, ten times as often as the countdown.
            quartiles = new AdQuartileTracker(this, duration * 1000L, 100L);
            countdown.start();
            quartiles.start();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            callback.onPluginError("媒体播放出错：" + what);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });
        // Only the first media file in the list is played.
        videoView.setVideoURI(Uri.parse(media.get(0).getUrl()));
        videoView.start();
    }

    private void onOk() {
        // Skipping cancels the timers, stops playback and reports "skip" to the callback. Unlike
        // finishPlayback, it does not itself move the owner to the next ad.
        if (skipping) {
            Logger.info(TAG, "跳过广告");
            trackEvent(this, "skip");
            release();
            callback.onPluginEvent("skip");
        } else if (clickThrough != null && !downloading) {
            download();
        }
    }

    /**
     * Saves the click-through under files/hisdk_download.
     */
    private void download() {
        downloading = true;
        final File dir = new File(getContext().getFilesDir(), "hisdk_download");
        new Thread(() -> {
            // The directory is made only after the stream opens, so an unreachable address leaves
            // no directory behind.
            try (InputStream in = new URL(clickThrough).openStream()) {
                dir.mkdirs();
                String name = Uri.parse(clickThrough).getLastPathSegment();
                // A later download with the same last path segment overwrites the earlier file.
                try (FileOutputStream out = new FileOutputStream(new File(dir, TextUtils.isEmpty(name) ? "download" : name))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                Logger.info(TAG, "下载完成：" + clickThrough);
            } catch (Throwable e) {
                Logger.error(TAG, "下载失败：" + e);
            } finally {
                // Cleared in finally, so OK can try again after a failed download.
                downloading = false;
            }
        }).start();
    }

    void release() {
        // Both timers stay null until the video is prepared, so release may run before or without
        // play.
        if (countdown != null) {
            countdown.cancel();
        }
        if (quartiles != null) {
            quartiles.cancel();
        }
        videoView.stopPlayback();
    }

    /**
     * GETs a tracking or impression address; one that fails goes to the callback's onLog, which
     * keeps it and sends it again.
     */
    private void fire(String url, String userAgent) {
        Map<String, String> params = new HashMap<>();
        // The params map supplies the TS placeholder with the current time in milliseconds.
        params.put("TS", String.valueOf(System.currentTimeMillis()));
        String filled = PlaceholderUtils.replacePlaceholders(url, params);
        // A null result sends nothing and reports nothing.
        if (filled != null) {
            new HttpRequester().get(filled, null, userAgent, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(String error) {
                    Logger.error(TAG, "监测上报失败：" + filled);
                    callback.onLog(filled);
                }

                @Override
                public void onExpired() {
                    Logger.error(TAG, "监测上报超时：" + filled);
                    callback.onLog(filled);
                }

                @Override
                public void onEmpty() {
                    Logger.error(TAG, "监测上报出错：" + filled);
                    callback.onLog(filled);
                }
            });
        }
    }

    /**
     * Fires every Tracking URL of the event, with its ua as the user agent.
     */
    public static void trackEvent(AdController host, String event) {
        // Matching is exact and case-sensitive. Every matching entry fires, so an event listed
        // twice is reported twice.
        for (Tracking tracking : host.linear.getTrackingEvents()) {
            if (event.equals(tracking.getEvent())) {
                host.fire(tracking.getValue(), tracking.getUa());
            }
        }
    }

    public static void finishPlayback(AdController host) {
        // Timers and playback stop before the owner starts the next ad.
        host.release();
        host.owner.playNext();
    }

    public static void onCountdownEnd(AdController host) {
        host.countdownView.setVisibility(View.GONE);
    }

    public static PlayerEventCallback getCallback(AdController host) {
        return host.callback;
    }

    public static int getCountdownSeconds(AdController host) {
        // This and getVideoDuration both return the parsed duration in seconds.
        return host.duration;
    }

    public static int getVideoDuration(AdController host) {
        return host.duration;
    }

    public static Object getSpanStyle(AdController host) {
        return host.spanStyle;
    }

    public static TextView getCountdownView(AdController host) {
        return host.countdownView;
    }

    public static TextView getButtonView(AdController host) {
        return host.buttonView;
    }

    /**
     * The button offers the download while the ad has a click-through and skipping has not begun.
     */
    public static boolean shouldShowButton(AdController host) {
        return host.clickThrough != null && !host.skipping;
    }

    public static boolean isDownloading(AdController host) {
        return host.downloading;
    }

    public static void setButtonText(AdController host, SpannableString text) {
        // Only stores the text; the view is not changed here.
        host.buttonText = text;
    }

    public static SpannableString getButtonText(AdController host) {
        return host.buttonText;
    }

    public static boolean isSkipAllowed(AdController host) {
        // A malformed offset parses to 0, which still allows skipping. getSkipOffset then equals
        // the full duration, a threshold the countdown's ticks meet at once.
        return host.skipOffset >= 0;
    }

    /**
     * Seconds left when skipping opens: the VAST skip offset counts from the start.
     */
    public static int getSkipOffset(AdController host) {
        return host.duration - host.skipOffset;
    }
}
