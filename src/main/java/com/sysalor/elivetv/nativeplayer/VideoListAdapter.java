/*
 * Feeds a list view with video rows, each showing a thumbnail, title and formatted size taken from
 * a shared list of VedioItem objects. getView reuses rows through a VideoViewHolder kept in each
 * row's tag. When an item has no thumbnail yet, the row shows a placeholder and hands the whole
 * list, a VideoCacheDbHelper and an UpdateHandler to AppConfig.getThumbnailReal. A message with
 * what 0 on that handler redraws the list. release recycles every bitmap and drops the list, so
 * getCount reports 0 afterwards.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.elivetv.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoListAdapter extends BaseAdapter {
    ArrayList items = null;
    Context context = null;
    LongResultCallback callback = null;
    Bitmap defaultThumbnail = null;
    private VideoCacheDbHelper cache = null;
    private Handler handler = null;
    private LayoutInflater inflater = null;
    private String timeLabel, sizeLabel;

    /**
     * Reads the localized labels once and opens the cache helper. Creates the UpdateHandler on the
     * calling thread, so refresh messages are handled on that thread's Looper.
     */
    public VideoListAdapter(Context context, ArrayList items,
            LongResultCallback callback) {
        Resources resources = context.getResources();
        timeLabel = resources.getString(R.string.timeLong);
        sizeLabel = resources.getString(R.string.size);
        this.context = context;
        this.cache = new VideoCacheDbHelper(this.context);
        this.items = items;
        this.callback = callback;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = new UpdateHandler(this);

        // The field initializer leaves this null, so the check always passes and each adapter
        // decodes its own placeholder bitmap.
        if (this.defaultThumbnail == null) {
            this.defaultThumbnail = BitmapFactory.decodeResource(
                    this.context.getResources(), R.drawable.def_preview);
        }
    };

    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Gives null instead of throwing for a position at or past the end, or after release has
        // nulled the list.
        if ((this.items != null) && this.items.size() > position) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so an id follows the row position, not the item.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so the three findViewById lookups
        // run only when a new row is inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_nativeplayer_video, null);
            viewHolder = new VideoViewHolder(this, (byte) 0);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.size = (TextView) convertView.findViewById(R.id.size);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }

        VedioItem item = null;
        // Any failure while reading the item, such as an element that is not a VedioItem, is
        // swallowed. The row then keeps whatever a recycled view last showed.
        try {
            if (this.items != null && this.items.size() > position) {
                item = (VedioItem) this.items.get(position);
            }
        } catch (Throwable th) { }

        if (item != null) {
            if (item.thumbnail != null) {
                viewHolder.image.setImageBitmap(item.thumbnail);
            } else {
                viewHolder.image.setImageBitmap(this.defaultThumbnail);
                AppConfig.getThumbnailReal(context, items,
                        handler, cache);
            }

            viewHolder.title.setText(item.title);
            // The text is the size label followed by AppConfig.formatSize's rendering of the
            // item's size.
            viewHolder.size.setText(sizeLabel + AppConfig.formatSize(context, item.size));
        }

        return convertView;
    }

    /**
     * Recycles each item's thumbnail and the placeholder, then drops the list, callback, inflater
     * and context. Call it last, since getView needs the inflater and context.
     */
    public final void release() {
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                VedioItem item = (VedioItem) it.next();
                if (item != null && item.thumbnail != null) {
                    item.thumbnail.recycle();
                    item.thumbnail = null;
                }
            }
            // clear empties the same ArrayList the caller passed in, not a copy, so the caller's
            // list ends up empty too.
            this.items.clear();
            this.items = null;
        }
        this.callback = null;
        this.inflater = null;
        this.context = null;
        if (this.defaultThumbnail != null) {
            this.defaultThumbnail.recycle();
            this.defaultThumbnail = null;
        }
    }
}
