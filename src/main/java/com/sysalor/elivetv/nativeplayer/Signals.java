package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysalor.elivetv.R;

/**
 * The Wi-Fi signal in the player's status bar, kept by a WifiStateReceiver while it is shown.
 */
public class Signals extends ImageView {
	private final WifiStateReceiver receiver = new WifiStateReceiver(this);

	public Signals(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The icon for a signal of -absRssi dBm: the smaller absRssi, the more bars. */
	static void showSignalLevel(Signals signals, int absRssi) {
		if (absRssi < 55)
			signals.setImageResource(R.drawable.wifi_4);
		else if (absRssi < 70)
			signals.setImageResource(R.drawable.wifi_3);
		else if (absRssi < 85)
			signals.setImageResource(R.drawable.wifi_2);
		else if (absRssi < 100)
			signals.setImageResource(R.drawable.wifi_1);
		else
			signals.setImageResource(R.drawable.wifi_0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}
}
