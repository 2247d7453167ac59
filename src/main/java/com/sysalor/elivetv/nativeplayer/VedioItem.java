package com.sysalor.elivetv.nativeplayer;

import android.graphics.Bitmap;

/**
 * One row of a media list: a file, a folder, the parent row (size 9999) or a private item, with its
 * lazily filled thumbnail and stream details.
 */
public class VedioItem {
    public String title;
    public String path;
    public long size;
    public long lasttime;
    public String mimeType;
    public String time;
    public Bitmap thumbnail;
    public String thumbnailPath;
    public String codeRate;
    public String frameRate;
    public String scale;
}
