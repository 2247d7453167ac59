package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;

/**
 * Every button on the error dialog is handled alike: whichButton is ignored, and the completion
 * listener is called only when it is set.
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    final ErrorListener owner;

    ErrorDialogClickListener(ErrorListener errorListener) {
        this.owner = errorListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int whichButton) {
        if (this.owner.videoView.mOnCompletionListener != null) {
            this.owner.videoView.mOnCompletionListener.onCompletion(this.owner.videoView.mMediaPlayer);
        }
    }
}
