/*
 * Tests the SDK's ad flow against the fixture's local server: going online with 1001, fetching ads
 * with 1004, showing the banner, and reporting impressions with 1005. Each test raises window
 * focus on the fixture's activity, waits for listener events such as "received" or "failed 9001",
 * and then checks request payloads, queue state and static flags. Reply codes set per request on
 * the server drive the error mapping, the wrong-app-id latch and session expiry. Focus changes,
 * manual and automatic refresh, destroy and GPS mode are also covered.
 */
package com.mt.airad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.mt.airad.server.AdServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The airad SDK's ad flow: online, ads, banner, refresh, focus, errors, location. */
@RunWith(RobolectricTestRunner.class)
public class AirAdTest extends AdFixture {

	@Test
	public void placesOneBannerPerActivityAndSwitchesDebugLog() {
		// The registry finds the fixture's AirAD by the activity's toString.
		assertSame(ad, AdRegistry.findRegistered(controller.get().toString()));
		// Creating a second AirAD for the same activity makes it the active one and hides the
		// first.
		AirAD second = new AirAD(controller.get());
		// the newest AirAD of an Activity is the one in use; the other hides itself
		assertTrue(second.checkAirAD());
		assertFalse(ad.checkAirAD());
		assertEquals(android.view.View.GONE, ad.getVisibility());

		// Only messages logged while debug mode is on reach the "airAD" log tag.
		AirAD.setDebugMode(AirAD.DebugMode_ON);
		AdLog.logInfo("on");
		AirAD.setDebugMode(AirAD.DebugMode_OFF);
		AdLog.logInfo("off");
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("airAD")) {
			logged.add(item.msg);
		}
		assertEquals(Arrays.asList("on"), logged);
	}

	@Test
	public void goesOnlineCachesImagesAndKeepsSession() throws Exception {
		controller.windowFocusChanged(true);
		waitFor("received");
		// The online request carries the app id, SDK version and package name as AI, SV and PAN.
		JSONObject online = new JSONObject(server.payloads(1001).get(0));
		assertEquals("app1", online.getString("AI"));
		assertEquals("1.3.2", online.getString("SV"));
		assertEquals(controller.get().getPackageName(), online.getString("PAN"));
		assertNotNull(Bitmaps.closeBitmap);
		assertNotNull(Bitmaps.bannerBackground);
		// Every listed image name must exist in the app's private files after going online.
		assertTrue(Arrays.asList(controller.get().fileList()).containsAll(Arrays.asList(ImageNames.imageNames)));
		// the session cookies of the 1001 reply go back with the ad request
		String cookies = server.received().get(1)[2];
		assertTrue(cookies, cookies.contains("req=s1") && cookies.contains("reql=l1"));
	}

	@Test
	public void fetchesAdsShowsBannerAndReportsImpression() throws Exception {
		controller.windowFocusChanged(true);
		waitFor("received");
		// With ad1 current, one more ad waits in the queue.
		assertEquals(1, AdQueue.getInstance().pendingAds.size());
		AdEntry current = AdQueue.getInstance().currentAd();
		assertEquals("ad1", current.info.adId);
		WebView banner = current.webView;
		assertEquals(server.baseUrl() + "ads/ad1.html", shadowOf(banner).getLastLoadedUrl());
		// The banner is not shown until its page has finished loading.
		assertFalse(events.contains("shown"));

		finishBannerPage();
		waitFor("shown");
		assertSame(ad.bannerView, banner.getParent());
		assertTrue(current.info.shown);
		assertEquals(1, waitRequests(1005, 1));
		assertEquals("ad1", new JSONObject(server.payloads(1005).get(0)).getString("ID"));
		// A second page finish, then half a second of polling, must not report the impression
		// again.
		finishBannerPage();
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("an impression is reported once", 1, server.payloads(1005).size());
	}

	@Test
	public void refreshesAutomaticallyFromTheQueue() throws Exception {
		// One second is asked for, yet the switch to ad2 takes about 15 s, and ad2 comes from the
		// queue since 1004 is sent only once. The loop allows 400 times 50 ms, which is 20 s.
		ad.setIntervalTime(1);
		long start = System.currentTimeMillis(); // the refresh is timed from the first ad's showAd, before "received"
		controller.windowFocusChanged(true);
		waitFor("received");
		finishBannerPage();
		for (int i = 0; i < 400 && AdQueue.getInstance().currentAd().info.adId.equals("ad1"); i++) {
			Thread.sleep(50);
		}
		assertEquals("ad2", AdQueue.getInstance().currentAd().info.adId);
		assertTrue("refresh floor is 15 s", System.currentTimeMillis() - start >= 14000);
		assertEquals(1, server.payloads(1004).size());
	}

	@Test
	public void manualRefreshRotatesOnlyPastShownAdsAndKeepsTheFloor() throws Exception {
		ad.setRefreshMode(AirAD.REFRESH_MODE_MANUAL);
		controller.windowFocusChanged(true);
		waitFor("received");
		// Manual refresh leaves an ad that has not been shown; after the page finishes, the same
		// call moves to ad2 and loads its page.
		ad.refreshAD();
		idle();
		assertEquals("an ad not yet shown stays", "ad1", AdQueue.getInstance().currentAd().info.adId);
		finishBannerPage();
		ad.refreshAD();
		idle();
		assertEquals("ad2", AdQueue.getInstance().currentAd().info.adId);
		assertEquals(server.baseUrl() + "ads/ad2.html",
				shadowOf(AdQueue.getInstance().currentAd().webView).getLastLoadedUrl());
		finishBannerPage();
		// the queue is empty: a new request within 15 s is refused (2006) and the banner stays
		ad.refreshAD();
		Thread.sleep(500);
		idle();
		assertEquals(1, server.payloads(1004).size());
		// State 2 and a remaining child show the banner still holds ad2.
		assertEquals(2, ad.bannerView.getState());
		assertNotNull(ad.bannerView.getChildAt(0));
	}

	@Test
	public void focusLossStopsAndFocusGainShowsTheLoadedAd() throws Exception {
		controller.windowFocusChanged(true);
		waitFor("received");
		WebView first = finishBannerPage();
		// Focus loss clears adShown. Focus gain builds a new WebView for the same ad without
		// another online or ad request.
		controller.windowFocusChanged(false);
		assertFalse(ad.adShown);
		controller.windowFocusChanged(true);
		for (int i = 0; i < 100 && AdQueue.getInstance().currentAd().webView == first; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotSame(first, AdQueue.getInstance().currentAd().webView);
		assertEquals("ad1", AdQueue.getInstance().currentAd().info.adId);
		assertEquals(1, server.payloads(1001).size());
		assertEquals(1, server.payloads(1004).size());

		// onDestroy clears the loaded flag and the preference store, and saves a close time above
		// 0.
		AirAD.onDestroy();
		assertFalse(Flags.adLoaded);
		assertNull(PrefStore.getInstance());
		assertTrue(controller.get().getSharedPreferences("airad_preference", 0)
				.getLong("airad_last_close_time_in_millis", 0) > 0);
	}

	@Test
	public void replyCodesMapToListenerErrors() throws Exception {
		// Each row gives the request code, the reply code the server sends for it, and the
		// listener event expected; no row may yield "received".
		String[][] cases = { { "1001", "3", "failed 9001" }, { "1001", "4", "failed 9002" },
				{ "1001", "5", "failed 9003" }, { "1004", "3", "failed 9001" }, { "1004", "4", "failed 9002" },
				{ "1004", AdServer.NO_CF, "failed 9006" }, { "1004", AdServer.HTTP_500, "failed 9006" } };
		for (String[] c : cases) {
			restart();
			// Both requests are first set to succeed, then one is overridden by the row.
			server.answer(1001, "1");
			server.answer(1004, "1");
			server.answer(Integer.parseInt(c[0]), c[1]);
			controller.windowFocusChanged(true);
			waitFor(c[2]);
			assertFalse(c[2], events.contains("received"));
		}
		restart();
		server.answer(1004, "1");
		// A successful ad reply with no ads gives 9004, and no active network gives 9005.
		server.setAdCount(0);
		controller.windowFocusChanged(true);
		waitFor("failed 9004");

		restart();
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		controller.windowFocusChanged(true);
		waitFor("failed 9005");
	}

	@Test
	public void wrongAppIdIsLatchedUntilSetAppId() throws Exception {
		server.answer(1004, "3");
		ad.setRefreshMode(AirAD.REFRESH_MODE_MANUAL);
		controller.windowFocusChanged(true);
		waitFor("failed 9001");
		// Waits up to 1 s for the stopped latch to be set after the listener is told.
		for (int i = 0; i < 100 && !Flags.stopped; i++) {
			Thread.sleep(10); // the listener hears of the error just before the latch is set
		}
		events.clear();
		ad.refreshAD();
		waitFor("failed 9001");
		// While latched, a refresh yields only the same 9001 event; setAppID clears the latch.
		assertEquals(Arrays.asList("failed 9001"), events);
		AirAD.setAppID("app1");
		assertFalse(Flags.stopped);
	}

	@Test
	public void sessionExpiryGoesOnlineAgain() throws Exception {
		// Reply 2 to the ad request clears the loaded flag without telling the listener.
		server.answer(1004, "2");
		ad.setRefreshMode(AirAD.REFRESH_MODE_MANUAL);
		controller.windowFocusChanged(true);
		waitRequests(1004, 1);
		for (int i = 0; i < 100 && Flags.adLoaded; i++) {
			Thread.sleep(50); // the reply is handled a moment after the server has the request
			idle();
		}
		assertFalse(Flags.adLoaded);
		assertTrue(events.isEmpty());
	}

	@Test
	public void unansweredImpressionIsReportedAgain() throws Exception {
		// An impression whose reply has no valid body resets the shown flag, so after a focus
		// change the ad is reported a second time.
		server.answer(1005, AdServer.NO_CF);
		controller.windowFocusChanged(true);
		waitFor("received");
		AdEntry current = AdQueue.getInstance().currentAd();
		WebView first = finishBannerPage();
		waitRequests(1005, 1);
		for (int i = 0; i < 100 && current.info.shown; i++) {
			Thread.sleep(50); // the reply is handled a moment after the server has the request
		}
		assertFalse(current.info.shown);
		// shown again after a focus change, the ad is reported again
		server.answer(1005, "1");
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		for (int i = 0; i < 100 && current.webView == first; i++) {
			Thread.sleep(50);
			idle();
		}
		finishBannerPage();
		assertEquals(2, waitRequests(1005, 2));
		assertTrue(current.info.shown);
	}

	@Test
	public void gpsModeRefreshesTheLocationSentWithRequests() throws Exception {
		LocationInfo.latitude = null;
		LocationInfo.province = null;
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location("gps");
		// The fix is published with four decimals: 39.904211 becomes "39.9042" and 116.407395
		// becomes "116.4073".
		fix.setLatitude(39.904211);
		fix.setLongitude(116.407395);
		shadowOf(lm).setProviderEnabled("gps", true);
		shadowOf(lm).setLastKnownLocation("gps", fix);
		AirAD.setGPSMode(AirAD.GPSMode_ON);
		controller.windowFocusChanged(true);
		waitFor("received");
		// Polls up to 5 s for the area name to be set.
		for (int i = 0; i < 100 && LocationInfo.province == null; i++) {
			Thread.sleep(50);
		}
		assertEquals("39.9042", LocationInfo.latitude);
		assertEquals("116.4073", LocationInfo.longitude);
		assertNotNull("area names are published where requests read them", LocationInfo.province);
		finishBannerPage();
		waitRequests(1005, 1);
		// The impression request carries the published latitude and longitude as LA and LO.
		JSONObject shown = new JSONObject(server.payloads(1005).get(0));
		assertEquals("39.9042", shown.getString("LA"));
		assertEquals("116.4073", shown.getString("LO"));
	}
}
