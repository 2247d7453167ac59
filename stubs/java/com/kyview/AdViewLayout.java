/* Stand-in for the AdView ad aggregator's banner layout: a plain empty layout that keeps the key
 * and the interface it is given and loads no ads (the ad service is not rebuilt). */
package com.kyview;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdViewLayout extends FrameLayout {
    public final String appKey;
    public AdViewInterface adViewInterface;

    public AdViewLayout(Activity activity, String appKey) {
        super(activity);
        this.appKey = appKey;
    }

    public void setAdViewInterface(AdViewInterface adViewInterface) {
        this.adViewInterface = adViewInterface;
    }
}
