/*
 * Stand-in for the licence SDK (ZKLicClient.dll, through JNI) and for checklic.dll (through
 * JNative). The licence stays in force here: every call refuses with a negative code and
 * writes nothing.
 */
#include <jni.h>

#define REFUSED (-1)

JNIEXPORT jint JNICALL Java_jni_zklicense2_zklicclient_ZKInitialize(
        JNIEnv *env, jclass cls, jstring pcModules, jint nExponent) {
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_jni_zklicense2_zklicclient_ZKCheckLicense(
        JNIEnv *env, jclass cls, jstring pcProductSn, jbyteArray pOut, jint nMax) {
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_jni_zklicense2_zklicclient_ZKGetLicenseInfoEx(
        JNIEnv *env, jclass cls, jstring pcProductSn, jbyteArray pOut, jint nMaxOut) {
    return REFUSED;
}

JNIEXPORT jint JNICALL Java_jni_zklicense2_zklicclient_ZKGetSequenceInfoEx(
        JNIEnv *env, jclass cls, jstring pcProductSn, jbyteArray pOut, jint nMax) {
    return REFUSED;
}

/* checklic.dll */
int ZKCheckLicense(const char *license, int length, char *upk) {
    return REFUSED;
}

int ZKGetLicenseInfoEx(const char *license, int length, char *info, int maxInfo) {
    return REFUSED;
}
