package com.mt.airad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.mt.airad.server.AdServer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's and the device's part shared by the airad tests, with the stand-in ad server on loopback. */
public abstract class AdFixture {
	AdServer server;
	ActivityController<Activity> controller;
	AirAD ad;
	final List<String> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new AdServer();
		LocationInfo.provider = LocationInfo.latitude = LocationInfo.longitude = null;
		LocationInfo.province = LocationInfo.city = LocationInfo.district = null;
		System.setProperty("airad.server", server.baseUrl());
		AirAD.setAppID("app1");
		AirAD.setGPSMode(AirAD.GPSMode_OFF);
		place();
	}

	/** The host's part: an Activity with AirAD and a listener. */
	void place() {
		events.clear();
		controller = Robolectric.buildActivity(Activity.class).setup();
		ad = new AirAD(controller.get());
		controller.get().setContentView(ad);
		ad.setAirADListener(new AdListener() {
			public void onAdBannerShown() { events.add("shown"); }
			public void onAdContentClose() { events.add("close"); }
			public void onAdContentLoadFinished() { events.add("loaded"); }
			public void onAdContentShow() { events.add("content"); }
			public void onAdReceived() { events.add("received"); }
			public void onAdReceivedFailed(int code) { events.add("failed " + code); }
		});
	}

	/** A new start of the host: onDestroy, fresh preferences, a new Activity. */
	void restart() throws InterruptedException {
		settle();
		ad.onWindowFocusChanged(false);
		AirAD.onDestroy();
		controller.get().getSharedPreferences("airad_preference", 0).edit().clear().commit();
		AirAD.setAppID("app1");
		place();
	}

	/** Lets a request still under way finish before the SDK's state is reset. */
	void settle() throws InterruptedException {
		for (int n = -1; n != server.received().size(); Thread.sleep(300)) {
			n = server.received().size();
			idle();
		}
	}

	@After
	public void tearDown() throws InterruptedException {
		settle();
		ad.onWindowFocusChanged(false);
		AirAD.onDestroy();
		server.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 400 && !events.contains(event); i++) {
			Thread.sleep(50);
			idle();
		}
		if (!events.contains(event)) {
			StringBuilder sent = new StringBuilder();
			for (String[] r : server.received()) sent.append(r[0]).append(' ');
			fail(events + " lacks " + event + "; server got " + sent + "stopped=" + Flags.stopped + " loaded=" + Flags.adLoaded
					+ " mgrctx=" + (AdManager.appContext == controller.get()) + " queue=" + AdQueue.getInstance().pendingAds.size());
		}
	}

	int waitRequests(int code, int count) throws InterruptedException {
		for (int i = 0; i < 200 && server.payloads(code).size() < count; i++) {
			Thread.sleep(50);
			idle();
		}
		Thread.sleep(100);
		idle();
		return server.payloads(code).size();
	}

	/** The device's part: the banner page finishes loading in its WebView. */
	static WebView finishBannerPage() {
		WebView banner = AdQueue.getInstance().currentAd().webView;
		shadowOf(banner).getWebViewClient().onPageFinished(banner, shadowOf(banner).getLastLoadedUrl());
		return banner;
	}

	/** Goes online and shows the first banner, as on a device. */
	WebView showBanner() throws Exception {
		controller.windowFocusChanged(true);
		waitFor("received");
		WebView banner = finishBannerPage();
		waitFor("shown");
		return banner;
	}

	/** The page navigates to js-frame:<fn>:<callbackId>:<urlencoded body>. */
	static boolean jsFrame(WebView view, String fn, String callbackId, String body) throws Exception {
		return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				"js-frame:" + fn + ":" + callbackId + ":" + URLEncoder.encode(body, "UTF-8"));
	}

	/** The javascript: URL the SDK last loaded into the page. */
	static String lastJs(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}
}
