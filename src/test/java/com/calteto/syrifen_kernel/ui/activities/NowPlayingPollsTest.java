/*
 * Exercises the now-playing screen's poll panel, contest panel and pinned chat message against the
 * backend's shared state. Each test reaches the screen as a user would: launch, the home list,
 * then a tap on the first station. One test votes in a poll, compares the result rows with
 * expectedResults, then closes the poll and checks the stored closed ids. Another answers the
 * contest and switches the contest off on the backend to see the panel go. A signed-out test
 * checks that an answer asks for sign-in and that the chat opens without a poll id.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.newListener;
import static com.calteto.syrifen_kernel.AppTestSupport.noDialogShows;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.signIn;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.expectedResults;
import static com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragmentPollsTest.results;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The poll and contest panels and the pinned message of the now-playing screen, opened from the
 * station list, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NowPlayingPollsTest {

    private Application app;
    /**
     * This state is shared across tests; a test that changes it must restore it, as the contest
     * test does in its finally block.
     */
    private final BackendState state = BackendServer.get().state();

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // Playback stays out of these tests: binding the radio service is refused, so only the
        // panels load.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    /** The station list from the app's start, and the first station's now-playing screen. */
    private NowPlayingActivity openNowPlaying() {
        // The app is launched from its start, so the home screen is taken from the
        // started-activity queue, not created directly.
        launch();
        MainActivity main = follow(MainActivity.class);
        // The list's data loads asynchronously, so the wait lasts until row 0 has a holder that
        // can be clicked.
        runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) main.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return follow(NowPlayingActivity.class);
    }

    /**
     * The view must exist and be a TextView; otherwise the lookup or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the first child whose text equals the given text, then stops. Every child is cast to
     * TextView, so a child of another kind throws before the search ends. If no child matches, the
     * AssertionError names the missing text.
     */
    private static void tap(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((TextView) group.getChildAt(i)).getText().toString().equals(text)) {
                group.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void thePollAndThePinnedMessageShowAVoteGivesThePercentagesAndClosingIsForGood() {
        // The user signs in before the screen opens, so the vote is cast as this user, and the
        // same user is passed to expectedResults.
        ApiResponseActivate me = signIn("Pia");
        NowPlayingActivity nowPlaying = openNowPlaying();
        View poll = nowPlaying.findViewById(R.id.pollViewLayout);
        ViewGroup preVote = nowPlaying.findViewById(R.id.poll_items_pre_vote);
        ViewGroup afterVote = nowPlaying.findViewById(R.id.poll_items_after_vote);
        // Waits until no dialog covers the screen, the panel is shown and all three options are
        // drawn.
        runUntil(() -> noDialogShows() && poll.isShown() && preVote.getChildCount() == 3);
        assertEquals("Best song of the summer?", text(poll, R.id.poll_question));
        runUntil(() -> nowPlaying.findViewById(R.id.fixed_item_layout_two).isShown());
        assertEquals("Concert tickets contest is live!", text(nowPlaying.findViewById(R.id.fixed_item_layout_two), R.id.fixed_chat_message));

        // The first tap on the panel makes the pre-vote options tappable.
        poll.performClick();
        tap(preVote, "Night Drive");
        // Four children appear after the vote. The third result row must end with the "*" marker
        // after "Night Drive" is chosen.
        runUntil(() -> afterVote.getVisibility() == View.VISIBLE && afterVote.getChildCount() == 4);
        assertEquals(expectedResults(state, me, 11), results(afterVote));
        assertTrue(results(afterVote).get(2).endsWith("*"));

        // Two more taps on the panel, then the expand control, leave the panel GONE.
        poll.performClick();
        poll.performClick();
        nowPlaying.findViewById(R.id.poll_expand).performClick();
        assertEquals(View.GONE, poll.getVisibility());
        // Exactly the set {"11"} is expected: the same number given to expectedResults, and
        // nothing else stored, because the app is fresh.
        assertEquals(Set.of("11"), PreferencesManager.getSharedPreferences(app).getStringSet("com.syrifen.CLOSE_POLLS", Set.of()));
    }

    @Test
    public void theContestIsAnsweredAndEndsLive() {
        ApiResponseActivate me = signIn("Quin");
        NowPlayingActivity nowPlaying = openNowPlaying();
        View contest = nowPlaying.findViewById(R.id.contestViewLayout);
        ViewGroup preVote = nowPlaying.findViewById(R.id.contest_items_pre_vote);
        ViewGroup afterVote = nowPlaying.findViewById(R.id.contest_items_after_vote);
        // The contest offers two answers, so the wait lasts until both are drawn.
        runUntil(() -> noDialogShows() && contest.isShown() && preVote.getChildCount() == 2);
        assertEquals("Two tickets to the summer concert", text(contest, R.id.contest_prize));
        assertEquals("Which city is the band from?", text(contest, R.id.contest_question));

        contest.performClick();
        tap(preVote, "Austin");
        runUntil(() -> afterVote.getVisibility() == View.VISIBLE && afterVote.getChildCount() == 3);
        // Three children but two result rows: results does not count every child of the group as a
        // result.
        assertEquals(2, results(afterVote).size());
        // The finally block switches the contest back on, even when the wait below times out, so
        // later tests see it active.
        try {
            state.setContestState(21, false);
            // No user action follows the backend change, so this passes only if the screen picks
            // up the state by itself.
            runUntil(() -> !contest.isShown());
        } finally {
            state.setContestState(21, true);
        }
    }

    @Test
    public void signedOutAnAnswerAsksForSignInAndAContestVoteIsNotTakenForAPoll() {
        // No signIn call, so the screen opens with no user signed in.
        NowPlayingActivity nowPlaying = openNowPlaying();
        View contest = nowPlaying.findViewById(R.id.contestViewLayout);
        ViewGroup preVote = nowPlaying.findViewById(R.id.contest_items_pre_vote);
        runUntil(() -> noDialogShows() && contest.isShown() && preVote.getChildCount() == 2);
        contest.performClick();
        tap(preVote, "Austin");
        // Instead of recording the answer's results, the tap shows a dialog that holds a sign-in
        // view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sign_in));
        // The dialog is dismissed so it does not cover the screen during the checks that follow.
        ShadowDialog.getLatestDialog().dismiss();

        // Another listener answers the contest's question: the contest is redrawn, and the chat
        // still opens with no poll, as none is shown.
        state.vote("JWT " + newListener("Rex").getMeta().getJwt(), 13, 132);
        // runUntil serves as a timed wait here: the screen gets 1500 ms of wall-clock time to take
        // in the other listener's vote.
        long end = System.currentTimeMillis() + 1500;
        runUntil(() -> System.currentTimeMillis() > end);
        assertTrue(contest.isShown());
        // Drains the started-activity queue, so the next read returns only what the chat item
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // The screens started so far.
        }
        nowPlaying.findViewById(R.id.circularMenu).findViewWithTag("CHAT").performClick();
        // Only a contest is shown, so the chat intent must carry no poll id, not even the
        // contest's.
        assertNull(shadowOf(app).getNextStartedActivity().getStringExtra(CircleMenuActionActivity.ARG_POLL_ID));
    }
}
