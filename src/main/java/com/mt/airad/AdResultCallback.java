/*
 * Turns the numeric result code of an ad request into changes on an AirAD view. Code 2001 queues
 * the returned ads and then either shows the next one or schedules a refresh. The other known
 * codes record an error event, fire the static error callback or clear the banner. Every ad
 * delivered with 2001 is also reported to AdTracker as action "101", after the display step.
 */
package com.mt.airad;

import java.util.ArrayList;
import java.util.Iterator;

final class AdResultCallback {
    AirAD adView;

    AdResultCallback() {
    }

    AdResultCallback(AirAD adView) {
        this.adView = adView;
    }

    public final void onAdResult(int resultCode, ArrayList<AdInfo> ads) {
        // 2001 is the only branch that touches the queue. The ads are enqueued before the
        // emptiness check, so the check below sees them.
        if (resultCode == 2001) {
            // 有广告则显示
            AdQueue.getInstance().enqueue(ads);

            // An empty queue after enqueueing means there is nothing to show. The view records the
            // no-ad error and is asked to try again later.
            if (AdQueue.getInstance().pendingAds.isEmpty()) {
                AdLog.logInfo("暂时没有广告");
                AdRegistry.recordEvent(adView.getContext(), 1, AirAD.ERROR_CODE_WRONG_NO_AD);
                adView.scheduleRefresh();
            } else {
                AdLog.logInfo("取得一条新的广告");
                // advance can still return null. In that case the banner is cleared rather than
                // left as it was.
                AdEntry current = AdQueue.getInstance().advance();
                if (current != null) {
                    AdInfo ad = current.info;
                    adView.showAd(ad);
                } else {
                    adView.clearAd();
                }
                AdRegistry.recordEvent(adView.getContext(), 0, new int[0]);
            }

            // Reporting happens only for a non-empty list. The tracker's context is set from the
            // view before the first report if it is not already set.
            if (ads != null && ads.size() > 0) {
                if (!AdTracker.isContextSet()) {
                    AdTracker.setAppContext(adView.getContext());
                }
                Iterator<AdInfo> iter = ads.iterator();
                while (iter.hasNext()) {
                    AdInfo ad = iter.next();
                    AdTracker.getInstance().reportAction("101", ad.adId, ad.uuid, "", ad.adType + ad.adUrl);
                }
            }

        } else if (resultCode == 2002) {
            // APPID错误
            AdRegistry.recordEvent(adView.getContext(), 1, AirAD.ERROR_CODE_WRONG_APP_ID);

            // 激活错误回调
            AirAD.onAdError(adView, AirAD.ERROR_CODE_WRONG_APP_ID);
        } else if (resultCode == 2007) {
            // 参数错误
            AdRegistry.recordEvent(adView.getContext(), 1, AirAD.ERROR_CODE_WRONG_PARAMS);

            // 激活错误回调
            AirAD.onAdError(adView, AirAD.ERROR_CODE_WRONG_PARAMS);
        } else if (resultCode == 2004) {
            // 位置不在国内
            AdLog.logInfo("您的位置目前不在国内.您可以切换Admob继续使用广告服务");

            AdRegistry.recordEvent(adView.getContext(), 1, AirAD.ERROR_CODE_WRONG_IP_ADDRESS);

            // 激活错误回调
            AirAD.onAdError(adView, AirAD.ERROR_CODE_WRONG_IP_ADDRESS);
        } else if (resultCode == 2003) {
            // 也就是说session失效了
            Flags.adLoaded = false;
            Flags.paused = true;
            adView.clearAd();

        } else if (resultCode == 2005) {
            adView.clearAd();
        } else if (resultCode == 2008) {
            AdRegistry.recordEvent(adView.getContext(), 1, AirAD.ERROR_CODE_WRONG_NO_SERVICE);
            adView.clearAd();
        } else if (resultCode == 2006) {
            // 2006 clears the banner only when it reports state 1; any other state leaves the
            // current ad in place.
            int state = adView.bannerView.getState();
            if (state == 1) {
                adView.clearAd();
            }
        }

    }
}
