package com.sysalor.elivetv.nativeplayer;

import com.sysalor.elivetv.util.Logger;

import java.io.File;

final class TrimNativeVideoQueryTask implements Runnable {
	final TrimActivity activity;

	TrimNativeVideoQueryTask(TrimActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			// An interrupted sleep is only printed, and the scan still goes ahead.
			e.printStackTrace();
		}

		Logger.info("emmaplayer", "QueryNativeVdo enter");
		// 得到当前播放的视频文件文件名,来得到该文件所在目录,用来查询本地视频列表
		if (activity.searchDir.startsWith("file://")) {
			String path = activity.searchDir.substring(7);
			path = path.substring(0, path.lastIndexOf("/") + 1);
			Logger.info("emmaplayer", "QueryNativeVdo " + path);
			File dir = new File(path);
			activity.searchNative(dir);
			Logger.info("emmaplayer",
					"QueryNativeVdo mReplayHandler = " + activity.mReplayHandler + "isEnd= " + activity.isEnd);
		}

		// Message 3 is skipped once isEnd is set or when there is no handler.
		if (activity.mReplayHandler != null && !activity.isEnd) {
			activity.mReplayHandler.sendEmptyMessage(3);
		}

	}
}
