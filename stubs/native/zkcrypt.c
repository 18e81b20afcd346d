/*
 * Stand-in for the native crypt library that ZKCryptoService loads (libzkcrypt.dll).
 * Its own reversible encoding: each byte XORed with a rolling key, written as upper-case hex.
 * Both calls return the length written, 0 for empty input, or -1 when the input is not
 * theirs or the output does not fit.
 */
#include <jni.h>
#include <string.h>

static const char KEY[] = "zkcommon";

static int key_at(int i) { return (unsigned char) KEY[i % (sizeof(KEY) - 1)]; }

static int hex_value(int c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

static int input_length(JNIEnv *env, jbyteArray src, jint len) {
    jint size = (*env)->GetArrayLength(env, src);
    return len < size ? len : size;
}

JNIEXPORT jint JNICALL Java_com_quanetia_biometric_util_ZKCryptoService_ZKEncryptSimple(
        JNIEnv *env, jclass cls, jbyteArray src, jint nSrcLen, jbyteArray dst, jint nMaxDstLen, jint nMethod) {
    static const char HEX[] = "0123456789ABCDEF";
    int n = input_length(env, src, nSrcLen);
    if (n <= 0) return 0;
    if (2 * n > nMaxDstLen || 2 * n > (*env)->GetArrayLength(env, dst)) return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
    for (int i = 0; i < n; i++) {
        int b = ((unsigned char) in[i]) ^ key_at(i);
        out[2 * i] = HEX[b >> 4];
        out[2 * i + 1] = HEX[b & 15];
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, 0);
    return 2 * n;
}

JNIEXPORT jint JNICALL Java_com_quanetia_biometric_util_ZKCryptoService_ZKDecryptSimple(
        JNIEnv *env, jclass cls, jbyteArray src, jint nSrcLen, jbyteArray dst, jint nMaxDstLen, jint nMethod) {
    int n = input_length(env, src, nSrcLen);
    if (n <= 0) return 0;
    if (n % 2 != 0 || n / 2 > nMaxDstLen || n / 2 > (*env)->GetArrayLength(env, dst)) return -1;
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, dst, NULL);
    int ret = n / 2;
    for (int i = 0; i < n / 2; i++) {
        int hi = hex_value(in[2 * i]), lo = hex_value(in[2 * i + 1]);
        if (hi < 0 || lo < 0) {
            ret = -1;
            break;
        }
        out[i] = (jbyte) (((hi << 4) | lo) ^ key_at(i));
    }
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, dst, out, ret > 0 ? 0 : JNI_ABORT);
    return ret;
}
