/*
 * Handles MediaPlayer errors for VideoView. It hides the controller and offers the error to the
 * view's own error listener. If that listener is absent or returns false, and the view is still
 * attached to a window, it shows a non-cancelable alert.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.sysalor.elivetv.R;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoView videoView;

	ErrorListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
		if (videoView.mMediaController != null) {
			videoView.mMediaController.hide();
		}

		// getWindowToken is null while the view is detached, so no dialog is built then.
		if ((videoView.mOnErrorListener == null || !videoView.mOnErrorListener.onError(videoView.mMediaPlayer, framework_err, impl_err))
				&& videoView.getWindowToken() != null) {
			int messageId;

			if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
				messageId = R.string.VideoView_error_text_invalid_progressive_playback;
			} else {
				messageId = R.string.VideoView_error_text_unknown;
			}
			new AlertDialog.Builder(videoView.mContext).setTitle(R.string.VideoView_error_title).setMessage(messageId)
					.setPositiveButton(R.string.sure, new ErrorDialogClickListener(this))
					.setCancelable(false)
					.show();
		}
		// Returning true marks the error handled in every path, so MediaPlayer does not go on to
		// call the completion listener.
		return true;
	}
}
