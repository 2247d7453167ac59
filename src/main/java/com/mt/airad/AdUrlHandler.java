/*
 * Handler that takes a two-element string array, ad id then URL, from the message, stores both on
 * the activity and opens an overlay for them.
 */
package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class AdUrlHandler extends Handler
{
	private MultiAD activity;

	AdUrlHandler(MultiAD activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message msg)
	{
		String[] params = (String[])msg.obj;
		this.activity.adId = params[0];
		this.activity.adUrl = params[1];
		this.activity.showAdDialog(this.activity.adId, this.activity.adUrl);
	}
}
