/*
 * Hosts three tabs in a TabHost: the file browser (NativePlayerActivity), the editor
 * (EditorListActivity) and settings (SettingActivity), each tagged with a TAB_ constant. A
 * RadioGroup drives the tabs, and its changes go to TabCheckedListener. onCreate selects the file
 * browser tab and gives its radio the on icon and the other two the off icons. It also publishes
 * itself through the static mContext and answers ad callbacks by logging only.
 */
package com.sysalor.elivetv.activity;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.nativeplayer.EditorListActivity;
import com.sysalor.elivetv.nativeplayer.NativePlayerActivity;
import com.sysalor.elivetv.util.Logger;
import com.kyview.AdViewInterface;

public class MainTabActivity extends TabActivity implements AdViewInterface {
	TabHost tabHost;
	RadioButton filebrowserRadio;
	RadioButton editorRadio;
	RadioButton moreRadio;
	public static final String TAB_FILEBROWSER = "tab_filebrowser";
	public static final String TAB_EDITOR = "tab_editor";
	public static final String TAB_MORE = "tab_more";
	private RadioGroup radioGroup;
	private final int tabCount = 2;
	Dialog progressDialog = null;
	/**
	 * Points at the newest instance from onCreate onward and is never cleared here.
	 */
	public static Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.d("eliveTV", "MainTabActivity onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.tab_main);

		filebrowserRadio = (RadioButton) findViewById(R.id.radio_button0);
		editorRadio = (RadioButton) findViewById(R.id.radio_button1);
		moreRadio = (RadioButton) findViewById(R.id.radio_button2);
		mContext = this;
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		tabHost = getTabHost();

		tabHost.addTab(tabHost
				.newTabSpec(TAB_FILEBROWSER)
				.setIndicator(getString(R.string.filebrowser))
				.setContent(
						new Intent(MainTabActivity.this,
								NativePlayerActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_EDITOR)
				.setIndicator(getString(R.string.editor))
				.setContent(new Intent(MainTabActivity.this, EditorListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(TAB_MORE)
				.setIndicator(getString(R.string.more))
				.setContent(new Intent(MainTabActivity.this, SettingActivity.class)));

		// The first tab is selected before the listener is attached at the end of onCreate, so
		// this initial check does not reach TabCheckedListener.
		filebrowserRadio.setChecked(true);
		tabHost.setCurrentTabByTag(TAB_FILEBROWSER);
		// Icons pair with the checked state: the selected file browser radio gets floder_on, and
		// the two unselected ones get their off drawables.
		filebrowserRadio.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.floder_on), null, null);
		editorRadio.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.editor_off), null, null);
		moreRadio.setCompoundDrawablesWithIntrinsicBounds(null, getResources()
				.getDrawable(R.drawable.more_off), null, null);

		radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
	
	}

	@Override
	public void onDestroy() {
		// Cancels a dialog still referenced before the activity goes away, then drops the
		// reference.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}

		super.onDestroy();
		Logger.d("eliveTV", "MainTabActivity onDestroy");
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.d("eliveTV", "MainTabActivity onRestart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("eliveTV", "MainTabActivity onResume");

	}

    /**
     * Ad callbacks only log under the AdViewSample tag.
     */
    @Override
    public void onClickAd() {
        Log.i("AdViewSample", "onClickAd");
    }
    
    @Override
    public void onDisplayAd() {
        Log.i("AdViewSample", "onDisplayAd");
    }
	@Override
	public void onPause() {
		super.onPause();
		Logger.d("eliveTV", "MainTabActivity onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.d("eliveTV", "MainTabActivity onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.d("eliveTV", "MainTabActivity onStop");
	}

	
}
