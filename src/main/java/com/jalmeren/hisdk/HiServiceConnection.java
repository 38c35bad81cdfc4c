/*
 * Receives the bind callbacks for the service that HiSdk.init binds. Both callbacks only log under
 * the SDK tag, and the binder is neither kept nor used.
 */
package com.jalmeren.hisdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalmeren.hisdk.util.Logger;

/**
 * 绑定服务回调
 */
public final class HiServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Logger.info(HiSdk.getTag(), "绑定service成功");
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.info(HiSdk.getTag(), "解除绑定service成功");
    }
}
