/*
 * Abstract base that only holds an output byte array and a position index.
 */
package com.mt.airad;

abstract class Base64Coder {
	protected int position;
	protected byte[] output;

	Base64Coder() {
	}
}
