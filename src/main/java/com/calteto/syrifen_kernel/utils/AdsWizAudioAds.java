/*
 * Plays one audio ad at a time for the station held in RealmManager's saved metadata. The
 * AdManager that is playing sits in a static field so other screens can reach it. Each call resets
 * the earlier manager, builds a new one on the ad server's VAST path for that station and routes
 * its events to the HomeFragment passed in.
 */
package com.calteto.syrifen_kernel.utils;

import com.ad.core.adManager.AdManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;

/**
 * The single station's audio ad, played by the ad SDK before the station's stream. The state is
 * shared with the screens through the static fields: isAdwizz while an ad is due before the radio
 * plays, isAdwizzContinue while the ad is playing, isPlayPauseAdd the ad's own play/pause state
 * ("play", "pause" or "") and adManager the ad being played. The ad's VAST comes from the ad
 * server named by the system property "syrifen.ads.endpoint".
 */
public class AdsWizAudioAds {

    public static boolean isAdwizz;
    public static boolean isAdwizzContinue;
    public static String isPlayPauseAdd = "";
    public static AdManager adManager;

    /**
     * Loads and plays the ad of the station the home screen shows. The fragment hears its events:
     * ReadyForPlay hands it the play button; AllAdsCompleted, or an error such as no ad, hands
     * playback back to the radio. An ad still running from an earlier call is stopped first.
     */
    public void playAds(HomeFragment homeFragment) {
        // The reset has to come before the static field is overwritten: once the field points at
        // the new manager, the old one can no longer be reached to stop it.
        if (adManager != null) {
            adManager.reset();
        }
        // E.g. a station id of 42 gives the request path "/vast/42" on the chosen server.
        String stationId = RealmManager.realmManager().getUserMetaData().getId();
        String adServer = System.getProperty("syrifen.ads.endpoint", "https://audio-ads.streamapp.example");
        // requireContext throws IllegalStateException when the fragment is not attached, and then
        // no new manager is created.
        adManager = new AdManager(homeFragment.requireContext(), adServer + "/vast/" + stationId);
        // The listener is set before play() so that the fragment receives every event raised once
        // playback starts.
        adManager.setListener(homeFragment);
        adManager.play();
    }
}
