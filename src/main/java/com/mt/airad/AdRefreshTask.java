/*
 * Timer task that asks its AirAD for a new ad on each run, which drives automatic banner refresh.
 */
package com.mt.airad;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
	private final AirAD ad;

	AdRefreshTask(AirAD ad) {
		this.ad = ad;
	}

	// 自动刷新：请求下一条广告
	public final void run() {
		ad.requestAd();
	}
}
