package org.melvetor.danmaku.player;

import java.io.IOException;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * The default player: android.media.MediaPlayer. Times are in ms. Until it is prepared (and after
 * an error) start, pause and seekTo do nothing.
 */
public class DefMediaPlayer extends AbsMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
	private final MediaPlayer mPlayer = new MediaPlayer();
	private boolean mPrepared = false;

	public DefMediaPlayer() {
		mPlayer.setOnBufferingUpdateListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnVideoSizeChangedListener(this);
	}

	public void setDataSource(String path) throws IOException {
		mPlayer.setDataSource(path);
	}

	public void setDisplay(SurfaceHolder holder) {
		mPlayer.setDisplay(holder);
	}

	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	public void start() {
		if (mPrepared)
			mPlayer.start();
	}

	public void pause() {
		if (mPrepared)
			mPlayer.pause();
	}

	// A target outside the file is moved to its nearest end.
	public void seekTo(int msec) {
		if (mPrepared)
			mPlayer.seekTo(Math.max(0, Math.min(msec, mPlayer.getDuration())));
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	// Events still on their way are no longer posted.
	public void release() {
		mPrepared = false;
		mEventHandler = null;
		mPlayer.release();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		postEvent(16385, percent);
	}

	public void onCompletion(MediaPlayer mp) {
		postEvent(16386, 0);
	}

	// Handled here, so MediaPlayer does not report a completion as well.
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mPrepared = false;
		postEvent(16387, what);
		return true;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		postEvent(16388, what);
		return true;
	}

	public void onPrepared(MediaPlayer mp) {
		mPrepared = true;
		postEvent(16389, 0);
	}

	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		postEvent(16391, 0);
	}
}
