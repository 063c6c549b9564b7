// Stand-in for the IAB Open Measurement SDK (Nimbus build), which is not served here: plain Java with
// the members this project calls. It keeps the session state in memory; no measurement script runs.
package com.iab.omid.library.adsbynimbus.adsession.media;

public final class VastProperties {
    final boolean skippable;
    final Float skipOffset;
    final boolean autoPlay;
    final Position position;

    private VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean autoPlay, Position position) {
        return new VastProperties(true, skipOffset, autoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean autoPlay, Position position) {
        return new VastProperties(false, null, autoPlay, position);
    }
}
