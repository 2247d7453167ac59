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
	final Context context;
	private final WebView webView;
	MultiAD multiAd;
	private AdEntry adEntry;
	private String adId;
	private String adUuid;

	protected JsBridge(Context context, WebView webView, String adId,
			String adUuid) {
		this.context = context;
		this.webView = webView;
		try {
			this.adEntry = AdQueue.getInstance().findById(adUuid);
			this.multiAd = (MultiAD) context;
		} catch (Exception e) {
			// context is not a MultiAD activity
		}
		this.adId = adId;
		this.adUuid = adUuid;
	}

	private static int getCount(String addr) {
		if (Flags.downloadStates == null)
			Flags.downloadStates = new HashMap<String, Integer>();
		return (Flags.downloadStates.get(addr) == null) ? 0
				: ((Integer) Flags.downloadStates.get(addr)).intValue();
	}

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
			int notificationId = (int) (time % 100000000L);
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			DownloadNotifier.getInstance().showProgress(context, 0, fileName,
					notificationId);
		}
	}

	final synchronized void callJsCallback(String result, String callbackId) {
		if (this.webView != null)
			this.webView.loadUrl("javascript:NativeBridge.resultForCallback("
					+ callbackId + "," + result + ")");
	}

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

	private void launchIntent(String app, String event, String param)
			throws JSONException {
		JSONObject jo = new JSONObject(app);
		String mPKG = jo.getString("PKG");
		String mCLASS = jo.getString("CLASS");
		jo = new JSONObject(event);
		String mACTION = jo.getString("ACTION");
		String mURI = jo.getString("URI");
		JSONArray ja = new JSONArray(param);
		Intent mIntent = new Intent();
		mIntent.setAction(mACTION);
		if ((!mPKG.equals("")) && (!mCLASS.equals("")))
			mIntent.setClassName(mPKG, mCLASS);
		Object mSTREAM;
		if (mURI.equals("")) {
			mSTREAM = null;
			for (int i = 0; i < ja.length(); ++i) {
				jo = ja.getJSONObject(i);
				String key = jo.getString("key");
				String value = jo.getString("value");
				if (key.equals("android.intent.extra.STREAM")) {
					mSTREAM = value;
				} else {
					mIntent.putExtra(key, value);
				}
			}
			if ((mSTREAM == null) || (((String) mSTREAM).equals(""))) {
				this.context.startActivity(mIntent);
			} else if (getCount((String) mSTREAM) == 0) {
				new OpenIntentTask(this, mIntent)
						.execute(new String[] { (String) mSTREAM });
			} else if (getCount((String) mSTREAM) == 2) {
				String mFILENAME = ((String) mSTREAM)
						.substring(((String) mSTREAM).lastIndexOf("/") + 1);
				DownloadDialog.getInstance().showImageShareDialog(this.context,
						mIntent, mFILENAME);
			}
		} else {
			mIntent.setData(Uri.parse(mURI));
			this.context.startActivity(mIntent);
		}
	}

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

	private void handleSensor(String sensorName, String body, String callbackId)
			throws JSONException {
		JSONObject jo = new JSONObject(body);
		String command = jo.getString("ADDR");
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
				JSONObject jo = new JSONObject(body);
				String ACTION = jo.getString("SUB");
				jo = new JSONObject(body);
				String DATA = jo.getString("BODY");
				SharedPreferences sharedPreferences = this.context
						.getSharedPreferences("airAD_JS_Store", 0);
				if (sharedPreferences != null) {
					sharedPreferences.edit().putString(ACTION, DATA).commit();
				}
				callJsCallback("[{}]", callbackId);
			} else if (functionName.equals("getData")) {
				JSONObject jo = new JSONObject(body);
				String ACTION = jo.getString("SUB");
				SharedPreferences sharedPreferences = this.context
						.getSharedPreferences("airAD_JS_Store", 0);
				String result = sharedPreferences != null ? sharedPreferences
						.getString(ACTION, "") : "";
				callResult = buildJsonResult(ACTION, result);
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
				handleSensor(functionName, body, callbackId);
			} else if (functionName.equals("compass")) {
				handleSensor(functionName, body, callbackId);
			} else if (functionName.equals("light")) {
				handleSensor(functionName, body, callbackId);
			} else if (functionName.equals("mic")) {
				handleSensor(functionName, body, callbackId);
			} else {
				JSONObject jo = new JSONObject(body);
				String ADDR = jo.getString("ADDR");
				String SUB = jo.getString("SUB");
				String BODY = jo.getString("BODY");
				if (functionName.equals("camera")) {
					jo = new JSONObject(BODY);
					int targetHeight = Integer.valueOf(jo.getString("height"))
							.intValue();
					int targetWidth = Integer
							.valueOf(jo.getString("width")).intValue();
					((MultiAD) this.context).callbackId = callbackId;
					((MultiAD) this.context).maxWidth = targetHeight;
					((MultiAD) this.context).maxHeight = targetWidth;
					String mTmpDir = Environment.getExternalStorageDirectory()
							+ "/Android/data/.airAD/tempFile/";
					File mFile = new File(mTmpDir);
					if (!mFile.exists())
						mFile.mkdirs();
					Uri mUrl = Uri.fromFile(new File(mTmpDir + "camera_pic.jpg"));
					Intent mIntent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					mIntent.putExtra("output", mUrl);
					try {
						((Activity) this.context).startActivityForResult(
								mIntent, 3001);
					} catch (ActivityNotFoundException e) {
						callJsCallback(buildJsonResult("openApp", "false"),
								callbackId);
						AdLog.logException(e);
					}
				} else if (functionName.equals("vibrator")) {
					callJsCallback("[{}]", callbackId);
					Vibrator mVibrator = (Vibrator) this.context
							.getSystemService("vibrator");
					if (mVibrator != null)
						mVibrator.vibrate(Integer.valueOf(ADDR).intValue());
				} else if (functionName.equals("loadAd")) {
					callJsCallback("[{}]", callbackId);
					String mADID = this.adId;
					if (this.multiAd != null) {
						String[] params = { mADID, ADDR };
						Message msg = new Message();
						msg.obj = params;
						this.multiAd.loadHandler.sendMessage(msg);
					} else {
						AppContext.context = this.context;
						AdEntry entry = AdQueue.getInstance()
								.findById(this.adUuid);
						if ((entry != null) && (!entry.info.clicked)) {
							AdTracker.getInstance().reportAction("110", this.adId,
									this.adUuid, "", ADDR);
						} else {
							AdTracker.getInstance().reportAction("111", this.adId,
									this.adUuid, "", ADDR);
						}
						Intent mIntent = new Intent();
						mIntent.setClass(this.context, MultiAD.class);
						mIntent.putExtra("adURL", ADDR);
						mIntent.putExtra("adUUID", this.adUuid);
						mIntent.putExtra("adID", this.adId);
						try {
							this.context.startActivity(mIntent);
						} catch (ActivityNotFoundException e) {
							AdLog.logException(e);
						}
					}
				} else if (functionName.equals("openApp")) {
					launchIntent(ADDR, SUB, BODY);
					reportLaunch();
				} else {
					callJsCallback("[{}]", callbackId);
					reportLaunch();
					if (functionName.equals("tel")) {
						Intent mIntent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + ADDR));
						this.context.startActivity(mIntent);
					} else if (functionName.equals("sms")) {
						Intent mIntent = new Intent("android.intent.action.VIEW",
								Uri.parse("smsto:" + ADDR));
						mIntent.putExtra("sms_body", BODY);
						this.context.startActivity(mIntent);
					} else if (functionName.equals("mailto")) {
						try {
							Intent mIntent = new Intent("android.intent.action.SEND");
							mIntent.putExtra("android.intent.extra.EMAIL",
									new String[] { ADDR });
							mIntent.putExtra("android.intent.extra.SUBJECT", SUB);
							mIntent.putExtra("android.intent.extra.TEXT", BODY);
							mIntent.setType("message/rfc822");
							this.context.startActivity(mIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this.context, "找不到邮件客户端。", 1)
									.show();
						    AdLog.logException(e);
						}
					} else if (functionName.equals("market")) {
						try {
							Intent mIntent = new Intent("android.intent.action.VIEW",
									Uri.parse(ADDR));
							this.context.startActivity(mIntent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(this.context, "找不到" + "Android Market"
									+ "。", 1).show();
						    AdLog.logException(e);
						}
					} else if (functionName.equals("download")) {
						if (getCount(ADDR) == 0) {
							new DownloadTask(this)
									.execute(new String[] { ADDR });
						} else if (getCount(ADDR) == 2) {
							String mFILENAME = ADDR.substring(ADDR
									.lastIndexOf("/") + 1);
							DownloadDialog.getInstance().showFileDialog(
									this.context, mFILENAME);
						}
					} else if (functionName.equals("saveImg")) {
						if (getCount(ADDR) == 0) {
							new SaveImageTask(this)
									.execute(new String[] { ADDR });
						} else if (getCount(ADDR) == 2) {
							String mFILENAME = ADDR.substring(ADDR
									.lastIndexOf("/") + 1);
							DownloadDialog.getInstance().showImageDialog(
									this.context, mFILENAME);
						}
					} else if (functionName.equals("wallpaper")) {
						if (getCount(ADDR) == 0) {
							new WallpaperTask(this)
									.execute(new String[] { ADDR });
						} else if (getCount(ADDR) == 2) {
							String mFILENAME = ADDR.substring(ADDR
									.lastIndexOf("/") + 1);
							DownloadDialog.getInstance().showWallpaperDialog(
									this.context, mFILENAME);
						}
					} else if (functionName.equals("href")) {
						if (this.multiAd != null) {
							Message msg = new Message();
							msg.obj = ADDR;
							this.multiAd.resultHandler.sendMessage(msg);
						} else {
							AppContext.context = this.context;
							Intent mIntent = new Intent();
							mIntent.setClass(this.context, MultiAD.class);
							mIntent.putExtra("adURL", ADDR);
							mIntent.putExtra("adID", this.adId);
							mIntent.putExtra("type", "internalBrowser");
							try {
								this.context.startActivity(mIntent);
							} catch (ActivityNotFoundException e) {
								AdLog.logException(e);
							}
						}
					}
				}
			}
			String mCode;
			if (functionName.equals("goForward")) {
				mCode = "100";
			} else if (functionName.equals("goBack")) {
				mCode = "101";
			} else if (functionName.equals("stopLoading")) {
				mCode = "102";
			} else if (functionName.equals("reload")) {
				mCode = "103";
			} else if (functionName.equals("tel")) {
				mCode = "200";
			} else if (functionName.equals("sms")) {
				mCode = "201";
			} else if (functionName.equals("mailto")) {
				mCode = "202";
			} else if (functionName.equals("market")) {
				mCode = "203";
			} else if (functionName.equals("download")) {
				mCode = "204";
			} else if (functionName.equals("openApp")) {
				mCode = "206";
			} else if (functionName.equals("wallpaper")) {
				mCode = "207";
			} else if (functionName.equals("vibrator")) {
				mCode = "208";
			} else if (functionName.equals("href")) {
				mCode = "210";
			} else if (functionName.equals("loadAd")) {
				mCode = "211";
			} else if (functionName.equals("accelerometer")) {
				mCode = "212";
			} else {
				mCode = "301";
			}
			AdTracker mReporter = AdTracker.getInstance();
			try {
				this.multiAd = (MultiAD) this.context;
			} catch (Exception e) {
				AdLog.logNothing();
			}
			if (this.multiAd == null) {
				AdEntry entry = AdQueue.getInstance().findById(
						this.adUuid);
				if (entry == null) {
					if (mCode.equals("301")) {
						mReporter.reportActionTag("103", this.adId, this.adUuid,
								mCode, functionName);
					} else {
						mReporter.reportAction("103", this.adId, this.adUuid,
								mCode, "");
					}
				} else if (mCode.equals("301")) {
					mReporter.reportActionTag("103", this.adId, this.adUuid,
							mCode, functionName);
				} else {
					mReporter.reportAction("103", this.adId, this.adUuid, mCode,
							entry.info.adType + entry.info.adUrl);
				}
			} else if (this.adEntry != null) {
				if (mCode.equals("301")) {
					mReporter.reportActionTag("109", this.adId, this.adUuid,
							mCode, functionName);
				} else {
					mReporter.reportAction("109", this.adId, this.adUuid, mCode,
							this.adEntry.info.adType + this.adEntry.info.adUrl);
				}
			} else if (mCode.equals("301")) {
				mReporter.reportActionTag("109", this.adId, this.adUuid, mCode,
						functionName);
			} else {
				mReporter.reportAction("109", this.adId, this.adUuid, mCode,
						"");
			}
		} catch (JSONException e) {
			AdLog.logException(e);
		} catch (Exception e) {
		    AdLog.logException(e);
		}
	}
}
