package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The title of the playing file in the player's status bar.
 */
public class ChanelName extends TextView {

	public ChanelName(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelected(true);
	}

	public void updateChanelName(String name) {
		setText(name);
	}
}
