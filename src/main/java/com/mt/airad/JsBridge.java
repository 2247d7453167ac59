/*
 * Serves calls that web content in a WebView makes to native code. Each call is answered by
 * evaluating NativeBridge.resultForCallback with a JSON array string. handleJsCall is the single
 * entry point. It dispatches on the function name to device and location data, a private key-value
 * store, WebView navigation, sensors, the camera, vibration, dialing, messaging, mail, market
 * links, downloads and intent launches, and then reports an event code to AdTracker. Whether the
 * context is a MultiAD activity decides two things: whether links go through that activity's
 * handlers or start a new MultiAD activity, and whether the report uses action 109 or 103.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsBridge {
	/**
	 * Package-visible so the download tasks can post notices and dialogs against it.
	 */
	final Context context;
	private final WebView webView;
	/**
	 * Non-null only when the context is a MultiAD activity.
	 */
	MultiAD multiAd;
	/**
	 * The queue entry for adUuid, looked up once at construction; it may be null.
	 */
	private AdEntry adEntry;
	private String adId;
	private String adUuid;

	protected JsBridge(Context context, WebView webView, String adId,
			String adUuid) {
		this.context = context;
		this.webView = webView;
		// For a non-MultiAD context the cast throws and the catch leaves multiAd null. Because
		// findById runs first, adEntry is still set in that case.
		try {
			this.adEntry = AdQueue.getInstance().findById(adUuid);
			this.multiAd = (MultiAD) context;
		} catch (Exception e) {
			// context is not a MultiAD activity
		}
		this.adId = adId;
		this.adUuid = adUuid;
	}

	/**
	 * Returns the stored state for a url, or 0 when the url is unknown; the shared map is created
	 * lazily. Callers treat 0 as "not yet downloaded" and 2 as "ready"; any other value makes them
	 * do nothing.
	 */
	private static int getDownloadState(String url) {
		if (Flags.downloadStates == null)
			Flags.downloadStates = new HashMap<String, Integer>();
		return (Flags.downloadStates.get(url) == null) ? 0
				: ((Integer) Flags.downloadStates.get(url)).intValue();
	}

	/**
	 * Reports a click-through only outside MultiAD. The first click on a queued entry marks it
	 * clicked, shows the splash, records events 3 and 4 and reports 110. Later clicks, or an
	 * unknown entry, report 111.
	 */
	private void reportLaunch() {
		if (this.multiAd == null) {
			AppContext.context = this.context;
			if ((this.adEntry == null) || (this.adEntry.info.clicked)) {
				AdTracker.getInstance().reportAction("111", this.adId,
						this.adUuid, "", this.adEntry == null ? "" : this.adEntry.info.adUrl);
			} else {
				AdQueue.getInstance().setClicked(this.adEntry, true);
				if (!AdManager.isContextSet())
					AdManager.setContext(this.context);
				AdManager.getInstance().showSplash(this.adEntry.info.adId,
						this.adEntry.info.uuid);
				AdRegistry.recordEvent(AppContext.context, 3, new int[0]);
				AdRegistry.recordEvent(AppContext.context, 4, new int[0]);
				if (!AdTracker.isContextSet())
					AdTracker.setAppContext(this.context);
				AdTracker.getInstance().reportAction("110", this.adId,
						this.adUuid, "", this.adEntry.info.adUrl);
			}
		}
	}

	// Shows the "queued" download notification for the file named at the end of the url.
	static void showQueuedNotification(Context context, String url, long time) {
		if (context != null) {
			// The time modulo 100000000 fits in an int; for example, 1700000123456 gives 123456.
			int notificationId = (int) (time % 100000000L);
			// lastIndexOf gives -1 for a url with no '/', so in that case the whole url becomes
			// the file name.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			DownloadNotifier.getInstance().showProgress(context, 0, fileName,
					notificationId);
		}
	}

	/**
	 * result is spliced raw into the script, so it must already be a JavaScript value such as the
	 * JSON array strings built below. callbackId goes in unquoted. Without a WebView, nothing is
	 * sent.
	 */
	final synchronized void callJsCallback(String result, String callbackId) {
		if (this.webView != null)
			this.webView.loadUrl("javascript:NativeBridge.resultForCallback("
					+ callbackId + "," + result + ")");
	}

	/**
	 * simState is true when either the SIM serial or the operator name is non-empty. Missing
	 * values become empty strings. A JSON error is only logged, and the array still holds the
	 * object.
	 */
	private static String buildDeviceInfo() {
		String simSerial = DeviceInfo.simSerial;
		String simOperator = DeviceInfo.operatorName;
		boolean simState = (!((simSerial == null) || (simSerial.equals(""))))
				|| (!((simOperator == null) || (simOperator.equals(""))));
		JSONArray contentArr = new JSONArray();
		JSONObject contentObj = new JSONObject();
		try {
			contentObj.put("sid", DeviceInfo.deviceId == null ? "" : DeviceInfo.deviceId);
			contentObj.put("sdkVersion", "1.3.2");
			contentObj.put("os", "android");
			contentObj.put("osVersion",
					DeviceInfo.osVersion == null ? "" : DeviceInfo.osVersion);
			contentObj.put("simState", simState);
			contentObj.put("sessionId",
					SessionValues.sessionId == null ? ""
							: SessionValues.sessionId);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		contentArr.put(contentObj);
		return contentArr.toString();
	}

	/**
	 * Wraps one pair as a one-element array; for example, ("version", "1.0.0") gives
	 * [{"version":"1.0.0"}].
	 */
	private static String buildJsonResult(String key, String value) {
		JSONArray contentArr = new JSONArray();
		JSONObject contentObj = new JSONObject();
		try {
			contentObj.put(key, value);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		contentArr.put(contentObj);
		return contentArr.toString();
	}

	/**
	 * app supplies PKG and CLASS, event supplies ACTION and URI, and param is an array of
	 * key/value extras. The explicit component is set only when both names are non-empty. When a
	 * URI is given, the extras are ignored and the activity starts at once.
	 */
	private void launchIntent(String app, String event, String param)
			throws JSONException {
		JSONObject json = new JSONObject(app);
		String packageName = json.getString("PKG");
		String className = json.getString("CLASS");
		json = new JSONObject(event);
		String action = json.getString("ACTION");
		String uri = json.getString("URI");
		JSONArray extras = new JSONArray(param);
		Intent intent = new Intent();
		intent.setAction(action);
		if ((!packageName.equals("")) && (!className.equals("")))
			intent.setClassName(packageName, className);
		String stream;
		if (uri.equals("")) {
			stream = null;
			for (int i = 0; i < extras.length(); ++i) {
				json = extras.getJSONObject(i);
				String key = json.getString("key");
				String value = json.getString("value");
				// A STREAM extra is held back as a url to download before launching, instead of
				// being passed on as a string.
				if (key.equals("android.intent.extra.STREAM")) {
					stream = value;
				} else {
					intent.putExtra(key, value);
				}
			}
			// With no stream, launch now. If the stream is not yet downloaded, fetch it and then
			// share it. If it is already downloaded, reuse the file by name. Any other state does
			// nothing.
			if ((stream == null) || (stream.equals(""))) {
				this.context.startActivity(intent);
			} else if (getDownloadState(stream) == 0) {
				new OpenIntentTask(this, intent)
						.execute(new String[] { stream });
			} else if (getDownloadState(stream) == 2) {
				String fileName = stream
						.substring(stream.lastIndexOf("/") + 1);
				DownloadDialog.getInstance().showImageShareDialog(this.context,
						intent, fileName);
			}
		} else {
			intent.setData(Uri.parse(uri));
			this.context.startActivity(intent);
		}
	}

	/**
	 * Coordinates are sent only when both are known; otherwise both values are empty strings.
	 */
	private static String buildLocationInfo() {
		String longitude = "";
		String latitude = "";
		JSONArray contentArr = new JSONArray();
		JSONObject contentObj = new JSONObject();
		if ((LocationInfo.longitude != null)
				&& (LocationInfo.latitude != null)) {
			longitude = LocationInfo.longitude;
			latitude = LocationInfo.latitude;
		}
		try {
			contentObj.put("lon", longitude);
			contentObj.put("lat", latitude);
		} catch (JSONException e) {
			AdLog.logException(e);
		}
		contentArr.put(contentObj);
		return contentArr.toString();
	}

	/**
	 * ADDR picks the step. prepare answers whether the sensor exists. open registers a listener
	 * keyed by the WebView's toString and answers with the result of adding it. close answers
	 * first and then removes the listener. Any other command gets no reply.
	 */
	private void handleSensor(String sensorName, String body, String callbackId)
			throws JSONException {
		JSONObject json = new JSONObject(body);
		String command = json.getString("ADDR");
		if (command.equals("prepare")) {
			String result = buildJsonResult("prepare", String
					.valueOf(SensorHub.getInstance(this.context)
							.isSensorAvailable(sensorName)));
			callJsCallback(result, callbackId);
		} else if (command.equals("open")) {
			String result = buildJsonResult("open", String.valueOf(SensorHub
					.getInstance(this.context).addListener(
							this.webView.toString(), sensorName,
							new SensorCallback(this, sensorName, callbackId))));
			callJsCallback(result, callbackId);
		} else if (command.equals("close")) {
			callJsCallback("[{}]", callbackId);
			SensorHub.getInstance(this.context).removeListener(
					this.webView.toString(), sensorName);
		}
	}

	/**
	 * Any exception, including bad JSON in body, is logged and swallowed. This skips the tracking
	 * report and, where it was not yet sent, the reply.
	 */
	protected final void handleJsCall(String functionName, String body,
			String callbackId) {
		try {
			String callResult;
			if (functionName.equals("version")) {
				callResult = buildJsonResult("version", "1.0.0");
				callJsCallback(callResult, callbackId);
			} else if (functionName.equals("deviceInfo")) {
				callResult = buildDeviceInfo();
				callJsCallback(callResult, callbackId);
			} else if (functionName.equals("location")) {
				callResult = buildLocationInfo();
				callJsCallback(callResult, callbackId);
			} else if (functionName.equals("setData")) {
				// setData and getData share one private preferences file. SUB is the key and BODY
				// the value, and a missing key reads back as an empty string.
				JSONObject json = new JSONObject(body);
				String key = json.getString("SUB");
				json = new JSONObject(body);
				String value = json.getString("BODY");
				SharedPreferences sharedPreferences = this.context
						.getSharedPreferences("airAD_JS_Store", Context.MODE_PRIVATE);
				if (sharedPreferences != null) {
					sharedPreferences.edit().putString(key, value).commit();
				}
				callJsCallback("[{}]", callbackId);
			} else if (functionName.equals("getData")) {
				JSONObject json = new JSONObject(body);
				String key = json.getString("SUB");
				SharedPreferences sharedPreferences = this.context
						.getSharedPreferences("airAD_JS_Store", Context.MODE_PRIVATE);
				String result = sharedPreferences != null ? sharedPreferences
						.getString(key, "") : "";
				callResult = buildJsonResult(key, result);
				callJsCallback(callResult, callbackId);
			} else if (functionName.equals("goForward")) {
				this.webView.goForward();
				callJsCallback("[{}]", callbackId);
			} else if (functionName.equals("goBack")) {
				this.webView.goBack();
				callJsCallback("[{}]", callbackId);
			} else if (functionName.equals("stopLoading")) {
				this.webView.stopLoading();
				callJsCallback("[{}]", callbackId);
			} else if (functionName.equals("reload")) {
				this.webView.reload();
				callJsCallback("[{}]", callbackId);
			} else if (functionName.equals("accelerometer")) {
				// The sensor functions pass their own name through as the sensor name.
				handleSensor(functionName, body, callbackId);
			} else if (functionName.equals("compass")) {
				handleSensor(functionName, body, callbackId);
			} else if (functionName.equals("light")) {
				handleSensor(functionName, body, callbackId);
			} else if (functionName.equals("mic")) {
				handleSensor(functionName, body, callbackId);
			} else {
				// Every remaining function needs ADDR, SUB and BODY in body. getString throws if
				// any of them is absent, which ends the call in the outer catch.
				JSONObject json = new JSONObject(body);
				String address = json.getString("ADDR");
				String subject = json.getString("SUB");
				String content = json.getString("BODY");
				// BODY holds height and width as numeric strings. The values and the callback id
				// are stored on the activity before capture starts with request code 3001, and the
				// photo is written to camera_pic.jpg in the temp directory. A non-MultiAD context
				// makes the cast throw.
				if (functionName.equals("camera")) {
					json = new JSONObject(content);
					int targetHeight = Integer.valueOf(json.getString("height"))
							.intValue();
					int targetWidth = Integer
							.valueOf(json.getString("width")).intValue();
					((MultiAD) this.context).callbackId = callbackId;
					((MultiAD) this.context).maxWidth = targetHeight;
					((MultiAD) this.context).maxHeight = targetWidth;
					String tempDir = Environment.getExternalStorageDirectory()
							+ "/Android/data/.airAD/tempFile/";
					File dir = new File(tempDir);
					if (!dir.exists())
						dir.mkdirs();
					Uri outputUri = Uri.fromFile(new File(tempDir + "camera_pic.jpg"));
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent.putExtra("output", outputUri);
					try {
						((Activity) this.context).startActivityForResult(
								intent, 3001);
					} catch (ActivityNotFoundException e) {
						// Only a missing camera app gets an answer here, with openApp set to
						// false.
						callJsCallback(buildJsonResult("openApp", "false"),
								callbackId);
						AdLog.logException(e);
					}
				} else if (functionName.equals("vibrator")) {
					// The reply goes out before vibrating. ADDR is the duration in milliseconds,
					// and a non-numeric value throws.
					callJsCallback("[{}]", callbackId);
					Vibrator vibrator = (Vibrator) this.context
							.getSystemService("vibrator");
					if (vibrator != null)
						vibrator.vibrate(Integer.valueOf(address).intValue());
				} else if (functionName.equals("loadAd")) {
					callJsCallback("[{}]", callbackId);
					// Inside MultiAD, the ad id and url are posted to its loadHandler. Otherwise
					// the click is reported, as 110 the first time and 111 once the entry is
					// clicked, and a new MultiAD is started on the url.
					if (this.multiAd != null) {
						String[] params = { this.adId, address };
						Message msg = new Message();
						msg.obj = params;
						this.multiAd.loadHandler.sendMessage(msg);
					} else {
						AppContext.context = this.context;
						AdEntry entry = AdQueue.getInstance()
								.findById(this.adUuid);
						if ((entry != null) && (!entry.info.clicked)) {
							AdTracker.getInstance().reportAction("110", this.adId,
									this.adUuid, "", address);
						} else {
							AdTracker.getInstance().reportAction("111", this.adId,
									this.adUuid, "", address);
						}
						Intent intent = new Intent();
						intent.setClass(this.context, MultiAD.class);
						intent.putExtra("adURL", address);
						intent.putExtra("adUUID", this.adUuid);
						intent.putExtra("adID", this.adId);
						try {
							this.context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							AdLog.logException(e);
						}
					}
				} else if (functionName.equals("openApp")) {
					// openApp sends no reply; the launch happens before the click is reported.
					launchIntent(address, subject, content);
					reportLaunch();
				} else {
					// All remaining functions answer at once and count as a click before they act.
					callJsCallback("[{}]", callbackId);
					reportLaunch();
					// tel and sms use VIEW with ADDR as the number, and sms adds BODY as the
					// message text.
					if (functionName.equals("tel")) {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + address));
						this.context.startActivity(intent);
					} else if (functionName.equals("sms")) {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("smsto:" + address));
						intent.putExtra("sms_body", content);
						this.context.startActivity(intent);
					} else if (functionName.equals("mailto")) {
						try {
							Intent intent = new Intent("android.intent.action.SEND");
							intent.putExtra("android.intent.extra.EMAIL",
									new String[] { address });
							intent.putExtra("android.intent.extra.SUBJECT", subject);
							intent.putExtra("android.intent.extra.TEXT", content);
							intent.setType("message/rfc822");
							this.context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this.context, "找不到邮件客户端。", Toast.LENGTH_LONG)
									.show();
						    AdLog.logException(e);
						}
					} else if (functionName.equals("market")) {
						try {
							Intent intent = new Intent("android.intent.action.VIEW",
									Uri.parse(address));
							this.context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this.context, "找不到" + "Android Market"
									+ "。", Toast.LENGTH_LONG).show();
						    AdLog.logException(e);
						}
					} else if (functionName.equals("download")) {
						// download, saveImg and wallpaper follow the same pattern. State 0 starts
						// the matching background task, state 2 shows the dialog for the saved
						// file name, and any other state does nothing.
						if (getDownloadState(address) == 0) {
							new DownloadTask(this)
									.execute(new String[] { address });
						} else if (getDownloadState(address) == 2) {
							String fileName = address.substring(address
									.lastIndexOf("/") + 1);
							DownloadDialog.getInstance().showFileDialog(
									this.context, fileName);
						}
					} else if (functionName.equals("saveImg")) {
						if (getDownloadState(address) == 0) {
							new SaveImageTask(this)
									.execute(new String[] { address });
						} else if (getDownloadState(address) == 2) {
							String fileName = address.substring(address
									.lastIndexOf("/") + 1);
							DownloadDialog.getInstance().showImageDialog(
									this.context, fileName);
						}
					} else if (functionName.equals("wallpaper")) {
						if (getDownloadState(address) == 0) {
							new WallpaperTask(this)
									.execute(new String[] { address });
						} else if (getDownloadState(address) == 2) {
							String fileName = address.substring(address
									.lastIndexOf("/") + 1);
							DownloadDialog.getInstance().showWallpaperDialog(
									this.context, fileName);
						}
					} else if (functionName.equals("href")) {
						// Inside MultiAD the url goes to its resultHandler. Elsewhere, a new
						// MultiAD opens it as an internal browser.
						if (this.multiAd != null) {
							Message msg = new Message();
							msg.obj = address;
							this.multiAd.resultHandler.sendMessage(msg);
						} else {
							AppContext.context = this.context;
							Intent intent = new Intent();
							intent.setClass(this.context, MultiAD.class);
							intent.putExtra("adURL", address);
							intent.putExtra("adID", this.adId);
							intent.putExtra("type", "internalBrowser");
							try {
								this.context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								AdLog.logException(e);
							}
						}
					}
				}
			}
			// Names with no code of their own, such as saveImg, camera or compass, fall to 301. A
			// 301 report carries the function name as a tag instead of the ad type and url.
			String eventCode;
			if (functionName.equals("goForward")) {
				eventCode = "100";
			} else if (functionName.equals("goBack")) {
				eventCode = "101";
			} else if (functionName.equals("stopLoading")) {
				eventCode = "102";
			} else if (functionName.equals("reload")) {
				eventCode = "103";
			} else if (functionName.equals("tel")) {
				eventCode = "200";
			} else if (functionName.equals("sms")) {
				eventCode = "201";
			} else if (functionName.equals("mailto")) {
				eventCode = "202";
			} else if (functionName.equals("market")) {
				eventCode = "203";
			} else if (functionName.equals("download")) {
				eventCode = "204";
			} else if (functionName.equals("openApp")) {
				eventCode = "206";
			} else if (functionName.equals("wallpaper")) {
				eventCode = "207";
			} else if (functionName.equals("vibrator")) {
				eventCode = "208";
			} else if (functionName.equals("href")) {
				eventCode = "210";
			} else if (functionName.equals("loadAd")) {
				eventCode = "211";
			} else if (functionName.equals("accelerometer")) {
				eventCode = "212";
			} else {
				eventCode = "301";
			}
			AdTracker tracker = AdTracker.getInstance();
			try {
				// The cast is retried at report time; for a non-MultiAD context it throws and
				// multiAd keeps its current value.
				this.multiAd = (MultiAD) this.context;
			} catch (Exception e) {
				AdLog.logNothing();
			}
			// Outside MultiAD the action is 103, with the ad type and url from a fresh queue
			// lookup, or empty when the entry is gone. Inside MultiAD the action is 109 and uses
			// the entry found at construction.
			if (this.multiAd == null) {
				AdEntry entry = AdQueue.getInstance().findById(
						this.adUuid);
				if (entry == null) {
					if (eventCode.equals("301")) {
						tracker.reportActionTag("103", this.adId, this.adUuid,
								eventCode, functionName);
					} else {
						tracker.reportAction("103", this.adId, this.adUuid,
								eventCode, "");
					}
				} else if (eventCode.equals("301")) {
					tracker.reportActionTag("103", this.adId, this.adUuid,
							eventCode, functionName);
				} else {
					tracker.reportAction("103", this.adId, this.adUuid, eventCode,
							entry.info.adType + entry.info.adUrl);
				}
			} else if (this.adEntry != null) {
				if (eventCode.equals("301")) {
					tracker.reportActionTag("109", this.adId, this.adUuid,
							eventCode, functionName);
				} else {
					tracker.reportAction("109", this.adId, this.adUuid, eventCode,
							this.adEntry.info.adType + this.adEntry.info.adUrl);
				}
			} else if (eventCode.equals("301")) {
				tracker.reportActionTag("109", this.adId, this.adUuid, eventCode,
						functionName);
			} else {
				tracker.reportAction("109", this.adId, this.adUuid, eventCode,
						"");
			}
		} catch (JSONException e) {
			AdLog.logException(e);
		} catch (Exception e) {
		    AdLog.logException(e);
		}
	}
}
