/*
 * Holds the image, title and size views of one video row so VideoListAdapter.getView can refill a
 * reused row without new lookups. The adapter creates it through the byte-taking constructor,
 * which ignores its byte.
 */
package com.sysalor.elivetv.nativeplayer;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoViewHolder {
    final VideoListAdapter owner;
    public ImageView image;
    public TextView title;
    public TextView size;

    private VideoViewHolder(VideoListAdapter adapter) {
        this.owner = adapter;
        this.image = null;
        this.title = null;
        this.size = null;
    }

    VideoViewHolder(VideoListAdapter adapter, byte b) {
        this(adapter);
    }
}
