/*
 * Confirms deletion of a searched folder. A click starts SearchedDirDeleteTask on a new thread
 * with the folder, its index and the handler, so the disk work stays off the UI thread.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Positive-button handler of the folder delete dialog. dirIndex is the folder's index in dirList.
 */
final class SearchedDirDeleteListener implements DialogInterface.OnClickListener{

    private final Handler handler;
    private final SearchedDir dir;
    private final Integer dirIndex;

    SearchedDirDeleteListener(SearchedDir dir, Integer dirIndex, Handler handler) {
        this.dir = dir;
        this.dirIndex = dirIndex;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each click starts its own thread, and the dialog and which arguments are not read.
        new Thread(new SearchedDirDeleteTask(this, this.dir, this.dirIndex, this.handler)).start();
    }

}
