/*
 * The player builds two surfaces, default and vlc, whose callbacks create and destroy the media
 * player. It reads the intent extras into the base activity's fields and has initList build the
 * playlist. PlayerEventHandler updates the control panel from player messages. onPause stores the
 * position in the "emmaplayerconfig" preferences, and message 16389 reads it back when the next
 * player is prepared. Touch shows or hides the panel, and a seek-bar drag seeks on release.
 */
package com.sysalor.elivetv.nativeplayer;

import java.util.ArrayList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.view.PlayerControlPanel;

/**
 * The player. Started with data file://path, "name", "list" (PlayerEntity), "currentPos" and the
 * optional "isPlayInLine", "forcevlc" and "unm_mp4_flag"; or with only "name" and "url".
 */
public class PlayerActivity extends BasePlayerActivity implements SeekBar.OnSeekBarChangeListener {
	PlayerControlPanel controlPanal;
	int forceVlc = 0;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(R.layout.activity_player, R.id.player_root, R.id.player_surface_def, R.id.player_surface_vlc,
				R.id.player_progress);
		mSurfaceHolderDef.addCallback(new PlayerDefSurfaceCallback(this));
		mSurfaceHolderVlc.addCallback(new PlayerVlcSurfaceCallback(this));
		mEventHandler = new PlayerEventHandler(this);
		mReplayHandler = new PlayerReplayHandler(this);

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		currentPos = intent.getIntExtra("currentPos", 0);
		isPlayInLine = intent.getBooleanExtra("isPlayInLine", false);
		forceVlc = intent.getIntExtra("forcevlc", 0);
		unmMp4Flag = intent.getIntExtra("unm_mp4_flag", 0);
		initList((ArrayList<PlayerEntity>) intent.getSerializableExtra("list"), name, intent.getStringExtra("url"));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		controlPanal = new PlayerControlPanelListener(this, this, dm.widthPixels, dm.heightPixels);
		controlPanal.setSeekBarListener(this);
		// as message 3 does once the folder scan gives a list
		controlPanal.backWardsetEnabled(list.size() > 1);
		controlPanal.forWardsetEnabled(list.size() > 1);

		// A one-entry list starts PlayerNativeVideoQueryTask on its own thread, and prev/next stay
		// disabled until a longer list arrives.
		if (list.size() == 1)
			new Thread(new PlayerNativeVideoQueryTask(this)).start();
		// Message 0 opens the entry at currentPos; surfaceDestroyed posts the same message to
		// replay after a change.
		mReplayHandler.sendEmptyMessage(0);
	}

	/** Leaving other than by Back keeps the position for the next start; Back clears it. */
	@Override
	protected void onPause() {
		super.onPause();
		// PlayerEventHandler also sets keyBackClicked on an open error or on completion, so those
		// exits clear the resume position too.
		if (keyBackClicked) {
			getSharedPreferences("emmaplayerconfig", Context.MODE_PRIVATE).edit().putInt("keybackdone", 1).commit();
		} else {
			// mTime is the latest time from message 16390; 16389 seeks back to it only when
			// keybackdone is 0.
			getSharedPreferences("emmaplayerconfig", Context.MODE_PRIVATE).edit().putInt("keybackdone", 0).putInt("lastplaytime", mTime)
					.commit();
		}
	}

	@Override
	void showPanels() {
		controlPanal.show(mRootView);
	}

	@Override
	void hideController() {
		controlPanal.hide();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN toggles the panel, and returning true claims the rest of the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (controlPanal.isShowing())
				hideController();
			else
				showController();
		}
		return true;
	}

	@Override
	void changeVolume(boolean up) {
		if (up)
			controlPanal.incVolume();
		else
			controlPanal.decVolume();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/** A drag seeks when it ends. */
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Message 16388 clears mCanSeek for unseekable media. Progress is in the same units as
		// mTime, because 16390 sets the bar's max to mLength.
		if (mMediaPlayer != null && mCanSeek)
			mMediaPlayer.seekTo(seekBar.getProgress());
	}
}
