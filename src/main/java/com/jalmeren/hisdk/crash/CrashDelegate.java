package com.jalmeren.hisdk.crash;

/**
 * Set on CrashHandler, it gets every uncaught exception instead of the toast, the interrupt and
 * the platform's handler.
 */
public interface CrashDelegate {
    void uncaughtException(Thread thread, Throwable throwable);
}
