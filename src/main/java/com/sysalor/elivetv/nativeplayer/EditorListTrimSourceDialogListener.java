/*
 * Opens TrimFileManager for a result with request code 1 once the trim-source dialog is answered,
 * and tells it through the "isGallery" extra which source was picked.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;
import android.content.Intent;

final class EditorListTrimSourceDialogListener implements DialogInterface.OnClickListener {
    final EditorListActivity activity;

    EditorListTrimSourceDialogListener(EditorListActivity editorListActivity) {
        this.activity = editorListActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Position 0 sends isGallery 1 and position 1 sends 0; any other position launches
        // nothing.
        switch (which) {
            case 0:
                Intent galleryIntent = new Intent(this.activity, TrimFileManager.class);
                galleryIntent.putExtra("isGallery", 1);
                this.activity.startActivityForResult(galleryIntent, 1);
                break;
            case 1:
                Intent fileManagerIntent = new Intent(this.activity, TrimFileManager.class);
                fileManagerIntent.putExtra("isGallery", 0);
                this.activity.startActivityForResult(fileManagerIntent, 1);
                break;
        }
    }
}
