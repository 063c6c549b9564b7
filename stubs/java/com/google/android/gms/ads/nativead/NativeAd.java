// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this
// project calls. No ad is ever loaded: ads answer "no fill".
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
