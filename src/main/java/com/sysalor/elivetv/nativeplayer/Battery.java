package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysalor.elivetv.R;

/**
 * The battery level in the player's status bar, kept by a BatteryLevelReceiver while it is shown.
 */
public class Battery extends ImageView {
	/** From empty to full. */
	static int[] levelImages = { R.drawable.battery_0, R.drawable.battery_1, R.drawable.battery_2,
			R.drawable.battery_3, R.drawable.battery_4, R.drawable.battery_5 };
	private final BatteryLevelReceiver receiver = new BatteryLevelReceiver(this);

	public Battery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
}
