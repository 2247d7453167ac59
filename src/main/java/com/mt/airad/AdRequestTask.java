package com.mt.airad;

import java.util.Calendar;
import java.util.TimerTask;

final class AdRequestTask extends TimerTask {
	private final AdResultCallback2 listener;
	private AdManager manager;

	AdRequestTask(AdManager manager, AdResultCallback2 paramAdResultCallback) {
		this.manager = manager;
		this.listener = paramAdResultCallback;
	}

	/**
	 * If no ad is loaded and the last close was over 5000 ms ago, a session is started first, and
	 * a failed start ends the run. Within 5 s of a close, the loaded flag is set and the session
	 * step is skipped. Otherwise ads are requested and action "100" is reported.
	 */
	public final void run() {
		PrefStore localPrefStore;
		AdRequester localAdRequester;
		if (!Flags.adLoaded) {
      long l1 = 0L;
      localPrefStore = PrefStore.getInstance();
      if (localPrefStore != null)
        l1 = localPrefStore.getLong("airad_last_close_time_in_millis");
			if (Calendar.getInstance().getTimeInMillis() - l1 > 5000L) {
				AdLog.logNothing();
				AdManager manager = this.manager;
	        AdStarter localAdStarter = new AdStarter();
	        localAdStarter.setCallback(this.listener);
		        if (!localAdStarter.startSession(manager.appContext)) {
		          return;
		        }
			    
			} else {
        Flags.adLoaded = true;
        AdLog.logNothing();
      }
		} else {
		    AdLog.logNothing();
		}
    localAdRequester = AdRequester.getInstance();
    localAdRequester.setCallback(this.listener);
    localAdRequester.requestAds();
    AdTracker.getInstance().reportAction("100", "", "","", "");
	}
}
