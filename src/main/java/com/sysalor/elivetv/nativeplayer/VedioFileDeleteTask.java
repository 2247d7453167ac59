/*
 * Deletes one video file on a worker thread. Only if File.delete returns true does it send the
 * handler a Message carrying the caller's what code and the list position as obj.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class VedioFileDeleteTask implements Runnable {

    private final File file;
    private final Integer what;
    private final int position;
    private final Handler handler;
    final VedioDeleteConfirmListener owner;


    VedioFileDeleteTask(VedioDeleteConfirmListener owner, File file, Integer what, int position, Handler handler) {
        this.owner = owner;
        this.file = file;
        this.what = what;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if(this.file.delete()){
            Message msg = new Message();
            // With MediaListEditHandler, code 1 removes the entry from pendingList or videoList,
            // and code 2 or 30 removes it from the open folder.
            msg.what = this.what.intValue();
            msg.obj = this.position;
            this.handler.sendMessage(msg);
        }
    }
}
