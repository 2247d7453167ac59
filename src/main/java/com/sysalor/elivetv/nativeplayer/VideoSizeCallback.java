/*
 * Single-method callback invoked when the video size changes.
 */
package com.sysalor.elivetv.nativeplayer;

public interface VideoSizeCallback {
    void onVideoSizeChanged();
}
