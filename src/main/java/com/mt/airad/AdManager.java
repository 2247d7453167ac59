/*
 * Lazily created singleton that gates ad requests. It checks the configured app id once to decide
 * whether a Timer exists, then schedules an AdRequestTask or AdCallbackTask on that timer when the
 * network is reachable. Static helpers reset the shared queue and flags, or update a queued entry
 * after a show or click code. appContext must be set through setContext before getInstance first
 * builds the instance, because the constructor reads it; resetInstance clears both so a new
 * context can be taken.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;
import java.util.Timer;

class AdManager {
	static Context appContext = null;
	private static volatile AdManager instance = null;
	private long lastRequestTime = 0L;
	private Timer timer;

	private AdManager(Context context) {
		setContext(context);
		AdLog.logStart();
		String appId = AppConfig.getAppId();
		int valid = 0;
		if (appId == null) {
			AdLog.logInfo("没有设置APPID！");
			valid = 0;
		} else if ((appId.indexOf(1) == '-') && (appId.indexOf(0) != '1')) {
			AdLog.logInfo("APPID不合法！");
			valid = 0;
		} else {
			valid = 1;
		}
		// Without a valid app id no timer is made here, so dispatch answers with 2005 until
		// refreshAd creates one.
		if ((valid != 0) && (this.timer == null))
			this.timer = new Timer();
	}

	protected static AdManager getInstance() {
		if (instance == null)
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager(appContext);
				}
			}
		return instance;
	}

	// 清空广告记录，并记下返回的状态码
	static void clearAds(int statusCode) {
		AdQueue.getInstance().clearRecent();
		AdQueue.getInstance().pendingAds.clear();
		Flags.adLoaded = false;
		Flags.stopped = true;
		Flags.status = statusCode;
	}

	// 根据请求类型更新对应广告记录的状态
	static void applyStatus(int code, String id) {
		AdEntry record = AdQueue.getInstance().findById(id);
		if (record != null) {
			// 1005 and 1006 are the codes that showBanner and showSplash send. Any other code, or
			// an id not in the queue, leaves the records unchanged.
			if (code == 1005) {
				AdQueue.getInstance().setShown(record, false);
			} else if (code == 1006) {
				AdQueue.getInstance().setClicked(record, false);
			}
		}
	}

	private void dispatch(int requestCode, String adId,
			RequestFactory callback) {
		// Each failure path reports 2005 through the callback. With a null callback the request is
		// dropped without notice.
		if (!AdRegistry.isNetworkAvailable(appContext)) {
			if (callback != null) {
				AdLog.logNothing();
				AdLog.logInfo("暂时无法连接网络，请检查您的网络设置");
				callback.dispatchStatus(2005);
			}
		} else if (this.timer == null) {
			if (callback != null) {
				AdLog.logNothing();
				callback.dispatchStatus(2005);
			}
		} else {
			this.timer.schedule(new AdCallbackTask(callback, requestCode, adId),
					0L);
		}
	}

	protected static void setContext(Context context) {
		// The first assignment wins, and later contexts are ignored until resetInstance clears the
		// field.
		if (appContext == null)
			appContext = context;
	}

	private RequestFactory newCallback(int requestCode, String adUuid) {
		return new RequestFactory(this, requestCode, adUuid);
	}

	protected static void resetInstance() {
		instance = null;
		appContext = null;
	}

	protected final void refreshAd(AdResultCallback callback) {
		long now = Calendar.getInstance().getTimeInMillis();
		long elapsed = now - this.lastRequestTime;
		AdLog.logNothing();
		// Requests less than 15 s apart are refused with 2006. For example, a call 10000 ms after
		// the last accepted one is refused, and lastRequestTime is left as it was, so the window
		// still runs from the earlier request.
		int accepted = elapsed > 15000L? 1:0;
		

		if(accepted != 0) {
			this.lastRequestTime = now;
		}
		
		if (accepted == 0) {
			AdLog.logInfo("对不起，广告刷新过快. 请稍后再尝试");
			if(callback != null) {
				callback.onAdResult(2006, null);
			}
		} else if (!AdRegistry.isNetworkAvailable(appContext)) {
			if (callback != null) {
				AdLog.logNothing();
				AdLog.logInfo("暂时无法连接网络，请检查您的网络设置");
				callback.onAdResult(2005, null);
			}
		} else if (this.timer == null) {
			if (callback != null) {
				AdLog.logNothing();
				callback.onAdResult(2005, null);
			}
			// The timer is created only after this call has reported 2005, so this request fails
			// but the next accepted one can be scheduled.
			this.timer = new Timer();
		} else {
			this.timer.schedule( new AdRequestTask(this, callback),0L);
		}
	}

	protected final void showBanner(String adId, String adUuid) {
		dispatch(1005, adId,
				newCallback(1005, adUuid));
	}

	protected final void showSplash(String adId, String adUuid) {
		dispatch(1006, adId,
				newCallback(1006, adUuid));
	}

	protected final void showInterstitial(String adId) {
		// Interstitials pass an empty uuid to their callback.
		dispatch(1007, adId, newCallback(1007, ""));
	}

	protected static void closeActivityAd(Context context) {
		// Registered ad views are looked up by the Activity's toString. A context that is not an
		// Activity makes this cast throw ClassCastException.
		AirAD adView = AdRegistry.findRegistered(((Activity) context).toString());
		if (adView != null)
			adView.clearAd();
	}

	protected static boolean isContextSet() {
		return appContext != null;
	}
}
