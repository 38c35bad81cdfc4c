/*
 * Loads the native hicpu library once and exposes two native checks of the device CPU
 * architecture.
 */
package com.jalmeren.hisdk.jni;

public class CPUFrameworkHelper {
    static {
        System.loadLibrary("hicpu");
    }

    public static native boolean isArm7Compatible();

    public static native boolean isArm64Cpu();
}
