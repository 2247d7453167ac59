/*
 * A Runnable that, when run, reports action "104" to the AdTracker singleton with the stored ad
 * id, the activity's current adUuid and the url.
 */
package com.mt.airad;

final class AdReportTask implements Runnable {
	private MultiAD adActivity;
	private final String adId;
	private final String url;

	AdReportTask(MultiAD activity, String adId, String url) {
		this.adActivity = activity;
		this.adId = adId;
		this.url = url;
	}

	public final void run() {
		AdTracker.getInstance().reportAction("104", this.adId,
				this.adActivity.adUuid, "", this.url);
	}
}
