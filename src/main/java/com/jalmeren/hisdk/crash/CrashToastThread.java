/*
 * Shows the crash toast on its own thread because the crashing main thread is asleep; prepare
 * gives this thread the Looper a Toast needs, and loop keeps processing the toast's messages.
 */
package com.jalmeren.hisdk.crash;

import android.os.Looper;
import android.widget.Toast;

import com.jalmeren.hisdk.util.Logger;

public class CrashToastThread extends Thread {
    public final CrashHandler handler;

    public CrashToastThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Looper.prepare();

        try {
            Toast.makeText(CrashHandler.getContext(this.handler), "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            Logger.error(CrashHandler.getTag(), e.getMessage());
        }

        Looper.loop();
    }
}
