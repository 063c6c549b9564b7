/*
 * Robolectric tests that start the app from its launcher and follow where it routes. Each test
 * calls launch() on a fresh application and reads the routed intent with nextStartedActivity().
 * Where the screen itself matters, the test builds that activity from the intent. The first start
 * goes to the tutorial, and its last page leads to MainActivity. A finished tutorial leads to
 * MainActivity, or to SingleMainActivity in single-station mode. Two further tests point the app
 * at a local server answering 503, or at a port with nothing listening, and check the dialog each
 * case shows.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.pointAppAt;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.syrifen.syrifen.SyriFenApplication;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app started as a user starts it: the launcher activity (LoadingActivity) with
 * SyriFenApplication, on the backend stand-in, to the screen it routes to.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Application app;
    /**
     * Set only by the 503 test. It stays null in the others, which is why tearDown checks it.
     */
    private HttpServer downServer;

    @Before
    public void setUp() {
        app = freshApp();
    }

    @After
    public void tearDown() {
        if (downServer != null) {
            // A delay of 0 stops the server at once, so its port is released before the next test.
            downServer.stop(0);
        }
    }

    private String shownDialogMessage() {
        // The dialog appears only after the request has been answered. The check therefore waits
        // for a dialog that exists and is showing before reading it.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the text of the dialog's standard message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aFirstStartShowsTheTutorialWhichEndsOnTheStationTabs() {
        launch();
        Intent tutorial = nextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
        ViewPager pager = activity.findViewById(R.id.tutorial_pager);
        // One click per page. With N pages, the first N-1 clicks move the pager to pages 1 through
        // N-1. The last click, on the final page, ends the tutorial instead of moving on, so the
        // pager stays at N-1.
        for (int page = 0; page < TutorialActivity.NUMBER_OF_TUTORIAL_FRAGMENTS; page++) {
            activity.findViewById(R.id.tutorial_next_button).performClick();
            // Runs the posted main-thread work, so each page change (and the final activity start)
            // has happened before the next click.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TutorialActivity.NUMBER_OF_TUTORIAL_FRAGMENTS - 1, pager.getCurrentItem());
        assertTrue(PreferencesManager.isTutorialCompleted(app));
        // Ending the tutorial marks it completed and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMultiStationStartOpensMainActivityWithTheStationsOfTheBackend() {
        // Marks the tutorial done before launch, so the launcher routes past it.
        PreferencesManager.setCompletedTutorial(app);
        launch();
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The screens are injected from the application's one component.
        assertSame(DaggerCore.getComponent(), SyriFenApplication.getComponent(main));
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tabs instanceof TabsFragment);
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        // More than one tab shows that the multi-station layout was built.
        assertTrue(tabLayout.getTabCount() > 1);
        // The first tab lists the group's stations from the stand-in.
        runUntil(() -> {
            // The list and its adapter only fill once the stations request has answered. The check
            // waits for at least 5 rows.
            RecyclerView list = tabs.getView().findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 5;
        });
    }

    @Test
    public void aSingleStationStartOpensItsHomeScreen() {
        // Must be set before launch(), since the routing choice is made at start.
        setSingleStation(true);
        PreferencesManager.setCompletedTutorial(app);
        launch();
        Intent home = nextStartedActivity();
        assertEquals(SingleMainActivity.class.getName(), home.getComponent().getClassName());

        // Playback is left out here (the radio service's own tests cover it): the home screen's
        // bind is refused, as when the service cannot be reached.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));

        SingleMainActivity main = Robolectric.buildActivity(SingleMainActivity.class, home).setup().get();
        // The tabs fragment is added after the activity is set up, so the test waits for it before
        // reading it.
        runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabsFragment);
        TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // HomeFragment is a child of TabsFragment, so it is looked for in the child fragment
        // manager.
        runUntil(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment));
        TextView name = main.findViewById(R.id.text_name);
        assertEquals("Thunderbolt 101.5", name.getText().toString());
    }

    @Test
    public void aBackendAnswering503ShowsTheServiceIsDownDialog() throws Exception {
        // Port 0 lets the system pick a free port. A backlog of 0 uses the system default.
        downServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        downServer.createContext("/", exchange -> {
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        downServer.start();
        // Directs the app's requests at the local server on the port it was given.
        pointAppAt("http://127.0.0.1:" + downServer.getAddress().getPort());

        launch();
        assertEquals(app.getString(R.string.service_is_down), shownDialogMessage());
        // Idling after the first dialog lets any further pending work run. The count then proves
        // the 503 led to exactly one dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noBackendShowsTheNoNetworkDialog() throws Exception {
        int port;
        // Opening and closing a ServerSocket on port 0 yields a free port with nothing listening.
        // Requests to it are refused, which is the no-network case.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        pointAppAt("http://127.0.0.1:" + port);

        launch();
        assertEquals(app.getString(R.string.no_internet), shownDialogMessage());
    }
}
