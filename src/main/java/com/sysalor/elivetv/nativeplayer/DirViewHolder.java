/*
 * Caches one directory row's child views so DirAdapter can rebind a recycled row quickly; each
 * field stays null until getView fills it.
 */
package com.sysalor.elivetv.nativeplayer;

import android.widget.ImageView;
import android.widget.TextView;

final class DirViewHolder {
    final DirAdapter adapter;
    public ImageView image;
    public TextView title;
    public TextView size;
    public TextView dirPath;

    DirViewHolder(DirAdapter dirAdapter) {
        this.adapter = dirAdapter;
        this.image = null;
        this.title = null;
        this.size = null;
        this.dirPath = null;
    }
}
