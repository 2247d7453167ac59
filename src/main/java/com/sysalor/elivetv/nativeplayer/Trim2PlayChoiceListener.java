/*
 * Handles a pick from the split-result list shown by Trim2PlayClickListener. Position 0 plays
 * outputPath and position 1 plays secondOutputPath through Trim2Activity.playResult, and any other
 * position does nothing. The activity is reached through the owning click listener.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.DialogInterface;

final class Trim2PlayChoiceListener implements DialogInterface.OnClickListener {
    final Trim2PlayClickListener playClickListener;

    Trim2PlayChoiceListener(final Trim2PlayClickListener listener) {
        playClickListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Trim2Activity.playResult(playClickListener.activity, playClickListener.activity.outputPath);
                return;
            case 1:
                Trim2Activity.playResult(playClickListener.activity, playClickListener.activity.secondOutputPath);
                return;
            default:
                return;
        }
    }
}
