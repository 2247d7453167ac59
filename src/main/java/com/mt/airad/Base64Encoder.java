/*
 * Works out the exact Base64 output size from the input length and the Encoder's options,
 * allocates it, then lets the Encoder fill it.
 */
package com.mt.airad;

class Base64Encoder {
	private Base64Encoder() {
	}

	protected static byte[] encode(byte[] input) {
		int inputLength = input.length;
		Encoder encoder = new Encoder();
		// For example, 10 input bytes give 10/3*4 = 12 for full groups. Padding then adds 4 for
		// the leftover byte (16), while unpadded output adds 2 (14).
		int outputLength = inputLength / 3 * 4;
		if (encoder.padded) {
			if (inputLength % 3 > 0) {
				outputLength += 4;
			}
		} else {
			switch (inputLength % 3) {
				case 1: {
					outputLength += 2;
					break;
				}
				case 2: {
					outputLength += 3;
				}
			}
		}
		// one line break per 57 input bytes (76 output characters)
		if (encoder.breakLines && inputLength > 0) {
			int breaks = (inputLength - 1) / 57 + 1;
			outputLength += (encoder.crlf ? 2 : 1) * breaks;
		}
		encoder.output = new byte[outputLength];
		encoder.process(input, inputLength);
		assert encoder.position == outputLength;
		return encoder.output;
	}
}
