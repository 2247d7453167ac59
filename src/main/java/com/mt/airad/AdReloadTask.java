/*
 * Timer task that passes its AirAD to AirAD.reloadAd on each run.
 */
package com.mt.airad;

import java.util.TimerTask;

final class AdReloadTask extends TimerTask {
	private final AirAD ad;

	AdReloadTask(AirAD ad) {
		this.ad = ad;
	}

	// 获得焦点后：显示已加载的广告或重新请求
	public final void run() {
		AirAD.reloadAd(ad);
	}
}
