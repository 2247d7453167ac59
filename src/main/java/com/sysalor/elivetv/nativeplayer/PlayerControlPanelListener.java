/*
 * Binds the buttons of a PlayerControlPanel to the fields of its PlayerActivity. Backward and
 * forward seek ten seconds from mTime, the play button toggles playback, and the switch button
 * cycles the aspect ratio; each updates its panel icon afterwards. Seeking depends on mTime,
 * mLength and mCanSeek, which PlayerEventHandler keeps current (16390 writes time and length,
 * 16388 can clear mCanSeek). It also depends on mAllowNextAction, which that handler sets once
 * playback starts.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.view.SurfaceView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;
import com.sysalor.elivetv.view.PlayerControlPanel;

final class PlayerControlPanelListener extends PlayerControlPanel {
	final PlayerActivity activity;

	public PlayerControlPanelListener(PlayerActivity activity,
			Context context, int width, int height) {
		super(context, width, height);
		this.activity = activity;
	}

	@Override
	protected final void onBackwardClick() {
		Logger.info("emmaplayer", "Click player_button_previous\n");
		// mAllowNextAction is cleared while the seek runs and restored after it, and a click while
		// it is false does nothing. A seek needs mCanSeek and a positive length; for example,
		// mTime 25000 seeks to 15000.
		if (activity.mAllowNextAction) {
			activity.mAllowNextAction = false;
			if (activity.mCanSeek && activity.mLength > 0) {
				int position = activity.mTime;
				Logger.info("player", (new StringBuilder())
						.append("current position:").append(position).toString());
				if (activity.mMediaPlayer != null) {
					activity.mMediaPlayer.seekTo(-10000 + position);
				}
			}
			activity.mAllowNextAction = true;
		}
	}

	@Override
	protected final void onForwardClick() {
		Logger.info("emmaplayer", "Click player_button_next\n");
		if (activity.mAllowNextAction) {
			activity.mAllowNextAction = false;
			if (activity.mCanSeek && activity.mLength > 0) {
				int position = activity.mTime;
				Logger.info("player", (new StringBuilder())
						.append("current position:").append(position).toString());
				if (activity.mMediaPlayer != null) {
					activity.mMediaPlayer.seekTo(position + 10000);
				}
			}
			activity.mAllowNextAction = true;
		}
	}

	@Override
	protected final void onPlayPauseClick() {
		if (activity.mAllowNextAction) {
			boolean pausing = false;
			if (activity.mMediaPlayer != null) {
				pausing = activity.mMediaPlayer.isPlaying();
			}
			// pausing drives both the action and the icon. A playing player is paused and shows
			// the play icon; anything else is started and shows the pause icon. With no player,
			// pausing stays false.
			if (pausing) {
				if (activity.mMediaPlayer != null) {
					activity.mMediaPlayer.pause();
				}
			} else {
				if (activity.mMediaPlayer != null) {
					activity.mMediaPlayer.start();
				}
			}
			if (pausing) {
				activity.controlPanal.setPlayPauseIcon(R.drawable.play);
			} else {
				activity.controlPanal
						.setPlayPauseIcon(R.drawable.pause);
			}
		}
	}

	@Override
	protected final void onSwitchAspectRatioClick() {
		// Cycle through the three aspect ratio modes
		activity.mAspectRatio = (activity.mAspectRatio + 1)
				% 3;
		// Mode 2 wraps to 0, and the surface that is resized is the one that matches the active
		// player type.
		if (activity.mMediaPlayer != null) {
			SurfaceView surfaceView;
			if (activity.isDefMediaPlayer(activity.mMediaPlayer)) {
				surfaceView = activity.mSurfaceViewDef;
			} else {
				surfaceView = activity.mSurfaceViewVlc;
			}
			activity.changeSurfaceSize(activity.mMediaPlayer,
					surfaceView, activity.mAspectRatio);
		}
		if (activity.mAspectRatio == 0) {
			activity.controlPanal
					.setSwitchIcon(R.drawable.btn_aspect_ratio_0);
		} else if (activity.mAspectRatio == 1) {
			activity.controlPanal
					.setSwitchIcon(R.drawable.btn_aspect_ratio_1);
		} else if (activity.mAspectRatio == 2) {
			activity.controlPanal
					.setSwitchIcon(R.drawable.btn_aspect_ratio_2);
		}
	}
}
