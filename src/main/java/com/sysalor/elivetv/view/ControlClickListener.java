/*
 * One click listener shared by the control panel's buttons, choosing its action from the clicked
 * view's id. Lock clicks flip the panel's lockState. Locking dismisses the title bar and
 * controller popups, and unlocking shows them again at panel.anchorView, which only an earlier
 * show call sets. Mute clicks switch the music stream between 0 and the remembered level.
 * Aspect-ratio, backward, play/pause and forward clicks go to the panel's abstract hooks. It reads
 * and writes the panel's package-private fields directly.
 */
package com.sysalor.elivetv.view;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.Logger;

final class ControlClickListener implements View.OnClickListener {
    final PlayerControlPanel panel;

    private ControlClickListener(PlayerControlPanel panel) {
        this.panel = panel;
    }

    ControlClickListener(PlayerControlPanel panel, byte b) {
        this(panel);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.lock_img:
                Logger.i("eliveTV", "lockClick 1111111");
                // Locking leaves the lock popup itself on screen, so the user can still tap it to
                // unlock.
                if (panel.lockState == panel.unlockedValue) {
                    panel.lockState = panel.lockedValue;
                    panel.lockButton
                            .setImageResource(R.drawable.lock_on);
                    if (panel.controllerWindow != null
                            && panel.controllerWindow.isShowing()) {
                        panel.controllerWindow.dismiss();
                    }
                    if (panel.titleBarWindow != null
                            && panel.titleBarWindow.isShowing()) {
                        panel.titleBarWindow.dismiss();
                    }
                } else if (panel.lockState == panel.lockedValue) {
                    // Unlocking re-shows the popups with the same placement and sizes that
                    // PlayerControlPanel.show uses.
                    panel.lockState = panel.unlockedValue;
                    panel.lockButton
                            .setImageResource(R.drawable.lock_off);
                    if (panel.titleBarWindow != null) {
                        panel.titleBarWindow.showAtLocation(
                                panel.anchorView, Gravity.TOP, 0, 0);
                        Logger.i("eliveTV", "show title 11111111");
                        panel.titleBarWindow.update(0, 0, panel.width, 0);
                    }
                    if (panel.controllerWindow != null) {
                        panel.controllerWindow.showAtLocation(
                                panel.anchorView, Gravity.BOTTOM, 0, 0);
                        Logger.i("eliveTV", "show controler 11111111");
                        // The controller spans the panel width and a quarter of its height, e.g.
                        // 270 px on a 1080 px tall screen.
                        panel.controllerWindow.update(panel.width,
                                panel.height / 4);
                    }
                }
                break;
            case R.id.mute:
                Logger.i("eliveTV", "ControlPanal muteClick");
                if (panel.audioManager == null) {
                    panel.audioManager = (AudioManager) panel.context
                            .getSystemService(Context.AUDIO_SERVICE);
                }
                // A nonzero stream volume means this click mutes. The stream goes to 0 with no
                // system UI flag, but panel.currentVolume keeps the old level so the next click
                // can restore it.
                if (panel.audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    panel.audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC, 0, 0);
                    panel.muteButton.setImageResource(R.drawable.silent_mode);
                } else {
                    // If no usable level is remembered, unmuting picks half the maximum by integer
                    // division, e.g. max 15 gives 7, and moves the volume bar to match.
                    if (panel.currentVolume <= 0) {
                        panel.currentVolume = panel.maxVolume / 2;
                        panel.volumeBar.setProgress(panel.currentVolume);
                    }
                    panel.audioManager.setStreamVolume(
                            AudioManager.STREAM_MUSIC, panel.currentVolume, 0);
                    // Unmuting also puts the ringer mode back to normal.
                    panel.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    panel.muteButton.setImageResource(R.drawable.silent_mode_off);
                }
                break;
            case R.id.switch_aspect_ratio:
                panel.onSwitchAspectRatioClick();
                break;
            case R.id.backward:
                panel.onBackwardClick();
                break;
            case R.id.play_stop:
                panel.onPlayPauseClick();
                break;
            case R.id.forward:
                panel.onForwardClick();
                break;
        }
    }
}
