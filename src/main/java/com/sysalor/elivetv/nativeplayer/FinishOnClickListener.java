/*
 * View click handler that closes the TrimFileManager screen by calling its finish method.
 */
package com.sysalor.elivetv.nativeplayer;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {

	final TrimFileManager manager;

	FinishOnClickListener(TrimFileManager manager) {
		this.manager = manager;
	}

	public void onClick(View v) {
		manager.finish();
	}
}
