/*
 * Catches uncaught exceptions process-wide, uploads each one as a JSON report of the crash plus
 * app and device fields, and keeps failed uploads on disk for the next start. init must run first:
 * it stores the context and the cache directory, takes over the default handler, and resends every
 * saved report. uncaughtException reports the crash, then either hands it to a delegate or shows a
 * toast on the main thread and passes it to the handler it replaced. CrashUploadCallback calls
 * back into writeCrashFile when an upload fails, and CrashToastThread reads the context through
 * getContext.
 */
package com.jalmeren.hisdk.crash;

import app.ad.vast.PluginConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalmeren.hisdk.HiSdk;
import com.jalmeren.hisdk.util.CarrierInfo;
import com.jalmeren.hisdk.util.DeviceInfo;
import com.jalmeren.hisdk.util.DisplayUtils;
import com.jalmeren.hisdk.util.HttpClient;
import com.jalmeren.hisdk.util.Logger;
import com.jalmeren.hisdk.util.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = CrashHandler.class.toString();
    @SuppressLint("StaticFieldLeak")
    public static CrashHandler instance = null;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public CrashDelegate delegate;
    public Context context;
    public String logDir;
    /**
     * Set by init and subtracted by reportThrowable to give use_duration; if reportThrowable runs
     * before init, this is 0 and use_duration equals the current epoch milliseconds.
     */
    public long startTime;
    /**
     * Set once the main-thread toast has started and never cleared in this class, so at most one
     * toast is shown per process.
     */
    public boolean handlingCrash = false;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized(CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }

        return instance;
    }

    public static Context getContext(CrashHandler handler) {
        return handler.context;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Lets CrashUploadCallback save a report whose upload failed, in the same four-field form that
     * init reads back and resends.
     */
    public static void cacheCrash(CrashHandler handler, String message, String stacktrace, String occurTime, String useDuration) {
        handler.writeCrashFile(message, stacktrace, occurTime, useDuration);
    }

    /**
     * Joins the frames with newlines and no trailing separator, logging each frame as it goes; an
     * empty array gives an empty string.
     */
    public final String stackTraceToString(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : elements) {
            Log.e(TAG, element.toString());
            if (builder.length() > 0) {
                builder.append("\n");
            }

            builder.append(element.toString());
        }

        return builder.toString();
    }

    // Installs the handler and resends crash reports cached by earlier runs.
    public void init(Context context) {
        this.context = context;
        // Crash files live in a subdirectory of the app cache, which both writeCrashFile and
        // listCrashFiles use.
        this.logDir = this.context.getCacheDir().getPath() + "/Hi_Crash";
        // The platform's handler is kept before this instance replaces it, and a repeated init
        // keeps the one found first, so a crash is handed on to it and never back to this one.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            this.defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.startTime = System.currentTimeMillis();
        List<String> crashFiles = this.listCrashFiles();
        if (crashFiles.size() > 0) {
            for (String path : crashFiles) {
                String content = this.readFile(path);
                // Each file is deleted before it is resent, so an upload that fails again is saved
                // by the callback as a new file rather than leaving the old one to be sent twice.
                deleteFile(path);

                try {
                    // A file that is not JSON or lacks any of the four keys throws here; it is
                    // logged and, already deleted, is dropped.
                    JSONObject saved = new JSONObject(content);
                    this.sendCrashReport(saved.getString("message"), saved.getString("stacktrace"), saved.getString("occur_time"), saved.getString("use_duration"));
                } catch (Throwable e) {
                    Logger.error(TAG, "存储的信息不是 json：" + e.getMessage());
                }
            }
        }

    }

    /**
     * Only the head of the configured crash URL list is used; the list is copied into a new
     * LinkedList, so poll leaves the configured list unchanged.
     */
    public final void sendCrashReport(String message, String stacktrace, String occurTime, String useDuration) {
        LinkedList<String> crashUrls = new LinkedList<>(PluginConfig.getCrashUrls());
        String url = crashUrls.poll();

        try {
            JSONObject report = new JSONObject();
            report.put("message", message);
            report.put("stacktrace", stacktrace);
            report.put("sdk_ver", HiSdk.getSdkVersion());
            report.put("lib_ver", HiSdk.getNativeVersion());
            report.put("appid", HiSdk.getAppId());
            report.put("app_name", DeviceInfo.getAppName());
            report.put("bundle", DeviceInfo.getPackageName());
            report.put("app_ver", DeviceInfo.getAppVersion());
            report.put("app_cert_md5", HiSdk.getAppKey());
            report.put("device_id", DeviceInfo.getDeviceId());
            report.put("androidid", DeviceInfo.getAndroidId());
            report.put("carrier", CarrierInfo.getCarrier());
            report.put("make", Build.MANUFACTURER);
            report.put("connectiontype", NetworkInfo.toConnectionType(NetworkInfo.getNetworkType()));
            report.put("devicetype", String.valueOf(DeviceInfo.getDeviceType()));
            report.put("screen_width", DisplayUtils.getScreenWidth());
            report.put("screen_height", DisplayUtils.getScreenHeight());
            report.put("screen_density", DisplayUtils.getDensity());
            report.put("orientation", String.valueOf(DisplayUtils.isLandscape() ? 1 : 0));
            report.put("imei", DeviceInfo.getImei());
            report.put("imsi", DeviceInfo.getImsi());
            report.put("mac", DeviceInfo.getMac());
            report.put("os", "Android");
            report.put("osv", Build.VERSION.RELEASE);
            report.put("osv_code", String.valueOf(Build.VERSION.SDK_INT));
            JSONObject geo = new JSONObject();

            // Location errors are caught on their own so the report still goes out with an empty
            // geo; geo is filled only when exactly two values come back, longitude first.
            try {
                double[] location = DeviceInfo.getLocation();
                if (location.length == 2) {
                    geo.put("lon", location[0]);
                    geo.put("lat", location[1]);
                }
            } catch (Throwable e) {
                Logger.error(TAG, e.getMessage());
            }

            // geo is sent as a string, not a nested object, so an unfilled one arrives as "{}".
            report.put("geo", geo.toString());
            report.put("ip", DeviceInfo.getIp());
            report.put("language", DeviceInfo.getLanguage());
            report.put("model", DeviceInfo.getModel());
            report.put("cpu", DeviceInfo.getCpu());
            report.put("availram", DeviceInfo.getAvailableRam());
            report.put("totalram", DeviceInfo.getTotalRam());
            report.put("occur_time", occurTime);
            report.put("use_duration", useDuration);
            Logger.debug(TAG, "Crash 信息：" + report.toString());
            // The callback carries only the four crash fields, not the whole report, so a resend
            // after a failure collects the device fields again.
            new HttpClient().post(url, report.toString(), new CrashUploadCallback(this, message, stacktrace, occurTime, useDuration));
        } catch (Throwable e) {
            // Any exception while building or posting is only logged, and the report is then
            // neither sent nor cached.
            Logger.error(TAG, e.toString());
        }

    }

    /**
     * occur_time is the current epoch milliseconds and use_duration the time since init; for
     * example, init at 1000000 and a crash at 1045000 give "45000". A null throwable is ignored.
     */
    public final void reportThrowable(Throwable throwable) {
        if (throwable != null) {
            Logger.error(TAG, throwable.getMessage());
            String stacktrace = this.stackTraceToString(throwable.getStackTrace());
            this.sendCrashReport(throwable.getMessage(), stacktrace, String.valueOf(System.currentTimeMillis()), String.valueOf(System.currentTimeMillis() - this.startTime));
        }
    }

    /**
     * Deletes only a regular file; a missing path or a directory is logged and nothing is thrown.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        String logMessage;
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                logMessage = "删除单个文件" + path + "成功！";
            } else {
                logMessage = "删除单个文件" + path + "失败！";
            }
        } else {
            logMessage = "删除单个文件失败：" + path + "不存在！";
        }

        Logger.debug(TAG, logMessage);
    }

    /**
     * Returns the whole file as text in the platform default charset, or an empty string if
     * opening or reading throws, which init then fails to parse and drops.
     */
    public final String readFile(String path) {
        StringBuilder builder = new StringBuilder();

        try {
            FileInputStream stream = new FileInputStream(path);
            byte[] buffer = new byte[1024];
            // The bytes are decoded once, so a character split between two reads stays whole.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            int read;
            while((read = stream.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            builder.append(bytes.toString());

            Logger.debug(TAG, "readSaveFile: \n" + builder.toString());
            stream.close();
        } catch (Throwable e) {
            Logger.error(TAG, e.getMessage());
        }

        return builder.toString();
    }

    /**
     * Lists every entry in the crash directory whatever its name; a missing directory makes
     * listFiles return null and gives an empty list.
     */
    public final List<String> listCrashFiles() {
        List<String> paths = new ArrayList<>();
        File dir = new File(this.logDir);
        File[] files = dir.listFiles();
        if (files != null && dir.isDirectory()) {
            for (File file : files) {
                String name = file.getName();
                Logger.debug(TAG, "fileName:" + name);
                Logger.debug(TAG, "filePath:" + file.getPath());
                Logger.debug(TAG, "time:" + file.lastModified());
                paths.add(file.getPath());
            }
        }

        return paths;
    }

    @SuppressLint({"SimpleDateFormat"})
    public final void writeCrashFile(String message, String stacktrace, String occurTime, String useDuration) {
        try {
            JSONObject saved = new JSONObject();
            saved.put("message", message);
            saved.put("stacktrace", stacktrace);
            saved.put("occur_time", occurTime);
            saved.put("use_duration", useDuration);
            String fileName = "Hi_Crash-" + this.getTimeStamp() + ".log";
            if (DeviceInfo.isStorageWritable()) {
                File dir = new File(this.logDir);
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        Logger.debug(TAG, "创建文件成功：" + dir.getName());
                    } else {
                        Logger.error(TAG, "创建文件失败：" + this.logDir);
                    }
                }

                FileOutputStream stream = new FileOutputStream(this.logDir + "/" + fileName);
                stream.write(saved.toString().getBytes());
                stream.close();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "an error occured while writing file...", e);
        }

    }

    /**
     * Local time at one-second resolution, used in crash file names; a new formatter is built on
     * each call.
     */
    public final String getTimeStamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date now = new Date();
        return format.format(now);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // getMessage can be null, and TextUtils.isEmpty treats null as empty, so only a real
        // message is logged.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            Log.e(TAG, throwable.getMessage());
        }

        // context is set only by init, so crashes before init are not reported; a platform with
        // no handler of its own leaves defaultHandler null.
        if (this.context != null) {
            // The report is started before the delegate or the default handler runs, so it is
            // attempted even when they end the process.
            this.reportThrowable(throwable);
        }

        // A delegate replaces the toast, the interrupt and the platform's handler entirely.
        if (this.delegate != null) {
            this.delegate.uncaughtException(thread, throwable);
        } else if (this.context != null) {
            // On the main thread, show a toast once and give it time to appear before the thread dies.
            if (thread == Looper.getMainLooper().getThread() && !this.handlingCrash) {
                this.handlingCrash = true;
                new CrashToastThread(this).start();

                try {
                    // 3500 ms matches the duration of Toast.LENGTH_LONG.
                    Thread.sleep(3500L);
                } catch (Throwable e) {
                    Logger.error(TAG, e.getMessage());
                }
            }

            thread.interrupt();
            // The platform's handler then ends the process as it would without this one.
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, throwable);
            }
        }

    }
}
