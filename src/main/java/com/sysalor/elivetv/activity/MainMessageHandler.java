/*
 * Handler that turns numeric messages for MainActivity into screen changes: 0 calls gotoMainTab, 1
 * opens the tab screen, 2 opens the player, and 3 opens the guide marked as coming from
 * MainActivity. Cases 1 to 3 finish MainActivity after starting the next screen, and unknown codes
 * are ignored.
 */
package com.sysalor.elivetv.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sysalor.elivetv.util.Logger;
import com.sysalor.elivetv.nativeplayer.PlayerActivity;

final class MainMessageHandler extends Handler {
	final MainActivity mainActivity;

	MainMessageHandler(MainActivity activity) {
		super();
		mainActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				mainActivity.gotoMainTab();
				break;
			case 1:
				Logger.debug("eliveTV", "MainActivity on message case 1");
				Intent intent;
				intent = new Intent(mainActivity, MainTabActivity.class);
				mainActivity.startActivity(intent);
				mainActivity.finish();
				break;
			case 2:
				// videoName and videoUri are read when the message is handled, not when it was
				// posted, so values set in between are the ones passed on.
				intent = new Intent(mainActivity, PlayerActivity.class);
				intent.putExtra("name", mainActivity.videoName);
				intent.putExtra("url", mainActivity.videoUri);
				mainActivity.startActivity(intent);
				mainActivity.finish();
				break;
			case 3:
				intent = new Intent(mainActivity, GuideActivity.class);
				intent.putExtra("from", "MainActivity");
				mainActivity.startActivity(intent);
				mainActivity.finish();
				break;
			default:
				break;
		}
	}
}
