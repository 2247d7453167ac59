/*
 * Stand-in for the VLC engine's player (libvlc through JNI, not in the tree): it plays through
 * android.media.MediaPlayer as well, by way of a DefMediaPlayer, in a class of its own, so that the
 * player screens can tell it from DefMediaPlayer and its events carry this player. As the VLC player
 * does, it gives getDuration() in seconds; all other times are in ms.
 */
package org.melvetor.danmaku.player;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

public class VlcMediaPlayer extends AbsMediaPlayer {
	private final DefMediaPlayer mPlayer = new DefMediaPlayer();

	public VlcMediaPlayer() {
		mPlayer.setEventHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				postEvent(msg.what, msg.arg1);
			}
		});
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
		mPlayer.start();
	}

	public void pause() {
		mPlayer.pause();
	}

	public void seekTo(int msec) {
		mPlayer.seekTo(msec);
	}

	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public int getDuration() {
		int duration = mPlayer.getDuration();
		return duration < 0 ? duration : duration / 1000;
	}

	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	public void release() {
		mEventHandler = null;
		mPlayer.release();
	}
}
