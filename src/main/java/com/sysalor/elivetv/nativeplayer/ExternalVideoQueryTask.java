package com.sysalor.elivetv.nativeplayer;

import java.io.File;

import com.sysalor.elivetv.util.AppEnvironment;
import com.sysalor.elivetv.util.Logger;

/**
 * Scans /mnt/ and the optional extra directory, then reports the result to searchHandler.
 */
final class ExternalVideoQueryTask implements Runnable {
	final NativePlayerActivity activity;

	ExternalVideoQueryTask(NativePlayerActivity hostActivity) {
		activity = hostActivity;
	}

	@Override
	public final void run() {
		Logger.info("eliveTV", "startQueryExtVdo");
		File mntDir = new File("/mnt/");
		activity.searchFiles(mntDir);
		if (AppEnvironment.addVideoDir != null) {
			File extraDir = new File(AppEnvironment.addVideoDir);
			if (extraDir.exists())
				activity.searchFiles(extraDir);
		}
		// Sends 3 when at least one video was found and 2 when none was. Nothing is sent without
		// a handler.
		if (activity.searchHandler != null)
			if (activity.foundCount != 0)
				activity.searchHandler.sendEmptyMessage(3);
			else
				activity.searchHandler.sendEmptyMessage(2);
		// Both flags are reset even when no handler was notified.
		activity.isSearchEnded = false;
		AppConfig.isPlayNow = false;
		Logger.info("eliveTV", "startQueryExtVdo end");
	}
}
