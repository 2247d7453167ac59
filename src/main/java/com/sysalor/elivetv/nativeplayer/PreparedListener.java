/*
 * Runs when the VideoView's MediaPlayer has finished preparing. It marks the view prepared,
 * notifies the view's listener, enables the controller and stores the video size. A pending seek
 * and a pending start, both kept as VideoView fields, are applied at once when there is no video
 * size. Otherwise the surface is resized first, and they run here only if the surface already
 * matches the video size; if not, they stay pending.
 */
package com.sysalor.elivetv.nativeplayer;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoView videoView;

	PreparedListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public void onPrepared(MediaPlayer mp) {
		VideoView.markPrepared(videoView);

		if (videoView.mOnPreparedListener != null) {
			videoView.mOnPreparedListener.onPrepared(videoView.mMediaPlayer);
		}
		if (videoView.mMediaController != null) {
			videoView.mMediaController.setEnabled(true);
		}
		videoView.mVideoWidth = mp.getVideoWidth();
		videoView.mVideoHeight = mp.getVideoHeight();

		// Zero width or height, as for a source with no video track, means there is no surface
		// resize to wait for.
		if (videoView.mVideoWidth == 0 || videoView.mVideoHeight == 0) {
			if (videoView.mSeekWhenPrepared != 0) {
				videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
				// Clearing the pending seek after use keeps a later prepare from seeking again.
				VideoView.clearSeekWhenPrepared(videoView);
			}

			if (videoView.mStartWhenPrepared) {
				videoView.start();
				VideoView.clearStartWhenPrepared(videoView);
			}
		} else {
			videoView.getHolder().setFixedSize(videoView.mVideoWidth, videoView.mVideoHeight);
			// only continue once the surface already has the video's size
			if (videoView.mSurfaceWidth == videoView.mVideoWidth && videoView.mSurfaceHeight == videoView.mVideoHeight) {
				if (videoView.mSeekWhenPrepared != 0) {
					videoView.mMediaPlayer.seekTo(videoView.mSeekWhenPrepared);
					VideoView.clearSeekWhenPrepared(videoView);
				}

				if (videoView.mStartWhenPrepared) {
					videoView.start();
					VideoView.clearStartWhenPrepared(videoView);

					if (videoView.mMediaController != null) {
						videoView.mMediaController.show();
					}

				} else if (!videoView.isPlaying() && (videoView.mSeekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)
						&& videoView.mMediaController != null) {
					// When playback is not starting, the controller is shown only if the position
					// is nonzero or a seek was pending.
					videoView.mMediaController.show(0);
				}
			}
		}
	}
}
