/*
 * Handler that MultiAD passes along when its last page is hidden. If the queued entry for the
 * activity's adUuid has info, it makes sure AdManager has a context and shows that ad's
 * interstitial. In every case it records event 5 and finishes the activity.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class CloseAdHandler extends Handler
{
	private MultiAD activity;

	CloseAdHandler(MultiAD activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		AdEntry entry = AdQueue.getInstance().findById(this.activity.adUuid);

		if ((entry != null) && (entry.info != null)) {
			if (!AdManager.isContextSet()) {
				AdManager.setContext(this.activity);
			}

			AdManager.getInstance().showInterstitial(entry.info.adId);
		}

		AdRegistry.recordEvent(AppContext.context, 5, new int[0]);
		this.activity.finish();
	}
}
