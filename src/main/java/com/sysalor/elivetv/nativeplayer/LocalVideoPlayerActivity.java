/*
 * The picker's answer reaches onActivityResult, which hands the URI to the VideoView. The prepared
 * callback then starts playback, and onDestroy stops it. The MediaController gives the user the
 * playback controls, and the close button has its own listener.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;

import com.sysalor.elivetv.R;

/**
 * Plays a video that the user picks through the system's video picker; a cancelled pick closes it.
 */
public class LocalVideoPlayerActivity extends Activity implements MediaPlayer.OnPreparedListener {
	private static final int PICK_VIDEO = 1;
	VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_video_player);
		videoView = (VideoView) findViewById(R.id.local_video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		findViewById(R.id.local_close).setOnClickListener(new CloseClickListener(this));
		// Only a fresh start opens the picker, so a recreated activity does not ask again.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("video/*");
			startActivityForResult(pick, PICK_VIDEO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_VIDEO)
			return;
		// An OK result that carries no data or no URI is handled like a cancel and finishes the
		// activity.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			videoView.setVideoURI(data.getData());
			videoView.requestFocus();
		} else {
			finish();
		}
	}

	/**
	 * Runs once the URI set in onActivityResult is prepared, so playback never starts before that.
	 */
	public void onPrepared(MediaPlayer mp) {
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
