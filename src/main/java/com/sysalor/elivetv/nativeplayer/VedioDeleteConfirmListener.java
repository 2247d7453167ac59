/*
 * Positive-button listener of the video delete dialog. A click starts VedioFileDeleteTask on a new
 * thread with the file, the caller's message code, the list position and the handler.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.os.Handler;

import java.io.File;

final class VedioDeleteConfirmListener implements DialogInterface.OnClickListener{

    private final File file;
    private final Integer what;
    private final int position;
    private final Handler handler;
    final VedioItemActionListener owner;

    VedioDeleteConfirmListener(VedioItemActionListener owner, File file, Integer what, int position, Handler handler) {
        this.owner = owner;
        this.file = file;
        this.what = what;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Each click makes a new thread, and the dialog and which arguments are ignored.
        new Thread(new VedioFileDeleteTask(this, this.file, this.what, this.position, this.handler)).start();
    }

}
