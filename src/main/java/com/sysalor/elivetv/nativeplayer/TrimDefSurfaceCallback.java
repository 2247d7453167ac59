/*
 * Ties the default player's surface lifecycle to TrimActivity. Creating the surface builds a
 * default player for the current list entry, and a change rebinds the display. Destroying the
 * surface releases the player. If a video change is pending, destruction also clears that flag and
 * posts message 0, and the replay handler then reopens the current entry.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

final class TrimDefSurfaceCallback implements SurfaceHolder.Callback {
	final TrimActivity activity;

	TrimDefSurfaceCallback(TrimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		activity.mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.createMediaPlayer(true, activity.list.get(activity.currentPos).path,
				activity.mSurfaceHolderDef);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.destroyMediaPlayer(true);
		if (activity.mChangingVideo) {
			activity.mChangingVideo = false;
			activity.mReplayHandler.sendEmptyMessage(0);
		}
	}
}
