/*
 * STAND-IN for the SDK's native library libhicpu (not the real one), built on this machine by
 * build/android.sh: tells which ARM CPU family the library was built for.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_jalmeren_hisdk_jni_CPUFrameworkHelper_isArm64Cpu(JNIEnv *env, jclass c) {
#if defined(__aarch64__)
  return JNI_TRUE;
#else
  return JNI_FALSE;
#endif
}

/* A 64-bit ARM CPU runs ARMv7 code too. */
JNIEXPORT jboolean JNICALL Java_com_jalmeren_hisdk_jni_CPUFrameworkHelper_isArm7Compatible(JNIEnv *env, jclass c) {
#if defined(__aarch64__) || (defined(__ARM_ARCH) && __ARM_ARCH >= 7)
  return JNI_TRUE;
#else
  return JNI_FALSE;
#endif
}
