package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.sc.android.view.SeekBarListener;
import com.sysalor.elivetv.R;

/**
 * The player with the trim overlay. Started with "name", "url" (plain path) and "trimsplitmode"
 * (0 trim, 2 split, 4 audio, 5 snapshot); its range goes to Trim2Activity.
 */
public class TrimActivity extends BasePlayerActivity implements SeekBarListener {
	/** The audio track's kind (1 aac, 2 amr, else 0): 1 and 2 can be extracted as they are. */
	static int audioFormat = 0;
	TrimPlayerOverlay controlPanal;
	int trimSplitMode = 0;
	String videoName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(R.layout.activity_trim, R.id.trim_root, R.id.trim_surface_def, R.id.trim_surface_vlc,
				R.id.trim_progress);
		mSurfaceHolderDef.addCallback(new TrimDefSurfaceCallback(this));
		mSurfaceHolderVlc.addCallback(new TrimVlcSurfaceCallback(this));
		mEventHandler = new TrimPlayerEventHandler(this);
		mReplayHandler = new TrimReplayHandler(this);

		Intent intent = getIntent();
		videoName = intent.getStringExtra("name");
		trimSplitMode = intent.getIntExtra("trimsplitmode", 0);
		initList(null, videoName, intent.getStringExtra("url"));

		DisplayMetrics dm = getResources().getDisplayMetrics();
		controlPanal = new TrimPlayerOverlay(this, this, dm.widthPixels, dm.heightPixels, trimSplitMode);
		controlPanal.setTrimMode(trimSplitMode);
		controlPanal.setSeekBarListener(this);

		new Thread(new TrimNativeVideoQueryTask(this)).start();
		mReplayHandler.sendEmptyMessage(0);
	}

	/** Thumb 0 sets the start (the split or snapshot point), thumb 1 the end; both seek there. */
	public void onSeek(int thumbIndex, int value) {
		if (thumbIndex == 0)
			controlPanal.setStarttime(value);
		else
			controlPanal.setEndtime(value);
		if (mMediaPlayer != null)
			mMediaPlayer.seekTo(value);
		showController();
	}

	void openAlertDialog() {
		new AlertDialog.Builder(this).setItems(R.array.trim_mode_items, new TrimModeListener(this)).show();
	}

	void executeSplit() {
		startTrim2(2);
	}

	void openConvertMp3Dialog() {
		String path = list.get(currentPos).path;
		audioFormat = AppConfig.getAudioFormat(path);
		new AlertDialog.Builder(this).setItems(R.array.convert_audio_items, new AudioTrimListener(this)).show();
	}

	void DoSnapshot() {
		startTrim2(5);
	}

	/** As TrimModeListener does for modes 0 and 1. */
	private void startTrim2(int mode) {
		finish();
		Intent intent = new Intent(this, Trim2Activity.class);
		intent.putExtra("name", videoName);
		intent.putExtra("url", Uri.parse(list.get(currentPos).path).toString());
		intent.putExtra("trimsplitmode", mode);
		intent.putExtra("starttime", controlPanal.getStarttime());
		intent.putExtra("endtime", controlPanal.getEndtime());
		intent.putExtra("audioonly", 0);
		startActivity(intent);
	}

	@Override
	void showPanels() {
		controlPanal.show(mRootView);
	}

	@Override
	void hideController() {
		controlPanal.hide();
	}

	/** A tap pauses or resumes (the centred play button shows while paused) and shows the bars. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			controlPanal.onPlayPause();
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

	@Override
	protected void onDestroy() {
		if (controlPanal != null)
			controlPanal.hidePlayPauseButton();
		super.onDestroy();
	}
}
