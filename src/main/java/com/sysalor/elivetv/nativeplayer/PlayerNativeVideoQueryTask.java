/*
 * Runnable that waits 300 ms and then scans, through searchNative, the directory of the file named
 * by searchDir. Afterwards it sends message 3 to mReplayHandler unless isEnd is set.
 */
package com.sysalor.elivetv.nativeplayer;

import java.io.File;

import com.sysalor.elivetv.util.Logger;

final class PlayerNativeVideoQueryTask implements Runnable {
	final PlayerActivity activity;

	PlayerNativeVideoQueryTask(PlayerActivity hostActivity) {
		activity = hostActivity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(300L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Logger.info("emmaplayer", "QueryNativeVdo enter");
		if (activity.searchDir
				.startsWith("file://")) {
			String path = activity.searchDir
					.substring(7);
			String dirPath = path.substring(0, 1 + path.lastIndexOf("/"));
			Logger.info("emmaplayer",
					(new StringBuilder()).append("QueryNativeVdo ")
							.append(dirPath).toString());
			File dir = new File(dirPath);
			activity.searchNative(dir);
			Logger.info(
					"emmaplayer",
					(new StringBuilder())
							.append("QueryNativeVdo mReplayHandler = ")
							.append(activity.mReplayHandler)
							.append("isEnd= ").append(activity.isEnd)
							.toString());
		}
		// Message 3 is sent even when searchDir is no file URL and no scan ran.
		if (activity.mReplayHandler != null && !activity.isEnd)
			activity.mReplayHandler.sendEmptyMessage(3);
	}
}
