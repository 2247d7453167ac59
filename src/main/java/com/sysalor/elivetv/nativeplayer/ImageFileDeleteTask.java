/*
 * Worker-thread step of image deletion: if the file exists it is deleted, and a Message with the
 * caller's what code and the position as obj goes to the handler.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ImageFileDeleteTask implements Runnable {

    private final File file;
    private final Integer what;
    private final int position;
    private final Handler handler;
    final ImageDeleteConfirmListener owner;


    ImageFileDeleteTask(ImageDeleteConfirmListener owner, File file, Integer what, int position, Handler handler) {
        this.owner = owner;
        this.file = file;
        this.what = what;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The message depends only on this existence check, and delete's return value is not read.
        if(this.file.exists()){
            this.file.delete();
            Message msg = new Message();
            msg.what = this.what.intValue();
            msg.obj = this.position;
            this.handler.sendMessage(msg);
        }
    }
}
