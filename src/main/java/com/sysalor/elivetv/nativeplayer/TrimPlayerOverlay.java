/*
 * Connects the trim player's on-screen controls to TrimActivity. Previous and next step through
 * the playlist with wrap-around, and the tabs switch between trim and split. The trim-out button
 * runs the action for the current mode, play/pause toggles the player, and the aspect button
 * cycles three modes. Previous and next clear mAllowNextAction on each press. The event handler
 * sets it again only after the new player initializes, so repeated taps start one video change.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.util.Log;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;
import com.sysalor.elivetv.view.PlayerOverlay;

final class TrimPlayerOverlay extends PlayerOverlay {
	final TrimActivity activity;

	public TrimPlayerOverlay(TrimActivity activity, Context context, int width, int height, int mode) {
		super(context, width, height, mode);
		this.activity = activity;
	}

	@Override
	protected void onBackward() {
		Logger.verbose("emmaplayer", "Click player_button_previous\n");
		if (activity.mAllowNextAction) {
			activity.mAllowNextAction = false;
			// At index 0 previous wraps to the last entry; with 5 entries, 0 goes to 4.
			if (activity.currentPos > 0) {
				activity.currentPos--;
				activity.ChangeVideo(activity.currentPos);
			} else {
				activity.currentPos = activity.list.size() - 1;
				activity.ChangeVideo(activity.currentPos);
			}
		}
	}

	@Override
	protected void onTrimOut() {
		// Modes 0 and 1 (the Trim tab) open the trim dialog; 2, 4 and 5 each run their own action.
		// Any other value only logs an error.
		if (activity.trimSplitMode == 0 || activity.trimSplitMode == 1) {
			activity.openAlertDialog();
		} else if (activity.trimSplitMode == 2) {
			activity.executeSplit();
		} else if (activity.trimSplitMode == 4) {
			activity.openConvertMp3Dialog();
		} else if (activity.trimSplitMode == 5) {
			activity.DoSnapshot();
		} else {
			Log.e("UniPlayer", "Error, trimMode:" + activity.trimSplitMode);
		}
	}

	@Override
	protected void onTrimTab() {
		// Each tab rewinds to the start and stores the mode that onTrimOut reads: the trim tab
		// stores 1 and the split tab stores 2.
		activity.controlPanal.setTrimMode(1);
		if (activity.mMediaPlayer != null)
			activity.mMediaPlayer.seekTo(0);

		activity.trimSplitMode = 1;
	}

	@Override
	protected void onSplitTab() {
		activity.controlPanal.setTrimMode(2);
		if (activity.mMediaPlayer != null)
			activity.mMediaPlayer.seekTo(0);
		activity.trimSplitMode = 2;
	}

	@Override
	protected void onPlayPause() {
		if (activity.mAllowNextAction) {
			// Pausing shows the play/pause button over the active player's surface, and resuming
			// hides it.
			if (activity.mMediaPlayer.isPlaying()) {
				if (activity.mMediaPlayer != null)
					activity.mMediaPlayer.pause();
				activity.controlPanal.setPlayPauseIcon(R.drawable.play);
				if (TrimActivity.isVlcMediaPlayer(activity.mMediaPlayer)) {
					activity.controlPanal.showPlayPauseButton(activity.mSurfaceViewVlc);
				} else {
					Logger.info("eliveTV", "showController mSurfaceViewDef");
					activity.controlPanal.showPlayPauseButton(activity.mSurfaceViewDef);
				}
			} else {
				if (activity.mMediaPlayer != null)
					activity.mMediaPlayer.start();
				activity.controlPanal.hidePlayPauseButton();
			}
		}
	}

	@Override
	protected void onForward() {
		Logger.verbose("emmaplayer", "Click player_button_next\n");
		if (activity.mAllowNextAction) {
			activity.mAllowNextAction = false;
			// At the last entry, next wraps to index 0.
			if (activity.currentPos < activity.list.size() - 1) {
				activity.currentPos++;
				activity.ChangeVideo(activity.currentPos);
			} else {
				activity.currentPos = 0;
				activity.ChangeVideo(activity.currentPos);
			}
		}
	}

	@Override
	protected void onSwitchAspectRatio() {
		// The mode cycles 0, 1, 2, 0; for example, 2 becomes (2 + 1) % 3 = 0. The surface is
		// resized before the icon is updated.
		activity.mAspectRatio = (activity.mAspectRatio + 1) % 3;
		if (activity.mMediaPlayer != null) {
			activity.changeSurfaceSize(activity.mMediaPlayer,
					TrimActivity.isDefMediaPlayer(activity.mMediaPlayer) ? activity.mSurfaceViewDef : activity.mSurfaceViewVlc,
					activity.mAspectRatio);
		}
		if (activity.mAspectRatio == 0) {
			activity.controlPanal.setSwitchIcon(R.drawable.btn_aspect_ratio_0);
		} else if (activity.mAspectRatio == 1) {
			activity.controlPanal.setSwitchIcon(R.drawable.btn_aspect_ratio_1);
		} else if (activity.mAspectRatio == 2) {
			activity.controlPanal.setSwitchIcon(R.drawable.btn_aspect_ratio_2);
		}
	}
}
