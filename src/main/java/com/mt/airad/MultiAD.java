/*
 * Activity that shows an ad over a dimmed, translucent window, either as a centred web overlay or
 * as a full-screen internal browser, chosen by the type extra. Each opened page goes on pageStack.
 * Back, or a page's close button, hides and pops the top page, and the last page is hidden with
 * finishHandler, a CloseAdHandler that ends the activity. loadHandler and resultHandler let other
 * code open further overlays or browser pages on this activity. A camera result is scaled,
 * rotated, Base64-encoded and returned to the top page's JavaScript callback.
 */
package com.mt.airad;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MultiAD extends Activity {

	/**
	 * Ad id, uuid and URL come from the intent extras; AdUrlHandler overwrites the id and URL when
	 * it opens another overlay.
	 */
	protected String adId = "";
	String adUuid = null;
	protected String adUrl = "";

	/**
	 * URL last opened through ResultUrlHandler; it is sent with the report made when a page is
	 * opened in the system browser.
	 */
	String statsParam = "";
	private RelativeLayout layout;
	/**
	 * Base overlay size in dp. It is multiplied by density to size the overlay, and its height is
	 * the limit used to choose the orientation.
	 */
	private final ViewGroup.LayoutParams defaultSize = new ViewGroup.LayoutParams(320, 480);

	/**
	 * Callback id and size limits that onActivityResult reads to address the JavaScript callback
	 * and to downsample the camera picture.
	 */
	protected String callbackId = null;
	protected int maxWidth = 0;
	protected int maxHeight = 0;

	protected Dialog dialog = null;
	/**
	 * Holds AdWebLayout entries, newest last. It is a raw list, so every read casts.
	 */
	private ArrayList pageStack = new ArrayList();

	/**
	 * The handlers are created here so that each one is bound to this activity; the
	 * AdMessageHandler instance is not kept in a field.
	 */
	public MultiAD() {
		this.finishHandler = new CloseAdHandler(this);
		this.loadHandler = new AdUrlHandler(this);
		this.resultHandler = new ResultUrlHandler(this);
		new AdMessageHandler(this);
	}

	private void pushPage(AdWebLayout view) {
		this.pageStack.add(view);
	}

	/**
	 * Adds a full-size browser page on top of the layout, loads the URL and pushes the page, so it
	 * is the first one that back closes.
	 */
	private void showBrowser(String url) {
		BrowserView browser = new BrowserView(this, adId, adUuid);
		layout.addView(browser, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		browser.setupView(url);
		pushPage(browser);
	}

	/**
	 * Size example: at density 1.5 the overlay is 480 by 720 pixels.
	 */
	final void showAdDialog(String adId, String url) {
		OverlayWebView overlay = new OverlayWebView(this, adId, adUuid);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (defaultSize.width
						* getResources().getDisplayMetrics().density),
				(int) (defaultSize.height
						* getResources().getDisplayMetrics().density));

		// The overlay is centred over the dimmed background.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(overlay, params);
		overlay.setupView(url);
		pushPage(overlay);
	}

	// Lets the message handlers open the internal browser.
	static void openBrowser(MultiAD activity, String url) {
		activity.showBrowser(url);
	}

	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		for (char c : value.toCharArray()) {
			if ((c < 128) && (Character.isLetterOrDigit(c) || c == '_')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}

	/**
	 * Rotates about the centre. When a new bitmap is created, the source is recycled and replaced,
	 * so callers must not use the passed bitmap afterwards; if memory runs out, the source is
	 * returned unrotated.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degree) {
		if ((degree == 0) || (bitmap == null)) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.setRotate(degree, bitmap.getWidth() / 2.0F,
				bitmap.getHeight() / 2.0F);
		try {
			Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			if (bitmap != bm) {
				bitmap.recycle();
				bitmap = bm;
			}
		} catch (OutOfMemoryError ex) {
		}
		return bitmap;
	}

	/**
	 * Stops loading and removes only the stack entry, so callers hide the view first; on an empty
	 * stack it does nothing.
	 */
	protected final void popPage() {
		if (this.pageStack.size() > 0) {
			AdWebLayout view = (AdWebLayout) this.pageStack
					.get(this.pageStack.size() - 1);
			if (view.webView != null) {
				view.webView.stopLoading();
			}
			this.pageStack.remove(this.pageStack.size() - 1);
		}
	}

	/**
	 * With no pages, back finishes at once. With one page, that page's sensor callbacks, keyed by
	 * its web view's toString(), are removed, and the page is hidden with finishHandler so that
	 * closing it ends the activity. With more pages, the top one is hidden with no handler and the
	 * page beneath stays.
	 */
	protected final void handleBack() {
		if (this.pageStack.size() == 0) {
			finish();
		} else if (this.pageStack.size() == 1) {
			SensorHub
					.getInstance(this)
					.removeCallbacks(
							((AdWebLayout) this.pageStack
									.get(0)).webView
									.toString());
			((AdWebLayout) this.pageStack
					.get(0)).hideWithAnimation(this.finishHandler);
			popPage();
		} else if (this.pageStack.size() > 1) {
			SensorHub
					.getInstance(this)
					.removeCallbacks(
							((AdWebLayout) this.pageStack
									.get(this.pageStack
											.size() - 1)).webView
									.toString());

			((AdWebLayout) this.pageStack
					.get(this.pageStack.size() - 1)).hideWithAnimation(null);
			popPage();
		}
	}

	/**
	 * Handed to hideWithAnimation only for the last page; it is a CloseAdHandler.
	 */
	private Handler finishHandler;
	Handler loadHandler;
	Handler resultHandler;

	/**
	 * Request code 3001 carries the camera picture read from camera_pic.jpg in the temp folder;
	 * any other request code is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3001:
			if (resultCode == Activity.RESULT_OK) {
				// Without mounted external storage nothing is sent back to the page, not even the
				// failure result.
				if (!Environment.getExternalStorageState().equals("mounted")) {
					AdLog.logNothing();
					return;
				}

				String path = Environment.getExternalStorageDirectory()
						+ "/Android/data/.airAD/tempFile/";

				File file = new File(path + "camera_pic.jpg");
				if (file.exists()) {
					String filePath = path + "camera_pic.jpg";
					int degree = 0;
					// EXIF rotation is read only on ECLAIR and later; older versions keep a
					// rotation of 0.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
						degree = StatsRecordBuilder.getExifRotation(filePath);
					}
					String tag5 = "degree is " + degree;
					AdLog.logNothing();

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path + "camera_pic.jpg", opts);
					int height = opts.outHeight;
					int width = opts.outWidth;
					// For a quarter turn the sides are swapped, so the scale is worked out on the
					// image as it will be shown.
					if ((degree == 90) || (degree == 270)) {
						height = opts.outWidth;
						width = opts.outHeight;
					}
					// The scale is the smaller of maxWidth over height and maxHeight over width.
					// Example: maxWidth 480, maxHeight 800 and a 2448 by 3264 picture turned 90
					// degrees give height 2448 and width 3264, ratios 0.196 and 0.245, scale 0.196
					// and inSampleSize (int)(1/0.196) = 5.
					float scale = (float) this.maxWidth / height < (float) this.maxHeight
							/ width ? (float) this.maxWidth / height : (float) this.maxHeight
							/ width;

					opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					opts.inSampleSize = ((int) (1.0F / scale));
					Bitmap bitmap = BitmapFactory.decodeFile(path
							+ "camera_pic.jpg", opts);

					bitmap = rotate(bitmap, degree);
					String tag9 = "content: {width:" + opts.outWidth
							+ ",height:" + opts.outHeight + "}";
					AdLog.logNothing();

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] imgByte = baos.toByteArray();
					String baseStr = "";
					// If encoding fails, the exception is reported and an empty image string is
					// sent.
					try {
						baseStr = new String(
								Base64Encoder.encode(imgByte));
					} catch (Exception e) {
						AdLog.logException(e);
					}
					// Line breaks are removed so the Base64 text fits inside one JavaScript
					// string.
					baseStr = baseStr.replaceAll("\n", "");

					String tag11 = "baselen:" + baseStr.length();
					AdLog.logNothing();

					// The result goes to the top page only when a callback id is set; a capture
					// that did not return RESULT_OK sends camera false with an empty img.
					if (this.callbackId != null) {
						String result = "[{\"camera\":\"true\",\"img\":\""
								+ baseStr + "\"}]";
						((AdWebLayout) this.pageStack.get(this.pageStack
								.size() - 1)).webView.loadUrl("javascript:"
								+ "NativeBridge.resultForCallback" + "("
								+ toJsString(this.callbackId) + "," + result + ")");
					}
				}
			} else if (this.callbackId != null) {
				((AdWebLayout) this.pageStack.get(this.pageStack
						.size() - 1)).webView.loadUrl("javascript:"
						+ "NativeBridge.resultForCallback" + "("
						+ toJsString(this.callbackId)
						+ ",'[{\"camera\":\"false\",\"img\":\"\"}]')");
			}
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.adId = intent.getStringExtra("adID");
		this.adUuid = intent.getStringExtra("adUUID");
		this.adUrl = intent.getStringExtra("adURL");
		if ((this.adId == null) || (this.adUrl == null)
				|| (this.adUrl.equals(""))) {
			finish();
		}
		String tag5 = "Density is "
				+ getResources().getDisplayMetrics().density;
		AdLog.logNothing();
		// FEATURE_NO_TITLE must be requested before setContentView.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DisplayMetrics disp = getResources().getDisplayMetrics();
		float density = disp.density;
		int height = disp.heightPixels;
		int width = disp.widthPixels;
		// If the shorter side exceeds 480 dp in pixels, the overlay fits either way, so
		// orientation follows the user. Otherwise it is locked to portrait. For example,
		// at density 2 and 800x1280, 800 < 960 gives portrait.
		if ((width <= height) ? width > this.defaultSize.height * density
				: height > this.defaultSize.height * density) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// The background uses alpha 180 of 255 over a translucent theme, so the screen underneath
		// shows through dimmed.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		this.layout = new RelativeLayout(this);
		this.layout.setBackgroundColor(Color.argb(180, 0, 0, 0));
		setContentView(this.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Only the type internalBrowser opens the browser; a missing type or any other value opens
		// the overlay.
		String type = intent.getStringExtra("type");
		if ((type == null) || (!type.equals("internalBrowser"))) {
			showAdDialog(this.adId, this.adUrl);
		} else {
			showBrowser(this.adUrl);
		}
		// The ad report runs on its own thread, off the main thread.
		new Thread(new AdReportTask(this, this.adId, this.adUrl)).start();
	}

	/**
	 * Item ids 1 and 2 are the share and open-in-system-browser actions that onOptionsItemSelected
	 * handles.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		int base = 0;

		int SHARE_ID = base + 1;

		menu.add(base, SHARE_ID, base, "分享网页");
		int OPEN_ID = base + 2;

		menu.add(base, OPEN_ID, base, "在系统浏览器中打开");

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Stops any loading in every page still on the stack before the activity goes away.
	 */
	protected void onDestroy() {
		if (this.pageStack != null)
			for (AdWebLayout page : (ArrayList<AdWebLayout>) this.pageStack) {
				if (page.webView != null) {
					page.webView.stopLoading();
				}
			}
		// Leaving clears all of this app's notifications and resets Flags.downloadStates.
		NotificationManager nm = (NotificationManager) getSystemService("notification");
		nm.cancelAll();
		Flags.downloadStates = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed.
		boolean handled = true;
		// The menu key is consumed unless the top page is a browser, so the options menu opens
		// only there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
		} else if ((keyCode != KeyEvent.KEYCODE_MENU) || (!this.pageStack.isEmpty()
				&& (this.pageStack.get(this.pageStack.size() - 1) instanceof BrowserView))) {
			super.onKeyDown(keyCode, event);
			handled = false;
		}
		return handled;
	}

	/**
	 * Acts only when the top page is a BrowserView, using that page's current url. Id 1 shares the
	 * URL as plain text, and id 2 opens it with a VIEW intent and reports the action with
	 * statsParam. Always returns false.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		if ((this.pageStack.get(this.pageStack.size() - 1) instanceof BrowserView)) {
			BrowserView browser = (BrowserView) this.pageStack
					.get(this.pageStack.size() - 1);
			if (browser != null) {
				String url = browser.url;
				switch (item.getItemId()) {
				case 1:
					Intent intent = new Intent("android.intent.action.SEND");

					intent.setType("text/plain");
					intent.putExtra("android.intent.extra.TEXT", url);

					startActivity(intent);
					break;
				case 2:
					Uri uri = Uri.parse(url);
					Intent viewIntent = new Intent("android.intent.action.VIEW",
							uri);
					startActivity(viewIntent);

					AdTracker.getInstance().reportAction("109", this.adId,
							this.adUuid, "209", this.statsParam);
				}
			}
		}
		return false;
	}

	/**
	 * Sensors are paused and resumed together with the activity, so none run while it is paused.
	 */
	protected void onPause() {
		SensorHub.getInstance(this).pauseSensors();
		super.onPause();
	}

	protected void onResume() {
		SensorHub.getInstance(this).resumeSensors();
		super.onResume();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
