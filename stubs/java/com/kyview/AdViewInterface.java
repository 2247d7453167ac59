/* Stand-in for the AdView ad aggregator's callback interface (the ad service is not rebuilt). */
package com.kyview;

public interface AdViewInterface {
    void onClickAd();

    void onDisplayAd();
}
