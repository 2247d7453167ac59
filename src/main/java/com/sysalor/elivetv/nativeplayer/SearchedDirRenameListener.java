/*
 * Renames a searched folder on disk when the dialog's positive button is pressed. The typed text
 * replaces the last path segment of dirName, and File.renameTo moves the directory. On success,
 * message code 3 carries the index and new name to the handler. Each failed check ends with a
 * toast and nothing is sent.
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

final class SearchedDirRenameListener implements DialogInterface.OnClickListener{

    private final Handler handler;
    private final Context context;
    private final SearchedDir dir;
    private final File file;
    private final Integer dirIndex;

    SearchedDirRenameListener(File file, SearchedDir dir, Integer dirIndex, Handler handler, Context context) {
        this.file = file;
        this.dir = dir;
        this.dirIndex = dirIndex;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String dirPath = "";
        // file is the directory itself; a folder that cannot be written shows only a toast.
        if(this.file.canWrite()) {
            // Input that is blank after trimming is rejected. The text used below is read again as
            // typed, untrimmed.
            if(!FileOperationDialogs.renameEditText.getText().toString().trim().equals("")) {
                // dirName ends with "/", so strip it before taking the parent path
                dirPath = this.dir.dirName.substring(0, this.dir.dirName.lastIndexOf("/"));
                // For example, dirName "/sdcard/Movies/" gives dirPath "/sdcard/Movies", parentPath
                // "/sdcard/", and with input "Clips" newDirName "/sdcard/Clips/".
                String parentPath = dirPath.substring(0, dirPath.lastIndexOf("/") + 1);
                String newDirName = parentPath + FileOperationDialogs.renameEditText.getText().toString() + "/";
                File newDir = new File(newDirName);
                // renameTo reports failure by returning false, and then only the fail toast shows.
                if(this.file.renameTo(newDir)) {
                    Message msg = new Message();
                    // Code 3 carries dirIndex as "index", the folder's position in dirList.
                    msg.what = 3;
                    HashMap data = new HashMap();
                    data.put("index", this.dirIndex);
                    // The new name keeps its trailing slash so MediaListEditHandler code 3 can
                    // append each file name to it.
                    data.put("name", newDirName);
                    msg.obj = data;
                    this.handler.sendMessage(msg);
                    // The toast shows at once; the handler applies the list change when it
                    // processes the message.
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
