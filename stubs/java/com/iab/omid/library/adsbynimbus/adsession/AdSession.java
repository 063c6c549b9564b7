// Stand-in for the IAB Open Measurement SDK (Nimbus build), which is not served here: plain Java with
// the members this project calls. It keeps the session state in memory; no measurement script runs.
package com.iab.omid.library.adsbynimbus.adsession;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** One measured ad: the ad view, the views that may cover it, and whether it started or finished. */
public class AdSession {
    final AdSessionConfiguration configuration;
    final AdSessionContext context;
    private WeakReference<View> adView = new WeakReference<>(null);
    private final List<View> obstructions = new ArrayList<>();
    boolean started;
    boolean finished;

    protected AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    /**
     * A null configuration or context is accepted here, where the SDK rejects each with
     * IllegalArgumentException.
     */
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.adsbynimbus.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new AdSession(configuration, context);
    }

    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
        adView.clear();
        obstructions.clear();
    }

    public void registerAdView(View view) {
        // A null view is stored as no view here, where the SDK throws for it.
        if (!finished) adView = new WeakReference<>(view);
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (!finished && !obstructions.contains(view)) obstructions.add(view);
    }

    public void removeFriendlyObstruction(View view) {
        obstructions.remove(view);
    }

    public void removeAllFriendlyObstructions() {
        obstructions.clear();
    }

    public void error(ErrorType errorType, String message) {
        if (!started || finished) throw new IllegalStateException("AdSession is not active");
    }

    void checkActive() {
        if (!started || finished) throw new IllegalStateException("AdSession is not active");
    }
}
