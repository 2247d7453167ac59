/*
 * Handles the action button of the plain file dialog. It opens the downloaded file by its detected
 * type, or asks for content of any type when the type is the wildcard. A toast reports when no app
 * can handle the request.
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
final class OpenFileListener  implements View.OnClickListener {

    private DownloadDialog owner;
    private final Context context;
    private final String fileName;

    OpenFileListener(DownloadDialog owner, Context context, String fileName) {
        owner = owner;
        this.context = context;
        this.fileName = fileName;
    }

    public final void onClick(View view) {

        // The path is a fixed file URI under /sdcard/download, not built from Environment like the
        // preview path in the dialog.
        String file = "file:///sdcard/download/" + this.fileName;
        String type;
        Intent openIntent;

        type = AdRegistry.getMimeType(new File(file));
        if (type.equals("*/*")) {
            file = "file:///sdcard/download/" + this.fileName;
            openIntent = new Intent("android.intent.action.GET_CONTENT");
            openIntent.setDataAndType(Uri.parse(file), "*/*");
        } else {
            openIntent = new Intent("android.intent.action.VIEW");
            openIntent.setDataAndType(Uri.parse(file), type);
        }
        // A missing handler is caught and reported; the dialog is not dismissed here.
        try {
            context.startActivity(openIntent);
        } catch (ActivityNotFoundException ex) {
            String msg = "找不到应用来打开文件。";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            AdLog.logException(ex);
        }
    }

}
