package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

/**
 * Ties the player created with true to the lifetime of the default surface.
 */
final class VideoSurfaceCallbackDef implements
android.view.SurfaceHolder.Callback {
	final PlayerActivity activity;

	VideoSurfaceCallbackDef(PlayerActivity host) {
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
		activity.createMediaPlayer(true,
				((PlayerEntity) activity.list.get(activity.currentPos)).path,
				activity.mSurfaceHolderDef);
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		activity.destroyMediaPlayer(true);
		// The flag is cleared before posting, so one change causes only one replay message.
		if (activity.mChangingVideo) {
			activity.mChangingVideo = false;
			activity.mReplayHandler.sendEmptyMessage(0);
		}
	}
}
