/*
 * Handles the action button of the image dialog. It opens the downloaded image with a VIEW intent
 * of its detected type, or with GET_CONTENT when the type is the wildcard. The dialog stays open
 * after the click.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

@SuppressWarnings("UnusedDeclaration")
final class OpenImageListener implements View.OnClickListener {

    private DownloadDialog owner;
    private final Context context;
    private final String fileName;

    OpenImageListener(DownloadDialog owner, Context context, String file) {
        this.owner = owner;
        this.context = context;
        this.fileName = file;
    }

    public final void onClick(View view) {

        String filePath;

        filePath = "file:///sdcard/download/" + this.fileName;

        String fileType;
        Intent imageIntent;

        // Despite the image context, the type comes from the same lookup the other open listeners
        // use, so the file opens by whatever type it has.
        fileType = AdRegistry.getMimeType(new File(filePath));
        if (fileType.equals("*/*")) {
            filePath = "file:///sdcard/download/" + this.fileName;
            imageIntent = new Intent("android.intent.action.GET_CONTENT");
            imageIntent.setDataAndType(Uri.parse(filePath), "*/*");
        } else {
            imageIntent = new Intent("android.intent.action.VIEW");
            imageIntent.setDataAndType(Uri.parse(filePath), fileType);
        }
        try {
            // ActivityNotFoundException is the only failure caught; it produces a toast and a log
            // entry.
            context.startActivity(imageIntent);
        } catch (ActivityNotFoundException ex) {
            String msg = "找不到应用来打开文件。";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            AdLog.logException(ex);
        }
    }

}
