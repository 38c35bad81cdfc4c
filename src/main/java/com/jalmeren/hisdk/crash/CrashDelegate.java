package com.jalmeren.hisdk.crash;

/**
 * Set on CrashHandler, it gets every uncaught exception instead of the toast and interrupt.
 */
public interface CrashDelegate {
    void uncaughtException(Thread thread, Throwable throwable);
}
