/*
 * Handles a pick from the split-result list shown by Trim2ShareClickListener. Position 0 shares
 * outputPath and position 1 shares secondOutputPath through AppConfig.shareMediaFile, using the
 * context given at construction. Any other position does nothing.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Context;
import android.content.DialogInterface;

final class Trim2ShareChoiceListener implements DialogInterface.OnClickListener {
    final Trim2ShareClickListener shareClickListener;
    private final Context context;

    Trim2ShareChoiceListener(final Trim2ShareClickListener listener, Context context) {
        shareClickListener = listener;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                AppConfig.shareMediaFile(shareClickListener.activity.outputPath, context);
                return;
            case 1:
                AppConfig.shareMediaFile(shareClickListener.activity.secondOutputPath, context);
                return;
            default:
                return;
        }
    }
}
