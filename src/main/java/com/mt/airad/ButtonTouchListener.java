/*
 * Gives buttons pressed feedback by swapping to a dark track drawable on touch-down, and back to
 * the light track when the touch ends, is cancelled or moves outside.
 */
package com.mt.airad;

import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {

    public final boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            view.setBackgroundDrawable(ProgressDrawables.createDarkTrack());
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {

            view.setBackgroundDrawable(ProgressDrawables.createLightTrack());
        }
        // Returning false leaves the event unconsumed, so the view's normal handling still runs
        // and its click listener fires.
        return false;
    }

}
