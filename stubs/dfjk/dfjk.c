/*
 * Stand-in for the app's native library "dfjk" (loaded by util/NativeUtils).
 * The real library is not available; this one does the protocol's work in the plainest way:
 *   getRequestUrlByType(type) -> "/" + type (the stand-in server names its paths after the Url fields),
 *   encryptString -> Base64 of the UTF-8 bytes, without line breaks; decryptString -> its inverse,
 *   secureInit -> nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static const char B64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

static jbyteArray utf8_bytes(JNIEnv *env, jstring s) {
    jclass cls = (*env)->GetObjectClass(env, s);
    jmethodID m = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring utf8_string(JNIEnv *env, const unsigned char *buf, jsize len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) buf);
    return (jstring) (*env)->NewObject(env, cls, m, arr, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jstring JNICALL Java_com_jk_eastlending_util_NativeUtils_encryptString(JNIEnv *env, jclass c, jstring s) {
    if (s == NULL) return NULL;
    jbyteArray arr = utf8_bytes(env, s);
    jsize n = (*env)->GetArrayLength(env, arr);
    jbyte *in = (*env)->GetByteArrayElements(env, arr, NULL);
    char *out = malloc((size_t) (n + 2) / 3 * 4 + 1);
    jsize i, o = 0;
    for (i = 0; i + 2 < n; i += 3) {
        unsigned v = ((unsigned char) in[i] << 16) | ((unsigned char) in[i + 1] << 8) | (unsigned char) in[i + 2];
        out[o++] = B64[v >> 18]; out[o++] = B64[(v >> 12) & 63]; out[o++] = B64[(v >> 6) & 63]; out[o++] = B64[v & 63];
    }
    if (i < n) {
        unsigned v = (unsigned char) in[i] << 16;
        if (i + 1 < n) v |= (unsigned char) in[i + 1] << 8;
        out[o++] = B64[v >> 18]; out[o++] = B64[(v >> 12) & 63];
        out[o++] = i + 1 < n ? B64[(v >> 6) & 63] : '=';
        out[o++] = '=';
    }
    out[o] = 0;
    (*env)->ReleaseByteArrayElements(env, arr, in, JNI_ABORT);
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_jk_eastlending_util_NativeUtils_decryptString(JNIEnv *env, jclass c, jstring s) {
    if (s == NULL) return NULL;
    const char *in = (*env)->GetStringUTFChars(env, s, NULL);
    size_t n = strlen(in);
    unsigned char *out = malloc(n / 4 * 3 + 3);
    unsigned v = 0; int bits = 0; jsize o = 0;
    for (size_t i = 0; i < n; i++) {
        const char *p = strchr(B64, in[i]);
        if (in[i] == 0 || p == NULL) continue; /* '=', line breaks */
        v = (v << 6) | (unsigned) (p - B64); bits += 6;
        if (bits >= 8) { bits -= 8; out[o++] = (unsigned char) (v >> bits); }
    }
    (*env)->ReleaseStringUTFChars(env, s, in);
    jstring r = utf8_string(env, out, o);
    free(out);
    return r;
}

JNIEXPORT void JNICALL Java_com_jk_eastlending_util_NativeUtils_secureInit(JNIEnv *env, jclass c, jobject ctx, jboolean debug) {
}

JNIEXPORT jstring JNICALL Java_com_jk_eastlending_util_NativeUtils_getRequestUrlByType(JNIEnv *env, jclass c, jstring type) {
    const char *t = (*env)->GetStringUTFChars(env, type, NULL);
    size_t n = strlen(t);
    char *out = malloc(n + 2);
    out[0] = '/';
    memcpy(out + 1, t, n + 1);
    (*env)->ReleaseStringUTFChars(env, type, t);
    jstring r = (*env)->NewStringUTF(env, out);
    free(out);
    return r;
}
