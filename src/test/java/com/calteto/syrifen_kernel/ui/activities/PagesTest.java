package com.calteto.syrifen_kernel.ui.activities;

import static com.calteto.syrifen_kernel.AppTestSupport.BASE;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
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
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.fragments.LinkFragment;
import com.calteto.syrifen_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.AccHomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.fragments.tutorial.TutorialPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's pages from its start on the backend stand-in: the onboarding and tutorial, help, the
 * station's social pages with their feeds, get social and the web views.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        // Held from the start, so no notification prompt stands in front of the screens.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Playback is the radio service's own: the screens' bind is refused.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RadioService.class));
    }

    // ---- Onboarding and tutorial (a first start in single-station mode)

    @Test
    public void yesToTheAccessiblePlayerOpensTheAccessibleHome() {
        // Single-station mode is set before launch, because the first start in this mode opens the
        // accessibility question.
        setSingleStation(true);
        launch();
        follow(AccessibilityActivity.class).findViewById(R.id.yes_please).performClick();

        // Saying yes both stores the accessibility preference and marks the tutorial done, so no
        // tutorial follows.
        assertTrue(PreferencesManager.getSharedPreferences(app).getBoolean(AccessibilityActivity.ACCESSIBILITY_PREF, false));
        assertTrue(PreferencesManager.isTutorialCompleted(app));
        SingleMainActivity home = follow(SingleMainActivity.class);
        runUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabsFragment);
        Fragment tabs = home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // With the preference set, the home tab is AccHomeFragment instead of HomeFragment.
        runUntil(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AccHomeFragment));
    }

    @Test
    public void noThanksGoesThroughTheTutorialPagesToTheHomeScreen() {
        setSingleStation(true);
        launch();
        // Saying no leads into the tutorial instead.
        follow(AccessibilityActivity.class).findViewById(R.id.no_thanks).performClick();

        TutorialActivity tutorial = follow(TutorialActivity.class);
        // The expected title of each tutorial page, in the order the next button shows them.
        String[] titles = {"Welcome to Thunderbolt Radio", "Chat in Thunderbolt Radio",
                "Follow on social media with Thunderbolt Radio", "Events in Thunderbolt Radio"};
        for (String title : titles) {
            // Lets the previous click's page change settle before the shown page is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Takes the first resumed fragment as the page on screen, then checks its title.
            TutorialPageFragment page = (TutorialPageFragment) tutorial.getSupportFragmentManager().getFragments().stream()
                    .filter(Fragment::isResumed).findFirst().get();
            assertEquals(title, ((TextView) page.requireView().findViewById(R.id.message_title_lbl)).getText().toString());
            // On the last title this click ends the tutorial rather than turning a page.
            tutorial.findViewById(R.id.tutorial_next_button).performClick();
        }
        assertTrue(PreferencesManager.isTutorialCompleted(app));
        // The preference stays false after "no thanks".
        assertFalse(PreferencesManager.getSharedPreferences(app).getBoolean(AccessibilityActivity.ACCESSIBILITY_PREF, false));
        follow(SingleMainActivity.class);
    }

    // ---- Pages of the multi-station home and of a station's wheel

    private MainActivity home() {
        // Marks the tutorial done so launch routes straight to MainActivity.
        PreferencesManager.setCompletedTutorial(app);
        launch();
        return follow(MainActivity.class);
    }

    /** The first station of the list (Thunderbolt 101.5), its wheel opened and an item tapped. */
    private CircleMenuActionActivity wheelItem(String tag) {
        MainActivity main = home();
        // The station rows appear only after the stations request answers, so the test waits for a
        // first child.
        runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        NowPlayingActivity nowPlaying = follow(NowPlayingActivity.class);
        // Tapping the centre opens the wheel. Items are then found by tag from the root view.
        nowPlaying.findViewById(R.id.circleMenuCenter).performClick();
        nowPlaying.findViewById(R.id.circleMenuCenter).getRootView().findViewWithTag(tag).performClick();
        return follow(CircleMenuActionActivity.class);
    }

    private static <T extends Fragment> T page(CircleMenuActionActivity activity, Class<T> type) {
        // Runs pending fragment transactions, so the container holds the page before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws when the container holds another fragment type. A null passes through.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** The row of the page's feed at a position, once the feed has its rows. */
    private static View feedRow(SocialMediaFragment page, int rows, int position) {
        RecyclerView feed = page.requireView().findViewById(R.id.social_feed);
        // Waits until the feed is shown and has exactly the expected number of rows, so the row
        // asked for exists.
        runUntil(() -> feed.isShown() && feed.getAdapter().getItemCount() == rows);
        // Scrolling brings the position into the layout. Without it,
        // findViewHolderForAdapterPosition would return null for an off-screen row.
        feed.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void helpListsTheQuestionsOpensOneAndSendsFeedbackByEmail() {
        home().findViewById(R.id.help_menu_item).performClick();
        HelpActivity help = follow(HelpActivity.class);
        RecyclerView list = help.findViewById(R.id.recyclerView);
        // 7 rows, the first of which is the feedback entry rather than a question.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Send us feedback", ((TextView) list.getChildAt(0).findViewById(R.id.help_title)).getText().toString());
        assertEquals("Version: 2.7.0 (18)", ((TextView) help.findViewById(R.id.version_number)).getText().toString());

        // Row 1 is the first question. It opens its details screen.
        list.getChildAt(1).performClick();
        HelpDetailsActivity details = follow(HelpDetailsActivity.class);
        assertEquals("How do I listen?", ((TextView) details.findViewById(R.id.title)).getText().toString());
        assertEquals("Open Thunderbolt Radio and tap a station. Problems? Write to support@mail.example.",
                ((TextView) details.findViewById(R.id.content)).getText().toString());

        // The feedback row starts a chooser whose EXTRA_INTENT carries the email intent itself.
        list.getChildAt(0).performClick();
        Intent email = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // For a mailto: URI the scheme-specific part is the address alone.
        assertEquals("support@mail.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void theFacebookPageLoadsTheStationsPageAndListsItsFeed() {
        CircleMenuActionActivity activity = wheelItem("FACEBOOK");
        assertEquals("Thunderbolt 101.5", activity.getSupportActionBar().getTitle().toString());
        SocialMediaFragment page = page(activity, SocialMediaFragment.class);
        WebView web = page.requireView().findViewById(R.id.social_view);
        // The page's web view loads the station's Facebook page.
        assertEquals("https://www.facebook.com/fb-kbolt", shadowOf(web).getLastLoadedUrl());

        // Long post text is cut and ends with "... See More".
        assertEquals("Tickets for the summer concert are up for grabs this week!... See More",
                ((TextView) feedRow(page, 2, 0).findViewById(R.id.post_text)).getText().toString());
        assertEquals("0 likes", ((TextView) feedRow(page, 2, 1).findViewById(R.id.likes)).getText().toString());
        assertEquals("5 shares", ((TextView) feedRow(page, 2, 0).findViewById(R.id.shares)).getText().toString());
        // "0 shares" is what the model's default empty Shares gives a post that comes without a
        // shares count.
        assertEquals("0 shares", ((TextView) feedRow(page, 2, 1).findViewById(R.id.shares)).getText().toString());
    }

    @Test
    public void aPageWithNoLinkShowsTheWorkInProgressView() {
        // SHOP has no link, so the page shows the work-in-progress view and hides the web view.
        SocialMediaFragment page = page(wheelItem("SHOP"), SocialMediaFragment.class);
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.work).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.social_view).getVisibility());
    }

    @Test
    public void aLinkInATweetOpensTheWebViewInTheStationsColour() {
        // No Twitter app: the wheel falls back to the station's Twitter page. (The check outlives
        // the test's application, so it is turned off again.)
        shadowOf(app).checkActivities(true);
        SocialMediaFragment page = page(wheelItem("TWITTER"), SocialMediaFragment.class);
        shadowOf(app).checkActivities(false);
        // Row 1 is the second tweet, the one that holds a link.
        TextView tweet = feedRow(page, 2, 1).findViewById(R.id.social_message);
        Spanned text = (Spanned) tweet.getText();
        // The link is the tweet's first ClickableSpan. Its covered text is checked before it is
        // clicked.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Listen again", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(tweet);

        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals(BASE + "/web/tw-2", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The toolbar colour is the full ARGB value, with the alpha byte FF.
        assertEquals(0xFF1E3A8A, ((ColorDrawable) web.findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void aLinkItemOfTheWheelOpensItsPage() {
        // BLOG opens a LinkFragment, whose web view loads the blog_link string resource.
        LinkFragment page = page(wheelItem("BLOG"), LinkFragment.class);
        WebView web = page.requireView().findViewById(R.id.webview);
        assertEquals(app.getString(R.string.blog_link), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void getSocialShowsTheAccountsAndOpensTheirAppOrWebPage() {
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.get_social_menu_item).getVisibility());
        main.findViewById(R.id.get_social_menu_item).performClick();
        GetSocialActivity social = follow(GetSocialActivity.class);
        GridView grid = social.findViewById(R.id.grid);
        ListView list = social.findViewById(R.id.list_view);
        // 3 accounts in the grid. The list offers the same set, with LinkedIn at position 2.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("LinkedIn", list.getAdapter().getItem(2));

        // The Twitter app takes its handle; nothing takes Facebook's, which opens on the web.
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.ProfileActivity");
        // Registers a Twitter activity with a filter for the twitter scheme, so the Twitter entry
        // resolves to the app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
        IntentFilter handles = new IntentFilter(Intent.ACTION_VIEW);
        handles.addCategory(Intent.CATEGORY_DEFAULT);
        handles.addDataScheme("twitter");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, handles);
        // Position 1 of the grid is Twitter. It opens the app's profile URI.
        grid.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("twitter://user?screen_name=thunderbolt"), nextStartedActivity().getData());
        // Position 0 is Facebook. With no app for its handle, it opens the https page.
        list.performItemClick(null, 0, 0);
        assertEquals(Uri.parse("https://thunderbolt.streamapp.example/facebook"), nextStartedActivity().getData());
    }

    @Test
    public void smartTonesShowsItsHtml() {
        Intent intent = new Intent(app, SmartTonesWebView.class).putExtra("uri", "android_asset/tones/")
                .putExtra("html", "<p>Ringtones</p>").putExtra("title", "SmartTones");
        SmartTonesWebView tones = Robolectric.buildActivity(SmartTonesWebView.class, intent).setup().get();
        WebView web = tones.findViewById(R.id.webview);
        assertEquals("<p>Ringtones</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertEquals("file:///android_asset/tones/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("SmartTones", tones.getSupportActionBar().getTitle().toString());
    }
}
