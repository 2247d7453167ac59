/*
 * Applies the volume bar only when the user lets go of it: copies the bar's progress into the
 * panel's currentVolume and runs updateVolumeState. Movement during the drag changes nothing.
 */
package com.sysalor.elivetv.view;

import android.widget.SeekBar;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerControlPanel panel;

    VolumeSeekListener(PlayerControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Progress matches stream volume units because the panel set the bar's max to the stream's
        // maximum volume.
        panel.currentVolume = seekBar.getProgress();
        panel.updateVolumeState();
    }
}
