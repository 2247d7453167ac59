/*
 * Handles a pick from the split-result list shown by Trim2OpenClickListener. Position 0 passes
 * outputPath and position 1 passes secondOutputPath to Trim2Activity.showRenameDialog, and any
 * other position does nothing. The activity is reached through the owning click listener.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;

final class Trim2OpenChoiceListener implements DialogInterface.OnClickListener {
    final Trim2OpenClickListener openClickListener;

    Trim2OpenChoiceListener(final Trim2OpenClickListener listener) {
        openClickListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Trim2Activity.showRenameDialog(openClickListener.activity, openClickListener.activity.outputPath);
                return;
            case 1:
                Trim2Activity.showRenameDialog(openClickListener.activity, openClickListener.activity.secondOutputPath);
                return;
            default:
                return;
        }
    }
}
