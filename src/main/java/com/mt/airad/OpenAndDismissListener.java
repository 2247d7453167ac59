package com.mt.airad;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class OpenAndDismissListener implements View.OnClickListener {

    private DownloadDialog owner;
    private final Context context;
    private final String fileName;
    private final AlertDialog dialog;

    OpenAndDismissListener(DownloadDialog owner, Context context, String filename, AlertDialog dialog) {
        this.owner = owner;
        this.context = context;
        this.fileName = filename;
        this.dialog = dialog;
    }

    public final void onClick(View view) {

        String filePath = "file:///sdcard/download/" + this.fileName;

        String mimeType = AdRegistry.getMimeType(new File(filePath));
        Intent autoOpenIntent;

        if (mimeType.equals("*/*")) {
            filePath = "file:///sdcard/download/" + this.fileName;
            autoOpenIntent = new Intent("android.intent.action.GET_CONTENT");
            autoOpenIntent.setDataAndType(Uri.parse(filePath), "*/*");
        } else {
            autoOpenIntent = new Intent("android.intent.action.VIEW");
            autoOpenIntent.setDataAndType(Uri.parse(filePath), mimeType);
        }
        try {
            context.startActivity(autoOpenIntent);
        } catch (ActivityNotFoundException ex) {
            String msg = "找不到应用来打开文件。";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            AdLog.logException(ex);
        }

        // Dismissal happens whether or not an app was found, so a failed open still closes the
        // dialog.
        if (dialog != null)
            dialog.dismiss();
    }

}
