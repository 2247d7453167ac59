/*
 * Hands a downloaded image to another app through an ATTACH_DATA intent. The intent grants read
 * permission on the file URI and carries a type worked out from the file extension. A toast is
 * shown when no app accepts it.
 */
package com.mt.airad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

final class SetWallpaperListener implements View.OnClickListener {

    private DownloadDialog owner;
    private final String fileName;
    private final Context context;

    SetWallpaperListener(DownloadDialog owner, String fileName, Context context) {
        this.owner = owner;
        this.fileName = fileName;
        this.context = context;
    }

    public final void onClick(View view) {
        String file = "file:///sdcard/download/" + fileName;

        Uri setUri = Uri.parse(file);
        String setType = "image/*";
        if (setUri.getScheme().equals("file")) {
            int i = setUri.getPath().lastIndexOf('.');
            if (i != -1) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                setType = mimeTypeMap.getMimeTypeFromExtension(setUri.getPath().substring(i + 1).toLowerCase());

            }
        }

        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
        intent.setDataAndType(setUri, setType);
        intent.putExtra("mimeType", setType);
        // The read grant lets the receiving app open the file URI given as data.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            String msg = "找不到可以设置壁纸的应用。";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            AdLog.logException(ex);
        }
    }

}
