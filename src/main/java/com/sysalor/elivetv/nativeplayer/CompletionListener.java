/*
 * Passes playback completion on from the framework MediaPlayer. It hides the VideoView's
 * controller if one is attached, then calls the view's own completion listener, if set, with the
 * view's player rather than the callback argument.
 */
package com.sysalor.elivetv.nativeplayer;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final VideoView videoView;

	CompletionListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public void onCompletion(MediaPlayer mp) {
		if (videoView.mMediaController != null) {
			videoView.mMediaController.hide();
		}

		if (videoView.mOnCompletionListener != null) {
			videoView.mOnCompletionListener.onCompletion(videoView.mMediaPlayer);
		}
	}
}
