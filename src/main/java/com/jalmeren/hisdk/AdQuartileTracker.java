/*
 * Counts down over the ad's video, fires VAST progress events as the remaining time passes the
 * quarter marks, then completes the ad at the end. For each event it tracks the name on the
 * controller and, if a callback is set, sends the same name to both onPluginEvent and
 * onVastReceived.
 */
package com.jalmeren.hisdk;

import com.jalmeren.hisdk.util.AdCountdownBase;

public class AdQuartileTracker extends AdCountdownBase {
    public final AdController host;

    public AdQuartileTracker(AdController ad, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        host = ad;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each mark matches a ±50 ms window, bounds excluded, around a share of the duration in
        // milliseconds; with a 20-second video the windows centre on 5000, 10000 and 15000 ms
        // remaining. An event fires on every tick that lands in its window, so the tick interval
        // decides whether it fires once, more than once or not at all.
        if (millisUntilFinished < AdController.getVideoDuration(host) * 1000 / 4 + 50 && millisUntilFinished > AdController.getVideoDuration(host) * 1000 / 4 - 50) {
            AdController.trackEvent(host, "thirdQuartile");
            if (AdController.getCallback(host) != null) {
                AdController.getCallback(host).onPluginEvent("thirdQuartile");
                AdController.getCallback(host).onVastReceived("thirdQuartile");
            }
        }
        if (millisUntilFinished < AdController.getVideoDuration(host) * 1000 / 2 + 50 && millisUntilFinished > AdController.getVideoDuration(host) * 1000 / 2 - 50) {
            AdController.trackEvent(host, "midpoint");
            if (AdController.getCallback(host) != null) {
                AdController.getCallback(host).onPluginEvent("midpoint");
                AdController.getCallback(host).onVastReceived("midpoint");
            }
        }
        if (millisUntilFinished < AdController.getVideoDuration(host) * 1000 / 4 * 3 + 50 && millisUntilFinished > AdController.getVideoDuration(host) * 1000 / 4 * 3 - 50) {
            // Three quarters of the time remaining means one quarter has played, hence
            // firstQuartile here and thirdQuartile at the one-quarter mark.
            AdController.trackEvent(host, "firstQuartile");
            if (AdController.getCallback(host) != null) {
                AdController.getCallback(host).onPluginEvent("firstQuartile");
                AdController.getCallback(host).onVastReceived("firstQuartile");
            }
        }
    }

    @Override
    public void onFinish() {
        // When the time is up the ad ends: completion is reported, "complete" is tracked where the
        // ad has Tracking for it, and playback moves on to the next ad.
        if (AdController.getCallback(host) != null) {
            AdController.getCallback(host).onPluginEvent("COMPLETED");
            AdController.getCallback(host).onVastReceived("COMPLETED");
        }
        AdController.trackEvent(host, "complete");
        AdController.finishPlayback(host);
    }
}
