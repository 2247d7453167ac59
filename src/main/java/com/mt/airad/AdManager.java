package com.mt.airad;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;
import java.util.Timer;

/**
 * Process-wide singleton. The constructor uses appContext, so setContext must be called before the
 * first getInstance.
 */
class AdManager {
	static Context appContext = null;
	private static volatile AdManager instance = null;
	private long lastRequestTime = 0L;
	private Timer timer;

	/**
	 * The timer is created only if the app id passes the checks. Without a timer, dispatch reports
	 * 2005 and refreshAd creates the timer on its next accepted call.
	 */
	private AdManager(Context paramContext) {
		setContext(paramContext);
		AdLog.logStart();
		String str1 = AppConfig.getAppId();
		int j = 0;
		if (str1 == null) {
			AdLog.logInfo("没有设置APPID！");
			j = 0;
		} else if ((str1.indexOf(1) == '-') && (str1.indexOf(0) != '1')) {
			AdLog.logInfo("APPID不合法！");
			j = 0;
		} else {
			j = 1;
		}
		if ((j != 0) && (this.timer == null))
			this.timer = new Timer();
	}

	/**
	 * Double-checked locking. instance is volatile so other threads see a fully built object.
	 */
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
		Flags.clicked = true;
		Flags.status = statusCode;
	}

	// 根据请求类型更新对应广告记录的状态
	static void applyStatus(int code, String id) {
		// 1005 clears the record's banner state and 1006 its splash state. Other codes and unknown
		// ids change nothing.
		ReflectionHelper record = AdQueue.getInstance().findById(id);
		if (record != null) {
			if (code == 1005) {
				AdQueue.getInstance().setShown(record, false);
			} else if (code == 1006) {
				AdQueue.getInstance().setClicked(record, false);
			}
		}
	}

	private void dispatch(int paramInt, String paramString,
			RequestFactory paramRequestFactory) {
		if (!AdRegistry.isNetworkAvailable(appContext)) {
			if (paramRequestFactory != null) {
				AdLog.logNothing();
				AdLog.logInfo("暂时无法连接网络，请检查您的网络设置");
				paramRequestFactory.dispatchStatus(2005);
			}
		} else if (this.timer == null) {
			if (paramRequestFactory != null) {
				AdLog.logNothing();
				paramRequestFactory.dispatchStatus(2005);
			}
		} else {
			// Delay 0 runs the task at once, on the timer thread rather than the caller's thread.
			this.timer.schedule(new AdCallbackTask(paramRequestFactory, paramInt, paramString),
					0L);
		}
	}

	/**
	 * The first non-null context is kept. Later calls are ignored until resetInstance clears it.
	 */
	protected static void setContext(Context paramContext) {
		if (appContext == null)
			appContext = paramContext;
	}

	private RequestFactory newCallback(int paramInt, String paramString) {
		return new RequestFactory(this, paramInt, paramString);
	}

	/**
	 * After this, the next getInstance builds a new manager with whatever context setContext
	 * supplies next.
	 */
	protected static void resetInstance() {
		instance = null;
		appContext = null;
	}

	protected final void refreshAd(AdResultCallback2 paramAdResultCallback) {
		long l1 = Calendar.getInstance().getTimeInMillis();
		long l2 = l1 - this.lastRequestTime;
		AdLog.logNothing();
		// Allows one request per 15000 ms. The timestamp moves only on an accepted call, so early
		// calls do not extend the wait.
		int j = l2 > 15000L? 1:0;
		

		if(j != 0) {
			this.lastRequestTime = l1;
		}
		
		if (j == 0) {
			AdLog.logInfo("对不起，广告刷新过快. 请稍后再尝试");
			if(paramAdResultCallback != null) {
				paramAdResultCallback.onAdResult(2006, null);
			}
		} else if (!AdRegistry.isNetworkAvailable(appContext)) {
			if (paramAdResultCallback != null) {
				AdLog.logNothing();
				AdLog.logInfo("暂时无法连接网络，请检查您的网络设置");
				paramAdResultCallback.onAdResult(2005, null);
			}
		} else if (this.timer == null) {
			if (paramAdResultCallback != null) {
				AdLog.logNothing();
				paramAdResultCallback.onAdResult(2005, null);
			}
			// This call still reports 2005. The new timer serves the next accepted call, which
			// must also wait out the 15 s window.
			this.timer = new Timer();
		} else {
			this.timer.schedule( new AdRequestTask(this, paramAdResultCallback),0L);
		}
	}

	protected final void showBanner(String paramString1, String paramString2) {
		dispatch(1005, paramString1,
				newCallback(1005, paramString2));
	}

	protected final void showSplash(String paramString1, String paramString2) {
		dispatch(1006, paramString1,
				newCallback(1006, paramString2));
	}

	protected final void showInterstitial(String paramString) {
		dispatch(1007, paramString, newCallback(1007, ""));
	}

	/**
	 * The context must be an Activity; its toString() is the lookup key.
	 */
	protected static void closeActivityAd(Context paramContext) {
		AirAD localAirAD = AdRegistry.findRegistered(((Activity) paramContext).toString());
		if (localAirAD != null)
			localAirAD.clearAd();
	}

	protected static boolean isContextSet() {
		return appContext != null;
	}
}
