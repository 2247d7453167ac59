/*
 * On every click, starts LocalVideoPlayerActivity from the host activity with an explicit Intent
 * that carries no extras; the clicked view is not read.
 */
package com.sysalor.elivetv.nativeplayer;

import android.content.Intent;
import android.view.View;

final class OpenLocalPlayerClickListener implements View.OnClickListener {
	final NativePlayerActivity activity;

	OpenLocalPlayerClickListener(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, LocalVideoPlayerActivity.class);
		activity.startActivity(intent);

	}
}
