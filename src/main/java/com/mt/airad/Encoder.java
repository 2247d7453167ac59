/*
 * Base64-encodes len bytes of input with android.util.Base64, turning the padded, breakLines and
 * crlf switches into flags. The result is copied into the inherited output buffer, and its length
 * is recorded in position.
 */
package com.mt.airad;

import android.util.Base64;

/**
 * Base64编码器：默认补"="、每76个字符换行("\n")
 */
final class Encoder extends Base64Coder {
	boolean padded = true;
	boolean breakLines = true;
	boolean crlf = false;

	final boolean process(byte[] input, int len) {
		int flags = (padded ? 0 : Base64.NO_PADDING)
				| (breakLines ? 0 : Base64.NO_WRAP) | (crlf ? Base64.CRLF : 0);
		byte[] encoded = Base64.encode(input, 0, len, flags);
		System.arraycopy(encoded, 0, output, 0, encoded.length);
		position = encoded.length;
		return true;
	}
}
