package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    SurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The new surface size is stored even when the player is not ready, so later code can
        // compare against it.
        this.videoView.mSurfaceWidth = width;
        this.videoView.mSurfaceHeight = height;
        boolean isValidState = this.videoView.mMediaPlayer != null && this.videoView.mIsPrepared;
        boolean hasValidSize = this.videoView.mVideoWidth == width && this.videoView.mVideoHeight == height;
        // Resume only once the surface matches the video size. Otherwise this waits for a later
        // surfaceChanged with the right size.
        if (this.videoView.mMediaPlayer != null && isValidState && hasValidSize) {
            // When mSeekWhenPrepared is zero, no seek is made.
            if (this.videoView.mSeekWhenPrepared != 0) {
                this.videoView.mMediaPlayer.seekTo(this.videoView.mSeekWhenPrepared);
                VideoView.clearSeekWhenPrepared(this.videoView);
            }
            if (this.videoView.mMediaController != null) {
                this.videoView.mMediaController.show();
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder holder) {
        this.videoView.mSurfaceHolder = holder;
        this.videoView.openVideo();
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.videoView.mSurfaceHolder = null;
        if (this.videoView.mMediaController != null) {
            this.videoView.mMediaController.hide();
        }
        // reset precedes release, and clearMediaPlayer runs only after the player has been released.
        if (this.videoView.mMediaPlayer != null) {
            this.videoView.mMediaPlayer.reset();
            this.videoView.mMediaPlayer.release();
            VideoView.clearMediaPlayer(this.videoView);
        }
    }
}
