package com.sysalor.elivetv.nativeplayer;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    SurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // The new surface size is stored even when the player is not ready, so later code can
        // compare against it.
        this.videoView.l = w;
        this.videoView.m = h;
        boolean isValidState = this.videoView.h != null && this.videoView.i;
        boolean hasValidSize = this.videoView.j == w && this.videoView.k == h;
        // Resume only once the surface matches j and k. Otherwise this waits for a later
        // surfaceChanged with the right size.
        if (this.videoView.h != null && isValidState && hasValidSize) {
            // When t is zero, no seek is made.
            if (this.videoView.t != 0) {
                this.videoView.h.seekTo(this.videoView.t);
                VideoView.access$1600(this.videoView);
            }
            if (this.videoView.n != null) {
                this.videoView.n.show();
            }
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder holder) {
        this.videoView.g = holder;
        this.videoView.b();
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.videoView.g = null;
        if (this.videoView.n != null) {
            this.videoView.n.hide();
        }
        // reset precedes release, and access$2400 runs only after h has been released.
        if (this.videoView.h != null) {
            this.videoView.h.reset();
            this.videoView.h.release();
            VideoView.access$2400(this.videoView);
        }
    }
}
