/*
 * Ties the default-player surface to the player. Creation builds a player on mSurfaceHolderDef for
 * the list entry at currentPos, a size change records the new size and rebinds the display, and
 * destruction frees the player.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

final class PlayerDefSurfaceCallback implements
android.view.SurfaceHolder.Callback {
	final PlayerActivity activity;

	PlayerDefSurfaceCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		activity.mWidth = width;
		activity.mHeight = height;
		activity.mMediaPlayer.setDisplay(holder);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		activity.createMediaPlayer(true,
				activity.list.get(activity.currentPos).path,
				activity.mSurfaceHolderDef);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		activity.destroyMediaPlayer(true);
		// If the surface went away for a video change, the flag is cleared and message 0 makes
		// mReplayHandler load the current entry.
		if (activity.mChangingVideo) {
			activity.mChangingVideo = false;
			activity.mReplayHandler.sendEmptyMessage(0);
		}
	}
}
