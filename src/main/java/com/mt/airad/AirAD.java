/*
 * Banner ad view that registers itself per Activity, holds an AdContainerView child and drives
 * request, show and refresh cycles. requestAd either shows a queued ad or asks AdManager for one
 * through an AdResultCallback. showAd loads the result into the banner and, unless the shared
 * Flags.stopped is set, schedules an AdRefreshTask on a Timer. Window focus drives the cycle:
 * gaining it schedules an AdReloadTask when no ad is shown, and losing it cancels the timer.
 * Static state in Flags, AdQueue and other singletons is shared by every instance and released by
 * onDestroy.
 */
package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.Timer;

public class AirAD extends RelativeLayout {

	public static final int BANNER_BG_ON = 1;
	public static final int BANNER_BG_OFF = 2;
	public static final int DebugMode_ON = 1;
	public static final int DebugMode_OFF = 2;
	public static final int GPSMode_ON = 1;
	public static final int GPSMode_OFF = 2;
	public static final int REFRESH_MODE_AUTO = 1;
	public static final int REFRESH_MODE_MANUAL = 2;

	public static final int ERROR_CODE_WRONG_APP_ID = 9001;
	public static final int ERROR_CODE_WRONG_PARAMS = 9002;
	public static final int ERROR_CODE_WRONG_IP_ADDRESS = 9003;
	public static final int ERROR_CODE_WRONG_NO_AD = 9004;
	public static final int ERROR_CODE_WRONG_NO_NETWORK = 9005;
	public static final int ERROR_CODE_WRONG_NO_SERVICE = 9006;
	public static final String TEST_APP_ID = "123456789";
	AdContainerView bannerView;

	public AirAD(Context context) {
		this(context, null);
	}

	public AirAD(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registration is keyed by the Activity's toString, so the context must be an Activity or
		// the cast throws.
		AdRegistry.register(((Activity) getContext()).toString(), this);
		initHandler();
		// The preference store is created once, from the first Activity, and reused until
		// onDestroy resets it.
		if (PrefStore.getInstance() == null) {
			PrefStore.getOrCreate((Activity) context);
		}
		AppConfig.reportAppId();
		this.bannerView = new AdContainerView(context);
		setBackgroundColor(Color.TRANSPARENT);

		addView(this.bannerView);
	}

	/**
	 * 出错时清除广告并停止请求，记录错误码。
	 */
	static void onAdError(AirAD ad, int errorCode) {
		// Setting Flags.stopped keeps later requests and focus gains to clearing the banner and
		// reporting Flags.status. It also stops showAd from scheduling refreshes, until setAppID
		// or onDestroy clears it.
		AdLog.logNothing();
		ad.showAd(null);
		// Emptying pendingAds makes the first request after setAppID go to AdManager rather than
		// the queue.
		AdQueue.getInstance().clearRecent();
		AdQueue.getInstance().pendingAds.clear();
		Flags.adLoaded = false;
		Flags.stopped = true;
		Flags.status = errorCode;
		SensorHub.getInstance(ad.getContext()).stopAll();
	}

	private Timer timer = null;
	
	/**
	 * True while an ad cycle is active for this window; focus changes use it to decide between
	 * starting a reload and cancelling the timer.
	 */
	boolean adShown = false;

	final void showAd(AdInfo adInfo) {

		// Without window focus and visibility nothing is loaded and adShown is reset, so the next
		// focus gain restarts the cycle.
		if (!isAdVisible()) {
			adShown = false;
			return;
		}

		if (bannerView != null) {

			// A null AdInfo clears the banner, which is what offline and error paths pass.
			if (!AdRegistry.isNetworkAvailable(getContext())) {
				AdLog.logNothing();
				bannerView.loadAd(null);
			} else {
				AdLog.logNothing();
				AdLog.logNothing();
				bannerView.loadAd(adInfo);

			}
		}
		// Each shown ad schedules the next refresh, so auto refresh chains on until an error sets
		// Flags.stopped.
		if (!Flags.stopped) {
			scheduleRefresh();
		}

	}

	/**
	 * Branches in order: when stopped it clears a visible banner and reports Flags.status; when
	 * not visible it resets adShown; when offline it records ERROR_CODE_WRONG_NO_NETWORK and
	 * clears; with an empty queue it fetches asynchronously; otherwise it shows the next queued
	 * ad.
	 */
	final void requestAd() {
		if (Flags.stopped) {
			if (bannerView != null && bannerView.getVisibility() == VISIBLE) {
				showAd(null);
			}

			AdRegistry.recordEvent(getContext(), 1, Flags.status);
		} else if (!isAdVisible()) {
			adShown = false;
			return;
		} else if (!AdRegistry.isNetworkAvailable(this.getContext())) {
			AdLog.logNothing();
			AdRegistry.recordEvent(getContext(), 1,
					ERROR_CODE_WRONG_NO_NETWORK);

			AdLog.logInfo("暂时无法连接网络，请检查您的网络设置");
			showAd(null);
		} else if (AdQueue.getInstance().pendingAds.isEmpty()) {
			AdManager.setContext(getContext());
			AdManager.getInstance().refreshAd(new AdResultCallback(this));
			return;
		} else {
			showAd(AdQueue.getInstance().nextAd().info);
			return;
		}
	}

	private boolean isAdVisible() {
		return (hasWindowFocus() && getVisibility() == View.VISIBLE);
	}

	/**
	 * The Timer is created lazily under the lock so concurrent callers share one. Only auto mode
	 * schedules an AdRefreshTask after getRefreshMillis; manual mode relies on refreshAD.
	 */
	final synchronized void scheduleRefresh() {
		if (timer == null) {
			timer = new Timer();
		}

		if (bannerView.getRefreshMode() == REFRESH_MODE_AUTO) {
			timer.schedule(new AdRefreshTask(this),
					bannerView.getRefreshMillis());
		}
	}

	/**
	 * 显示已加载的广告；没有已加载的广告时重新请求。
	 */
	static void reloadAd(AirAD ad) {
		ad.adShown = true;
		// The current queued ad is reused only when Flags.adLoaded is set; otherwise requestAd
		// chooses between the queue, a fetch or an error report.
		if (Flags.adLoaded && AdQueue.getInstance().currentAd() != null) {
			AdLog.logNothing();
			if (AdRegistry.isNetworkAvailable(ad.getContext())) {
				ad.showAd(AdQueue.getInstance().currentAd().info);
			} else {
				Log.e("airAD", "clearShow");
				ad.showAd(null);
			}
		} else {
			AdLog.logNothing();
			ad.requestAd();
		}
	}

	/**
	 * 在Activity的onDestroy()方法中调用此方法，可以及时回收广告持有的各种资源。
	 */
	public static void onDestroy() {

		// Resets the static flags and singletons shared by every banner, so a later banner starts
		// fresh; the close time is stored before PrefStore is reset.
		Flags.stopped = false;
		Flags.adLoaded = false;

		PrefStore store = PrefStore.getInstance();
		if (store != null) {
			store.putValue("airad_last_close_time_in_millis", Long
					.valueOf(Calendar.getInstance().getTimeInMillis()));
		}

		AdQueue.release();
		AdManager.resetInstance();
		LocationRefreshTimer.reset();
		AdTracker.release();
		ImageCache.reset();
		SensorHub.release();
		PrefStore.reset();
	}

	/**
	 * 设置app的id，广告就是加载的此id的广告
	 * 
	 * @param appId
	 *            appId的字符串
	 */
	public static void setAppID(String appId) {
		AppConfig.setAppId(appId);
		// Clearing stopped lets requests and refresh scheduling resume after an error such as a
		// wrong app ID.
		Flags.stopped = false;
	}

	/**
	 * 设置是否需要调试
	 * 
	 * @param mode
	 *            1 打开调试模式；其他值 关闭调试模式
	 */
	public static void setDebugMode(int mode) {
		// 1 maps to log mode 1, and any other value maps to 2.
		if (DebugMode_ON == mode) {
			AppConfig.setLogMode(DebugMode_ON);
		} else
			AppConfig.setLogMode(DebugMode_OFF);
	}

	/**
	 * 设置是否开启GPS定位
	 * 
	 * @param mode
	 *            1 开启GPS定位；其他值 不查找定位信息
	 */
	public static void setGPSMode(int mode) {
		if (GPSMode_ON == mode)
			AppConfig.setGpsMode(GPSMode_ON);
		else
			AppConfig.setGpsMode(GPSMode_OFF);
	}

	protected final void clearAd() {
		showAd(null);
	}

	/**
	 * Only one banner per Activity stays active: another instance already registered under the
	 * same Activity key makes this one hide itself and return false.
	 */
	public boolean checkAirAD() {
		if (AdRegistry.findRegistered(((Activity) getContext()).toString()) == null) {
			AdRegistry.register(((Activity) getContext()).toString(), this);
		} else {
			if (!AdRegistry.findRegistered(
					((Activity) getContext()).toString()).equals(this)) {
				this.setVisibility(View.GONE);
				return false;
			}
		}
		return true;
	}

	public void initHandler() {
		handler = new AdListenerHandler(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (hasWindowFocus) {
			AdLog.logNothing();
			SensorHub.getInstance(getContext()).resumeSensors();

			if (Flags.stopped) {
				showAd(null);
			} else if (checkAirAD()) {
				AdLog.logNothing();
				if (!adShown) {
					AdLog.logNothing();
					if (timer == null) {
						timer = new Timer();
					}
					// A zero-delay AdReloadTask moves the reload onto the timer thread instead of
					// running it inside the focus callback.
					timer.schedule(new AdReloadTask(this), 0); 
				}
			} else {
				AdLog.logNothing();
			}
		} else {
			AdLog.logNothing();
			SensorHub.getInstance(getContext()).pauseSensors();

			if (adShown) {
				// A cancelled Timer cannot take new tasks, so it is nulled and recreated later by
				// scheduleRefresh or the next focus gain.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				adShown = false;
			}
		}
		super.onWindowFocusChanged(hasWindowFocus);
	}

	@Override
	protected final void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			AdLog.logNothing();
		} else {
			AdLog.logNothing();
		}
	}

	protected Handler handler;
	protected AdListener listener = null;

	public void refreshAD() {

		// In auto mode this call does nothing; the timer chain handles refreshes.
		if (bannerView.getRefreshMode() == REFRESH_MODE_MANUAL) {
			requestAd();
		}

	}

	/**
	 * 默认的广告的回调结果类
	 * 
	 * @param listener
	 *            广告监听器会根据广告的结果，作出回调
	 */
	public void setAirADListener(AdListener listener) {

		this.listener = listener;
		// The handler is rebuilt after the listener changes.
		initHandler();
	}

	public void setBannerBGMode(int mode) {
		if (BANNER_BG_ON == mode) {
			bannerView.setBannerBgMode(BANNER_BG_ON);
		} else
			bannerView.setBannerBgMode(BANNER_BG_OFF);
	}

	/**
	 * 
	 * @param intervalTime
	 *            刷新间隔的时间
	 */

	public void setIntervalTime(int intervalTime) {
		// The interval is handed to the banner as seconds.
		bannerView.setRefreshSeconds(intervalTime);
	}

	@Override
	public final void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		// Whatever params the caller passes, both dimensions are forced to wrap content.
		params.height = LayoutParams.WRAP_CONTENT;
		params.width = LayoutParams.WRAP_CONTENT;
		super.setLayoutParams(params);
	}

	public void setRefreshMode(int mode) {
		if (REFRESH_MODE_AUTO == mode) {
			bannerView.setRefreshMode(REFRESH_MODE_AUTO);
		} else
			bannerView.setRefreshMode(REFRESH_MODE_MANUAL);
	}
}
