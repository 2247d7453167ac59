/*
 * Handles a tap in an image item's menu, where which is the entry index: 0 opens the file in an
 * app that views images, 1 opens the rename dialog, 2 asks to confirm deletion and 3 shares the
 * file. Other values do nothing. The position, handler and what code travel unchanged into rename
 * and delete, so the handler can update the matching list entry.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.io.File;

final class ImageItemMenuListener implements DialogInterface.OnClickListener{

    private final Context context;
    private final VedioItem item;
    private final int position;
    private final Handler handler;
    private final Integer what;

    ImageItemMenuListener(VedioItem item, Context context, int position, Handler handler, Integer what){
        this.item = item;
        this.context = context;
        this.position = position;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch(which) {
            case 0:
                intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.parse("file://" + this.item.path), "image/*");
                this.context.startActivity(intent);
                break;
            case 1:
                FileOperationDialogs.showRenameDialog(this.context, this.item, this.position, this.handler, this.what);
                break;
            case 2:
                final File file = new File(this.item.path);
                // Writability is checked before any dialog, so a read-only file gets only a toast
                // and no delete thread.
                if(file.canWrite()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(R.string.sure_delete);
                    builder.setMessage(R.string.sure_delete_file);
                    builder.setPositiveButton(R.string.sure, new ImageDeleteConfirmListener(this, file, this.what, this.position, this.handler));
                    // A null listener means the cancel button only closes the dialog.
                    builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
                    builder.create();
                    builder.show();
                }else {
                    Toast.makeText(this.context, R.string.no_write, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                AppConfig.shareMediaFile(this.item.path, this.context);
        }

    }
}
