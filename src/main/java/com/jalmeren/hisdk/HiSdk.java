/*
 * Static entry point whose fields hold shared SDK state that other classes read through the
 * getters. Init stores the app context, ids and flags, creates the debug logger if none exists,
 * rebuilds the plugin loader and starts its current plugin. It then optionally installs the crash
 * handler, binds the background service, retries failed reports and registers the activity
 * lifecycle monitor. The field getters return the fields as they stand, so they stay unset until
 * init runs with a non-null Application.
 */
package com.jalmeren.hisdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import app.ad.vast.ErrorReporter;
import app.ad.vast.PluginConfig;
import app.ad.vast.PluginLoader;
import com.jalmeren.hisdk.crash.CrashHandler;
import com.jalmeren.hisdk.debug.DebugLogger;
import com.jalmeren.hisdk.jni.JavaToNative;
import com.jalmeren.hisdk.lifecycle.ActivityLifecycleMonitor;
import com.jalmeren.hisdk.network.EventReporter;
import com.jalmeren.hisdk.service.HiService;
import com.jalmeren.hisdk.util.AppContext;
import com.jalmeren.hisdk.util.Logger;

/**
 * SDK 入口：
 * 1. 初始化设置相关配置；
 * 2. 获取版本号
 */
public final class HiSdk {
    public static final String TAG = HiSdk.class.getName();
    /**
     * 应用上下文
     */
    @SuppressLint("StaticFieldLeak")
    public static Application app;
    /**
     * 应用 ID
     */
    public static int appId;
    /**
     * 应用密钥
     */
    public static String appKey;
    /**
     * Debug
     */
    public static boolean debugMode;
    /**
     * 日志类
     */
    public static DebugLogger logger;
    /**
     * 插件配置
     */
    public static PluginLoader config;
    /**
     * 是否初始化崩溃处理
     */
    public static boolean nativeEnabled;

    public static String getTag() {
        return TAG;
    }

    public static void init(Application app, int appId, String appKey) {
        // Defaults: debug off and native crash handling on.
        HiSdk.init(app, appId, appKey, false);
    }

    public static void init(Application app, int appId, String appKey, boolean debugMode) {
        HiSdk.init(app, appId, appKey, debugMode, true);
    }

    public static void init(Application app, int appId, String appKey, boolean debugMode, boolean nativeEnabled) {
        // A null Application only logs an error, and nothing is set.
        if (app != null) {
            Logger.info(TAG, "开始初始化了");
            HiSdk.app = app;
            AppContext.init(app);
            HiSdk.appId = appId;
            HiSdk.debugMode = debugMode;

            // An empty or null key only logs, and the previous appKey is kept (null on the first
            // call).
            if (!TextUtils.isEmpty(appKey)) {
                HiSdk.appKey = appKey;
            } else {
                Logger.error(TAG, "AppKey 不可以为空");
            }

            // 控制打印日志是否显示
            Logger.setDebugEnabled(debugMode);
            // 日志控制
            if (logger == null) {
                // The logger is built only once across init calls, so later calls reuse it and
                // don't repeat the log upload. The version logging below needs it to be non-null.
                HiSdk.logger = new DebugLogger(app);
                logger.uploadLogs();
            }
            // 设置当前项目的配置
            HiSdk.config = new PluginLoader(app);
            // Unlike the logger, the plugin loader is replaced on every init call.
            config.runCurrentPlugin();
            // 打印日志
            // sdk 的版本号和 native 版本号
            logger.log("SDK 版本号：" + getSdkVersion());
            logger.log("Native 版本号：" + getNativeVersion());
            // 初始化插件错误的重发队列
            PluginConfig.initCuQueue();

            HiSdk.nativeEnabled = nativeEnabled;
            if (nativeEnabled) {
                // 初始化崩溃日志上传
                CrashHandler.getInstance().init(app);
            }

            // 绑定服务
            Intent service = new Intent(app, HiService.class);
            ServiceConnection connection = new HiServiceConnection();
            // Each init call creates a new connection and binds again; BIND_AUTO_CREATE starts the
            // service if it is not running.
            app.bindService(service, connection, Context.BIND_AUTO_CREATE);
            // 重发失败的统计
            ErrorReporter.retryFailedUrls();
            // 统计上报：SDK 启动情况
            EventReporter.getInstance().reportEvent("SDK_START", "Success");

            ActivityLifecycleMonitor.getInstance().register(app);
        } else {
            Logger.error(TAG, "Application 不可以为空");
        }
    }

    /**
     * 获取应用程序上下文
     */
    public static Application getApplication() {
        return app;
    }

    public static int getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static DebugLogger getLogger() {
        // Lazy creation covers calls made before init, in which case the logger is built with a
        // null app.
        if (logger == null) {
            HiSdk.logger = new DebugLogger(app);
            logger.uploadLogs();
        }
        return logger;
    }

    public static PluginLoader getConfig() {
        return config;
    }

    public static String getNativeVersion() {
        try {
            // Any Throwable from the native call, errors included, falls back to the SDK version,
            // so both logged versions can show the same value.
            return JavaToNative.GetVersion();
        } catch (Throwable err) {
            Logger.error(TAG, "未获取版本号");
            return getSdkVersion();
        }
    }

    public static String getSdkVersion() {
        return "3.0.9";
    }
}
