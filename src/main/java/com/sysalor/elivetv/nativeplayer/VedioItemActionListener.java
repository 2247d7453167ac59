/*
 * Handles a tap in a video item's menu, where which is the entry index: 0 plays the file, 1 opens
 * the rename dialog, 2 confirms deletion, 3 shows details, 4 calls moveToPrivate and 5 shares the
 * file. Any other index does nothing. The item's list position and the handler go unchanged into
 * rename, delete and moveToPrivate, and the what code into rename and delete, so the handler can
 * later fix the right list entry.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.io.File;
import java.util.ArrayList;

final class VedioItemActionListener implements DialogInterface.OnClickListener{
    private final Handler handler;
    private final VideoCacheDbHelper cache;
    private final VedioItem item;
    private final int position;
    private final Context context;
    private final Integer what;

    VedioItemActionListener(VedioItem item, Context context, int position, Handler handler, Integer what, VideoCacheDbHelper cache) {
        this.item = item;
        this.context = context;
        this.position = position;
        this.handler = handler;
        this.what = what;
        this.cache = cache;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList playerList;
        Intent intent;
        Bundle bundle;
        PlayerEntity entity;
        switch(which) {
            case 0:
                // A single-entry playlist is built from this item, so the player gets a list of
                // one and starts at index 0.
                playerList = new ArrayList();
                entity = new PlayerEntity();
                entity.path = this.item.path;
                entity.title = this.item.title;
                playerList.add(entity);
                Uri uri = Uri.parse("file://" + this.item.path);
                intent = new Intent("com.sysalor.nativeplayer");
                // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "video/*");
                intent.putExtra("name", this.item.title);
                intent.putExtra("from", "elivetv");
                intent.putExtra("currentPos", 0);
                bundle = new Bundle();
                // The playlist travels as a Serializable extra under "list", so PlayerEntity must
                // be Serializable for the bundle to be written.
                bundle.putSerializable("list", playerList);
                intent.putExtras(bundle);
                this.context.startActivity(intent);
                break;
            case 1:
                FileOperationDialogs.showRenameDialog(this.context, this.item, this.position, this.handler, this.what);
                break;
            case 2:
                final File file = new File(this.item.path);
                // A file that cannot be written gets only a toast, so no confirm dialog or delete
                // thread starts.
                if(file.canWrite()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(R.string.sure_delete);
                    builder.setMessage(R.string.sure_delete_file);
                    // what and position pass on to the delete task, which sends them back so the
                    // handler removes that entry.
                    builder.setPositiveButton(R.string.sure, new VedioDeleteConfirmListener(this, file, this.what, this.position, this.handler));
                    // A null listener means cancel only closes the dialog.
                    builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener)null);
                    builder.create();
                    builder.show();
                } else {
                    Toast.makeText(this.context, R.string.no_write, Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                FileOperationDialogs.detailDialog(context, item);
                break;
            case 4:
                // cache is the VideoCacheDbHelper passed in at construction and handed through
                // unchanged.
                FileOperationDialogs.moveToPrivate(this.context, this.item, this.position, this.handler, cache);
                break;
            case 5:
                AppConfig.shareMediaFile(this.item.path, this.context);
                break;
            default:
                break;

        }

    }

}
