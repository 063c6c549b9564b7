// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this
// project calls. No ad is ever loaded: ads answer "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    public BaseAdView(Context context) {
        super(context);
    }

    /** Drops the ad's views; this stand-in holds nothing else. */
    public void destroy() {
        removeAllViews();
    }
}
