/*
 * Converts request text to single-line Base64 of its UTF-8 bytes, and decodes responses back the
 * same way.
 */
package com.mt.airad;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求与应答的编码：UTF-8文本的Base64（应答因此总是ASCII）
 */
final class PayloadCodec {

	private PayloadCodec() {
	}

	static String encryptString(String text) {
		try {
			// NO_WRAP keeps the encoded request on one line.
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	// 不是Base64的应答原样返回，随后按JSON解析失败处理
	static String decryptString(String text) {
		try {
			// Surrounding whitespace is trimmed and DEFAULT accepts line breaks, so wrapped
			// responses decode as well.
			return new String(Base64.decode(text.trim(), Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			return text;
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
