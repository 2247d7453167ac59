/*
 * Sends a downloaded image through a share intent supplied by the caller, attaching the file from
 * the download folder on external storage as the stream extra.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class ShareImageListener implements View.OnClickListener {

    private final String fileName;
    private final Intent shareIntent;
    private final Context context;

    ShareImageListener(String fileName, Intent shareIntent, Context context) {
        this.fileName = fileName;
        this.shareIntent = shareIntent;
        this.context = context;
    }

    public final void onClick(View view) {
        String filePath;

        filePath = Environment.getExternalStorageDirectory() + "/download/" + fileName;

        // The caller's intent is changed in place, so each click overwrites the same stream extra
        // on that shared object.
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(filePath)));
        try {
            // If no app accepts the share, a toast is shown and the exception logged.
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            String msg = "找不到指定应用来分享图片。";
            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
            AdLog.logException(ex);
        }
    }

}
