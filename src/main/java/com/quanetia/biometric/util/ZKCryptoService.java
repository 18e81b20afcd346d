/*
 * Wraps a native encryption library that is loaded once, when the class initializes, from a 32-bit
 * or 64-bit folder picked by the running JVM. encrypt and decrypt turn the string into bytes and
 * pass them to the matching native call with method 0 and a fixed 256-byte output buffer. They
 * build a trimmed string from that buffer, or return null when the native result is not positive.
 */
package com.quanetia.biometric.util;

import com.zk.common.util.ClassUtil;
import com.zk.common.util.OpSystemUtil;

import java.io.UnsupportedEncodingException;

public class ZKCryptoService {
	public static final String AUTH_DLL_FILENAME_X86 = "dll/32/crypt";
    public static final String AUTH_DLL_FILENAME_X64 = "dll/64/crypt";
    static {
        String libraryFolder = null;
        if (OpSystemUtil.isJdk64()) {
            libraryFolder = AUTH_DLL_FILENAME_X64;
        } else {
            libraryFolder = AUTH_DLL_FILENAME_X86;
        }
        // System.load takes a full file path rather than a library name, so both the class path
        // prefix and the trailing slash are needed. If loading fails, the class cannot initialize
        // and none of its methods can be used.
        libraryFolder = ClassUtil.getClassPath() + libraryFolder + "/";
        System.load(libraryFolder+"libzkcrypt.dll");
    }

    public static native int ZKEncryptSimple(byte[] src, int nSrcLen, byte[] dst, int nMaxDstLen, int nMethod);
    public static native int ZKDecryptSimple(byte[] src, int nSrcLen, byte[] dst, int nMaxDstLen, int nMethod);

    public static String encrypt(String src) throws UnsupportedEncodingException {
        byte[] encryptData = new byte[256];
        byte[] srcData = src.getBytes();
        // Output past 256 bytes cannot fit; a non-positive return means failure and yields null.
        if (ZKEncryptSimple(srcData, srcData.length, encryptData, 256, 0) > 0) {
            return new String(encryptData).trim();
        }
        return null;
    }

    public static String decrypt(String src) {
        byte[] decryptData = new byte[256];
        byte[] srcData = src.getBytes();
        // Bytes past the native output stay zero, and trim() removes them because they sort at or
        // below a space.
        if (ZKDecryptSimple(srcData, srcData.length, decryptData, 256, 0) > 0) {
            return new String(decryptData).trim();
        }
        return null;
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        System.out.println(ZKCryptoService.encrypt("sa123"));
        System.out.println(ZKCryptoService.decrypt("1Rqdjm4="));
    }
}
