package com.sysalor.elivetv.nativeplayer;

import java.io.File;

import com.sysalor.elivetv.util.Logger;

final class NativeVideoQueryTask implements Runnable {
	final PlayerActivity activity;

	NativeVideoQueryTask(PlayerActivity hostActivity) {
		activity = hostActivity;
	}

	@Override
	public final void run() {
		try {
			// The scan starts after 300 ms; an interrupt only prints the trace, and the scan still
			// runs.
			Thread.sleep(300L);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
		Logger.info("emmaplayer", "QueryNativeVdo enter");
		if (activity.searchDir
				.startsWith("file://")) {
			String s = activity.searchDir
					.substring(7);
			String s1 = s.substring(0, 1 + s.lastIndexOf("/"));
			Logger.info("emmaplayer",
					(new StringBuilder()).append("QueryNativeVdo ")
							.append(s1).toString());
			File file = new File(s1);
			activity.searchNative(file);
			Logger.info(
					"emmaplayer",
					(new StringBuilder())
							.append("QueryNativeVdo mReplayHandler = ")
							.append(activity.mReplayHandler)
							.append("isEnd= ").append(activity.isEnd)
							.toString());
		}
		// No list-change message is sent once isEnd is set or without a handler.
		if (activity.mReplayHandler != null && !activity.isEnd)
			activity.mReplayHandler.sendEmptyMessage(3);
	}
}
