/*
 * Adds nothing to CountDownTimer: subclasses supply onTick and onFinish, and both times, in
 * milliseconds, go straight to the super constructor.
 */
package com.jalmeren.hisdk.util;

import android.os.CountDownTimer;

/**
 * A countdown with ticks on the main thread: Android's CountDownTimer.
 */
public abstract class AdCountdownBase extends CountDownTimer {

	public AdCountdownBase(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
