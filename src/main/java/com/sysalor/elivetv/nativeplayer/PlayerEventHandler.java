/*
 * Handler, bound to the looper of the thread that creates it, that applies player messages to
 * PlayerActivity by message.what. Its cases toggle the preparing bar, end or replay a finished
 * video, pick the next step after 16387 by player type, resume and start playback, record
 * seekability, mirror time and length into the panel, and resize the surface. Fields it writes,
 * such as mTime, mLength, mCanSeek and mAllowNextAction, drive PlayerControlPanelListener.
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

final class PlayerEventHandler extends Handler {
	final PlayerActivity activity;

	PlayerEventHandler(PlayerActivity hostActivity) {
		super();
		activity = hostActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 16385: {
			// arg1 is checked only once the player is loaded: a value of 100 or more hides the
			// bar, while 40 keeps it visible.
			if (activity.mMediaPlayerLoaded)
				activity.mProgressBarPreparing
						.setVisibility(message.arg1 >= 100 ? View.GONE
								: View.VISIBLE);
			break;
		}
		case 16386:
			// If playback never started, the activity ends with the openerror toast instead of
			// advancing.
			if (!activity.mMediaPlayerStarted) {
				Toast.makeText(activity, R.string.openerror, Toast.LENGTH_SHORT)
						.show();
				activity.keyBackClicked = true;
				activity.finish();
				break;
			}
			if (activity.isPlayInLine) {
				// In-line mode walks the list. With 5 entries, currentPos 3 moves to 4 and plays
				// it; at 4 the activity finishes.
				if (activity.currentPos < -1 + activity.list.size()) {
					activity.currentPos++;
					activity.ChangeVideo(activity.currentPos);
				} else {
					activity.finish();
				}
			} else {
				Logger.debug("DANMAKU-PlayerActivity", "MEDIA_PLAYER_COMPLETION");
				activity.keyBackClicked = true;
				if (!AppEnvironment.playLoopMode) {
					activity.finish();
					break;
				}
				// Loop mode stores keybackdone 1, so the 16389 branch skips resuming from
				// lastplaytime on the replay.
				activity.getSharedPreferences("emmaplayerconfig", Context.MODE_PRIVATE).edit()
						.putInt("keybackdone", 1).commit();
				activity.mChangingVideo = true;
				if (activity.mMediaPlayer != null) {
					Logger.verbose("emmaplayer", "mMediaPlayer.pause\n");
					activity.mMediaPlayer.pause();
				}
				
				// Hiding the active SurfaceView destroys its surface. Its callback then sees
				// mChangingVideo and sends message 0, which loads the entry at currentPos again.
				if(activity.isVlcMediaPlayer(activity.mMediaPlayer))
				{
					activity.mSurfaceViewVlc.setVisibility(View.GONE);
				}
				else
				{
					activity.mSurfaceViewDef.setVisibility(View.GONE);
				}
				activity.mMediaPlayerStarted = false;
			}
			break;
			
		case 16387:
			// message.obj decides the path. The default player reselects a player for the current
			// entry, the VLC player shows openerror and finishes, and anything else starts
			// playback.
			if (PlayerActivity.isDefMediaPlayer(message.obj)) {
				String url = Uri.parse("file://" + 
						activity.list.get(activity.currentPos).path).toString();
			    activity.mMediaPlayerStarted = false;
				activity.selectMediaPlayer(url, true);
				break;
			}
			if (PlayerActivity.isVlcMediaPlayer(message.obj))
			{
				activity.mMediaPlayerLoaded = true;
				Toast.makeText(activity, R.string.openerror, Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			}
			if (activity.mMediaPlayerLoaded)
				activity.mProgressBarPreparing.setVisibility(View.GONE);
			activity.startMediaPlayer();
			break;
			
		case 16388:
			if (message.arg1 == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE)
			{
				activity.mCanSeek = false;
			}
			break;
		case 16389:
		{
			if (PlayerActivity.isDefMediaPlayer(message.obj) ||
			PlayerActivity.isVlcMediaPlayer(message.obj))
			{
				activity.mMediaPlayerLoaded = true;
			}
			
			if (activity.mMediaPlayer != null) 
		      {
				SharedPreferences prefs = activity.getSharedPreferences("emmaplayerconfig", Context.MODE_PRIVATE);
		        // Resume happens only when keybackdone is stored as 0, because a missing key reads
		        // as 1. The saved time is used only if it is below the duration, and for the VLC
		        // player that duration is multiplied by 1000 first.
		        if (prefs.getInt("keybackdone", 1) == 0) {
		          activity.playedTime = prefs.getInt("lastplaytime", 1);
		          Logger.info("emmaplayer", "lastplayedTime:" + activity.playedTime);
		          Logger.info("emmaplayer", "duration:" + activity.mMediaPlayer.getDuration());
		          if (!activity.isVlcMediaPlayer(activity.mMediaPlayer))
		          {
			        if (activity.playedTime < activity.mMediaPlayer.getDuration())
			        {
			          activity.mMediaPlayer.seekTo(activity.playedTime);
			        }
		          }
		          else
		          {
		        	 if (activity.playedTime < activity.mMediaPlayer.getDuration() * 1000)
				     {
				       activity.mMediaPlayer.seekTo(activity.playedTime);
				     } 
		          }
		        }
		        
			if (activity.mMediaPlayerLoaded)
			   activity.mProgressBarPreparing.setVisibility(View.GONE);
			activity.controlPanal.setPlayPauseIcon(R.drawable.play);
			activity.showController();
			
			activity.startMediaPlayer();
			activity.canBack = true;
			activity.mAllowNextAction = true;
		      }  
		     break;
		}
		case 16390:
			if (activity.mMediaPlayer != null) {
				// arg2 carries the length and arg1 the time. Negative values are skipped, so the
				// panel keeps its previous figures.
				int length = message.arg2;
				if (length >= 0) {
					activity.mLength = length;
					activity.controlPanal
							.setDuration(activity.mLength);
					activity.controlPanal
							.setSeekBarmax(activity.mLength);
				}
				int time = message.arg1;
				if (time >= 0) {
					activity.mTime = time;
					activity.controlPanal
							.setPlayedTime(activity.mTime);
					activity.controlPanal
							.setSeekBarProcess(activity.mTime);
				}
			}
			break;
		case 16391:
			// obj must be an AbsMediaPlayer; its view is resized to the current mAspectRatio.
			AbsMediaPlayer player = (AbsMediaPlayer) message.obj;
			SurfaceView surfaceView =	PlayerActivity.isDefMediaPlayer(player)
							? activity.mSurfaceViewDef :  							
							activity.mSurfaceViewVlc;
			int mode = activity.mAspectRatio;
			activity.changeSurfaceSize(player, surfaceView, mode);
			break;
		}
	}
}
