/*
 * Builds a paged guide: onCreate adds one full-screen ImageView per drawable in guideImageIds to a
 * MyScrollLayout. It registers itself as the layout's view-change listener and hands the layout
 * the intent's "from" extra. It also writes the installed version name into the "shortcut"
 * preferences under "currentversion". MainActivity compares that value with the installed version
 * to decide whether the guide is needed again.
 */
package com.sysalor.elivetv.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.view.MyScrollLayout;
import com.sysalor.elivetv.view.OnViewChangeListener;

public class GuideActivity extends Activity implements OnViewChangeListener {
	/**
	 * Set to the newest instance in onCreate and never cleared here, so other code can reach the
	 * running guide.
	 */
	public static Activity guideActivity = null;
	private MyScrollLayout scrollLayout = null;
	private ImageView[] guideImages = null;
	private int[] guideImageIds = { R.drawable.guide1,
			R.drawable.guide2, R.drawable.guide3 };
	private SharedPreferences shortcutPrefs = null;

	/**
	 * Yields the installed version name, or the empty string when the package manager cannot find
	 * this package.
	 */
	private String getVersionName() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		String versionName = "";
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return versionName;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.layout_guide);

		guideActivity = this;

		shortcutPrefs = getSharedPreferences("shortcut", MODE_PRIVATE);
		shortcutPrefs.edit().putString("currentversion", getVersionName())
				.commit();
		System.out.println("nnnnnnnnnnnnn "
				+ shortcutPrefs.getString("currentversion", "123"));

		scrollLayout = (MyScrollLayout) findViewById(R.id.scrollLayout);
		scrollLayout.SetOnViewChangeListener(this);
		

		// Passes the "from" extra straight on; it is null when the starting intent carries none.
		scrollLayout.setFromActivity(getIntent().getStringExtra("from"));
		guideImages = new ImageView[guideImageIds.length];
		for (int i = 0; i < guideImages.length; i++) {
			guideImages[i] = new ImageView(this);
			// 设置宽和高
			guideImages[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			guideImages[i].setBackgroundResource(guideImageIds[i]); // 设置背景图
			scrollLayout.addView(guideImages[i]);
		}
	
	}

	/**
	 * Page changes are ignored here.
	 */
	@Override
	public void OnViewChange(int viewIndex) {
	}

}
