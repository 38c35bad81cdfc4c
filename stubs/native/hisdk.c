/*
 * STAND-IN for the SDK's native library libhisdk (not the real one), built on this machine by
 * build/android.sh. It implements only the natives the Java code calls:
 *  - GetVersion: this library's version.
 *  - AESDecrypt(ed, iv, key, base64): AES-CBC with PKCS#7 padding; ed and iv are base64 text,
 *    the key is the app key's bytes (16, 24 or 32 of them). NULL when it doesn't decrypt.
 *  - Cpost(url, deviceData, appData, z): an HTTP POST with libcurl of the form fields device and
 *    app; the reply is "curlcode=body": "0=<body>" on success, "28=..." on a timeout.
 *  - GetAdDefaultUrl, GetCrashDefaultUrl, GetErrorDefaultUrl, GetExtDefaultUrl: the server
 *    addresses, from the Java system property "hisdk.server" (a base address ending in "/", such
 *    as the stand-in server on this machine). No address is built in: unset gives NULL.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <curl/curl.h>
#include <openssl/evp.h>

#define POST_TIMEOUT_MS 5000L

static jstring server_path(JNIEnv *env, const char *paths) {
  jclass system = (*env)->FindClass(env, "java/lang/System");
  jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
  jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "hisdk.server"));
  if (base == NULL) return NULL;
  const char *b = (*env)->GetStringUTFChars(env, base, NULL);
  /* paths is a comma-separated list of paths, each put under the base address */
  size_t size = strlen(paths) * (strlen(b) + 2) + 1;
  char *out = calloc(size, 1);
  const char *p = paths;
  while (*p) {
    const char *end = strchr(p, ',');
    size_t len = end ? (size_t) (end - p) : strlen(p);
    if (*out) strcat(out, ",");
    strcat(out, b);
    strncat(out, p, len);
    p += len + (end ? 1 : 0);
  }
  (*env)->ReleaseStringUTFChars(env, base, b);
  jstring result = (*env)->NewStringUTF(env, out);
  free(out);
  return result;
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_GetAdDefaultUrl(JNIEnv *env, jclass c) {
  return server_path(env, "ad/vast,ad/vast2");
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_GetCrashDefaultUrl(JNIEnv *env, jclass c) {
  return server_path(env, "crash");
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_GetErrorDefaultUrl(JNIEnv *env, jclass c) {
  return server_path(env, "error");
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_GetExtDefaultUrl(JNIEnv *env, jclass c) {
  return server_path(env, "ext/");
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_GetVersion(JNIEnv *env, jclass c) {
  return (*env)->NewStringUTF(env, "stub-1.0");
}

/* Java strings as real UTF-8 bytes (JNI's own UTF is modified UTF-8), NUL-terminated. */
static char *utf8(JNIEnv *env, jstring text, int *length) {
  if (text == NULL) return NULL;
  jclass string = (*env)->FindClass(env, "java/lang/String");
  jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "(Ljava/lang/String;)[B");
  jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
  jsize n = (*env)->GetArrayLength(env, bytes);
  char *out = malloc(n + 1);
  (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) out);
  out[n] = 0;
  if (length) *length = n;
  return out;
}

static jstring java_string(JNIEnv *env, const char *bytes, int length) {
  jbyteArray array = (*env)->NewByteArray(env, length);
  (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) bytes);
  jclass string = (*env)->FindClass(env, "java/lang/String");
  jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
  return (jstring) (*env)->NewObject(env, string, init, array, (*env)->NewStringUTF(env, "UTF-8"));
}

/* Decodes base64; -1 when it isn't base64. */
static int unbase64(const char *in, unsigned char **out) {
  int n = (int) strlen(in);
  if (n == 0 || n % 4 != 0) return -1;
  *out = malloc(n / 4 * 3 + 1);
  int len = EVP_DecodeBlock(*out, (const unsigned char *) in, n);
  if (len < 0) { free(*out); return -1; }
  if (in[n - 1] == '=') len--;
  if (in[n - 2] == '=') len--;
  return len;
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_AESDecrypt(JNIEnv *env, jclass c, jstring jed, jstring jiv, jstring jkey, jboolean base64) {
  if (!base64 || jed == NULL || jiv == NULL || jkey == NULL) return NULL;
  int keylen = 0;
  char *ed = utf8(env, jed, NULL), *iv64 = utf8(env, jiv, NULL), *key = utf8(env, jkey, &keylen);
  unsigned char *cipher = NULL, *iv = NULL, *plain = NULL;
  jstring result = NULL;
  const EVP_CIPHER *type = keylen == 16 ? EVP_aes_128_cbc() : keylen == 24 ? EVP_aes_192_cbc() : keylen == 32 ? EVP_aes_256_cbc() : NULL;
  int clen = unbase64(ed, &cipher);
  int ivlen = unbase64(iv64, &iv);
  if (type != NULL && clen > 0 && ivlen == 16) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    plain = malloc(clen + 16);
    int n = 0, tail = 0;
    if (EVP_DecryptInit_ex(ctx, type, NULL, (unsigned char *) key, iv)
        && EVP_DecryptUpdate(ctx, plain, &n, cipher, clen)
        && EVP_DecryptFinal_ex(ctx, plain + n, &tail)) {
      result = java_string(env, (char *) plain, n + tail);
    }
    EVP_CIPHER_CTX_free(ctx);
  }
  free(ed); free(iv64); free(key);
  if (clen >= 0) free(cipher);
  if (ivlen >= 0) free(iv);
  free(plain);
  return result;
}

struct buffer { char *data; size_t size; };

static size_t collect(char *data, size_t size, size_t count, void *target) {
  struct buffer *b = target;
  b->data = realloc(b->data, b->size + size * count + 1);
  memcpy(b->data + b->size, data, size * count);
  b->size += size * count;
  b->data[b->size] = 0;
  return size * count;
}

JNIEXPORT jstring JNICALL Java_com_jalmeren_hisdk_jni_JavaToNative_Cpost(JNIEnv *env, jobject self, jstring jurl, jstring jdevice, jstring japp, jboolean z) {
  char *url = utf8(env, jurl, NULL), *device = utf8(env, jdevice, NULL), *app = utf8(env, japp, NULL);
  struct buffer reply = { calloc(1, 1), 0 };
  CURL *curl = curl_easy_init();
  char *edevice = curl_easy_escape(curl, device ? device : "", 0);
  char *eapp = curl_easy_escape(curl, app ? app : "", 0);
  char *form = malloc(strlen(edevice) + strlen(eapp) + 16);
  sprintf(form, "device=%s&app=%s", edevice, eapp);
  curl_easy_setopt(curl, CURLOPT_URL, url ? url : "");
  curl_easy_setopt(curl, CURLOPT_POSTFIELDS, form);
  curl_easy_setopt(curl, CURLOPT_TIMEOUT_MS, POST_TIMEOUT_MS);
  curl_easy_setopt(curl, CURLOPT_FAILONERROR, 1L);
  curl_easy_setopt(curl, CURLOPT_NOSIGNAL, 1L);
  curl_easy_setopt(curl, CURLOPT_WRITEFUNCTION, collect);
  curl_easy_setopt(curl, CURLOPT_WRITEDATA, &reply);
  CURLcode code = curl_easy_perform(curl);
  const char *body = code == CURLE_OK ? reply.data : curl_easy_strerror(code);
  char *out = malloc(strlen(body) + 16);
  int n = sprintf(out, "%d=%s", (int) code, body);
  jstring result = java_string(env, out, n);
  curl_free(edevice); curl_free(eapp); curl_easy_cleanup(curl);
  free(form); free(out); free(reply.data); free(url); free(device); free(app);
  return result;
}
