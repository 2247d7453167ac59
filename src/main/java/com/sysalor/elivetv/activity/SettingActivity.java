/*
 * Settings screen: a list without a title bar, with rows from the setting_items array and taps
 * routed by position to SettingItemClickListener. It also holds the password and passwordInput
 * fields, which the click listener fills when building the private-list dialogs and the password
 * listeners then read.
 */
package com.sysalor.elivetv.activity;

import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.sysalor.elivetv.R;

public class SettingActivity extends MyListActivity {
	private ListView listView = null;
	String[] settingItems = null;
	private final int itemPrivate = 0;
	private final int itemAbout = 1;
	private final int itemUpdate = 2;
	private final int itemGetPro = 3;
	String password = "";
	EditText passwordInput = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_setting);
		listView = (ListView)findViewById(R.id.list_view);
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		settingItems = getResources().getStringArray(R.array.setting_items);
		listView.setAdapter(new SettingItemsAdapter(this, this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
