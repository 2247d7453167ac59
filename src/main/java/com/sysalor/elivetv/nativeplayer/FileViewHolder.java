/*
 * Caches the four widgets of one list row so that getView looks them up only once per inflated
 * row; the byte-flag constructor simply forwards to the private one.
 */
package com.sysalor.elivetv.nativeplayer;

import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder
{
    public ImageView image;
    public TextView  title;
    public TextView  size;
    public ImageView arrow;

    private FileViewHolder(FileBrowserAdapter owner)
    {
        super();

        this.owner = owner;
        this.image = null;
        this.title = null;
        this.size = null;
        this.arrow = null;
    }
    FileViewHolder(FileBrowserAdapter owner, byte flag)
    {
        this(owner);
    }

	private final FileBrowserAdapter owner;
}
