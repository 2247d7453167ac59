/*
 * Open button of the finished trim screen. In split mode (trimMode 2) there are two outputs, so it
 * lists the splitpreview_dialog_message entries and lets Trim2OpenChoiceListener act on the chosen
 * position. Any other mode sends outputPath straight to showRenameDialog.
 */
package com.sysalor.elivetv.nativeplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.sysalor.elivetv.R;

final class Trim2OpenClickListener implements View.OnClickListener {
    final Trim2Activity activity;

    Trim2OpenClickListener(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.trimMode == 2) {
            Context context = activity;
            String[] items = context.getResources().getStringArray(R.array.splitpreview_dialog_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.splitdone);
            builder.setItems(items, new Trim2OpenChoiceListener(this));
            builder.create();
            builder.show();
            return;
        }
        Trim2Activity.showRenameDialog(activity, activity.outputPath);
    }
}
