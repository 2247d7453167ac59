/*
 * Main-thread handler that applies player event messages to TrimActivity's fields and controls. It
 * reads and writes activity state directly, such as mMediaPlayerLoaded, mMediaPlayerStarted,
 * currentPos, mChangingVideo and mAllowNextAction. A loop-mode restart is completed through the
 * surface callbacks and the replay handler.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

import org.melvetor.danmaku.player.AbsMediaPlayer;

final class TrimPlayerEventHandler extends Handler {
	final TrimActivity activity;

	TrimPlayerEventHandler(TrimActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// buffering progress
		case 16385: {
			if (activity.mMediaPlayerLoaded) {
				// arg1 is a percentage: 40 shows the spinner and 100 hides it. This applies only
				// once the player is loaded.
				activity.mProgressBarPreparing.setVisibility(msg.arg1 < 100 ? View.VISIBLE : View.GONE);
			}
			break;
		}
		// opening failed before playback, or playback completed
		case 16386: {
			// An event before playback started is treated as a failure to open, so the activity
			// closes with an error toast.
			if (!activity.mMediaPlayerStarted) {
				Toast.makeText(activity, R.string.openerror, Toast.LENGTH_SHORT).show();
				activity.keyBackClicked = true;
				activity.finish();
				break;
			}

			if (activity.isPlayInLine) {
				// In play-in-line mode the next entry plays, and the activity closes after the
				// last one.
				if (activity.currentPos < activity.list.size() - 1) {
					activity.currentPos++;
					activity.ChangeVideo(activity.currentPos);
				} else {
					activity.finish();
				}
				break;
			}

			Logger.debug("DANMAKU-PlayerActivity", "MEDIA_PLAYER_COMPLETION");
			activity.keyBackClicked = true;
			// In loop mode the player is paused and its surface hidden while mChangingVideo is
			// set. Hiding the SurfaceView destroys its surface, and the surface callback then
			// posts message 0 to reopen the current entry.
			if (AppEnvironment.playLoopMode) {

				SharedPreferences prefs = activity.getSharedPreferences("emmaplayerconfig", Context.MODE_PRIVATE);
				prefs.edit().putInt("keybackdone", 1).commit();

				activity.mChangingVideo = true;
				if (activity.mMediaPlayer != null) {
					Logger.verbose("emmaplayer", "mMediaPlayer.pause\n");
					activity.mMediaPlayer.pause();
				}
				if (TrimActivity.isVlcMediaPlayer(activity.mMediaPlayer)) {
					activity.mSurfaceViewVlc.setVisibility(View.GONE);
				} else {
					activity.mSurfaceViewDef.setVisibility(View.GONE);
				}
				activity.mMediaPlayerStarted = false;
			} else {
				activity.finish();
			}
			break;
		}
		// the current player cannot handle the source
		case 16387: {
			if (TrimActivity.isDefMediaPlayer(msg.obj)) {
				String url = Uri.parse("file://" + activity.list.get(activity.currentPos).path)
						.toString();
				activity.mMediaPlayerStarted = false;
				activity.selectMediaPlayer(url, true);
				break;
			} else if (TrimActivity.isVlcMediaPlayer(msg.obj)) {

				// A failure of the VLC player has no further fallback, so the activity closes with
				// an error toast.
				activity.mMediaPlayerLoaded = true;
				Toast.makeText(activity, R.string.openerror, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
			// For any other sender, the spinner is hidden and playback starts anyway.
			if (activity.mMediaPlayerLoaded) {
				activity.mProgressBarPreparing.setVisibility(View.GONE);
			}
			activity.startMediaPlayer();
			break;
		}
		// seekable state
		case 16388: {
			// Only MEDIA_INFO_NOT_SEEKABLE clears mCanSeek, and nothing here sets it back.
			if (msg.arg1 == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
				activity.mCanSeek = false;
			}
			break;
		}
		// player initialized
		case 16389: {
			// Both player kinds mark the player loaded, and any other sender leaves the flag as it
			// was.
			if (TrimActivity.isDefMediaPlayer(msg.obj)) {
				activity.mMediaPlayerLoaded = true;
			} else if (TrimActivity.isVlcMediaPlayer(msg.obj)) {
				activity.mMediaPlayerLoaded = true;
			}
			if (activity.mMediaPlayer != null) {
				int keyBackDone = activity.getSharedPreferences("emmaplayerconfig", Context.MODE_PRIVATE).getInt("keybackdone",1);

				if (activity.mMediaPlayerLoaded) {
					activity.mProgressBarPreparing.setVisibility(View.GONE);
				}
				// canBack and mAllowNextAction are set only after playback starts. Until then,
				// previous, next and play/pause taps in the overlay are ignored.
				activity.controlPanal.setPlayPauseIcon(com.sysalor.elivetv.R.drawable.play);
				activity.showController();
				activity.startMediaPlayer();
				activity.canBack = true;
				activity.mAllowNextAction = true;
			}
			break;
		}
		// time changed: arg1 is the position, arg2 the length
		case 16390: {
			if (activity.mMediaPlayer != null) {
				int length = msg.arg2;
				// Negative values are ignored. A length or position of -1 keeps the last known
				// value and the seek bar unchanged.
				if (length >= 0) {
					activity.mLength = length;
					activity.controlPanal.setDuration(activity.mLength);
					activity.controlPanal.setSeekBarmax(activity.mLength);
				}
				int time = msg.arg1;
				if (time >= 0) {
					activity.mTime = time;
					activity.controlPanal.setPlayedTime(activity.mTime);
					activity.controlPanal.setSeekBarProcess(activity.mTime);
				}
			}
			break;
		}
		// video output ready: resize the surface
		case 16391: {

			// msg.obj must be an AbsMediaPlayer, or the cast throws. The surface that matches its
			// player type is resized with the current aspect mode.
			AbsMediaPlayer player = (AbsMediaPlayer) msg.obj;
			SurfaceView surfaceView = TrimActivity.isDefMediaPlayer(player) ? activity.mSurfaceViewDef : activity.mSurfaceViewVlc;
			int mode = activity.mAspectRatio;
			activity.changeSurfaceSize(player, surfaceView, mode);
			break;
		}
		default:
			break;
		}
	}
}
