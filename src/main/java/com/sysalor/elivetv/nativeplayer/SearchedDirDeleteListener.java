package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Positive-button handler of the folder delete dialog. what is the folder's index in dirList.
 */
final class SearchedDirDeleteListener implements DialogInterface.OnClickListener{

    private final Handler handler;
    private final SearchedDir dir;
    private final Integer what;

    SearchedDirDeleteListener(SearchedDir dir, Integer what, Handler handler) {
        this.dir = dir;
        this.what = what;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Folder removal runs on a new thread, off the UI thread.
        new Thread(new SearchedDirDeleteTask(this, this.dir, this.what, this.handler)).start();
    }

}
