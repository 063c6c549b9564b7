// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only the members this
// project calls. No ad is ever loaded: ads answer "no fill".
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/**
 * A bidding signal. Without Google Play services there is none: generate() reports a failure,
 * unless a test has set a signal with setSignalForTesting.
 */
public class QueryInfo {
    private static String testSignal;
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void setSignalForTesting(String signal) {
        testSignal = signal;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, String adUnitId,
            QueryInfoGenerationCallback callback) {
        // The callback runs synchronously, before generate returns, where the SDK calls back later
        // from its own background work.
        String signal = testSignal;
        if (signal != null) {
            callback.onSuccess(new QueryInfo(signal));
        } else {
            callback.onFailure("No fill: Google Mobile Ads is not available");
        }
    }
}
