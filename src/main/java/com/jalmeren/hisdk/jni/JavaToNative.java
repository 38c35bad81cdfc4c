/*
 * Binds to the native hisdk library for AES and RSA encryption, default endpoint URLs, an init
 * config array and HTTP posting, and adds two async wrappers. The static natives are synchronized
 * on the class, so only one of them runs at a time, while Cpost locks only its own instance.
 * requestAsync and requestAsyncWithParam each start a new thread. That thread runs a task which
 * calls post and reports the reply to a NativeCallback.
 */
package com.jalmeren.hisdk.jni;

public class JavaToNative {
    static {
        // Runs once, when the class is first used, as in CPUFrameworkHelper.
        System.loadLibrary("hisdk");
    }

   synchronized static public native String AESDecrypt(String str, String str2, String str3, boolean z);

    synchronized static public native String AESDecryptDefault(String str, String str2);

    synchronized static public native String AESEncrypt(String str, String str2, String str3, boolean z);

    synchronized static public native String AESEncryptDefault(String str, String str2);

    /**
     * Private, so other classes reach it only through the static post bridge. It locks this
     * instance, not the class, so it can run alongside the static natives.
     */
    synchronized private native String Cpost(String str, String str2, String str3, boolean z);

    synchronized static public native String GetAdDefaultUrl();

    synchronized static public native String GetCrashDefaultUrl();

    synchronized static public native String GetDeviceDefaultUrl();

    synchronized static public native String GetErrorDefaultUrl();

    synchronized static public native String GetExtDefaultUrl();

    synchronized static public native String GetHeartDefaultUrl();

   synchronized  static public native Object[] GetInitConfigArray();

    synchronized static public native String GetVersion();

    synchronized static public native String RSAEncryptByPublicKey(String str);

   /**
    * Static bridge that lets the task classes call the private Cpost. javaToNative must not be
    * null.
    */
   public static String post(JavaToNative javaToNative, String url, String deviceData, String appData, boolean v) {
        return javaToNative.Cpost(url, deviceData, appData, v);
    }

    /**
     * Starts one new thread per call. The lock is held only while the thread starts, not while the
     * request runs.
     */
    synchronized public void requestAsync(String url, String deviceData, NativeCallback callback) {
        new Thread(new RequestTask(this, url, deviceData, callback)).start();
    }

    synchronized public void requestAsyncWithParam(String url, String enc, String data, NativeCallback callback) {
        new Thread(new RequestWithParamTask(this, url, enc, data, callback)).start();
    }

    /**
     * Result sink for RequestTask and RequestWithParamTask. Each method is called on the worker
     * thread, not on the caller's thread.
     */
    public static abstract class NativeCallback {
        public abstract void onSuccess(String result);

        public abstract void onEmpty();

        public abstract void onExpired();

        public abstract void onFailure(String msg);
    }
}
