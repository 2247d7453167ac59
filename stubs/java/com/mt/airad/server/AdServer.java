/*
 * Stand-in for the airAD ad server (the real service is not rebuilt). A small loopback HTTP
 * server (JDK com.sun.net.httpserver) that answers the SDK's POST requests 1001 (online),
 * 1004 (ads), 1005 (banner shown), 1006 (click) and 1007 (content closed) at /airad/<code>,
 * serves the three images, the ad pages and a download file, and takes the stats upload at
 * /airad/stat. Requests carry one form field "data" = Base64 of the UTF-8 payload JSON, and
 * replies are Base64 of the reply JSON, mirroring com.mt.airad.PayloadCodec.
 * Point the SDK at it with System.setProperty("airad.server", server.baseUrl()).
 */
package com.mt.airad.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public class AdServer {
	/** Answer switch value: reply without the CF field. */
	public static final String NO_CF = "none";
	/** Answer switch value: HTTP 500. */
	public static final String HTTP_500 = "500";

	private final HttpServer server;
	private final Map<Integer, String> answers = new HashMap<>();
	private final List<String[]> received = new ArrayList<>();
	private final List<String> stats = new ArrayList<>();
	private final List<String> gets = new ArrayList<>();
	private int adCount = 2;
	private int session = 0;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The CF value (or NO_CF / HTTP_500) answered to request code; "1" unless set. */
	public synchronized void answer(int code, String cf) {
		answers.put(code, cf);
	}

	/** How many ads the next 1004 replies list. */
	public synchronized void setAdCount(int count) {
		adCount = count;
	}

	/** Each request received: {code, payload JSON, Cookie header or ""}. */
	public synchronized List<String[]> received() {
		return new ArrayList<>(received);
	}

	/** Payloads received for one request code. */
	public synchronized List<String> payloads(int code) {
		List<String> list = new ArrayList<>();
		for (String[] r : received) {
			if (r[0].equals(String.valueOf(code))) {
				list.add(r[1]);
			}
		}
		return list;
	}

	/** Paths of the GET requests received (images, pages, files). */
	public synchronized List<String> gets() {
		return new ArrayList<>(gets);
	}

	/** Tracker records uploaded to /airad/stat. */
	public synchronized List<String> stats() {
		return new ArrayList<>(stats);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		if (ex.getRequestMethod().equals("GET")) {
			synchronized (this) {
				gets.add(path);
			}
		}
		if (path.equals("/airad/stat")) {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(body));
			String batch = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			synchronized (this) {
				for (String record : batch.split("\u0006")) {
					if (!record.isEmpty()) {
						stats.add(record);
					}
				}
			}
			send(ex, 200, "text/plain", new byte[0]);
		} else if (path.startsWith("/airad/")) {
			airad(ex, Integer.parseInt(path.substring(7)), new String(body, StandardCharsets.UTF_8));
		} else if (path.startsWith("/img/")) {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
			for (int i = 0; i < 64; i++) {
				img.setRGB(i % 8, i / 8, 0xff000000 | path.hashCode() * (i + 1));
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, 200, "image/png", png.toByteArray());
		} else if (path.startsWith("/ads/")) {
			send(ex, 200, "text/html; charset=UTF-8", adPage(path.substring(5)).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/files/")) {
			byte[] file = new byte[4096];
			Arrays.fill(file, (byte) 'x');
			send(ex, 200, "application/octet-stream", file);
		} else {
			send(ex, 404, "text/plain", new byte[0]);
		}
	}

	private void airad(HttpExchange ex, int code, String form) throws IOException {
		String payload = "";
		for (String field : form.split("&")) {
			if (field.startsWith("data=")) {
				payload = new String(Base64.getDecoder().decode(URLDecoder.decode(field.substring(5), "UTF-8")),
						StandardCharsets.UTF_8);
			}
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String cf;
		int ads;
		synchronized (this) {
			received.add(new String[] { String.valueOf(code), payload, cookie == null ? "" : cookie });
			cf = answers.getOrDefault(code, "1");
			ads = adCount;
		}
		if (cf.equals(HTTP_500)) {
			send(ex, 500, "text/plain", new byte[0]);
			return;
		}
		String base = baseUrl();
		StringBuilder json = new StringBuilder("{\"STEP\":\"" + code + "\",\"MSG\":\"ok\"");
		if (!cf.equals(NO_CF)) {
			json.append(",\"CF\":\"").append(cf).append('"');
		}
		if (code == 1001) {
			json.append(",\"FV\":\"1\",\"HN\":\"").append(base).append('"')
					.append(",\"RL\":\"{\\\"close\\\":\\\"img/close.png\\\",\\\"banner_bg\\\":\\\"img/banner_bg.png\\\",\\\"ad_conner\\\":\\\"img/ad_conner.png\\\"}\"")
					.append(",\"NU\":\"0\"");
			int id;
			synchronized (this) {
				id = ++session;
			}
			ex.getResponseHeaders().add("Set-Cookie", "req=s" + id + "; Path=/");
			ex.getResponseHeaders().add("Set-Cookie", "reql=l" + id + "; Path=/");
		} else if (code == 1004) {
			json.append(",\"HN\":\"").append(base).append("\",\"IDL\":[");
			for (int i = 1; i <= ads; i++) {
				json.append(i > 1 ? "," : "").append("{\"ID\":\"ad").append(i).append("\",\"NA\":\"Ad ").append(i)
						.append("\",\"URL\":\"ads/ad").append(i).append(".html\",\"AA\":\"0\"}");
			}
			json.append(']');
		}
		json.append('}');
		send(ex, 200, "text/plain", Base64.getEncoder().encode(json.toString().getBytes(StandardCharsets.UTF_8)));
	}

	// An ad page: NativeBridge.call(fn, args, cb) navigates to js-frame:<fn>:<id>:<json>, and the SDK
	// answers through NativeBridge.resultForCallback(id, result).
	private String adPage(String name) {
		return "<html><head><meta name=\"keywords\" content=\"airad\"><script>\n"
				+ "var NativeBridge={n:0,cb:{},call:function(fn,args,cb){var id=++this.n;this.cb[id]=cb;"
				+ "location.href='js-frame:'+fn+':'+id+':'+encodeURIComponent(JSON.stringify(args||{}));},"
				+ "resultForCallback:function(id,r){var c=this.cb[id];if(c)c(r);}};\n"
				+ "</script></head><body style=\"margin:0\">"
				+ "<a href=\"javascript:NativeBridge.call('loadAd',{ADDR:'" + baseUrl() + "ads/full-" + name
				+ "',SUB:'',BODY:''})\">" + name + "</a>"
				+ " <a href=\"" + baseUrl() + "ads/more.html\">more</a>"
				+ " <a href=\"javascript:NativeBridge.call('download',{ADDR:'" + baseUrl()
				+ "files/x.bin',SUB:'',BODY:''})\">download</a></body></html>";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
