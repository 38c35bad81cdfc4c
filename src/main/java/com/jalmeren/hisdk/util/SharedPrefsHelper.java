/*
 * Caches one wrapper per preference-file name around Android SharedPreferences, opened in private
 * mode from a given Context or from AppContext's Application. If opening fails, prefs stays null;
 * every read then returns the caller's default and every write is skipped. Writes take a sync
 * flag: true uses commit, which blocks until stored, and false uses apply, which stores in the
 * background. The Async and OrEmpty methods are shortcuts that fix that flag or the default value.
 */
package com.jalmeren.hisdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public final class SharedPrefsHelper {

    /**
     * Keyed by file name and filled by getInstance. The map itself is not synchronized.
     */
    @SuppressLint("ApplySharedPref")

    public static final HashMap<String, SharedPrefsHelper> instances = new HashMap<>();

    public SharedPreferences prefs;

    /**
     * Any failure, such as a null context, is logged and leaves prefs null.
     */
    public SharedPrefsHelper(Context context, String id) {
        try {
            this.prefs = context.getSharedPreferences(id, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            this.prefs = null;
            Logger.debug("SPUtils", "初始化sp出错");
        }
    }

    /**
     * Fails, leaving prefs null, if AppContext.init has not run yet.
     */
    public SharedPrefsHelper(String id) {
        try {
            this.prefs = AppContext.getApplication().getSharedPreferences(id, Context.MODE_PRIVATE);
        } catch (Throwable e) {
            this.prefs = null;
            Logger.debug("SPUtils", "初始化sp出错");
        }
    }

    /**
     * A blank or null id falls back to "spUtils". The cache is checked by id alone, so once an id
     * is cached the context argument is ignored. A wrapper whose prefs came out null is also
     * cached and returned from then on.
     */
    public static SharedPrefsHelper getInstance(Context context, String id) {
        if (isBlank(id)) {
            id = "spUtils";
        }
        SharedPrefsHelper instance = instances.get(id);
        if (null == instance) {
            instance = new SharedPrefsHelper(context, id);
            instances.put(id, instance);
        }
        return instance;
    }

    /**
     * Shares the cache with the Context overload, so either overload returns whichever wrapper was
     * first created for that id.
     */
    public static SharedPrefsHelper getInstance(String id) {
        if (isBlank(id)) {
            id = "spUtils";
        }
        SharedPrefsHelper instance = instances.get(id);
        if (null == instance) {
            instance = new SharedPrefsHelper(id);
            instances.put(id, instance);
        }
        return instance;
    }

    /**
     * True for null, "" and all-whitespace strings such as "  ".
     */
    public static boolean isBlank(String str) {
        if (str == null) return true;
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike getString, this read is not wrapped in try, so a value of another type stored under
     * key makes SharedPreferences throw ClassCastException to the caller.
     */
    public int getInt(String key, int defValue) {
        if (null != this.prefs) {
            return this.prefs.getInt(key, defValue);
        }
        return defValue;
    }

    /**
     * Any error, such as a non-string value stored under key, yields defValue.
     */
    public String getString(String key, String defValue) {
        if (null != this.prefs) {
            try {
                return this.prefs.getString(key, defValue);
            } catch (Throwable e) {

            }
        }
        return defValue;
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        if (null != this.prefs) {
            try {
                return this.prefs.getStringSet(key, defValue);
            } catch (Throwable e) {

            }
        }
        return defValue;
    }

    public void saveInt(String key, int value, boolean sync) {
        if (null != this.prefs) {
            if (sync) {
                prefs.edit().putInt(key, value).commit();
            } else {
                prefs.edit().putInt(key, value).apply();
            }
        }
    }

    public void saveString(String key, String value, boolean sync) {
        if (null != this.prefs) {
            if (sync) {
                prefs.edit().putString(key, value).commit();
            } else {
                prefs.edit().putString(key, value).apply();
            }
        }
    }

    public final void saveStringSet(String key, Set<String> value, boolean sync) {
        if (null != this.prefs) {
            if (sync) {
                prefs.edit().putStringSet(key, value).commit();
            } else {
                prefs.edit().putStringSet(key, value).apply();
            }
        }
    }

    /**
     * Removing a key that is not present changes nothing.
     */
    public void removeKey(String key, boolean sync) {
        if (null != this.prefs) {
            if (sync) {
                prefs.edit().remove(key).commit();
            } else {
                prefs.edit().remove(key).apply();
            }
        }
    }

    /**
     * -1 comes back both for a missing key and when prefs is null, so neither case can be told
     * apart from a stored -1.
     */
    public int getIntOrNegative(String key) {
        if (null != this.prefs) {
            return this.getInt(key, -1);
        }
        return -1;
    }

    /**
     * The Async variants always write asynchronously with apply.
     */
    public void putIntAsync(String key, int value) {
        this.saveInt(key, value, false);
    }

    public void putStringAsync(String key, String value) {
        saveString(key, value, false);
    }

    public void putStringSetAsync(String key, Set<String> value) {
        saveStringSet(key, value, false);
    }

    public String getStringOrEmpty(String key) {
        return this.getString(key, "");
    }

    public Set<String> getStringSetOrEmpty(String key) {
        // The default is Collections.emptySet(), which cannot be modified, so adding to the result
        // throws UnsupportedOperationException when the key is absent.
        return this.getStringSet(key, Collections.<String>emptySet());
    }

    public void removeAsync(String key) {
        this.removeKey(key, false);
    }

}
