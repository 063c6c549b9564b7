package com.calteto.syrifen_kernel.ui.fragments.tabs;

import static com.calteto.syrifen_kernel.AppTestSupport.followScreen;
import static com.calteto.syrifen_kernel.AppTestSupport.closeApp;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.homePage;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.openSingleStationHome;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static com.calteto.syrifen_kernel.AppTestSupport.signIn;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.POLL;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.afterVote;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.expectedResults;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.pollView;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.preVote;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.results;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.tapAnswer;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.votable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.utils.Utils;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import io.socket.client.Socket;

import java.util.concurrent.CountDownLatch;

/**
 * The poll panel of the accessible home (the single-station home with the accessibility
 * preference set), on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class AccHomeFragmentPollsTest {

    private final BackendState state = BackendServer.get().state();

    /**
     * The accessible home offers the poll when no contest runs, so the station's contest is
     * ended for these tests.
     */
    @Before
    public void setUp() {
        Application app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // commit() writes at once, so the preference is in place before the app starts.
        PreferencesManager.getSharedPreferences(app).edit().putBoolean("accessibility preference", true).commit();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
        state.setContestState(21, false);
    }

    @After
    public void tearDown() {
        // The chat socket leaves and the screens close first: a request still out (a live change's
        // refresh) ends with them, not in the next test.
        Utils.setSocketAndOtherApiCallNull();
        closeApp();
        // Starts the contest again for the tests that expect it running.
        state.setContestState(21, true);
    }

    @Test
    public void theAccessibleHomeOffersThePollAndFollowsItLive() {
        AccHomeFragment home = openSingleStationHome();
        // The poll's answers appear only after it has loaded from the backend.
        runUntil(() -> votable(home));
        // Signed out, an answer asks for sign-in.
        pollView(home).performClick();
        tapAnswer(home, "Night Drive");
        // Signed out, an answer opens a dialog with a sign-in control.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sign_in));
        // Dismissed so later checks of the latest dialog are not misled by this one.
        ShadowDialog.getLatestDialog().dismiss();

        // Ended on the backend, the answers give way to the results; started again, they return.
        try {
            state.setPollState(POLL, false);
            // The results view holds 4 rows once the end has been heard.
            runUntil(() -> preVote(home).getVisibility() == View.GONE && afterVote(home).getChildCount() == 4);
        } finally {
            // Restarted even if the wait fails, since the state is shared with later tests.
            state.setPollState(POLL, true);
        }
        runUntil(() -> votable(home));
    }

    @Test
    public void aSignedInListenerSeesTheResultsWithTheirAnswer() {
        ApiResponseActivate me = signIn("Oda");
        // The vote is cast before the screen opens, so the home loads a poll this listener has
        // already answered.
        state.vote("JWT " + me.getMeta().getJwt(), POLL, 111);
        AccHomeFragment home = openSingleStationHome();
        runUntil(() -> pollView(home).isShown() && afterVote(home).getChildCount() == 4);
        assertEquals(expectedResults(state, me, POLL), results(afterVote(home)));
        // The first result row carries the "*" expected for the listener's own answer.
        assertTrue(results(afterVote(home)).get(0).endsWith("*"));
    }

    @Test
    public void afterTheUiWasHiddenThePollFollowsTheBackendLiveAgain() {
        setSingleStation(true);
        launch();
        // A controller, so the test can drive the screen's lifecycle itself.
        ActivityController<SingleMainActivity> screen = followScreen(SingleMainActivity.class);
        AccHomeFragment home = homePage(screen.get());
        runUntil(() -> votable(home));
        screen.pause().stop();
        // Hiding the UI drops the shared chat socket helper, as the next line checks.
        home.requireActivity().getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(HomeFragment.mChatSocketHelper);
        // Coming back has to build a new connection for live poll updates.
        screen.restart().resume();
        // The screen reloads its poll on return; then the poll ends on the backend.
        long settled = System.currentTimeMillis() + 1500;
        // votable may still be true from before the hide. The 1.5 s floor gives the reload on
        // return time to finish before the poll is ended.
        runUntil(() -> System.currentTimeMillis() > settled && votable(home));
        try {
            state.setPollState(POLL, false);
            runUntil(() -> preVote(home).getVisibility() == View.GONE);
        } finally {
            state.setPollState(POLL, true);
        }
    }

    @Test
    public void aClosedAccessibleHomeIsNoLongerToldOfThePoll() {
        setSingleStation(true);
        launch();
        ActivityController<SingleMainActivity> screen = followScreen(SingleMainActivity.class);
        AccHomeFragment home = homePage(screen.get());
        runUntil(() -> votable(home));
        // The screen is destroyed, but the shared socket helper stays.
        screen.pause().stop().destroy();
        // The shared socket stays for the next screen; a listener added after the app's own hears
        // the poll's end once the app's has.
        Socket socket = ReflectionHelpers.getField(HomeFragment.mChatSocketHelper, "socket");
        CountDownLatch heard = new CountDownLatch(1);
        // Registered after the app's own listener on the same event, so its count-down shows the
        // app's listener has already run.
        socket.on("broadcast.pollEnded.room-kbolt", args -> heard.countDown());
        try {
            state.setPollState(POLL, false);
            runUntil(() -> heard.getCount() == 0);
            // Runs the main-thread work the event posted before the poll is restarted.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            state.setPollState(POLL, true);
        }
    }
}
