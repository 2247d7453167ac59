/*
 * Plays one URI on this surface through a MediaPlayer that openVideo rebuilds whenever both mUri
 * and mSurfaceHolder are set, so setVideoURI alone plays nothing while no holder is recorded.
 * Calls made before preparation are deferred: start sets mStartWhenPrepared, seekTo stores
 * mSeekWhenPrepared, and the getters report -1 or 0. The package-level static helpers let other
 * classes in the package set mIsPrepared and clear the pending start, the pending seek and the
 * player reference. The MediaController reaches playback only through this view's
 * MediaPlayerControl methods.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

/**
 * A video surface with its own MediaPlayer, as the framework's VideoView: the file opens once the
 * surface exists, and a MediaController drives it.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
	Context mContext;
	Uri mUri;
	SurfaceHolder mSurfaceHolder = null;
	MediaPlayer mMediaPlayer = null;
	/**
	 * Set false at each openVideo and true only through markPrepared; every control and getter
	 * checks it.
	 */
	boolean mIsPrepared;
	int mVideoWidth, mVideoHeight;
	int mSurfaceWidth, mSurfaceHeight;
	MediaController mMediaController;
	MediaPlayer.OnCompletionListener mOnCompletionListener;
	MediaPlayer.OnPreparedListener mOnPreparedListener;
	MediaPlayer.OnErrorListener mOnErrorListener;
	VideoSizeCallback mVideoSizeCallback;
	/**
	 * Reset to 0 on each open, so a new file never shows the previous file's buffering.
	 */
	int mCurrentBufferPercentage;
	boolean mStartWhenPrepared;
	int mSeekWhenPrepared;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The constructor leaves mSurfaceHolder null, so openVideo returns early until it is set.
		getHolder().addCallback(new SurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	static void markPrepared(VideoView view) {
		view.mIsPrepared = true;
	}

	static void clearSeekWhenPrepared(VideoView view) {
		view.mSeekWhenPrepared = 0;
	}

	static void clearStartWhenPrepared(VideoView view) {
		view.mStartWhenPrepared = false;
	}

	static void clearMediaPlayer(VideoView view) {
		view.mMediaPlayer = null;
	}

	/**
	 * Clears any pending start or seek for the previous URI, e.g. an earlier seekTo(5000) is
	 * dropped.
	 */
	public void setVideoURI(Uri uri) {
		mUri = uri;
		mStartWhenPrepared = false;
		mSeekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			// Nulling the reference makes later calls return the unprepared defaults.
			mMediaPlayer = null;
		}
	}

	/** Opens mUri once both it and the surface exist. */
	void openVideo() {
		// Either one missing makes this a no-op.
		if (mUri == null || mSurfaceHolder == null)
			return;
		if (mMediaPlayer != null) {
			// The old player is reset and released, so each open starts from a fresh MediaPlayer.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mMediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
			mIsPrepared = false;
			mMediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mMediaPlayer.setOnErrorListener(new ErrorListener(this));
			mMediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
			mCurrentBufferPercentage = 0;
			// The data source, display and stream type are set before prepareAsync, as MediaPlayer
			// requires.
			mMediaPlayer.setDataSource(mContext, mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			// The controller is attached disabled here, since mIsPrepared was just cleared.
			attachMediaController();
		} catch (Exception ex) {
			// Any setup exception is reported as MEDIA_ERROR_UNKNOWN with extra 0; the player
			// passed is null if its constructor threw.
			new ErrorListener(this).onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void setMediaController(MediaController controller) {
		if (mMediaController != null)
			mMediaController.hide();
		mMediaController = controller;
		attachMediaController();
	}

	private void attachMediaController() {
		if (mMediaPlayer != null && mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			// The controller anchors on the parent view when there is one, otherwise on this view.
			View anchorView = getParent() instanceof View ? (View) getParent() : this;
			mMediaController.setAnchorView(anchorView);
			mMediaController.setEnabled(mIsPrepared);
		}
	}

	/** A tap shows or hides the controller. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIsPrepared && mMediaPlayer != null && mMediaController != null) {
			if (mMediaController.isShowing())
				mMediaController.hide();
			else
				mMediaController.show();
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void start() {
		if (mMediaPlayer != null && mIsPrepared) {
			mMediaPlayer.start();
			mStartWhenPrepared = false;
		} else {
			// Before preparation the request is only remembered.
			mStartWhenPrepared = true;
		}
	}

	public void pause() {
		if (mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying())
			mMediaPlayer.pause();
		// The pending start is cleared even when nothing was playing.
		mStartWhenPrepared = false;
	}

	public int getDuration() {
		// Returns -1 while unprepared.
		return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getDuration() : -1;
	}

	public int getCurrentPosition() {
		return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(int msec) {
		// Before preparation the target is stored and replaces any earlier one.
		if (mMediaPlayer != null && mIsPrepared)
			mMediaPlayer.seekTo(msec);
		else
			mSeekWhenPrepared = msec;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
	}

	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		// Returns 0 when no player exists.
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}
}
