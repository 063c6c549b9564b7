/*
 * Drives the poll, contest and pinned-message panels of the single-station home against a
 * BackendState that the tests vote on, rename answers in, and open or close polls and contests in
 * while the screen runs. Each test opens the home, polls the view tree with runUntil until the
 * expected state appears, then compares the rows with what the backend holds. Static helpers find
 * the answer and result groups, decide whether the poll is votable, tap an answer by label and
 * read result rows; AccHomeFragmentPollsTest reuses them, so their view ids and row format bind
 * both homes. Closed polls and contests are checked in shared preferences.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.closeApp;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.openSingleStationHome;
import static com.calteto.syrifen_kernel.AppTestSupport.pollsAnswered;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.utils.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The poll panel of the single-station home, on the backend stand-in's polls and chat socket.
 * The station's room has poll 11 open ("Best song of the summer?").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeFragmentPollsTest {

    /**
     * Package-visible so AccHomeFragmentPollsTest checks the same poll and question.
     */
    static final int POLL = 11;
    static final String QUESTION = "Best song of the summer?";

    private Application app;
    /**
     * Every change made here is reverted in a finally block, so the next test meets poll 11 open
     * and contest 21 running.
     */
    private final BackendState state = BackendServer.get().state();

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
        // Binds to RadioService fail, so the home runs without its playback service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    /**
     * The chat socket leaves, so no live change reaches the screens, and they close: a request
     * still out (a live change's refresh) ends with them, not in the next test.
     */
    @After
    public void tearDown() {
        Utils.setSocketAndOtherApiCallNull();
        closeApp();
    }

    /**
     * These lookups go through requireView, which throws IllegalStateException while the fragment
     * has no view.
     */
    static ViewGroup preVote(Fragment home) {
        return home.requireView().findViewById(R.id.poll_items_pre_vote);
    }

    static ViewGroup afterVote(Fragment home) {
        return home.requireView().findViewById(R.id.poll_items_after_vote);
    }

    static View pollView(Fragment home) {
        return home.requireView().findViewById(R.id.pollViewLayout);
    }

    /** The poll is shown with its answer buttons. */
    static boolean votable(Fragment home) {
        // All parts must hold at once: panel shown, answer group visible with exactly three
        // buttons, and the question loaded; a partly drawn poll returns false, so runUntil keeps
        // waiting.
        return pollView(home).isShown() && preVote(home).getVisibility() == View.VISIBLE && preVote(home).getChildCount() == 3
                && QUESTION.equals(((TextView) home.requireView().findViewById(R.id.poll_question)).getText().toString());
    }

    static void tapAnswer(Fragment home, String answer) {
        // Each child is cast to TextView and matched on its exact label; the first match is
        // clicked and the search stops.
        for (int i = 0; i < preVote(home).getChildCount(); i++) {
            TextView button = (TextView) preVote(home).getChildAt(i);
            if (button.getText().toString().equals(answer)) {
                button.performClick();
                return;
            }
        }
        // Failing here at once keeps a wait from timing out silently when the label is not among
        // the buttons, for example after a rename.
        throw new AssertionError("no answer " + answer);
    }

    /** The result rows as "title percentage%", the listener's own answer marked with "*". */
    public static List<String> results(ViewGroup afterVote) {
        List<String> rows = new ArrayList<>();
        // A row counts as the listener's own only when its percentage_dark background is a
        // ColorDrawable of exactly this colour; any other drawable leaves it unmarked.
        int mine = ContextCompat.getColor(afterVote.getContext(), R.color.poll_already_answered_mine);
        // Starts at 1 because child 0 of the after-vote group is not a result row; with three
        // answers the group has four children.
        for (int i = 1; i < afterVote.getChildCount(); i++) {
            View row = afterVote.getChildAt(i);
            boolean own = row.findViewById(R.id.percentage_dark).getBackground() instanceof ColorDrawable
                    && ((ColorDrawable) row.findViewById(R.id.percentage_dark).getBackground()).getColor() == mine;
            rows.add(((TextView) row.findViewById(R.id.item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.percentage)).getText() + (own ? " *" : ""));
        }
        return rows;
    }

    /** The rows the stand-in's vote counts give: each answer's rounded share of all votes. */
    public static List<String> expectedResults(BackendState state, ApiResponseActivate user, int pollId) {
        JsonObject answers = state.myAnswers("JWT " + user.getMeta().getJwt(), pollId);
        // A double total keeps the division below from being integer division.
        double total = 0;
        for (JsonElement count : answers.getAsJsonObject("meta").getAsJsonArray("answers")) {
            total += count.getAsJsonObject().get("votesCount").getAsInt();
        }
        List<String> rows = new ArrayList<>();
        // Titles come from data[i] and counts from meta.answers[i], so both arrays must list the
        // answers in the same order.
        for (int i = 0; i < answers.getAsJsonArray("data").size(); i++) {
            JsonObject count = answers.getAsJsonObject("meta").getAsJsonArray("answers").get(i).getAsJsonObject();
            String title = answers.getAsJsonArray("data").get(i).getAsJsonObject().getAsJsonObject("attributes").get("title").getAsString();
            // Each share is Math.round(votes / total × 100): 1 vote of 3 gives 33.33, rounded to
            // 33; 2 of 3 gives 66.67, rounded to 67. With no votes at all the division is NaN,
            // which Math.round turns into 0.
            rows.add(title + " " + Math.round(count.get("votesCount").getAsInt() / total * 100) + "%"
                    + (count.get("userAnswered").getAsBoolean() ? " *" : ""));
        }
        return rows;
    }

    @Test
    public void aSignedInListenerVotesSeesThePercentagesAndClosesThePollForGood() {
        ApiResponseActivate me = signIn("Ivy");
        Fragment home = openSingleStationHome();
        runUntil(() -> votable(home));

        pollView(home).performClick();
        tapAnswer(home, "Heatwave Radio");
        // A tap while a poll request is out is dropped: the user taps again once it has answered.
        runUntil(() -> {
            // The tap is repeated inside the wait, only while results are still hidden and
            // pollsAnswered reports the home ready; once the group shows four children the loop
            // stops tapping.
            if (afterVote(home).getVisibility() != View.VISIBLE && pollsAnswered(home)) tapAnswer(home, "Heatwave Radio");
            return afterVote(home).getVisibility() == View.VISIBLE && afterVote(home).getChildCount() == 4;
        });
        assertEquals(expectedResults(state, me, POLL), results(afterVote(home)));
        // Heatwave Radio is the second answer, so row 1 carries the mark.
        assertTrue(results(afterVote(home)).get(1).endsWith("*"));

        // Folded and opened again, a voted poll offers its close button.
        pollView(home).performClick();
        pollView(home).performClick();
        // Closing hides the panel and stores the poll id as a string in the CLOSE_POLLS set.
        home.requireView().findViewById(R.id.poll_expand).performClick();
        assertEquals(View.GONE, pollView(home).getVisibility());
        Set<String> closed = PreferencesManager.getSharedPreferences(app).getStringSet("com.syrifen.CLOSE_POLLS", Set.of());
        assertEquals(Set.of(String.valueOf(POLL)), closed);
    }

    @Test
    public void signedOutATapOnAnAnswerOpensTheSignInDialog() {
        Fragment home = openSingleStationHome();
        runUntil(() -> votable(home));
        pollView(home).performClick();
        tapAnswer(home, "Night Drive");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Signed out, the tap opens a dialog instead of casting a vote; the sign_in view
        // identifies it as the sign-in dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sign_in));
    }

    @Test
    public void aPollEndedOrStartedOnTheBackendChangesLive() {
        signIn("Jon");
        Fragment home = openSingleStationHome();
        runUntil(() -> votable(home));
        try {
            // Ended: the answer buttons give way to the results.
            state.setPollState(POLL, false);
            runUntil(() -> preVote(home).getVisibility() == View.GONE && afterVote(home).getChildCount() == 4);
        } finally {
            state.setPollState(POLL, true);
        }
        // After reopening, the home must return to the votable state through the live change
        // alone.
        runUntil(() -> votable(home));
    }

    @Test
    public void anAnswerRenamedOnTheBackendChangesLiveWhileNoContestRuns() {
        // Contest 21 is ended first because the rename is checked on a home without a running
        // contest; finally restores both the answer title and the contest.
        state.setContestState(21, false);
        try {
            Fragment home = openSingleStationHome();
            runUntil(() -> votable(home));
            state.renameAnswer(POLL, 113, "Night Drive (Remix)");
            // Answer 113 is the third button, child index 2.
            runUntil(() -> ((TextView) preVote(home).getChildAt(2)).getText().toString().equals("Night Drive (Remix)"));
        } finally {
            state.renameAnswer(POLL, 113, "Night Drive");
            state.setContestState(21, true);
        }
    }

    @Test
    public void aListenerWhoVotedBeforeSeesTheResultsWithTheirAnswer() {
        ApiResponseActivate me = signIn("Kim");
        // With 113 voted before the home opens, the first load must show results instead of
        // buttons, with row 2 marked.
        state.vote("JWT " + me.getMeta().getJwt(), POLL, 113);
        Fragment home = openSingleStationHome();
        runUntil(() -> afterVote(home).getVisibility() == View.VISIBLE && afterVote(home).getChildCount() == 4);
        assertEquals(View.GONE, preVote(home).getVisibility());
        assertEquals(expectedResults(state, me, POLL), results(afterVote(home)));
        assertTrue(results(afterVote(home)).get(2).endsWith("*"));
    }

    @Test
    public void aClosedPollStaysClosedAcrossStartsAndLiveVotes() {
        ApiResponseActivate me = signIn("Lea");
        state.vote("JWT " + me.getMeta().getJwt(), POLL, 111);
        Fragment home = openSingleStationHome();
        runUntil(() -> afterVote(home).getChildCount() == 4);
        pollView(home).performClick();
        home.requireView().findViewById(R.id.poll_expand).performClick();
        assertEquals(View.GONE, pollView(home).getVisibility());

        // The next start (a new process) leaves it hidden, and so does another listener's vote arriving live.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // What the first run started is left behind.
        }
        // The socket is dropped before the second open so that home connects afresh, as a new
        // start would.
        Utils.setSocketAndOtherApiCallNull();
        Fragment again = openSingleStationHome();
        // The contest panel showing marks that this home has loaded, so the poll panel's state is
        // read from a settled screen.
        runUntil(() -> again.requireView().findViewById(R.id.contestViewLayout).isShown());
        ApiResponseActivate other = com.calteto.syrifen_kernel.AppTestSupport.newListener("Max");
        state.vote("JWT " + other.getMeta().getJwt(), POLL, 112);
        // Another listener's vote gets 1 500 ms to arrive live; the panel must still be GONE after
        // it.
        long end = System.currentTimeMillis() + 1500;
        runUntil(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, pollView(again).getVisibility());
    }

    static View contestView(Fragment home) {
        return home.requireView().findViewById(R.id.contestViewLayout);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aContestShowsIsEnteredEndsLiveAndIsClosed() {
        ApiResponseActivate me = signIn("Ned");
        Fragment home = openSingleStationHome();
        View root = home.requireView();
        // Waits for contest 21 with its own prize, so the later prize text proves the switch to
        // contest 23.
        runUntil(() -> contestView(home).isShown() && text(root, R.id.contest_prize).equals("Two tickets to the summer concert"));
        try {
            // The station ends its contest and starts a giveaway without questions.
            state.setContestState(21, false);
            runUntil(() -> !contestView(home).isShown());
            state.setContestState(23, true);
            runUntil(() -> contestView(home).isShown() && text(root, R.id.contest_prize).equals("A Thunderbolt bumper sticker"));

            contestView(home).performClick();
            root.findViewById(R.id.enter_contest_button).performClick();
            runUntil(() -> root.findViewById(R.id.good_luck_text).isShown());
            // The entry is checked on the backend: the room's contest data must contain the
            // signed-in username.
            assertTrue(state.contests("room-kbolt").toString().contains(me.getData().getAttributes().getUsername()));

            root.findViewById(R.id.contest_expand).performClick();
            assertEquals(View.GONE, contestView(home).getVisibility());
            // Closing stores the contest id as a string, so the set holds exactly "23".
            assertEquals(Set.of("23"), PreferencesManager.getSharedPreferences(app).getStringSet("com.syrifen.CLOSED_CONTESTS", Set.of()));
        } finally {
            // Restores the flags: giveaway 23 ended and contest 21 running again, as the other
            // tests expect.
            state.setContestState(23, false);
            state.setContestState(21, true);
        }
    }

    @Test
    public void thePinnedMessageShowsOnTheHomeAndAboveTheChat() {
        Fragment home = openSingleStationHome();
        View root = home.requireView();
        runUntil(() -> root.findViewById(R.id.fixed_item_layout_two).isShown());
        assertEquals("DJ Mike", text(root, R.id.fixed_chat_name));
        assertEquals("Concert tickets contest is live!", text(root, R.id.fixed_chat_message));

        // The chat screen shows it from the cache, under the room's chat id.
        root.findViewById(R.id.circularMenu).findViewWithTag("CHAT").performClick();
        Activity chat = follow(CircleMenuActionActivity.class);
        // Checked in the chat activity's own view tree, which shows the same pinned text apart
        // from the home.
        assertTrue(chat.findViewById(R.id.fixed_item_layout_two).isShown());
        assertEquals("Concert tickets contest is live!", text(chat.findViewById(android.R.id.content), R.id.fixed_chat_message));
    }
}
