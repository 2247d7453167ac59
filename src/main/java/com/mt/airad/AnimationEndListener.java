/*
 * Turns an animation's end into an empty message with what 0 on the given Handler; start and
 * repeat are ignored, and a null handler makes the end a no-op.
 */
package com.mt.airad;

import android.os.Handler;
import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
	private final Handler handler;

	AnimationEndListener(Handler handler) {
		this.handler = handler;
	}

	public final void onAnimationEnd(Animation animation) {
		if (this.handler != null) {
			this.handler.sendEmptyMessage(0);
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
