/*
 * Share button of the finished trim screen. In split mode (trimMode 2) it lists the
 * splitpreview_dialog_message entries and lets Trim2ShareChoiceListener share the chosen file. Any
 * other mode shares outputPath at once with the activity as context.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.sysalor.elivetv.R;

final class Trim2ShareClickListener implements View.OnClickListener {
    final Trim2Activity activity;

    Trim2ShareClickListener(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Context context = activity;
        if (activity.trimMode == 2) {
            String[] items = context.getResources().getStringArray(R.array.splitpreview_dialog_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.splitdone);
            builder.setItems(items, new Trim2ShareChoiceListener(this, context));
            builder.create();
            builder.show();
            return;
        }
        AppConfig.shareMediaFile(activity.outputPath, context);
    }
}
