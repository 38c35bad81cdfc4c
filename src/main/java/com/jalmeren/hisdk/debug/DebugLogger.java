/*
 * Keeps a plain-text debug log in the app's files dir and sends it off in batches. log appends a
 * timestamped line to debug.log. uploadLogs moves the current file into the upload folder under a
 * millisecond-stamped name, then on a new thread zips the whole folder and posts it, Base64
 * encoded, with the app id. The queued files are deleted only after a successful post, so failed
 * batches go out again with the next call. Both methods lock the instance, so a line is never
 * appended while the file is being moved.
 */
package com.jalmeren.hisdk.debug;

import android.app.Application;
import android.util.Base64;

import app.ad.vast.PluginConfig;

import com.jalmeren.hisdk.HiSdk;
import com.jalmeren.hisdk.util.FileUtils;
import com.jalmeren.hisdk.util.HttpClient;
import com.jalmeren.hisdk.util.Logger;
import com.jalmeren.hisdk.util.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The SDK's debug log, files/hisdk_log/debug.log. uploadLogs hands what earlier runs wrote to the
 * log address, zipped; logs that fail to upload wait in files/hisdk_log_upload for the next time.
 */
public class DebugLogger {
    public static final String TAG = "DebugLogger";
    private final Application app;
    private final File logFile;
    private final File uploadDir;

    /**
     * Without an application nothing is written, only logged.
     */
    public DebugLogger(Application app) {
        this.app = app;
        // Both paths stay null without an application; log and uploadLogs check logFile and return
        // early.
        this.logFile = app == null ? null : new File(new File(app.getFilesDir(), "hisdk_log"), "debug.log");
        this.uploadDir = app == null ? null : new File(app.getFilesDir(), "hisdk_log_upload");
    }

    public synchronized void log(String message) {
        Logger.debug(TAG, message);
        // A missing folder is made on each call; if that fails, the line goes to Logcat only.
        if (logFile == null || !FileUtils.createDir(logFile.getParentFile())) {
            return;
        }
        // Locale.ROOT keeps the digits ASCII whatever the device language; the time is in the
        // device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        // Append mode; each call opens and closes the file, so no writer is held between lines.
        try (FileWriter out = new FileWriter(logFile, true)) {
            out.write(time + " " + message + "\n");
        } catch (Throwable e) {
            Logger.error(TAG, "写日志失败：" + e);
        }
    }

    public synchronized void uploadLogs() {
        if (logFile == null) {
            return;
        }
        // An empty log is not moved. If renameTo fails, its result is ignored: the lines stay in
        // debug.log for a later call, and older files are still uploaded.
        if (logFile.length() > 0 && FileUtils.createDir(uploadDir)) {
            logFile.renameTo(new File(uploadDir, "debug-" + System.currentTimeMillis() + ".log"));
        }
        // The list is taken before the thread starts, so the delete after a successful post
        // touches only the files listed here.
        final File[] pending = uploadDir.listFiles();
        if (pending == null || pending.length == 0) {
            return;
        }
        new Thread(() -> {
            try {
                // The zip is written to the cache dir, outside uploadDir, so it is not packed into
                // itself, and it is deleted once its bytes have been read.
                File zip = new File(app.getCacheDir(), "hisdk_log.zip");
                ZipUtils.zip(uploadDir, zip, null);
                JSONObject body = new JSONObject();
                body.put("appid", HiSdk.getAppId());
                // NO_WRAP gives one line of Base64 with no newlines inside the JSON string value.
                body.put("zip", Base64.encodeToString(Files.readAllBytes(zip.toPath()), Base64.NO_WRAP));
                zip.delete();
                new HttpClient().post(PluginConfig.getLogUrl(), body.toString(), new HttpClient.HttpCallback() {
                    @Override
                    public void onTimeout() {
                        Logger.error(TAG, "日志上传超时");
                    }

                    @Override
                    public void onFailure(String reason) {
                        Logger.error(TAG, "日志上传失败：" + reason);
                    }

                    @Override
                    public void onError() {
                        Logger.error(TAG, "日志上传出错");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Runs on HttpClient's worker thread; the other three callbacks only log,
                        // so the files stay for the next uploadLogs.
                        for (File file : pending) {
                            file.delete();
                        }
                    }
                });
            } catch (Throwable e) {
                Logger.error(TAG, "日志打包失败：" + e);
            }
        }).start();
    }
}
