package jni.zklicense2.crc;

import java.nio.charset.StandardCharsets;

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF) of the text's UTF-8 bytes.
 */
public class Crc16Util {

	public static int getCRC16(String text) {
		int crc = 0xFFFF;
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			// & 0xFF stops a negative byte from sign-extending into the high bits.
			crc ^= b & 0xFF;
			for (int i = 0; i < 8; i++) {
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
		// Only the low 16 bits are ever set, so the result is 0..65535. An empty text gives
		// 0xFFFF.
		return crc;
	}
}
