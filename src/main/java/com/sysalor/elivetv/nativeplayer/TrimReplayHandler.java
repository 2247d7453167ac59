/*
 * Handles TrimActivity's playback-flow messages. Message 2 hides the controller. Message 0 reopens
 * the current entry through selectMediaPlayer after a surface has been torn down. Message 3 adopts
 * the scanned local video list.
 */
package com.sysalor.elivetv.nativeplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sysalor.elivetv.util.Logger;

final class TrimReplayHandler extends Handler {
	final TrimActivity activity;

	TrimReplayHandler(TrimActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// hide the controller
		case 2: {
			activity.hideController();
			break;
		}
		// restart playback with the current entry
		case 0: {
			Logger.verbose("emmaplayer", "receive restart another video msg\n");
			String url = Uri.parse("file://" + activity.list.get(activity.currentPos).path).toString();
			activity.selectMediaPlayer(url, false);
			break;
		}
		// the list of local videos has been loaded
		case 3: {
			Logger.verbose("emmaplayer", "receive list changed\n");
			// The scanned list replaces list only if it has more than one item and contains the
			// path of list's first entry. currentPos becomes that item's index; for example, a
			// match at index 3 gives currentPos 3. Previous and next are then enabled.
			if (activity.nativelist != null && activity.nativelist.size() > 1) {
				for (int i = 0; i < activity.nativelist.size(); i++) {
					if (activity.nativelist.get(i).path.equals(activity.list.get(0).path)) {
						activity.currentPos = i;
						activity.list = activity.nativelist;
						Logger.verbose("emmaplayer", "listsize handle  " + activity.list.size());
						activity.controlPanal.backWardsetEnabled(true);
						activity.controlPanal.forWardsetEnabled(true);
						break;
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
