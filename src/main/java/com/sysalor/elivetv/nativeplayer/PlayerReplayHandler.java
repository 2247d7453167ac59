/*
 * Handler through which PlayerActivity restarts the entry at currentPos, hides the controller, and
 * adopts nativelist after the background scan.
 */
package com.sysalor.elivetv.nativeplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sysalor.elivetv.util.Logger;

final class PlayerReplayHandler extends Handler {
	final PlayerActivity activity;

	PlayerReplayHandler(PlayerActivity hostActivity) {
		super();
		activity = hostActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Logger.verbose("emmaplayer",
					"receive restart another video msg\n");
			String url = Uri
					.parse("file://"
							+ activity.list
									.get(activity.currentPos).path).toString();
			activity.controlPanal.setChannelName(activity.list.get(activity.currentPos).title);
			// A forceVlc of 1 passes true to selectMediaPlayer; any other value passes false.
			if (activity.forceVlc == 1) {
				activity.selectMediaPlayer(url, true);
			} else {
				activity.selectMediaPlayer(url, false);
			}
			break;
		case 2:
			activity.hideController();
			break;
		case 3:
			int index = 0;
			Logger.verbose("emmaplayer", "receive list changed\n");
			// nativelist is adopted only if it has more than one entry and contains the path of
			// the first entry of list. For example, list [c.mp4] and nativelist [a.mp4, b.mp4,
			// c.mp4] give currentPos 2. Otherwise the list and the buttons stay as they were.
			if (activity.nativelist != null
					&& activity.nativelist.size() > 1) {
				while (index < activity.nativelist.size()) {
					if (activity.nativelist.get(index).path
							.equals(activity.list
									.get(0).path)) {
						activity.currentPos = index;
						activity.list = activity.nativelist;
						Logger.verbose(
								"emmaplayer",
								(new StringBuilder())
										.append("listsize handle  ")
										.append(activity.list.size())
										.toString());
						activity.controlPanal
								.backWardsetEnabled(true);
						activity.controlPanal
								.forWardsetEnabled(true);
						break;
					}
					index++;
				}
			}
			break;
		}
	}
}
