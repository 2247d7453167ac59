package com.sc.android.view;

/**
 * Told by RangeSeekBar when the user moves a thumb: its index (0 is the first) and its new value
 * on the bar's scale.
 */
public interface SeekBarListener {

	public void onSeek(int thumbIndex, int value);
}
