/*
 * Feeds a list widget with one row per scanned directory, each row showing the folder's last path
 * segment, its media count followed by a string resource, and the full directory string. Rows are
 * inflated once and then recycled, with a DirViewHolder kept as the view's tag so rebinding does
 * not search the layout again. getCount and getItem both treat a null list as empty.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.elivetv.R;

import java.util.ArrayList;

public final class DirAdapter extends BaseAdapter {
    /**
     * Elements are cast to SearchedDir only in getView; a null list behaves as an empty one.
     */
    ArrayList<?> dirs = null;
    Context context = null;
    private LayoutInflater inflater = null;
    private String mediaNumLabel;

    public DirAdapter(Context context, ArrayList<?> dirs) {
        Log.e("UNIPLAYER", "new DirAdapter");
        this.context = context;
        this.dirs = dirs;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once here and appended directly after the count, so any spacing must come from the
        // resource text itself.
        this.mediaNumLabel = context.getResources().getString(R.string.media_num);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        if (this.dirs != null) {
            return this.dirs.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        // An index at or past the end yields null instead of throwing.
        if (this.dirs == null || this.dirs.size() <= position) {
            return null;
        }
        return this.dirs.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list, not the
        // directory it shows.
        return position;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View recycledView, ViewGroup parent) {
        SearchedDir searchedDir;
        View convertView;
        DirViewHolder viewHolder;
        // On a row's first use, inflate it and cache its four child views in a holder stored as
        // the tag; a recycled row reuses that holder.
        if (recycledView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_nativeplayer_dir, null);
            viewHolder = new DirViewHolder(this);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.dir_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.dir_name);
            viewHolder.size = (TextView) convertView.findViewById(R.id.size);
            viewHolder.dirPath = (TextView) convertView.findViewById(R.id.dir_path);
            convertView.setTag(viewHolder);
        } else {
            convertView = recycledView;
            viewHolder = (DirViewHolder) convertView.getTag();
        }
        searchedDir = null;
        // An element of another type makes the cast throw; the catch leaves searchedDir null, so
        // the row keeps whatever text a recycled view already held.
        try {
            if (this.dirs == null || this.dirs.size() <= position) {
                searchedDir = null;
            } else {
                searchedDir = (SearchedDir) this.dirs.get(position);
            }
        } catch (Throwable th) {
        }
        if (searchedDir != null) {
            // dirName must contain a '/'. For "/sdcard/Movies/", dirPath is "/sdcard/Movies" and
            // the title is "Movies".
            String dirPath = searchedDir.dirName.substring(0, searchedDir.dirName.lastIndexOf("/"));
            viewHolder.title.setText(dirPath.substring(dirPath.lastIndexOf("/") + 1));
            // For a directory with 12 entries in vedioList, the size field shows "12" followed
            // directly by mediaNumLabel.
            viewHolder.size.setText(String.valueOf(searchedDir.vedioList.size()) + this.mediaNumLabel);
            viewHolder.dirPath.setText(searchedDir.dirName);
        }
        return convertView;
    }
}
