package com.mt.airad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 统计记录的临时文件缓存（应用的临时目录），每条记录以SEPARATOR结尾
 */
final class TempFileCache {
	static final String SEPARATOR = "\u0006";
	private final File file = new File(System.getProperty("java.io.tmpdir"),
			"airad_stat.cache");

	final synchronized void appendCache(String record) {
		try {
			FileOutputStream out = new FileOutputStream(file, true);
			out.write((record + SEPARATOR).getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			// the record is lost
		}
	}

	// 读出全部记录并清空缓存；没有记录时为""
	final synchronized String readCache() {
		if (!file.exists()) {
			return "";
		}
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			in.close();
			file.delete();
			return new String(data, 0, n, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	final synchronized int getCacheSize() {
		return (int) file.length();
	}
}
