/*
 * Fills in thumbnails and stream details for a list of video items on a background thread, and
 * posts refresh messages to a handler. Each item without a thumbnail is looked up in
 * VideoCacheDbHelper by the hash of its path. A hit decodes the saved image and copies the stored
 * details. A miss, unless AppConfig.isPlayNow is set, asks AppConfig to extract a frame and stream
 * facts, then saves the image and adds a cache row. Both the stop exit and the normal end clear
 * AppConfig.threadIsOn.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.sysalor.elivetv.R;
import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

import java.util.ArrayList;

final class ThumbnailLoaderTask implements Runnable {
    private final VideoCacheDbHelper cache;
    private final Context context;
    private final Handler handler;
    private final ArrayList items;

    ThumbnailLoaderTask(final Context context, final ArrayList items, final VideoCacheDbHelper cache, Handler handler) {
        this.context = context;
        this.items = items;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public final void run() {
        Bitmap bitmap;
        // With a null context or list nothing runs: no message is sent and threadIsOn keeps its
        // value.
        if (context != null && items != null) {
            int lens = items.size();
            Logger.i("eliveTV", "entry getThumbnailReal,size " + lens);
            for (int i = 0; i < lens; i++) {
                // Checked before each item, so a stop takes effect only between items and skips
                // the final refresh message.
                if (AppEnvironment.stopGetImage) {
                    AppConfig.threadIsOn = false;
                    return;
                }
                VedioItem item = null;
                try {
                    item = (VedioItem) items.get(i);
                } catch (Exception e) {
                }
                // Items that already have a thumbnail are skipped and send no refresh, even at an
                // index that is a multiple of five.
                if (item != null && item.thumbnail == null) {
                    try {
                        VedioItem vedioInfo = cache.getVideoInfoByName(item.path.hashCode());
                        Bitmap thumbnail = null;
                        // If the saved file cannot be decoded, thumbnail stays null and the error
                        // bitmap is used below.
                        if (vedioInfo != null) {
                            Log.e("UNIPLAYER", "getthumbnail name " + item.title + "," + vedioInfo.thumbnailPath);
                            thumbnail = BitmapFactory.decodeFile(vedioInfo.thumbnailPath);
                            item.thumbnailPath = vedioInfo.thumbnailPath;
                            item.codeRate = vedioInfo.codeRate;
                            item.frameRate = vedioInfo.frameRate;
                            item.scale = vedioInfo.scale;
                            item.time = vedioInfo.time;
                        } else if (!AppConfig.isPlayNow) {
                            // Not cached: decode a thumbnail and the stream info, then cache them
                            Bitmap tmp = Bitmap.createBitmap(67, 50, Bitmap.Config.RGB_565);
                            // This blank 67x50 bitmap goes into getThumbnailExt with the item, and
                            // the same object is saved to file and becomes the thumbnail.
                            item.thumbnail = tmp;
                            Logger.i("eliveTV", "getimage path  = " + item.path);
                            Logger.e("eliveTV", "getThumbnailExt enter");
                            int duration = AppConfig.getThumbnailExt(67, 50, item);
                            item.codeRate = new StringBuilder(String.valueOf(AppConfig.getBitrateExt() / 1000)).append("kbps").toString();
                            item.frameRate = new StringBuilder(String.valueOf(AppConfig.getFramerateExt())).append("fps").toString();
                            item.scale = new StringBuilder(String.valueOf(AppConfig.getVideoWidthExt())).append(" X ").append(AppConfig.getVideoHeightExt()).toString();
                            // At 60000 and above, whole minutes are shown, e.g. 150000 / 1000 / 60
                            // = 2; below that, whole seconds, e.g. 45000 / 1000 = 45.
                            if (duration >= 60000) {
                                item.time = new StringBuilder(String.valueOf(duration / 1000 / 60)).append(context.getResources().getString(R.string.minutes)).toString();
                            } else {
                                item.time = new StringBuilder(String.valueOf(duration / 1000)).append(context.getResources().getString(R.string.second)).toString();
                            }
                            Logger.i("eliveTV", "get duration = " + duration);
                            item.thumbnailPath = AppConfig.saveThumbnailFile(item.thumbnail, item.title);
                            cache.insertVideoInfo2DB(item);
                            thumbnail = tmp;
                        }
                        if (thumbnail == null) {
                            Logger.i("eliveTV", "use def_preview");
                            bitmap = AppConfig.getErrorBitmap(context);
                        } else {
                            bitmap = thumbnail;
                        }
                    } catch (Throwable th) {
                        // Any error, including running out of memory, leaves item.thumbnail as it
                        // was.
                        Logger.i("eliveTV", "thumbnail is throw");
                        bitmap = null;
                        System.gc();
                    }
                    if (bitmap != null) {
                        item.thumbnail = bitmap;
                    }
                    // Refreshes go out at indices 0, 5, 10 and so on to limit UI work, and one
                    // more is sent after the loop.
                    if (i % 5 == 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
            handler.sendEmptyMessage(0);
            AppConfig.threadIsOn = false;
        }
    }
}
