/*
 * Builds a video player overlay from three popup windows: a bottom controller with seek bar, time
 * labels and transport buttons, a top title bar with channel name and volume bar, and a left lock
 * button. Subclasses supply the transport and aspect-ratio actions. One ControlClickListener
 * routes button clicks to those actions and handles lock and mute itself. Volume lives in
 * currentVolume; VolumeSeekListener, incVolume and decVolume all pass through updateVolumeState,
 * which pushes it to the music stream, mute icon and volume bar together. show must run before an
 * unlock click, since unlocking reuses the anchor that show stores.
 */
package com.sysalor.elivetv.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;
import com.sysalor.elivetv.nativeplayer.AppConfig;
import com.sysalor.elivetv.nativeplayer.ChanelName;

public abstract class PlayerControlPanel {
    PopupWindow titleBarWindow;
    PopupWindow controllerWindow;
    ImageView lockButton;
    AudioManager audioManager;
    private LayoutInflater inflater;
    /**
     * 控制锁的状态
     */
    final int lockedValue = 1;
    final int unlockedValue = 0;
    /**
     * Holds lockedValue or unlockedValue. While locked, show displays only the lock popup.
     */
    int lockState;

    private PopupWindow lockWindow = null;
    /**
     * 取得顶部状态栏
     */

    private View titleBarView = null;
    /**
     * 取得控制面板的View实例
     */

    private View controllerView = null;
    /**
     * 控制锁面板的View
     */

    private View lockView = null;
    View anchorView = null;
    /**
     * Screen size from the constructor, used to size the popups each time they are shown.
     */
    int width, height;
    private ChanelName channelName = null;
    private SeekBar seekBar = null;
    private TextView durationText = null, playedText = null;
    ImageView muteButton = null;
    private ImageView backwardButton = null, playStopButton = null,
            forwardButton = null;
    private ImageView switchAspectRatioButton = null;
    Context context;
    SeekBar volumeBar;

    /**
     * Last chosen music-stream level. It survives muting so unmute can restore it, and
     * updateVolumeState clamps it to 0..maxVolume.
     */
    int currentVolume;

    int maxVolume;


    /**
     * Follows show and hide calls only. Locking through the lock button dismisses popups but
     * leaves this true.
     */
    private boolean showing = false;

    /**
     * Once DisablePlayPause sets this, setPlayPauseIcon stops changing the icon; nothing here
     * clears it again.
     */
    private boolean playPauseDisabled = false;

    /**
     * 控制面板的构造函数
     *
     * @param context
     *            当前的Activity实例对象
     * @param width
     *            当前屏幕的宽度
     * @param height
     *            当前屏幕的高度
     */
    public PlayerControlPanel(Context context, int width, int height) {
        // The byte argument only selects the package-visible constructor.
        ControlClickListener clickListener = new ControlClickListener(this, (byte) 0);

        this.context = context;
        this.width = width;
        this.height = height;
        inflater = LayoutInflater.from(this.context);
        // 加载Popupwindow view
        controllerView = inflater.inflate(R.layout.player_controler, null);
        controllerWindow = new PopupWindow(controllerView);
        // The controller popup spans the parent's width and wraps its content's height.
        controllerWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        seekBar = (SeekBar) controllerView.findViewById(R.id.seekbar);
        durationText = (TextView) controllerView.findViewById(R.id.duration);
        playedText = (TextView) controllerView.findViewById(R.id.has_played);
        muteButton = (ImageView) controllerView.findViewById(R.id.mute);
        backwardButton = (ImageView) controllerView.findViewById(R.id.backward);
        playStopButton = (ImageView) controllerView.findViewById(R.id.play_stop);
        forwardButton = (ImageView) controllerView.findViewById(R.id.forward);
        switchAspectRatioButton = (ImageView) controllerView.findViewById(R.id.switch_aspect_ratio);
        // 设置控制面板上的按钮的监听事件
        this.muteButton.setOnClickListener(clickListener);
        this.backwardButton.setOnClickListener(clickListener);
        this.forwardButton.setOnClickListener(clickListener);
        this.playStopButton.setOnClickListener(clickListener);
        this.muteButton.setOnClickListener(clickListener);
        this.switchAspectRatioButton.setOnClickListener(clickListener);

        titleBarView = inflater.inflate(R.layout.view_statusbar, null);
        titleBarWindow = new PopupWindow(titleBarView);
        titleBarWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        channelName = (ChanelName) titleBarView.findViewById(R.id.video_chanel);

        LinearLayout volLayout = (LinearLayout) titleBarView.findViewById(R.id.vol_layout);
        // The volume area is one third of the screen width, e.g. 360 px on a 1080 px wide screen.
        volLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 3, LayoutParams.WRAP_CONTENT));
        volumeBar = (SeekBar) titleBarView.findViewById(R.id.vol_bar);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // 控制锁面板的View

        lockView = inflater.inflate(R.layout.lock_view, null);
        lockButton = (ImageView) lockView.findViewById(R.id.lock_img);
        lockButton.setOnClickListener(clickListener);
        lockWindow = new PopupWindow(lockView);
        lockWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Starts unlocked so the first show displays all three popups.
        lockState = unlockedValue;
        // 取得音频管理器实例变量
        if (audioManager == null) {
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        }

        // The bar's range and starting position come from the device's current music stream, so it
        // opens at the present system level.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        volumeBar.setMax(maxVolume);
        // 根据取得的当前音量值设置音量控制的进度值
        volumeBar.setProgress(currentVolume);
        Logger.v("nativePlay","currentVolume = " + currentVolume
                + "maxVolume = " + maxVolume );
    }

    /**
     * Shows the disabled icon and makes the button unclickable; the flag keeps later
     * setPlayPauseIcon calls from restoring the icon.
     */
    public void DisablePlayPause() {
        playPauseDisabled = true;
        playStopButton.setImageResource(R.drawable.pause_disable);
        playStopButton.setClickable(false);
    }

    protected abstract void onBackwardClick();

    protected abstract void onPlayPauseClick();

    /**
     * Sets the icon and clickability together, so the look always matches whether the button takes
     * clicks.
     */
    public void backWardsetEnabled(boolean enabled) {

        if (enabled) {
            backwardButton.setImageResource(R.drawable.stepbackward);
            backwardButton.setClickable(true);
        } else {
            backwardButton.setImageResource(R.drawable.previous_unpressable);
            backwardButton.setClickable(false);
        }
    }

    protected abstract void onForwardClick();

    protected abstract void onSwitchAspectRatioClick();

    /**
     * 音量减一个单位
     */
    public void decVolume() {
        // May drop below 0 for a moment; updateVolumeState sets it back to 0 and shows the silent
        // icon.
        currentVolume--;
        updateVolumeState();
    }

    public void forWardsetEnabled(boolean enabled) {

        if (enabled) {
            forwardButton.setImageResource(R.drawable.stepforward);
            forwardButton.setClickable(true);
        } else {
            forwardButton.setImageResource(R.drawable.next_unpressable);
            forwardButton.setClickable(false);
        }
    }

    /**
     * Dismisses only popups that are currently up, so a second hide changes nothing but the flag.
     */
    public void hide() {
        showing = false;
        if (controllerWindow != null && controllerWindow.isShowing()) {
            controllerWindow.dismiss();
        }
        if (titleBarWindow != null && titleBarWindow.isShowing()) {
            titleBarWindow.dismiss();
        }
        if (lockWindow != null && lockWindow.isShowing()) {
            lockWindow.dismiss();
        }
    }

    /**
     * 音量加1个单位
     */
    public void incVolume() {
        // At the maximum an extra step is clamped back, e.g. with max 15, 16 becomes 15 again.
        currentVolume++;
        updateVolumeState();
    }

    public boolean isLocked() {
        return lockState == lockedValue;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setChannelName(String chanelName) {
        channelName.updateChanelName(chanelName);
    }

    public void setDuration(int duration) {
        durationText.setText(AppConfig.getTimeString(duration));
    }

    public void setDurationVisibility(int visibility) {
        durationText.setVisibility(visibility);
    }

    public void setMuteIcon(int resourceid) {
        muteButton.setImageResource(resourceid);
    }

    public void setPlayPauseIcon(int resourceid) {
        if (!playPauseDisabled) {
            playStopButton.setImageResource(resourceid);
        }
    }

    public void setPlayedTime(int time) {
        playedText.setText(AppConfig.getTimeString(time));
    }

    public void setPlayedVisibility(int visibility) {
        playedText.setVisibility(visibility);
    }

    public void setSeekBarListener(OnSeekBarChangeListener changeListener) {
        seekBar.setOnSeekBarChangeListener(changeListener);
    }

    public void setSeekBarProcess(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSeekBarmax(int max) {
        seekBar.setMax(max);
    }

    public void setSeekbarVisiablity(int visibility) {
        seekBar.setVisibility(visibility);
    }

    public void setSwitchIcon(int resourceid) {

        switchAspectRatioButton.setImageResource(resourceid);
    }

    public void setSwitchIconVisiablity(int visibility) {
        switchAspectRatioButton.setVisibility(visibility);
    }

    /**
     * Stores the anchor for later unlock clicks. When locked, the title bar and controller are
     * skipped and only the lock popup appears.
     */
    public void show(View anchor) {

        showing = true;
        anchorView = anchor;
        if (lockState == unlockedValue) {
            if (titleBarWindow != null) {
                titleBarWindow.showAtLocation(anchor, Gravity.TOP, 0, 0);
                Logger.i("eliveTV", "show title 11111111");
                titleBarWindow.update(0, 0, width, 0);
            } else {
                Logger.i("eliveTV", "titleBar null 2222222222");
            }
            if (controllerWindow != null) {
                controllerWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                Logger.i("eliveTV", "show controler 11111111");
                // The controller is the full width and a quarter of the height, e.g. 270 px tall
                // for a height of 1080.
                controllerWindow.update(width, height / 4);
            } else {
                Logger.i("eliveTV", "controler null 22222222222");
            }
        }
        if (lockWindow != null) {

            lockWindow.showAtLocation(anchor, Gravity.LEFT, 0, 0);
            Logger.i("eliveTV", "show controler locker");
            // The lock popup is a square one sixth of the screen height on a side, e.g. 180 by 180
            // for a height of 1080.
            lockWindow.update(height / 6, height / 6);
        }
    }

    /**
     * Clamps currentVolume to 0..maxVolume and writes it to the music stream with no system UI.
     * Shows the silent icon only at 0 and moves the volume bar to the result, e.g. -1 becomes 0
     * with the silent icon.
     */
    public void updateVolumeState() {

        if (currentVolume > maxVolume) {
            currentVolume = maxVolume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
            muteButton.setImageResource(R.drawable.silent_mode_off);
        } else if (currentVolume > 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
            muteButton.setImageResource(R.drawable.silent_mode_off);
        } else {
            currentVolume = 0;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
            muteButton.setImageResource(R.drawable.silent_mode);
        }
        volumeBar.setProgress(currentVolume);
    }
}
