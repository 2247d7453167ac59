/*
 * Positive-button listener of the image delete dialog. A click starts ImageFileDeleteTask on a new
 * thread, handing on the file, message code, list position and handler unchanged.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.os.Handler;

import java.io.File;

final class ImageDeleteConfirmListener implements DialogInterface.OnClickListener{


    private final File file;
    private final Integer what;
    private final int position;
    private final Handler handler;
    final ImageItemMenuListener owner;

    ImageDeleteConfirmListener(ImageItemMenuListener owner, File file, Integer what, int position, Handler handler) {
        this.owner = owner;
        this.file = file;
        this.what = what;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each click starts a fresh thread, and the dialog and which arguments are not read.
        new Thread(new ImageFileDeleteTask(this, this.file, this.what, this.position, this.handler)).start();
    }

}
