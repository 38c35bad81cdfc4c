/*
 * Drives an ad's countdown label and its action button from timer ticks, then hands control back
 * to the controller when time runs out. The base class calls onTick at the interval given to the
 * constructor and onFinish at the end. Each tick reports progress to the callback, rewrites the
 * label, and may reveal the button for download or skip. The timer keeps only the host reference:
 * every view, flag and style is read through AdController's static accessors on each call.
 */
package com.jalmeren.hisdk;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jalmeren.hisdk.util.AdCountdownBase;

/**
 * 倒计时控制
 */
public class AdCountdownTimer extends AdCountdownBase {
    public final AdController host;
    /**
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public AdCountdownTimer(AdController ad, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        host = ad;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        if (AdController.getCallback(host) != null) AdController.getCallback(host).onProgress(millisUntilFinished);
        float secondsLeft = millisUntilFinished / 1000f;

        String text;
        // Rounds the remaining seconds, caps them at the configured countdown and pads single
        // digits with a zero. With a 15-second countdown, 14600 ms gives 14.6, which rounds to 15
        // and shows as "15", and 4400 ms shows as "04". Below 500 ms the round is 0, so "01" is
        // shown and the label never reads zero.
        if (Math.round(secondsLeft) >= 10) {
            text = String.valueOf(Math.round(secondsLeft) >= AdController.getCountdownSeconds(host) ? AdController.getCountdownSeconds(host) : Math.round(secondsLeft));
        } else if (Math.round(secondsLeft) > 0) {
            text = "0" + (Math.round(secondsLeft) >= AdController.getCountdownSeconds(host) ? AdController.getCountdownSeconds(host) : Math.round(secondsLeft));
        } else {
            text = "01";
        }
        String labelText = "广告 " + text;
        SpannableString label = new SpannableString(labelText);
        // The span starts at index 2, the space after the two-character prefix, so the style
        // covers that space and the digits.
        label.setSpan(AdController.getSpanStyle(host), 2, labelText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        AdController.getCountdownView(host).setText(label);

        if (AdController.shouldShowButton(host)) {
            // Visibility is checked first so the slide-in animation and the focus requests run
            // only on the tick that first shows the button, not on every tick.
            if (AdController.getButtonView(host).getVisibility() != View.VISIBLE) {
                Animation loadAnimation = AnimationUtils.loadAnimation(host.getContext().getApplicationContext(),
                        android.R.anim.slide_in_left);
                AdController.getButtonView(host).setVisibility(View.VISIBLE);
                AdController.getButtonView(host).setFocusable(true);
                AdController.getButtonView(host).setFocusableInTouchMode(true);
                AdController.getButtonView(host).requestFocus();
                AdController.getButtonView(host).requestFocusFromTouch();
                AdController.getButtonView(host).setAnimation(loadAnimation);
            }
            if (AdController.isDownloading(host)) {
                AdController.setButtonText(host, new SpannableString("下载中……"));
            } else {
                AdController.setButtonText(host, new SpannableString("按 OK 键下载"));
                // Indexes 2 to 5 cover "OK " in the prompt, so only the key name takes the style.
                AdController.getButtonText(host).setSpan(AdController.getSpanStyle(host), 2, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            AdController.getButtonView(host).setText(AdController.getButtonText(host));
        }

        // Skip opens once the rounded remaining seconds drop to the skip offset or below. With an
        // offset of 5, 5400 ms rounds to 5 and reveals the button.
        if (AdController.isSkipAllowed(host) && Math.round(secondsLeft) - AdController.getSkipOffset(host) <= 0) {
            if (AdController.getButtonView(host).getVisibility() != View.VISIBLE) {
                Animation loadAnimation = AnimationUtils.loadAnimation(host.getContext().getApplicationContext(),
                        android.R.anim.slide_in_left);
                AdController.getButtonView(host).setVisibility(View.VISIBLE);
                AdController.getButtonView(host).setFocusable(true);
                AdController.getButtonView(host).setFocusableInTouchMode(true);
                AdController.getButtonView(host).requestFocus();
                AdController.getButtonView(host).requestFocusFromTouch();
                AdController.getButtonView(host).setAnimation(loadAnimation);
            }
        }
    }

    /**
     * Callback fired when the time is up.
     */
    @Override
    public void onFinish() {
        AdController.onCountdownEnd(host);
    }
}
