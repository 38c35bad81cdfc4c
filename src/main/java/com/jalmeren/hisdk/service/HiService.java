/*
 * A bound service that returns the same plain Binder on every bind; the Binder offers no methods,
 * so binding only ties the caller to the service's lifetime.
 */
package com.jalmeren.hisdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The SDK's service, bound by HiSdk.init to keep the process up while the app runs.
 */
public class HiService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
