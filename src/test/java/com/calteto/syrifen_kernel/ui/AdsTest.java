/*
 * Drives the app from launch under Robolectric to check its ad integrations: SDK start-up, banner
 * and video ads answering no fill while the screens keep working, station banners paging on
 * NowPlayingActivity, and the single-station audio ad played before the radio. Outcomes are
 * observed indirectly, through ShadowLog messages, Firebase's logged events, AdsWizAudioAds
 * statics and RadioStreams counters, and each wait goes through runUntil. setUp resets the static
 * ad flags before each test. tearDown closes the app, waits until the kbolt stream has no
 * listeners, and restores the service binding and the ad hold, so the next test starts with an
 * idle stream.
 */
package com.calteto.syrifen_kernel.ui;

import static com.calteto.syrifen_kernel.AppTestSupport.closeApp;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.bindRealServices;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ad.core.AdSDK;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.utils.AdsWizAudioAds;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obleno.common.AdPlayer;
import com.obleno.omsdk.connector.OmsdkConnector;
import com.obleno.sdk.OblenoSDK;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.RadioStreams;
import com.valtator.Nimbus;
import com.valtator.internal.InternalsKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's ads on their stand-ins, from the app's start: the SDKs initialised, Nimbus banners and
 * video ads answering no fill while the screens go on, the station's own banners paging until the
 * screen stops them, and the single station's audio ad played before the radio.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;

    @Before
    public void setUp() {
        // A new Application for each test. With the tutorial marked done, launch goes straight to
        // the home screen instead of TutorialActivity.
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A new process: no ad played or video ad shown yet (these flags are process-wide).
        AdsWizAudioAds.isAdwizzContinue = false;
        // Holds "play" or "pause" once an audio ad is running; the empty string means neither has
        // happened yet.
        AdsWizAudioAds.isPlayPauseAdd = "";
        NowPlayingActivity.CheckVideoPlay = false;
    }

    @After
    public void tearDown() {
        // The screens unbind the radio, which stops its stream.
        closeApp();
        // The stream must be fully released before the next test counts its listeners or
        // impressions; closeApp has to come first, since the screens are what unbind the radio.
        runUntil(() -> RadioStreams.get().listeners("kbolt") == 0);
        // Undoes what the audio-ad test turns on, so the other tests keep the unbindable
        // RadioService setup.
        bindRealServices(false);
        RadioStreams.get().holdAds(false);
    }

    /**
     * Before Nimbus is initialised, its internal application getter throws IllegalStateException,
     * which counts here as not started. Comparing by identity with this test's Application rules
     * out an initialisation left over from an earlier test.
     */
    private static boolean nimbusStartedWith(Application app) {
        try {
            return InternalsKt.getApplication() == app;
        } catch (IllegalStateException notYet) {
            return false;
        }
    }

    /**
     * The match is on the exact message text, so any change of wording in the logged line makes
     * the waits that use it time out.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /**
     * Counts Banner_View events tagged with the kbolt station id among everything Firebase has
     * logged for this app; each banner page shown adds one.
     */
    private int bannerViews() {
        return (int) FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .filter(e -> e.name.equals("Banner_View") && "kbolt".equals(e.params.getString(AnalyticsHelper.STATION_ID))).count();
    }

    /**
     * Returns once the station list has at least one row laid out, so callers can click a row
     * right away.
     */
    private MainActivity stationList() {
        launch();
        MainActivity main = follow(MainActivity.class);
        runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        });
        return main;
    }

    @Test
    public void appStartInitialisesNimbusAndTheAudioAdSdk() {
        // Both SDKs start in the background after launch, so the key checks below are only
        // meaningful once both report ready.
        runUntil(() -> nimbusStartedWith(app) && OblenoSDK.INSTANCE.isInitialized());
        assertEquals("thunderbolt-publisher", Nimbus.INSTANCE.getPublisherKey());
        assertEquals("thunderbolt-api-key", Nimbus.INSTANCE.getApiKey());
        assertFalse(Nimbus.testMode);
        // The Obleno ad SDK has to carry the OMSDK connector module among its registered modules.
        assertTrue(AdSDK.INSTANCE.getModules().stream().anyMatch(m -> m instanceof OmsdkConnector));
    }

    @Test
    public void theListsBannerAndVideoAdAnswerNoFillAndTheListGoesOn() {
        // A refused bind keeps RadioService, and so playback, out of this test.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        MainActivity main = stationList();

        // The banner and the video ad ask AdMob to bid too, with the host app's units, which have no token here.
        runUntil(() -> logged("NimbusAdHelper", "Ad Load Error: No fill for banner_station_list")
                && logged("Nimbus", "Unable to retrieve AdMob Bidding token for thunderbolt-banner - No fill: Google Mobile Ads is not available")
                && logged("Nimbus", "Unable to retrieve AdMob Bidding token for thunderbolt-interstitial - No fill: Google Mobile Ads is not available")
                && logged("Nimbus", "No fill for single_station_main_screen"));
        // After the no-fill answers the ad container is hidden, yet the list below still has rows.
        assertEquals(View.GONE, main.findViewById(R.id.adsLayouts).getVisibility());
        assertTrue(((RecyclerView) main.findViewById(R.id.recyclerView)).getChildCount() > 0);
    }

    @Test
    public void theStationsBannersPageUntilTheScreenStopsThem() {
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        MainActivity main = stationList();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        ActivityController<NowPlayingActivity> playing = Robolectric.buildActivity(NowPlayingActivity.class, nextStartedActivity()).setup();

        // The first banner page is shown as soon as the screen is up.
        runUntil(() -> bannerViews() == 1);
        assertEquals(View.VISIBLE, playing.get().findViewById(R.id.banner_pager).getVisibility());
        // Advancing the main looper's clock by 10 seconds yields exactly one more banner page,
        // bringing the count to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, bannerViews());

        // Once the screen is paused, 30 more seconds of clock add no page, so pausing is what
        // stops the paging.
        playing.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, bannerViews());
    }

    @Test
    public void theHomesVideoAdAndAudioAdPlayBeforeTheRadio() {
        setSingleStation(true);
        // Real service binding is needed here, because the radio has to start for the audio ad to
        // play ahead of it.
        bindRealServices(true);
        // Cleared so that the final assertion sees only this test's impressions.
        RadioStreams.get().impressions().clear();
        // The ad's clip arrives only once the user has paused the ad.
        RadioStreams.get().holdAds(true);

        launch();
        // The single-station flag routes the start to SingleMainActivity rather than MainActivity.
        SingleMainActivity main = follow(SingleMainActivity.class);
        // The video ad answers no fill, the radio is started, and the audio ad plays first.
        runUntil(() -> logged("Nimbus", "No fill for single_station_main_screen")
                && AdsWizAudioAds.isAdwizzContinue && "play".equals(AdsWizAudioAds.isPlayPauseAdd));
        // The home fragment is nested inside the tabs fragment, so it is looked up through the tab
        // fragment's child fragment manager.
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View home = tabs.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        View button = home.findViewById(R.id.playPauseButton);
        // While the ad is playing, the play/pause button acts on the ad, not the radio; the pause
        // shows up in the static flag at once.
        button.performClick();
        assertEquals("pause", AdsWizAudioAds.isPlayPauseAdd);
        // Releasing the hold lets the clip arrive while the ad is paused.
        RadioStreams.get().holdAds(false);
        // The clip is ready (its impression is fired) and, paused, does not end.
        runUntil(() -> !RadioStreams.get().impressions().isEmpty());
        // Five more seconds of clock without the ad ending show that the paused clip does not
        // advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(AdsWizAudioAds.isAdwizz);
        assertEquals(AdPlayer.Status.PAUSED, AdsWizAudioAds.adManager.getAdPlayer().status());
        // Resuming the ad lets it run to its end, after which the radio starts and the track name
        // appears.
        button.performClick();

        TextView track = home.findViewById(R.id.trackName);
        runUntil(() -> !AdsWizAudioAds.isAdwizz && track.getText().toString().equals("The Voltage - Summer Lightning"));
        // Exactly one impression was fired: for station kbolt, at the audio-ad path under the
        // server's base address.
        assertEquals("[kbolt " + BackendServer.start() + "/audio-ad/kbolt]", RadioStreams.get().impressions().toString());
    }
}
