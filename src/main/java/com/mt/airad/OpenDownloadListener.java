/*
 * Opens a downloaded file when its path text or preview image is tapped, and leaves the dialog
 * open.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class OpenDownloadListener implements View.OnClickListener {

    private DownloadDialog owner;
    private final Context context;
    private final String fileName;

    OpenDownloadListener(DownloadDialog owner, Context context, String fileName) {
        this.owner = owner;
        this.context = context;
        this.fileName = fileName;
    }

    public final void onClick(View view) {


        String filePath;
        filePath = "file:///sdcard/download/" + this.fileName;

        String mimeType;
        Intent openIntent;

        // The type comes from AdRegistry.getMimeType on the file URI string; the wildcard result
        // switches the request from VIEW to GET_CONTENT.
        mimeType = AdRegistry.getMimeType(new File(filePath));
        if (mimeType.equals("*/*")) {
            filePath = "file:///sdcard/download/" + this.fileName;
            openIntent = new Intent("android.intent.action.GET_CONTENT");
            openIntent.setDataAndType(Uri.parse(filePath), "*/*");
        } else {
            openIntent = new Intent("android.intent.action.VIEW");
            openIntent.setDataAndType(Uri.parse(filePath), mimeType);
        }
        try {
            // If no app handles the intent, a short toast tells the user and the exception is
            // logged; nothing is rethrown.
            context.startActivity(openIntent);
        } catch (ActivityNotFoundException ex) {
            String msg = "找不到应用来打开文件。";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            AdLog.logException(ex);
        }
    }

}
