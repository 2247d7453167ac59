/*
 * Stand-in for the update server that Lenovo's SUS client asks (not available): a small HTTP
 * server on the loopback address (JDK com.sun.net.httpserver) serving one channel's version and
 * package file. GET /version?appkey=..&channel=.. answers "<versionCode>\n/file/<name>" for its
 * channel and "0" for any other; GET /file/<name> sends the file.
 * Run alone: java com.lenovo.lps.sus.server.UpdateServer <port> <channel> <versionCode> <file>
 */
package com.lenovo.lps.sus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

public final class UpdateServer {
	private final HttpServer server;

	/** Serves versionCode and file for channel on 127.0.0.1:port (0 picks a free port). */
	public UpdateServer(int port, final String channel, final int versionCode, final File file) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/version", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String query = exchange.getRequestURI().getRawQuery();
				boolean served = false;
				for (String pair : (query == null ? "" : query).split("&")) {
					served |= pair.startsWith("channel=")
							&& URLDecoder.decode(pair.substring(8), "UTF-8").equals(channel);
				}
				send(exchange, HttpURLConnection.HTTP_OK, (served ? versionCode + "\n/file/" + file.getName() : "0").getBytes("UTF-8"));
			}
		});
		server.createContext("/file/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				if (exchange.getRequestURI().getPath().equals("/file/" + file.getName()) && file.isFile()) {
					send(exchange, HttpURLConnection.HTTP_OK, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, HttpURLConnection.HTTP_NOT_FOUND, new byte[0]);
				}
			}
		});
		server.start();
	}

	/** The base URL to give the client (system property "sus.server"). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), args[1], Integer.parseInt(args[2]), new File(args[3]));
		System.out.println("update server at " + server.url());
	}
}
