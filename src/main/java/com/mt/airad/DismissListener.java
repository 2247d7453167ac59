/*
 * Click handler that closes the dialog it was built with, and does nothing when that dialog is
 * null.
 */
package com.mt.airad;

import android.app.AlertDialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

    private final AlertDialog dialog;

    DismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (dialog != null)
            dialog.dismiss();
    }

}
