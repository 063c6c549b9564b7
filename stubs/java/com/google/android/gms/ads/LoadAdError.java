// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this
// project calls. No ad is ever loaded: ads answer "no fill".
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    /** The "no fill" error code of AdRequest. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
