// Stand-in for the IAB Open Measurement SDK (Nimbus build), which is not served here: plain Java with
// the members this project calls. It keeps the session state in memory; no measurement script runs.
package com.iab.omid.library.adsbynimbus.adsession;

import com.iab.omid.library.adsbynimbus.adsession.media.VastProperties;

public class AdEvents {
    private final AdSession adSession;
    private boolean impressionOccurred;

    protected AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        // Only a null session is refused here. The SDK also throws when the session is finished or
        // already has an AdEvents.
        if (adSession == null) throw new IllegalArgumentException("AdSession is null");
        return new AdEvents(adSession);
    }

    /** One impression per session. */
    public void impressionOccurred() {
        adSession.checkActive();
        if (impressionOccurred) throw new IllegalStateException("Impression already occurred");
        impressionOccurred = true;
    }

    public void loaded(VastProperties vastProperties) {
        adSession.checkActive();
    }
}
