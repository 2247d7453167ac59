/*
 * Callbacks for ad events: banner shown, content shown, loaded or closed, ad received, or failed
 * with an error code.
 */
package com.mt.airad;

public abstract interface AdListener
{
	public abstract void onAdBannerShown();

	public abstract void onAdContentClose();

	public abstract void onAdContentLoadFinished();

	public abstract void onAdContentShow();

	public abstract void onAdReceived();

	public abstract void onAdReceivedFailed(int errorCode);
}
