/*
 * Copies each buffering percentage reported by the MediaPlayer into the owning VideoView's
 * mCurrentBufferPercentage, replacing the previous value rather than adding to it.
 */
package com.sysalor.elivetv.nativeplayer;

import android.media.MediaPlayer;

final class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView videoView;

    BufferingUpdateListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override // android.media.MediaPlayer.OnBufferingUpdateListener
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        this.videoView.mCurrentBufferPercentage = percent;
    }
}
