/*
 * Encodes bytes into standard Base64 characters, with = padding and no line breaks. The input is
 * handled in groups of three bytes, each giving four output characters.
 */
package com.lanvotra.paomo.util;

/**
 * Base64编码
 **/
public class Base64Util {

	private final static String LINE_SEPARATOR = System
			.getProperty("line.separator");

	// Mapping table from 6-bit nibbles to Base64 characters.
	private final static char[] ENCODE_TABLE = new char[64];

	static {
		int idx = 0;
		for (int ch = 'A'; ch <= 'Z'; ch++) {
			ENCODE_TABLE[idx++] = (char) ch;
		}
		for (int ch = 'a'; ch <= 'z'; ch++) {
			ENCODE_TABLE[idx++] = (char) ch;
		}
		for (int ch = '0'; ch <= '9'; ch++) {
			ENCODE_TABLE[idx++] = (char) ch;
		}
		ENCODE_TABLE[idx++] = '+';
		ENCODE_TABLE[idx++] = '/';
	}

	private final static byte[] DECODE_TABLE = new byte[128];
	static {
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			DECODE_TABLE[i] = (byte) -1;
		}
		for (int i = 0; i < ENCODE_TABLE.length; i++) {
			DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
		}
	}

	public static String encodeString(String src) {
		return new String(encode(src.getBytes()));
	}

	/**
	 * The whole array is encoded, so a null array throws NullPointerException.
	 */
	public static char[] encode(byte[] in) {
		return encode(in, 0, in.length);
	}

	public static char[] encode(byte[] in, int iOff, int iLen) {
		// The count of data characters decides where padding begins. With iLen 1 it is 2 and oLen
		// is 4, so the output ends with ==; with iLen 2 it is 3, so one = is written.
		int oDataLen = (iLen * 4 + 2) / 3;
		int oLen = ((iLen + 2) / 3) * 4;
		char[] out = new char[oLen];

		int ip = iOff;
		int iEnd = iOff + iLen;
		int op = 0;

		while (ip < iEnd) {
			int i0 = in[ip++] & 0xff;
			// Missing trailing bytes count as zero, so the last group always yields four
			// characters, and positions beyond oDataLen become =.
			int i1 = ip < iEnd ? in[ip++] & 0xff : 0;
			int i2 = ip < iEnd ? in[ip++] & 0xff : 0;
			int o0 = i0 >>> 2;
			int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
			int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
			int o3 = i2 & 0x3F;
			out[op++] = ENCODE_TABLE[o0];
			out[op++] = ENCODE_TABLE[o1];
			out[op] = op < oDataLen ? ENCODE_TABLE[o2] : '=';
			op++;
			out[op] = op < oDataLen ? ENCODE_TABLE[o3] : '=';
			op++;
		}
		return out;
	}

}
