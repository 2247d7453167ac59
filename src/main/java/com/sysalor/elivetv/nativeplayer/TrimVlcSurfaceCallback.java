/*
 * Ties the VLC player's surface lifecycle to TrimActivity. Creating the surface builds the
 * non-default player (createMediaPlayer with false) for the current entry, and a change rebinds
 * the display. Destroying the surface releases that player. If a video change is pending,
 * destruction also clears mChangingVideo and posts message 0, so the replay handler reopens the
 * current entry.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

import com.sysalor.elivetv.util.Logger;

final class TrimVlcSurfaceCallback implements SurfaceHolder.Callback {
	final TrimActivity activity;

	TrimVlcSurfaceCallback(TrimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		activity.mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.createMediaPlayer(false, activity.list.get(activity.currentPos).path,
				activity.mSurfaceHolderVlc);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.verbose("emmaplayer", "destroyMediaPlayer\n");
		activity.destroyMediaPlayer(false);
		if (activity.mChangingVideo) {
			activity.mChangingVideo = false;
			activity.mReplayHandler.sendEmptyMessage(0);
		}
	}
}
