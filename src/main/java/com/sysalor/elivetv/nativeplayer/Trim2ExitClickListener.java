/*
 * Dialog button that dismisses the dialog and closes the trim activity, with no further work on
 * the trim job or its output.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;

final class Trim2ExitClickListener implements DialogInterface.OnClickListener {
    final Trim2Activity activity;

    Trim2ExitClickListener(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
