package com.mt.airad;

import android.os.Handler;
import android.os.Message;

final class AdUrlHandler extends Handler
{
	private MultiAD activity;

	AdUrlHandler(MultiAD act)
	{
		this.activity = act;
	}

	/**
	 * msg.obj must be a String array of {adId, url}. A new overlay is pushed on top.
	 */
	public final void handleMessage(Message msg)
	{
		String[] obj = (String[])msg.obj;
		this.activity.adId = obj[0];
		this.activity.adUrl = obj[1];
		this.activity.showAdDialog(this.activity.adId, this.activity.adUrl);
	}
}
