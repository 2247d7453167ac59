/*
 * Timer task that starts an ad session when needed and then requests ads. If no ad is loaded and
 * more than 5 s have passed since the stored last-close time, it starts a session through
 * AdStarter and returns early if that fails; within 5 s it only marks the ad as loaded. When it
 * does not return early, it asks AdRequester for ads and reports action "100" to AdTracker. A
 * missing PrefStore leaves the close time at 0, so the 5 s check passes.
 */
package com.mt.airad;

import java.util.Calendar;
import java.util.TimerTask;

final class AdRequestTask extends TimerTask {
	private final AdResultCallback listener;
	private AdManager manager;

	AdRequestTask(AdManager manager, AdResultCallback callback) {
		this.manager = manager;
		this.listener = callback;
	}

	public final void run() {
		PrefStore store;
		AdRequester requester;
		if (!Flags.adLoaded) {
      long lastCloseTime = 0L;
      store = PrefStore.getInstance();
      if (store != null)
        lastCloseTime = store.getLong("airad_last_close_time_in_millis");
			if (Calendar.getInstance().getTimeInMillis() - lastCloseTime > 5000L) {
				AdLog.logNothing();
				AdManager manager = this.manager;
	        AdStarter starter = new AdStarter();
	        starter.setCallback(this.listener);
		        if (!starter.startSession(manager.appContext)) {
		          return;
		        }
			    
			} else {
        Flags.adLoaded = true;
        AdLog.logNothing();
      }
		} else {
		    AdLog.logNothing();
		}
    requester = AdRequester.getInstance();
    requester.setCallback(this.listener);
    requester.requestAds();
    AdTracker.getInstance().reportAction("100", "", "","", "");
	}
}
