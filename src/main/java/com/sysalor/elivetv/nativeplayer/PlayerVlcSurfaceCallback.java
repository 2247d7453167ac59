/*
 * Does for the VLC surface what the default callback does for its own. Creation builds a player
 * with false for the current entry on mSurfaceHolderVlc, a change records the size and rebinds the
 * display, and destruction frees the player.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

import com.sysalor.elivetv.util.Logger;

final class PlayerVlcSurfaceCallback implements android.view.SurfaceHolder.Callback {
	final PlayerActivity activity;

	PlayerVlcSurfaceCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		activity.mWidth = width;
		activity.mHeight = height;
		// Assumes mMediaPlayer already exists when the surface changes.
		activity.mMediaPlayer.setDisplay(holder);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		activity.createMediaPlayer(false,
				activity.list.get(activity.currentPos).path,
				activity.mSurfaceHolderVlc);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		Logger.verbose("emmaplayer", "destroyMediaPlayer\n");
		activity.destroyMediaPlayer(false);
		// A pending video change resumes through message 0 to mReplayHandler.
		if (activity.mChangingVideo) {
			activity.mChangingVideo = false;
			activity.mReplayHandler.sendEmptyMessage(0);
		}
	}
}
