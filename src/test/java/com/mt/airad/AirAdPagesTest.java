/*
 * Drives the SDK's user-facing pages inside Robolectric against the fixture's local ad server. A
 * banner shown by the fixture is sent js-frame calls, and the test checks their callback
 * JavaScript, the activities and intents they start, and the numbered requests the server records.
 * The fullscreen MultiAD activity is built from the intent the SDK starts, and its pages are read
 * by child index: the overlay at 0 and a browser page at 1. Downloads, camera capture, sensors,
 * tracking records and device identity are also covered. Waits poll the SDK's static state or the
 * server for a bounded time.
 */
package com.mt.airad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

/** The airad SDK's pages: click-through, MultiAD pages, JS bridge, downloads, sensors, tracking. */
@RunWith(RobolectricTestRunner.class)
public class AirAdPagesTest extends AdFixture {
	/**
	 * The application that the package, activity, vibrator and notification shadows below are read
	 * from.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a js-frame argument with the address, sub-command and body fields; unused fields are
	 * passed as empty strings.
	 */
	static String call(String addr, String sub, String body) throws Exception {
		return new JSONObject().put("ADDR", addr).put("SUB", sub).put("BODY", body).toString();
	}

	/** The JSON array the page's callback receives in javascript:NativeBridge.resultForCallback(id,json). */
	static JSONObject answer(WebView page, String callbackId) throws Exception {
		// The callback text is read from the page's last loaded JavaScript, so this must run right
		// after the call it checks.
		String js = lastJs(page);
		String prefix = "javascript:NativeBridge.resultForCallback(" + callbackId + ",";
		assertTrue(js, js.startsWith(prefix));
		// The slice keeps the text between the id's comma and the closing parenthesis. For
		// example, "javascript:NativeBridge.resultForCallback(1,[{}])" gives "[{}]", and element 0
		// is the empty object.
		return new JSONArray(js.substring(prefix.length(), js.length() - 1)).getJSONObject(0);
	}

	/**
	 * With checkActivities(true), Robolectric throws when an intent resolves to no activity, so
	 * each intent a test expects to be started is registered first under a dummy package.
	 */
	void resolvable(Intent intent) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "other.app";
		info.activityInfo.name = "other.app.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** MultiAD as the SDK starts it for the current ad, with the overlay page on top. */
	ActivityController<MultiAD> openMultiAD(String url) {
		// The ad id and uuid come from the queue's current ad, so a banner must already be
		// showing.
		AdEntry current = AdQueue.getInstance().currentAd();
		Intent intent = new Intent(app, MultiAD.class).putExtra("adID", current.info.adId)
				.putExtra("adUUID", current.info.uuid).putExtra("adURL", url);
		return Robolectric.buildActivity(MultiAD.class, intent).setup();
	}

	static ViewGroup pages(MultiAD multiAD) {
		// The content root's first child is the container that stacks the pages: index 0 is the
		// overlay and later indexes are pages opened from it.
		return (ViewGroup) ((ViewGroup) multiAD.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void bannerClickOpensOverlayAndCallsReportTheClick() throws Exception {
		WebView banner = showBanner();
		// From here, any started intent that no activity resolves makes the test fail.
		shadowOf(app).checkActivities(true);
		String full = server.baseUrl() + "ads/full-ad1.html";
		assertTrue(jsFrame(banner, "loadAd", "1", call(full, "", "")));
		// The loadAd callback answers with one empty object.
		assertEquals("javascript:NativeBridge.resultForCallback(1,[{}])", lastJs(banner));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MultiAD.class.getName(), started.getComponent().getClassName());
		assertEquals(full, started.getStringExtra("adURL"));
		assertEquals("ad1", started.getStringExtra("adID"));

		// A tel call starts a view intent, so that intent must be resolvable.
		resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:12345")));
		jsFrame(banner, "tel", "2", call("12345", "", ""));
		assertEquals("tel:12345", shadowOf(app).getNextStartedActivity().getDataString());
		// The click produces the "content" and "loaded" listener events, one 1006 request naming
		// ad1, and the clicked flag on the current ad.
		waitFor("content");
		assertTrue(events.contains("loaded"));
		assertEquals(1, waitRequests(1006, 1));
		assertEquals("ad1", new JSONObject(server.payloads(1006).get(0)).getString("ID"));
		assertTrue(AdQueue.getInstance().currentAd().info.clicked);

		// other schemes open as intents, http loads in the banner
		WebViewClient client = shadowOf(banner).getWebViewClient();
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x"));
		market.addCategory(Intent.CATEGORY_BROWSABLE);
		resolvable(market);
		assertTrue(client.shouldOverrideUrlLoading(banner, "market://details?id=x"));
		assertEquals("market://details?id=x", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(banner, server.baseUrl() + "ads/more.html"));
	}

	@Test
	public void overlayCountsTheOpenLoadsAndClosesWithReport() throws Exception {
		WebView banner = showBanner();
		shadowOf(app).checkActivities(true);
		String full = server.baseUrl() + "ads/full-ad1.html";
		jsFrame(banner, "loadAd", "1", call(full, "", ""));
		// MultiAD is built from the exact intent the banner's loadAd started, extras included.
		MultiAD multiAD = Robolectric.buildActivity(MultiAD.class, shadowOf(app).getNextStartedActivity()).setup().get();
		OverlayWebView overlay = (OverlayWebView) pages(multiAD).getChildAt(0);
		WebView page = overlay.webView;
		assertEquals(full, lastJs(page));
		// The overlay page stays disabled until it has loaded.
		assertFalse(page.isEnabled());

		// Finishing the page fires "loaded" and "content" and one 1006 request.
		shadowOf(page).getWebViewClient().onPageFinished(page, full);
		waitFor("loaded");
		assertTrue(events.contains("content"));
		assertEquals(1, waitRequests(1006, 1));
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		// The flag starts true and the callback must set it, so the assertion fails both when the
		// prompt is allowed and when the callback is never invoked.
		boolean[] granted = {true};
		shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt(full, (origin, allow, retain) -> granted[0] = allow);
		assertFalse("a page gets no location without the user", granted[0]);
		// After progress reaches 100, 600 ms of main-looper time must be enough for the loading
		// bar to hide and the page to be enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, overlay.loadingBar.getVisibility());
		assertTrue(page.isEnabled());

		// The overlay's last child is the close control; a second of looper time lets the "close"
		// event and the 1007 report follow.
		overlay.getChildAt(overlay.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("close");
		assertTrue(multiAD.isFinishing());
		// A menu key is still consumed while the activity is finishing.
		assertTrue(multiAD.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(1, waitRequests(1007, 1));
		assertEquals("ad1", new JSONObject(server.payloads(1007).get(0)).getString("ID"));
	}

	@Test
	public void overlayLinkOpensBrowserPageWithToolbarAndMenu() throws Exception {
		showBanner();
		MultiAD multiAD = openMultiAD(server.baseUrl() + "ads/full-ad1.html").get();
		WebView overlayPage = ((OverlayWebView) pages(multiAD).getChildAt(0)).webView;
		String more = server.baseUrl() + "ads/more.html";
		// In the overlay an http link is intercepted, unlike in the banner, and opens a browser
		// page as the container's second child.
		assertTrue(shadowOf(overlayPage).getWebViewClient().shouldOverrideUrlLoading(overlayPage, more));
		idle();
		BrowserView browser = (BrowserView) pages(multiAD).getChildAt(1);
		WebView page = browser.webView;
		assertEquals(more, lastJs(page));

		WebViewClient client = shadowOf(page).getWebViewClient();
		// Page start plus 60 % progress shows the toolbar and puts the URL into the input field.
		client.onPageStarted(page, more, null);
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 60);
		idle();
		assertEquals(View.VISIBLE, browser.toolbar.getVisibility());
		assertEquals(more, browser.inputView.getText().toString());
		client.onPageFinished(page, more);
		idle();
		// After the page finishes, a "js" interface is attached and a setData script is injected.
		assertNotNull(shadowOf(page).getJavascriptInterface("js"));
		assertTrue(lastJs(page).startsWith("javascript:window.js.setData("));

		ViewGroup toolbar = (ViewGroup) browser.toolbar;
		// canGoBack must be true for the go-back press to reach the WebView. The two toolbar
		// buttons together cause exactly one reload and one goBack.
		shadowOf(page).setCanGoBack(true);
		toolbar.getChildAt(0).performClick();
		toolbar.getChildAt(1).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());
		assertEquals(1, shadowOf(page).getGoBackInvocations());

		// Menu item 2 starts an intent whose data is the page URL, and item 1 one that carries the
		// URL as EXTRA_TEXT.
		multiAD.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(more, shadowOf(multiAD).getNextStartedActivity().getDataString());
		multiAD.onOptionsItemSelected(new RoboMenuItem(1));
		assertEquals(more, shadowOf(multiAD).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

		// Back closes the browser page by hiding it, and leaves the activity running.
		multiAD.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, browser.getVisibility());
		assertFalse(multiAD.isFinishing());
	}

	@Test
	public void jsCallsAnswerTheirCallbacks() throws Exception {
		WebView banner = showBanner();
		shadowOf(app).checkActivities(true);
		jsFrame(banner, "version", "1", "{}");
		assertEquals("1.0.0", answer(banner, "1").getString("version"));
		// A raw js-frame URL reaching the WebView client is claimed by the SDK rather than loaded.
		assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "js-frame:version:0"));
		jsFrame(banner, "deviceInfo", "2", "{}");
		JSONObject device = answer(banner, "2");
		assertEquals("1.3.2", device.getString("sdkVersion"));
		assertEquals("android", device.getString("os"));
		// The session id is "s" followed by digits.
		assertTrue(device.getString("sessionId").matches("s[0-9]+"));
		// The location call answers with these static strings as "lon" and "lat", without
		// formatting them.
		LocationInfo.longitude = "116.4073";
		LocationInfo.latitude = "39.9042";
		jsFrame(banner, "location", "3", "{}");
		assertEquals("116.4073", answer(banner, "3").getString("lon"));
		assertEquals("39.9042", answer(banner, "3").getString("lat"));
		// The value mixes a colon, a percent sign, a space and a non-ASCII character, and getData
		// must return it unchanged.
		String value = "a:b%c 中";
		jsFrame(banner, "setData", "4", call("", "key", value));
		// setData's answer is parsed from after the first comma, which follows the callback id, up
		// to the closing parenthesis, and must be one empty object.
		assertEquals("[{}]", new JSONArray(lastJs(banner).substring(lastJs(banner).indexOf(',') + 1, lastJs(banner).length() - 1)).toString());
		jsFrame(banner, "getData", "5", call("", "key", ""));
		assertEquals(value, answer(banner, "5").getString("key"));
		shadowOf(banner).setCanGoBack(true);
		jsFrame(banner, "goBack", "6", "{}");
		assertEquals(1, shadowOf(banner).getGoBackInvocations());
		// The address field carries the duration in milliseconds, checked on the vibrator shadow
		// as 200.
		jsFrame(banner, "vibrator", "7", call("200", "", ""));
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		resolvable(new Intent(Intent.ACTION_MAIN).setClassName("other.app", "other.app.Main"));
		// openApp takes the target package and class as JSON in the address field, the action and
		// URI in the sub field, and the extras as a key/value array in the body.
		jsFrame(banner, "openApp", "8", call("{\"PKG\":\"other.app\",\"CLASS\":\"other.app.Main\"}",
				"{\"ACTION\":\"android.intent.action.MAIN\",\"URI\":\"\"}", "[{\"key\":\"k\",\"value\":\"v\"}]"));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals("other.app.Main", opened.getComponent().getClassName());
		assertEquals("v", opened.getStringExtra("k"));
		// Exactly one 1006 request reaches the server by the end of these calls.
		assertEquals(1, waitRequests(1006, 1));
	}

	@Test
	public void downloadsSaveFilesAndReopenTheDialog() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebView banner = showBanner();
		shadowOf(app).checkActivities(true);
		String url = server.baseUrl() + "files/x.bin";
		jsFrame(banner, "download", "1", call(url, "", ""));
		// Polls up to 100 times 50 ms, idling the main looper each time, until the download's
		// dialog appears.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// State 2 is the state of a finished download: 4096 bytes saved under download/ on
		// external storage, with no notification left.
		assertEquals(2, Flags.downloadStates.get(url));
		File file = new File(Environment.getExternalStorageDirectory(), "download/x.bin");
		assertEquals(4096, file.length());
		assertTrue("no notification is left behind",
				shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
		ShadowAlertDialog.reset();
		// A second request for the same URL only reopens the dialog; the server sees one GET of
		// the file.
		jsFrame(banner, "download", "2", call(url, "", ""));
		assertNotNull("a finished file reopens the dialog", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, server.gets().stream().filter(p -> p.equals("/files/x.bin")).count());
		ShadowAlertDialog.reset();
		Intent send = new Intent(Intent.ACTION_SEND);
		resolvable(send);
		// The STREAM extra names the remote URL, but the button started from the dialog, found by
		// its label, sends the downloaded local file's Uri.
		jsFrame(banner, "openApp", "3", call("{\"PKG\":\"\",\"CLASS\":\"\"}",
				"{\"ACTION\":\"android.intent.action.SEND\",\"URI\":\"\"}", "[{\"key\":\"android.intent.extra.STREAM\",\"value\":\"" + url + "\"}]"));
		ArrayList<View> buttons = new ArrayList<>();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewsWithText(buttons, "在应用中打开", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

		String missing = server.baseUrl() + "none/y.bin";
		// A missing file makes downloadFile return an empty string and leaves state 0 for that
		// URL.
		assertEquals("", FileDownloader.getInstance().downloadFile(app, 1L, missing));
		assertEquals(0, Flags.downloadStates.get(missing));

		// a download started by a page in MultiAD
		MultiAD multiAD = openMultiAD(server.baseUrl() + "ads/full-ad1.html").get();
		WebView page = ((OverlayWebView) pages(multiAD).getChildAt(0)).webView;
		String other = server.baseUrl() + "files/z.bin";
		// A page in MultiAD downloads through its WebView download listener. The loop waits up to
		// 5 s for state 2 before checking the saved file.
		shadowOf(page).getDownloadListener().onDownloadStart(other, "", "", "application/octet-stream", 4096);
		for (int i = 0; i < 100 && !Integer.valueOf(2).equals(Flags.downloadStates.get(other)); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(new File(Environment.getExternalStorageDirectory(), "download/z.bin").exists());
	}

	@Test
	public void cameraPhotoReachesThePage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		showBanner();
		shadowOf(app).checkActivities(true);
		ActivityController<MultiAD> mc = openMultiAD(server.baseUrl() + "ads/full-ad1.html");
		WebView page = ((OverlayWebView) pages(mc.get()).getChildAt(0)).webView;
		resolvable(new Intent("android.media.action.IMAGE_CAPTURE"));
		// The body asks for a 40 by 40 image, and the capture intent is started from the MultiAD
		// activity.
		jsFrame(page, "camera", "9", call("", "", "{\"height\":\"40\",\"width\":\"40\"}"));
		Intent capture = shadowOf(mc.get()).getNextStartedActivity();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());

		// the camera app's part: it writes the photo where the SDK asked
		File photo = new File(((Uri) capture.getParcelableExtra("output")).getPath());
		BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		ImageIO.write(image, "jpg", photo);
		shadowOf(mc.get()).receiveResult(capture, Activity.RESULT_OK, null);
		String js = lastJs(page);
		// The callback id is quoted here, unlike the ids answer() expects, so the prefix is
		// checked by hand.
		assertTrue(js, js.startsWith("javascript:NativeBridge.resultForCallback('9',[{\"camera\":\"true\",\"img\":\""));
		// The offset 7 is the length of "img":" including its quotes, and the Base64 text ends
		// before the closing "}].
		String img = js.substring(js.indexOf("\"img\":\"") + 7, js.lastIndexOf("\"}]"));
		// The image must arrive as one line of Base64 that decodes to bytes.
		assertFalse(img.contains("\n"));
		assertTrue(android.util.Base64.decode(img, 0).length > 0);
	}

	@Test
	public void sensorsAnswerPrepareAndStreamToThePage() throws Exception {
		WebView banner = showBanner();
		shadowOf(app).checkActivities(true);
		jsFrame(banner, "accelerometer", "1", call("prepare", "", ""));
		// With no accelerometer on the device, prepare answers "false"; after one is added it
		// answers "true".
		assertEquals("false", answer(banner, "1").getString("prepare"));

		SensorManager sm = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		jsFrame(banner, "accelerometer", "2", call("prepare", "", ""));
		assertEquals("true", answer(banner, "2").getString("prepare"));
		jsFrame(banner, "accelerometer", "3", call("open", "", ""));
		assertEquals("true", answer(banner, "3").getString("open"));
		// Sensor readings answer under the open call's callback id, so x 1.5 is read from callback
		// 3.
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 1.5F, 0F, 9.8F }).build());
		assertEquals("1.5", answer(banner, "3").getString("x"));

		// Losing window focus unregisters every sensor listener, and regaining it registers them
		// again; close unregisters them for good.
		ad.onWindowFocusChanged(false);
		assertTrue(shadowOf(sm).getListeners().isEmpty());
		ad.onWindowFocusChanged(true);
		assertFalse(shadowOf(sm).getListeners().isEmpty());
		jsFrame(banner, "accelerometer", "4", call("close", "", ""));
		assertTrue(shadowOf(sm).getListeners().isEmpty());

		jsFrame(banner, "mic", "5", call("prepare", "", ""));
		assertEquals("true", answer(banner, "5").getString("prepare"));
		jsFrame(banner, "mic", "6", call("open", "", ""));
		assertEquals("true", answer(banner, "6").getString("open"));
		ad.onWindowFocusChanged(false);
		// The recorder field is read by reflection: focus loss clears it and focus gain recreates
		// it.
		assertNull("the microphone stops with the sensors", ReflectionHelpers.getField(SensorHub.getInstance(app), "audioRecorder"));
		ad.onWindowFocusChanged(true);
		assertNotNull(ReflectionHelpers.getField(SensorHub.getInstance(app), "audioRecorder"));
		jsFrame(banner, "mic", "7", call("close", "", ""));
	}

	@Test
	public void trackingRecordsReachTheServer() throws Exception {
		AdTracker.getInstance().eventQueue.readCache();
		showBanner();
		AdTracker tracker = AdTracker.getInstance();
		int cached = 0;
		// Polls up to 7 s, 140 times 50 ms, for the heartbeat; the last cache size seen before it
		// starts is kept.
		for (int i = 0; i < 140 && !tracker.started; i++) {
			cached = tracker.eventQueue.getCacheSize();
			Thread.sleep(50);
		}
		assertTrue("the heartbeat runs 5 s after going online", tracker.started);
		// Then waits until the cache grows past that size, so the start record is queued before
		// the server's records are read.
		for (int i = 0; i < 100 && tracker.eventQueue.getCacheSize() <= cached; i++) {
			Thread.sleep(10); // it sets started just before it queues its start record
		}
		// A direct run stands in for the heartbeat's next scheduled run.
		new HeartbeatTask(tracker).run(); // its next run, 100 s later on a device
		String records = String.join("\n", server.stats());
		// Splitting with limit -1 keeps empty pieces, so pieces minus one counts occurrences: "x
		// act=1& y" gives 2 pieces and so 1 record of type 1.
		assertEquals(records, 1, records.split("act=1&", -1).length - 1);
		assertTrue(records, records.contains("act=2&") && records.contains("act=100&") && records.contains("act=101&"));
		assertTrue(records, records.contains("&ac=app1"));
	}

	@Test
	public void deviceIdentityChangeIsReported() throws Exception {
		// The first online request carries device id 111 and SA "0". After a restart with id 222,
		// the second carries SID 222 and SA "1".
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("111");
		controller.windowFocusChanged(true);
		waitFor("received");
		assertEquals("0", new JSONObject(server.payloads(1001).get(0)).getString("SA"));
		restart();
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("222");
		controller.windowFocusChanged(true);
		waitFor("received");
		JSONObject online = new JSONObject(server.payloads(1001).get(1));
		assertEquals("222", online.getString("SID"));
		assertEquals("1", online.getString("SA"));
	}
}
