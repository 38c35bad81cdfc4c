/*
 * Runs on the Looper it is given and routes each message by its what code. Code 0 passes the
 * payload to HiAdView.loadAdFor, code 10 passes it to HiAdView.appendLogFor, and any other code is
 * ignored. The payload is cast to String, so a non-String obj throws.
 */
package com.jalmeren.hisdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把广告数据消息分发给 HiAdView
 */
public class AdMessageHandler extends Handler {
    public final HiAdView view;

    public AdMessageHandler(HiAdView adView, Looper looper) {
        super(looper);
        this.view = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                HiAdView.loadAdFor(view, (String) msg.obj);
                break;
            case 10:
                HiAdView.appendLogFor(view, (String) msg.obj);
                break;
            default:
                break;
        }
    }
}
