/*
 * Posts an encrypted payload to an ad server and returns the decrypted reply as JSON. sendRequest
 * builds a fresh Apache HttpClient on every call and, for modes other than online, restores the
 * req and reql cookies from PrefStore. It sends the payload as the form field data. Once a
 * response has been received, it hands the client to saveCookies, which writes those two cookies
 * back to PrefStore and SessionValues. The single shared instance therefore carries session state
 * across calls only through the preference store.
 */
package com.mt.airad;

import android.net.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互联网请求类 <br>
 * 用来发送联网请求
 * 
 */
final class RequestClient {

	private static RequestClient instance = null;
	private PrefStore sessionStore = PrefStore.getInstance();

	private RequestClient() {

	}

	/**
	 * Creates the instance lazily on the first call and returns that same object on every later
	 * call.
	 */
	protected static RequestClient getInstance() {
		if (instance == null) {
			instance = new RequestClient();
		}
		return instance;
	}

	/**
	 * 保存互联网请求过程中返回的session值<br>
	 * 
	 * 同时保存到sessionStore中
	 * 
	 * @param httpClient
	 */
	private void saveCookies(HttpClient httpClient) {
		// Only the req and reql cookies are persisted, and any other cookie the server set is
		// ignored. For req, the value also becomes SessionValues.sessionId, and its domain and the
		// current day of year (1 to 366) are stored alongside it.
		CookieStore cookies = ((AbstractHttpClient) httpClient).getCookieStore();
		List<Cookie> cookieList = cookies.getCookies();
		if (!cookieList.isEmpty()) {
			for (int i = 0; i < cookieList.size(); i++) {
				if (sessionStore != null) {
					//保存特定的session值
					if (cookieList.get(i).getName().equals("req")) {
						SessionValues.sessionId = cookieList.get(i).getValue();
						sessionStore.putValue(
								"req session id", cookieList
										.get(i).getValue());
						sessionStore.putValue(
								"session domain",
								cookieList.get(i).getDomain());
						sessionStore.putValue(
								"session modified day of year",
								Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
					} else if (cookieList.get(i).getName().equals("reql")) {
						sessionStore.putValue("reql", cookieList.get(i)
								.getValue());
					}
				}
			}
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param requestInfo
	 *            请求信息类，其中包括了请求的URL、请求类型、超时时间以及客户端请求的一些明文数据
	 * @return {@link org.json.JSONObject JSONObject} 返回一个JSON对象
	 */
	protected final JSONObject sendRequest(final RequestInfo requestInfo) {
		// Returns null when the status is not 200, when the body is null, or when one of the
		// caught exceptions occurs. Otherwise it returns the decrypted body parsed as JSON.
		DefaultHttpClient httpClient = null;//HttpClient
		HttpPost httpPost = null;//HttpPost
		JSONObject resultJson = null;//结果集
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// This charset is only the protocol default; the form entity below sets UTF-8
			// explicitly.
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			HttpProtocolParams.setUserAgent(params, "airad-1.3.2/java/android");
			HttpProtocolParams.setUseExpectContinue(params, true);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			httpClient = new DefaultHttpClient(manager, params);
			String addressLog = "address:" + requestInfo.url;
			AdLog.logNothing();//记录日志
			String cookieSizeLog = "cookie size:"
					+ httpClient.getCookieStore().getCookies().size();
			AdLog.logNothing();//记录日志
			
			//重新设置Cookie
			if (!requestInfo.mode.equals("online")
					&& httpClient.getCookieStore().getCookies().size() <= 1) {
				// A new DefaultHttpClient starts with an empty cookie store, so this branch runs
				// for every mode other than online. It rebuilds both cookies with path / and the
				// saved session domain.
				CookieStore cookieStore = ((AbstractHttpClient) httpClient)
						.getCookieStore();
				BasicClientCookie cookie = new BasicClientCookie("req",
						sessionStore
								.getString("req session id"));
				if (sessionStore != null) {
					cookie.setDomain(sessionStore
							.getString("session domain"));
				}
				cookie.setPath("/");
				BasicClientCookie reqlCookie = new BasicClientCookie("reql",
						sessionStore.getString("reql"));
				if (sessionStore != null) {
					reqlCookie.setDomain(sessionStore
							.getString("session domain"));
				}
				reqlCookie.setPath("/");
				cookieStore.addCookie(cookie);
				cookieStore.addCookie(reqlCookie);
				((AbstractHttpClient) httpClient).setCookieStore(cookieStore);
			}
			
			//设置httpPost的信息
			httpPost = new HttpPost(requestInfo.url);
			BasicHttpParams httpParams = new BasicHttpParams();
			// Only the connection timeout comes from requestInfo, in milliseconds; no read timeout
			// is set here.
			HttpConnectionParams.setConnectionTimeout(httpParams, requestInfo.timeout);
			String requestLog = requestInfo.mode + ": " + requestInfo.payload;
			AdLog.logNothing();//记录日志
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The plaintext payload is never sent as is: the output of PayloadCodec.encryptString
			// travels as the single UTF-8 form field data.
			nameValuePairs.add(new BasicNameValuePair("data", PayloadCodec.encryptString(requestInfo.payload)));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httpPost.setParams(httpParams);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				String responseString = EntityUtils.toString(httpResponse
						.getEntity());
				if (responseString != null) {
					String responseLog = requestInfo.mode + ": "
							+ PayloadCodec.decryptString(responseString);
					AdLog.logNothing();
					// The body is decrypted with PayloadCodec.decryptString before parsing. A body
					// that does not decrypt to valid JSON raises JSONException, and the method
					// then returns null.
					resultJson = new JSONObject(PayloadCodec
							.decryptString(responseString));
				} else {
					String nullLog = requestInfo.mode + "is null";
					AdLog.logNothing();
				}
			} else {
				String failLog = requestInfo.mode
						+ " failed cause of the statusCode is " + statusCode;
				AdLog.logNothing();
			}
			// save Cookies
			saveCookies(httpClient);
		} catch (final ClientProtocolException ex) {
			// Each caught exception is logged with a warning whose dot count, one to six, shows
			// which catch fired. Other exceptions propagate to the caller.
			AdLog.logException(ex);AdLog.logWarning(".");
		} catch (final IOException ex) {
			AdLog.logException(ex);AdLog.logWarning("..");
		} catch (final JSONException ex) {
			AdLog.logException(ex);AdLog.logWarning("...");
		} catch (final NullPointerException ex) {
			AdLog.logException(ex);AdLog.logWarning("....");
		} catch (final ParseException ex) {
			AdLog.logException(ex);AdLog.logWarning(".....");
		} catch (final IllegalStateException ex) {
			AdLog.logException(ex);AdLog.logWarning("......");
		}
		return resultJson;
	}

}
