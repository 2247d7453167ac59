package org.melvetor.danmaku.player;

import java.io.IOException;

import android.os.Handler;
import android.view.SurfaceHolder;

/**
 * A player as the player screens drive it. DefMediaPlayer plays through android.media.MediaPlayer,
 * VlcMediaPlayer through the VLC engine. Each posts its events to the screen's handler, with the
 * player as obj: 16385 buffering (arg1 percent), 16386 completion, 16387 error, 16388 info (arg1
 * what), 16389 prepared, 16391 video size changed.
 */
public abstract class AbsMediaPlayer {
	protected Handler mEventHandler;

	public void setEventHandler(Handler handler) {
		mEventHandler = handler;
	}

	protected void postEvent(int what, int arg1) {
		if (mEventHandler != null)
			mEventHandler.obtainMessage(what, arg1, 0, this).sendToTarget();
	}

	public abstract void setDataSource(String path) throws IOException;

	public abstract void setDisplay(SurfaceHolder holder);

	public abstract void prepareAsync();

	public abstract void start();

	public abstract void pause();

	public abstract void seekTo(int msec);

	public abstract boolean isPlaying();

	public abstract int getCurrentPosition();

	public abstract int getDuration();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract void release();
}
