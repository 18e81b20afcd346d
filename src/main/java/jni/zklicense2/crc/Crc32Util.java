package jni.zklicense2.crc;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * CRC-32 (as zip computes it) of the text's UTF-8 bytes.
 */
public class Crc32Util {

	public static int getCRC32(String text) {
		CRC32 crc32 = new CRC32();
		crc32.update(text.getBytes(StandardCharsets.UTF_8));
		// The cast keeps 32 bits, so a CRC above 0x7FFFFFFF comes back negative.
		return (int) crc32.getValue();
	}
}
