/*
 * Adapts SettingActivity's settingItems array to a list. The count, items and row texts are read
 * from the array on every call, so rows follow its current contents, and each row's id is its
 * position.
 */
package com.sysalor.elivetv.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysalor.elivetv.R;

/**
 * Shows one text row per entry of SettingActivity's settingItems, in array order.
 */
final class SettingItemsAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	final SettingActivity settingActivity;

	SettingItemsAdapter(Context context, SettingActivity activity) {
		inflater = LayoutInflater.from(context);
		settingActivity = activity;
	}

	@Override
	public final int getCount() {
		return settingActivity.settingItems.length;
	}

	@Override
	public final Object getItem(int position) {
		return settingActivity.settingItems[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and it is cast straight to TextView, so the setting_item
		// layout's root must be a TextView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_item, parent, false);
		}
		((TextView)convertView).setText(settingActivity.settingItems[position]);
		return convertView;
	}
}
