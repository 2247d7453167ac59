/*
 * Back button of the trim screen: before trimFinished is set it asks Trim2Activity.confirmExit,
 * and afterwards it simply finishes the activity.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class Trim2BackClickListener implements View.OnClickListener {
    final Trim2Activity activity;

    Trim2BackClickListener(final Trim2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.trimFinished) {
            activity.confirmExit();
        } else {
            activity.finish();
        }
    }
}
