/*
 * Gzip-compresses a byte array in memory.
 */
package com.mt.airad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

final class GzipUtil {

	private GzipUtil() {
	}

	static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data);
			// close writes the gzip trailer, and without it the output would be incomplete. On
			// IOException the error is logged and whatever was written is returned.
			gzip.close();
		} catch (IOException e) {
			AdLog.logException(e);
		}
		return out.toByteArray();
	}
}
