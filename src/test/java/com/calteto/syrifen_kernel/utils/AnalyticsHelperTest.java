/*
 * Drives the station screens through Robolectric and checks that each tap leaves an analytics
 * event tagged with the station it concerns. setUp gives every test a fresh application, clears
 * the process-wide poll, contest and chat state, marks the tutorial done, grants notifications and
 * refuses the RadioService bind. Each test then calls launch, follows the started activity, waits
 * with runUntil until the views it needs exist, and clicks them. awaitEvent is the shared check:
 * it polls FirebaseAnalytics.getInstance(app).getLoggedEvents() until an event with the given name
 * and STATION_ID appears.
 */
package com.calteto.syrifen_kernel.utils;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * AnalyticsHelper's events, as a user's taps on the station screens send them (tabs, banners, the
 * wheel, polls and contests), reach the analytics stand-in with the station they concern.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {

    /**
     * Replaced in every setUp; awaitEvent reads the analytics instance of this application, so
     * events from an earlier test's application are not seen.
     */
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        // A new process: no poll, contest or chat loaded yet (these flags are process-wide).
        Utils.setSocketAndOtherApiCallNull();
        PreferencesManager.setCompletedTutorial(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Playback is left out here: the screens' bind is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    /**
     * Opens the first station of the list, which here is "kbolt", and walks from the now-playing
     * banner through the wheel to its podcast link, then switches the main screen's tab.
     */
    @Test
    public void theStationListsAndNowPlayingTapsAreLogged() {
        launch();
        MainActivity main = follow(MainActivity.class);
        // The list is filled after the activity starts, so getChildAt(0) would return null until
        // at least one item is laid out.
        runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        });

        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        NowPlayingActivity nowPlaying = follow(NowPlayingActivity.class);
        awaitEvent("Banner_View", "kbolt");

        // The wheel has to be shown by this tap before its podcast link item can be found by tag
        // in the root view.
        nowPlaying.findViewById(R.id.circleMenuCenter).performClick();
        awaitEvent("Station_Show_Wheel", "kbolt");
        // The station has podcasts: its link item takes the podcast icon's place on the wheel.
        View podcasts = nowPlaying.findViewById(R.id.circleMenuCenter).getRootView().findViewWithTag("TAG_PODCAST_LINK");
        podcasts.performClick();
        awaitEvent("Wheel_Open_Podcasts", "kbolt");

        // Tab index 1 logs Main_Show_Favorites with a userLoggedIn parameter rather than a station
        // id, so it gets its own predicate instead of awaitEvent.
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        runUntil(() -> FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .anyMatch(e -> e.name.equals("Main_Show_Favorites") && e.params.containsKey("userLoggedIn")));
    }

    /**
     * Single-station mode makes launch end on SingleMainActivity, whose poll and contest views
     * both have to be shown before they are tapped.
     */
    @Test
    public void theSingleStationHomesPollAndContestAreLogged() {
        setSingleStation(true);
        launch();
        SingleMainActivity home = follow(SingleMainActivity.class);
        // pollViewLayout is null-checked first because it may not be inflated yet; the contest
        // view is only read once the poll view exists.
        runUntil(() -> home.findViewById(R.id.pollViewLayout) != null && home.findViewById(R.id.pollViewLayout).isShown()
                && home.findViewById(R.id.contestViewLayout).isShown());

        home.findViewById(R.id.pollViewLayout).performClick();
        awaitEvent("Poll_Expand_Voting", "kbolt");
        // The contest tap also logs Poll_Collapse for the poll the previous tap opened; awaitEvent
        // uses anyMatch, so the order of these two events is not checked.
        home.findViewById(R.id.contestViewLayout).performClick();
        awaitEvent("Poll_Collapse", "kbolt");
        awaitEvent("Contest_Expand_Results", "kbolt");
    }

    /**
     * Every event logged so far in the test counts, so a matching event from an earlier step also
     * passes; neither the order nor the number of events is checked.
     */
    private void awaitEvent(String name, String stationId) {
        runUntil(() -> FirebaseAnalytics.getInstance(app).getLoggedEvents().stream()
                .anyMatch(e -> e.name.equals(name) && stationId.equals(e.params.getString(AnalyticsHelper.STATION_ID))));
    }
}
