/*
 * Holds the server addresses that PluginLoader installs and that the ad, crash, error, event and
 * log senders read, plus the persisted queue of undelivered error reports. The class lock guards
 * the address state, and a lock on cuQueue itself guards the queue. The ad list works as a ring:
 * getAdUrl reads the current entry and selectNextUrl advances it. initCuQueue must run before any
 * report is kept, since every keep saves the whole in-memory queue over the stored set.
 */
package app.ad.vast;

import com.jalmeren.hisdk.jni.CPUFrameworkHelper;
import com.jalmeren.hisdk.jni.JavaToNative;
import com.jalmeren.hisdk.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * The SDK's server addresses, set by PluginLoader, and the queue of error reports that could not
 * be delivered yet (kept in the "hisdk_config" preferences).
 */
public final class PluginConfig {
    private static List<String> adUrls = new ArrayList<>();
    /**
     * Index into adUrls. setUrls resets it to 0 and selectNextUrl wraps it, so with three
     * addresses it goes 0, 1, 2, 0.
     */
    private static int adIndex;
    private static List<String> crashUrls = new ArrayList<>();
    private static String errorUrl;
    private static String extUrl;
    /**
     * Error report addresses that failed, to be sent again by ErrorReporter.retryFailedUrls.
     */
    static final LinkedList<String> cuQueue = new LinkedList<>();

    public static synchronized void setUrls(List<String> ads, List<String> crashes, String error, String ext) {
        // The lists are stored as given, not copied.
        adUrls = ads;
        adIndex = 0;
        crashUrls = crashes;
        errorUrl = error;
        extUrl = ext;
    }

    /**
     * The ad address now in use, or null when there is none.
     */
    public static synchronized String getAdUrl() {
        return adUrls.isEmpty() ? null : adUrls.get(adIndex % adUrls.size());
    }

    /**
     * Moves on to the next ad address, after the last one back to the first.
     */
    public static synchronized void selectNextUrl() {
        adIndex = adUrls.isEmpty() ? 0 : (adIndex + 1) % adUrls.size();
    }

    public static synchronized List<String> getCrashUrls() {
        // Returns a copy, so callers cannot change the stored list.
        return new ArrayList<>(crashUrls);
    }

    public static synchronized String getErrorUrl() {
        return errorUrl;
    }

    public static String getEventUrl() {
        String ext = getExtUrl();
        // The suffix is appended directly, so the ext address must already end with its separator.
        return ext == null ? null : ext + "event";
    }

    public static String getLogUrl() {
        String ext = getExtUrl();
        return ext == null ? null : ext + "log";
    }

    /**
     * Before PluginLoader has run (the debug log uploads first), the native default is used.
     */
    private static synchronized String getExtUrl() {
        if (extUrl == null) {
            // Catching Throwable also covers link errors when the native library is not loaded.
            // extUrl then stays null and the next call asks again.
            try {
                extUrl = JavaToNative.GetExtDefaultUrl();
            } catch (Throwable ignored) {
            }
        }
        return extUrl;
    }

    /**
     * The longest encrypted VAST accepted, in characters: 1 MiB on a 64-bit ARM CPU, else 256 KiB;
     * arm7 asks for the 32-bit limit whatever the CPU.
     */
    public static int getAbiVersion(boolean arm7) {
        boolean arm64 = false;
        try {
            arm64 = CPUFrameworkHelper.isArm64Cpu();
        } catch (Throwable ignored) {
        }
        // 1 << 20 is 1048576 and 1 << 18 is 262144. A CPU check that throws also falls to the
        // smaller limit.
        return !arm7 && arm64 ? 1 << 20 : 1 << 18;
    }

    /**
     * Loads the error reports that earlier runs could not deliver.
     */
    public static void initCuQueue() {
        synchronized (cuQueue) {
            // Clears first so that a repeated call does not double the entries.
            cuQueue.clear();
            cuQueue.addAll(SharedPrefsHelper.getInstance("hisdk_config").getStringSetOrEmpty("cu_queue"));
        }
    }

    static void saveCuQueue() {
        synchronized (cuQueue) {
            // Stored as a set, so the queue's order is not kept across restarts.
            SharedPrefsHelper.getInstance("hisdk_config").saveStringSet("cu_queue", new HashSet<>(cuQueue), true);
        }
    }
}
