/*
 * Renames a video file when the dialog's positive button is pressed. The typed text becomes the
 * new file name in the same directory, and File.renameTo moves the file. On success, a map of
 * index, name and path goes to the handler. Blank input, an unwritable file and a failed rename
 * each end in a toast with no message.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sysalor.elivetv.R;

import java.io.File;
import java.util.HashMap;

final class VedioRenameListener implements DialogInterface.OnClickListener{

    private final Context context;
    private final VedioItem item;
    private final File file;
    private final int position;
    private final Handler handler;
    private final Integer what;



    VedioRenameListener(File file, VedioItem item, Integer what, int position, Handler handler, Context context) {
        this.file = file;
        this.item = item;
        this.what = what;
        this.position = position;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String dirPath = "";
        if(this.file.canWrite()) {
            if(!FileOperationDialogs.renameEditText.getText().toString().trim().equals("")) {
                // dirPath keeps the trailing slash, e.g. "/sdcard/Movies/a.mp4" gives
                // "/sdcard/Movies/". Input "b.mp4" then makes newPath "/sdcard/Movies/b.mp4".
                dirPath = this.item.path.substring(0, this.item.path.lastIndexOf("/") + 1);
                this.item.path.substring(this.item.path.lastIndexOf("."));
                // The typed text is used as is, so the user supplies any extension.
                String newPath = dirPath + FileOperationDialogs.renameEditText.getText().toString();
                File newFile = new File(newPath);
                if(this.file.renameTo(newFile)) {
                    String title = FileOperationDialogs.renameEditText.getText().toString();
                    Message msg = new Message();
                    // MediaListEditHandler gets code 20, which renames inside the open folder; any
                    // other handler gets code 1.
                    msg.what = this.handler instanceof MediaListEditHandler ? 20 : 1;
                    HashMap data = new HashMap();
                    data.put("index", Integer.valueOf(this.position));
                    // name is the full typed file name, which becomes the item's title.
                    data.put("name", title);
                    data.put("path", newPath);
                    msg.obj = data;
                    this.handler.sendMessage(msg);
                    Toast.makeText(this.context, R.string.rename_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.context, R.string.rename_fail, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.context, R.string.input_cannot_empty, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.context, R.string.no_write, Toast.LENGTH_SHORT).show();
        }
    }

}
