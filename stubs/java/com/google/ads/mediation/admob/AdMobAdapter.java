// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this
// project calls. No ad is ever loaded: ads answer "no fill".
package com.google.ads.mediation.admob;

/** The AdMob adapter class, the key of AdMob's network extras. */
public final class AdMobAdapter {
}
