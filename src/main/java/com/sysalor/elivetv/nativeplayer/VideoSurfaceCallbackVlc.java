package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

import com.sysalor.elivetv.util.Logger;

/**
 * Ties the player created with false to the lifetime of the VLC surface.
 */
final class VideoSurfaceCallbackVlc implements android.view.SurfaceHolder.Callback {
	final PlayerActivity activity;

	VideoSurfaceCallbackVlc(PlayerActivity host) {
		activity = host;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder surfaceholder, int i, int j,
			int k) {
		activity.mWidth = j;
		activity.mHeight = k;
		// Needs mMediaPlayer, which surfaceCreated creates first.
		activity.mMediaPlayer.setDisplay(surfaceholder);
	}

	@Override
	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		activity.createMediaPlayer(false,
				((PlayerEntity) activity.list.get(activity.currentPos)).path,
				activity.mSurfaceHolderVlc);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		Logger.verbose("emmaplayer", "destroyMediaPlayer\n");
		activity.destroyMediaPlayer(false);
		// The flag is cleared before posting, so one change causes only one replay message.
		if (activity.mChangingVideo) {
			activity.mChangingVideo = false;
			activity.mReplayHandler.sendEmptyMessage(0);
		}
	}
}
