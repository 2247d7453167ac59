/*
 * Deletes a searched folder from disk through FileOperationDialogs.delFolder on a worker thread.
 * It then sends message code 4 with dirIndex, which MediaListEditHandler uses to remove that entry
 * from searchedDirs.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;

final class SearchedDirDeleteTask implements Runnable {

    private final Handler handler;
    private final SearchedDir dir;
    private final Integer dirIndex;
    final SearchedDirDeleteListener owner;


    SearchedDirDeleteTask(SearchedDirDeleteListener owner, SearchedDir dir, Integer dirIndex, Handler handler) {
        this.owner = owner;
        this.dir = dir;
        this.dirIndex = dirIndex;
        this.handler = handler;
    }

    @Override
    public final void run() {
        FileOperationDialogs.delFolder(this.dir.dirName);
        Message msg = new Message();
        // Code 4 is fixed here, unlike the file delete tasks, which take their code from the
        // caller.
        msg.what = 4;
        msg.obj = this.dirIndex;
        this.handler.sendMessage(msg);
    }
}
