package com.mt.airad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.mt.airad.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * README example: a host app's part for the airAD SDK, run under Robolectric
 * (mvn -B test -Dtest=AirAdExample). It starts the stand-in ad server on loopback, places AirAD
 * in an Activity, and prints what the listener receives; where a device's WebView would load the
 * banner page, it reports the page as finished to the SDK's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class AirAdExample {

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer();
		System.setProperty("airad.server", server.baseUrl());
		System.out.println("stand-in ad server at " + server.baseUrl());

		AirAD.setAppID("example-app");
		AirAD.setGPSMode(AirAD.GPSMode_OFF);
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		AirAD airAD = new AirAD(activity);
		activity.setContentView(airAD);
		airAD.setAirADListener(new AdListener() {
			public void onAdReceived() { System.out.println("listener: onAdReceived"); }
			public void onAdReceivedFailed(int code) { System.out.println("listener: onAdReceivedFailed " + code); }
			public void onAdBannerShown() { System.out.println("listener: onAdBannerShown"); }
			public void onAdContentShow() { System.out.println("listener: onAdContentShow"); }
			public void onAdContentLoadFinished() { System.out.println("listener: onAdContentLoadFinished"); }
			public void onAdContentClose() { System.out.println("listener: onAdContentClose"); }
		});

		// the window gains focus: the SDK goes online (1001) and fetches ads (1004)
		controller.windowFocusChanged(true);
		WebView banner = null;
		for (int i = 0; i < 200 && banner == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			AdEntry current = AdQueue.getInstance().currentAd();
			banner = current == null || current.webView == null || shadowOf(current.webView).getLastLoadedUrl() == null ? null : current.webView;
		}
		System.out.println("banner page: " + shadowOf(banner).getLastLoadedUrl());

		// what the banner WebView reports when its page has finished loading
		shadowOf(banner).getWebViewClient().onPageFinished(banner, shadowOf(banner).getLastLoadedUrl());
		for (int i = 0; i < 40 && server.payloads(1005).isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (String[] request : server.received()) {
			System.out.println("server received " + request[0] + ": " + request[1]);
		}

		airAD.onWindowFocusChanged(false);
		AirAD.onDestroy();
		server.stop();
	}
}
