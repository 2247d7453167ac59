/*
 * Sends one batch of statistics records to the server's airad/stat endpoint as a gzip-compressed
 * POST body, and logs and drops the batch on any failure.
 */
package com.mt.airad;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传统计记录：gzip压缩后POST到服务器的airad/stat
 */
final class StatsUploader {

	final void sendData(String batch) {
		try {
			byte[] body = GzipUtil.compress(batch.getBytes("UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) new URL(
					AdRegistry.serverUrl() + "airad/stat").openConnection();
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Encoding", "gzip");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Reading the response code makes the request complete; its value is ignored.
			conn.getResponseCode();
			conn.disconnect();
		} catch (Exception e) {
			AdLog.logException(e);
		}
	}
}
