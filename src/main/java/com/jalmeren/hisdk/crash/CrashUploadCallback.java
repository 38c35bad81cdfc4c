/*
 * Carries one crash's four fields through an upload started by CrashHandler.sendCrashReport.
 * Timeout, failure and error each record a CRASH_NET Fail event and save the fields through
 * cacheCrash, so the next init resends them. Success only logs the response and records a Success
 * event.
 */
package com.jalmeren.hisdk.crash;

import com.jalmeren.hisdk.network.EventReporter;
import com.jalmeren.hisdk.util.HttpClient;
import com.jalmeren.hisdk.util.Logger;

public class CrashUploadCallback extends HttpClient.HttpCallback {
    /**
     * These are exactly the keys writeCrashFile stores; the device fields are not kept because a
     * resend collects them again.
     */
    public final CrashHandler crashHandler;
    public final String message;
    public final String stacktrace;
    public final String occurTime;
    public final String useDuration;

    public CrashUploadCallback(CrashHandler crashHandler, String message, String stacktrace, String occurTime, String useDuration) {
        this.crashHandler = crashHandler;
        this.message = message;
        this.stacktrace = stacktrace;
        this.occurTime = occurTime;
        this.useDuration = useDuration;
    }

    @Override
    public void onTimeout() {
        Logger.debug(CrashHandler.getTag(), "请求超时");
        EventReporter.getInstance().reportEvent("CRASH_NET", "Fail");
        CrashHandler.cacheCrash(this.crashHandler, this.message, this.stacktrace, this.occurTime, this.useDuration);
    }

    @Override
    public void onFailure(String reason) {
        Logger.debug(CrashHandler.getTag(), "请求失败：" + reason);
        EventReporter.getInstance().reportEvent("CRASH_NET", "Fail");
        CrashHandler.cacheCrash(this.crashHandler, this.message, this.stacktrace, this.occurTime, this.useDuration);
    }

    @Override
    public void onError() {
        // Unlike the other failure paths, this one writes nothing to the debug log before caching.
        EventReporter.getInstance().reportEvent("CRASH_NET", "Fail");
        CrashHandler.cacheCrash(this.crashHandler, this.message, this.stacktrace, this.occurTime, this.useDuration);
    }

    @Override
    public void onSuccess(String response) {
        Logger.debug(CrashHandler.getTag(), response);
        EventReporter.getInstance().reportEvent("CRASH_NET", "Success");
    }
}
