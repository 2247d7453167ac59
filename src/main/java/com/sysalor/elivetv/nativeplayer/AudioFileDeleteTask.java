/*
 * Deletes one file on a worker thread. Only when File.delete returns true does it send the handler
 * a Message, with the caller's what code and the list position as obj, so the list change happens
 * on the handler's thread.
 */
package com.sysalor.elivetv.nativeplayer;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class AudioFileDeleteTask implements Runnable {

    private final File file;
    private final Integer what;
    private final int position;
    private final Handler handler;
    final AudioDeleteConfirmListener owner;


    AudioFileDeleteTask(AudioDeleteConfirmListener owner, File file, Integer what, int position, Handler handler) {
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
            // what is unboxed here, so it must not be null. position is autoboxed to an Integer,
            // which the receiving handler casts back.
            msg.what = this.what.intValue();
            msg.obj = this.position;
            this.handler.sendMessage(msg);
        }
    }
}
