/*
 * Keeps VideoView's stored video size in step with the player. On each size change it reloads the
 * width and height and notifies the view's size callback. Only when both values are nonzero does
 * it fix the surface holder to that size.
 */
package com.sysalor.elivetv.nativeplayer;

import android.media.MediaPlayer;

final class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
	final VideoView videoView;

	VideoSizeChangeListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The size is read from mp rather than from the width and height arguments.
		videoView.mVideoWidth = mp.getVideoWidth();
		videoView.mVideoHeight = mp.getVideoHeight();

		if (videoView.mVideoSizeCallback != null) {
			videoView.mVideoSizeCallback.onVideoSizeChanged();
		}

		if (videoView.mVideoWidth != 0 && videoView.mVideoHeight != 0) {
			videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
		}
	}
}
