/*
 * Runs a popup-based trim and playback overlay for a video player. The constructor inflates the
 * three layouts, wires their clickable buttons to one OverlayClickListener, applies the
 * mode-specific trim button setup and reads the music stream's volume range. Callers then drive it
 * through show/hide, the seek bar and time setters, and incVolume/decVolume, which clamp the
 * volume into 0..max before writing it back. The seek bar's maximum, and with it the end time,
 * comes only from the first setSeekBarmax call.
 */
package com.sysalor.elivetv.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.nativeplayer.AppConfig;
import com.sysalor.elivetv.util.Logger;
import com.sc.android.view.RangeSeekBar;
import com.sc.android.view.SeekBarListener;

/**
 * Builds three popups from layouts: title bar, trim controls and a centred play/pause button.
 * Subclasses supply the click reactions through the abstract callbacks, which
 * OverlayClickListener calls by view id.
 */
public abstract class PlayerOverlay {
	private final int defaultMode = 0;
	private final int altMode = 1;
	private Context context;
	private int height;
	private int width;
	private LayoutInflater inflater;
	/**
	 * All three popups are created once in the constructor and reused by show, hide and the
	 * play/pause methods.
	 */
	private PopupWindow titleBarPopup = null, controlsPopup = null,
			playPausePopup = null;
	private View titleBarView = null, controlsView = null, playPauseView = null;
	/**
	 * Last view passed to show(); the popups are placed in its window.
	 */
	private View anchorView = null;
	private RangeSeekBar seekBar = null;

	private TextView playedTimeView = null, startTimeView = null,
			endTimeView = null;
	/**
	 * Raw trim bounds returned by the getters; the text views show the same values formatted by
	 * AppConfig.getTimeString.
	 */
	private int starttime = 0, endtime = 0;
	private ImageView playPauseButton = null,
			trimOnlyAudioButton = null, trimOutButton = null,
			tabTrim = null, tabSplit = null,
			tabGrab = null;
	/**
	 * Package-private so OverlayClickListener can read and toggle the lock state and icon
	 * directly.
	 */
	ImageView lockButton = null;
	// 0 = unlocked, 1 = locked
	int lockState ;
	/**
	 * Latched by the first setSeekBarmax call so later calls cannot move the max or the end time.
	 */
	private boolean seekBarMaxSet = false;
	private int maxVolume;
	/**
	 * Read from the system once at construction and then changed only by incVolume/decVolume, so
	 * outside volume changes are not picked up.
	 */
	private int currentVolume = 0;
	private AudioManager audioManager = null;
	/**
	 * True from show() until hide(); showing or hiding the play/pause popup does not change it.
	 */
	private boolean showing = false;
	/**
	 * Once DisablePlayPause sets this, setPlayPauseIcon stops changing the icon; nothing in this
	 * class clears it.
	 */
	private boolean playPauseDisabled = false;
	private int mode = 0;

	public PlayerOverlay(Context context, int width, int height, int mode) {

		// One listener instance serves every button wired below; it keeps this overlay so clicks
		// reach the abstract callbacks.
		OverlayClickListener listener = new OverlayClickListener(this);
		this.context = context;
		this.width = width;
		this.height = height;
		this.mode = mode;

		inflater = LayoutInflater.from(this.context);
		// Inflated without a parent; the popup window becomes its container, sized by
		// setWindowLayoutMode below.
		controlsView = inflater.inflate(R.layout.trim_controler, null);

		controlsPopup = new PopupWindow(controlsView);

		controlsPopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// The seek bar and time labels live in the controls layout, so they are looked up in
		// controlsView, not the title bar.
		seekBar = (RangeSeekBar) controlsView.findViewById(R.id.rangeSeekBarView1);
		
		startTimeView = (TextView) controlsView.findViewById(R.id.starttime);
		playedTimeView = (TextView) controlsView.findViewById(R.id.has_played);
		endTimeView = (TextView) controlsView.findViewById(R.id.endtime);
		titleBarView = inflater.inflate(R.layout.view_trimbar, null);

		titleBarPopup = new PopupWindow(titleBarView);

		titleBarPopup.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		

		// The trim action buttons and the tabs belong to the title bar layout.
		trimOnlyAudioButton = (ImageView) titleBarView
				.findViewById(R.id.trimonlyaudio);
		trimOutButton = (ImageView) titleBarView.findViewById(R.id.trimout);
		
		trimOnlyAudioButton.setOnClickListener(listener);
		trimOutButton.setOnClickListener(listener);

		tabTrim = (ImageView) titleBarView.findViewById(R.id.tab_trim);
		tabSplit = (ImageView) titleBarView.findViewById(R.id.tab_split);
		
		tabGrab = (ImageView) titleBarView.findViewById(R.id.tab_grab);
	
		tabTrim.setOnClickListener(listener);
		tabSplit.setOnClickListener(listener);
		
		tabGrab.setOnClickListener(listener);

		playPauseView = inflater.inflate(R.layout.view_playpause, null);
		playPauseButton = (ImageView) playPauseView
				.findViewById(R.id.play_stop);
		playPauseButton.setOnClickListener(listener);
		
		playPausePopup = new PopupWindow(playPauseView);
		playPausePopup.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Starts hidden; only showPlayPauseButton makes it visible.
		playPauseButton.setVisibility(View.GONE);
		
		// Starts unlocked, with no seek bar max applied yet.
		lockState = 0;
		seekBarMaxSet = false;
		// mode 0 hides the trim buttons; modes 5 and 4 change the trim-out icon
		if (mode == 0) {
			trimOnlyAudioButton.setVisibility(View.GONE);
			trimOutButton.setVisibility(View.GONE);
		}
		// Checked separately from the mode 0 block; any other mode keeps the layout's default
		// trim-out icon.
		if (mode == 5) {
			trimOutButton.setImageResource(R.drawable.picture);
		} else if (mode == 4) {
			trimOutButton.setImageResource(R.drawable.convertaudio_button);
		}

		if (audioManager == null) {
			audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		// A single snapshot: incVolume/decVolume step from this value, not from the live system
		// volume.
		currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

	}

	/**
	 * Greys out the button and stops it taking clicks; playPauseDisabled then makes
	 * setPlayPauseIcon leave this icon in place.
	 */
	public void DisablePlayPause() {
		playPauseDisabled = true;
		playPauseButton.setImageResource(R.drawable.pause_disable);
		playPauseButton.setClickable(false);
	}

	protected abstract void onBackward();

	protected abstract void onTrimOut();

	public void backWardsetEnabled(boolean enable) {
	}

	protected abstract void onTrimTab();

	protected abstract void onSplitTab();


	/**
	 * Lowers the tracked volume by one; updateVolumeState clamps it and applies it, so at 0 the
	 * value becomes -1 and is set back to 0.
	 */
	public void decVolume() {
		currentVolume--;
		updateVolumeState();
	}

	protected abstract void onPlayPause();

	protected abstract void onForward();

	public void forWardsetEnabled(boolean enable) {
	}

	public int getEndtime() {
		return endtime;
	}

	public int getStarttime() {
		return starttime;
	}

	/**
	 * Dismisses only the title bar and the controls; the play/pause popup is closed separately by
	 * hidePlayPauseButton.
	 */
	public void hide() {
		showing = false;
		if (controlsPopup != null && controlsPopup.isShowing()) {
			controlsPopup.dismiss();
		}
		if (titleBarPopup != null && titleBarPopup.isShowing()) {
			titleBarPopup.dismiss();
		}

	}

	public void hidePlayPauseButton() {
		if (playPausePopup != null && playPausePopup.isShowing()) {
			playPausePopup.dismiss();
		}

	}

	/**
	 * Raises the tracked volume by one; for example, with max 15 and current 15 the value becomes
	 * 16 and updateVolumeState clamps it back to 15.
	 */
	public void incVolume() {
		currentVolume++;

		updateVolumeState();
	}

	/**
	 * Any lockState other than 1 counts as unlocked.
	 */
	public boolean isLocked() {
		return (lockState == 1);
	}

	public boolean isShowing() {
		return showing;
	}

	public void setChannelName(String nameString) {
		
	}

	public void setDuration(int second) {
		
	}

	public void setDurationVisibility(int visibility) {
		
	}

	/**
	 * Updates both the value getEndtime returns and the label's text.
	 */
	public void setEndtime(int endtime) {
		Log.e("EMMA", "set Endtime:" + endtime);
		this.endtime = endtime;
		endTimeView.setText(AppConfig.getTimeString(endtime));
	}

	public void setMuteIcon(int resId) {
	
	}

	/**
	 * Ignored after DisablePlayPause, so the disabled icon stays.
	 */
	public void setPlayPauseIcon(int resId) {
		if (!playPauseDisabled)
			playPauseButton.setImageResource(resId);
	}

	public void setPlayedTime(int second) {
		playedTimeView.setText(AppConfig.getTimeString(second));
	}

	public void setPlayedVisibility(int visibility) {
		playedTimeView.setVisibility(visibility);
	}

	public void setSeekBarListener(SeekBarListener listener) {
		seekBar.setListener(listener);
	}

	public void setSeekBarProcess(int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * Only the first call takes effect: setSeekBarmax(120) followed by setSeekBarmax(90) leaves
	 * both the max and the end time at 120.
	 */
	public void setSeekBarmax(int max) {
		if(seekBarMaxSet==false){
		Log.e("EMMA", "setSeekBarmax max:" + max);
		setEndtime(max);
		seekBar.setMax(max);
		seekBarMaxSet = true;
		}
	}

	public void setSeekbarVisiablity(int visibility) {
		seekBar.setVisibility(visibility);
	}

	public void setStarttime(int starttime) {
		Log.e("EMMA", "set Starttime:" + starttime);
		startTimeView.setText(AppConfig.getTimeString(starttime));
		this.starttime = starttime;
	}

	public void setSwitchIcon(int resId) {
		
	}

	public void setSwitchIconVisiablity(int visibility) {
		
	}

	/**
	 * The parameter shadows the mode field, which stays as the constructor set it. Mode 0 shows
	 * trim-out and keeps the tabs. Modes 2 and 5 show trim-out, hide the tabs and reset the seek
	 * bar thumb. Any other mode only hides the tabs and leaves trim-out as the constructor left
	 * it.
	 */
	public void setTrimMode(int mode) {
		Log.e("uniplayer", "setTrimMode:" + mode);
		if (mode == 0) {
			trimOutButton.setVisibility(View.VISIBLE);
		} else if (mode == 2
				|| mode == 5) {
			trimOutButton.setVisibility(View.VISIBLE);
			tabTrim.setVisibility(View.GONE);
			tabSplit.setVisibility(View.GONE);
			tabGrab.setVisibility(View.GONE);
			
			seekBar.resetThumb(1);

			// Returning skips the shared tab hiding below, which this branch has already done.
			return;
		}

		tabTrim.setVisibility(View.GONE);
		tabSplit.setVisibility(View.GONE);
		tabGrab.setVisibility(View.GONE);
	}

	public void show(View contentView) {
		showing = true;

		// Only the window token of this view matters to showAtLocation; the title bar goes to the
		// top and the controls to the bottom.
		anchorView = contentView;
		if (titleBarPopup != null) {
			titleBarPopup.showAtLocation(anchorView, Gravity.TOP, 0, 0);
			Logger.i("eliveTV", "show title 11111111");
			// The title bar is updated with the overlay width and a height of 0, while the
			// controls below get width by height.
			titleBarPopup.update(0, 0, width, 0);
		}else {
			Logger.i("eliveTV", "titleBar null 2222222222");
		}
		if (controlsPopup != null) {
			controlsPopup
					.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
			Logger.i("eliveTV", "show controler 11111111");
			controlsPopup.update(0, 0, width, height);
		}else {
			Logger.i("eliveTV", "controler null 22222222222");
		}
	}

	/**
	 * Undoes the constructor's GONE before showing, then centres the popup over contentView's
	 * window at width by height.
	 */
	public void showPlayPauseButton(View contentView) {
		playPauseButton.setVisibility(View.VISIBLE);
		if (playPausePopup != null) {
			playPausePopup.showAtLocation(contentView, Gravity.CENTER, 0, 0);
			playPausePopup.update(0, 0, width, height);
		}

	}

	/**
	 * Clamps currentVolume into 0..maxVolume and always writes it to the music stream with flag 0,
	 * so no system volume UI appears; for example, -1 becomes 0 and max+1 becomes max.
	 */
	public void updateVolumeState() {
		if (currentVolume > maxVolume) {
			currentVolume = maxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		} else if (currentVolume > 0) {

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);

		} else {
			currentVolume = 0;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);

		}

	}

	protected abstract void onSwitchAspectRatio();

}
