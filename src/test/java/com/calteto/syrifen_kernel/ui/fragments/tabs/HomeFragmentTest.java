package com.calteto.syrifen_kernel.ui.fragments.tabs;

import static com.calteto.syrifen_kernel.AppTestSupport.answerPermissionRequest;
import static com.calteto.syrifen_kernel.AppTestSupport.closeApp;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.bindRealServices;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static com.calteto.syrifen_kernel.AppTestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.syrifen.backend.RadioStreams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The single-station home as a user reaches it: the app started in single-station mode opens
 * SingleMainActivity, whose first tab is the station's home (HomeFragment, or AccHomeFragment
 * with the accessibility preference), which plays the station through RadioService.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private Application app;
    /**
     * Set by home(), so later permission answers and dialogs go to the same activity.
     */
    private SingleMainActivity main;

    @Before
    public void setUp() {
        app = freshApp();
        // Real services, unlike the other screen tests, which refuse the RadioService bind.
        bindRealServices(true);
        setSingleStation(true);
        PreferencesManager.setCompletedTutorial(app);
    }

    @After
    public void tearDown() {
        closeApp();
        // Waits for the stream's listener count to reach 0, so the next test starts with no open
        // stream.
        runUntil(() -> RadioStreams.get().listeners("kbolt") == 0);
        // Turns real services off again, since the setting outlives the test.
        bindRealServices(false);
    }

    /** Starts the app and returns the home tab's fragment once it shows. */
    private <T extends Fragment> T home(Class<T> type) {
        launch();
        main = follow(SingleMainActivity.class);
        // The user answers the notification permission the home screen asks for first.
        answerPermissionRequest(main, true);
        // The tabs fragment is added after setup, so the test waits before reading it.
        runUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabsFragment);
        TabsFragment tabs = (TabsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        runUntil(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The first child fragment of the asked-for type, which the previous wait proved exists.
        return type.cast(tabs.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static boolean shows(View button, int drawable) {
        // Drawables loaded from the same resource share a constant state. Comparing the states
        // tells which icon the button shows.
        return ((ImageView) button).getDrawable().getConstantState()
                .equals(button.getContext().getDrawable(drawable).getConstantState());
    }

    private int volume() {
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void theHomePlaysTheStationAfterItsAudioAdAndItsControlsWork() {
        HomeFragment home = home(HomeFragment.class);
        View view = home.getView();
        TextView track = view.findViewById(R.id.trackName);
        View button = view.findViewById(R.id.playPauseButton);
        View goLive = view.findViewById(R.id.goLiveLayout);

        // The track name appears only once the station plays, after its audio ad.
        runUntil(() -> track.getText().toString().equals("The Voltage - Summer Lightning"));

        // The click pauses: the icon turns to play and the go-live control shows. The next click
        // resumes. The third pauses again so go-live can be tried.
        button.performClick();
        runUntil(() -> shows(button, R.drawable.play) && goLive.getVisibility() == View.VISIBLE);
        button.performClick();
        runUntil(() -> shows(button, R.drawable.pause));
        button.performClick();
        runUntil(() -> shows(button, R.drawable.play) && goLive.getVisibility() == View.VISIBLE);
        // Going live resumes playback and hides the go-live control again.
        goLive.performClick();
        runUntil(() -> shows(button, R.drawable.pause) && goLive.getVisibility() == View.GONE);

        SeekBar bar = view.findViewById(R.id.seekBar);
        // A user change to progress 4 sets the music stream volume to 4.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4, true);
        assertEquals(4, volume());
    }

    @Test
    public void theHomeWheelCallAndShareReachTheirTargets() {
        HomeFragment home = home(HomeFragment.class);
        View view = home.getView();
        // A name with " - " means the track has loaded, so the share text can include it.
        runUntil(() -> ((TextView) view.findViewById(R.id.trackName)).getText().toString().contains(" - "));
        // Clears earlier starts, so the next started activity read is the share.
        shadowOf(app).clearNextStartedActivities();

        view.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text names the app.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.app_name)));

        view.findViewById(R.id.circleMenuCenter).performClick();
        CircleMenuLayout wheel = view.findViewById(R.id.circularMenu);
        Map<String, String> reached = new LinkedHashMap<>();
        // Taps every wheel item and records the activity each one starts, keyed by tag. A tap that
        // starts nothing records null.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View item = wheel.getChildAt(i);
            item.performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            reached.put((String) item.getTag(), next == null ? null : target(next));
        }
        Map<String, String> expected = new LinkedHashMap<>();
        // Base of the station's links, used to build most expected targets.
        String links = "https://thunderbolt.streamapp.example/";
        expected.put("CHAT", "CHAT kbolt");
        expected.put("CALENDAR", "SHOW_CALENDAR kbolt");
        // The first PHONE tap only asks for the call permission, so the intent carries no data.
        expected.put("PHONE", "android.content.pm.action.REQUEST_PERMISSIONS null");
        expected.put("INFO", "SHOW_INFO kbolt");
        expected.put("FACEBOOK", "FACEBOOK kbolt");
        expected.put("TWITTER", "VIEW twitter://user?screen_name=thunderbolt1015");
        expected.put("INSTAGRAM", "VIEW instagram://user?username=thunderbolt1015");
        expected.put("PODCAST", "PODCAST kbolt");
        expected.put("TAG_PODCAST_LINK", "PODCAST_LINK kbolt");
        expected.put("YOUTUBE", "VIEW " + links + "videos");
        expected.put("WEATHER", "LINK kbolt " + links + "weather");
        expected.put("RADIO_CHART", "LINK kbolt https://station-archive.example/archives/");
        expected.put("SOUNDCLOUD", "VIEW " + links + "sounds");
        expected.put("FEEDBACK", "VIEW " + links + "feedback");
        expected.put("NEWS", "LINK kbolt " + links + "news");
        // The home's TikTok item opens a page only for the packages it names.
        expected.put("TIKTOK", null);
        expected.put("GLOBE", "VIEW " + links + "news");
        expected.put("SHOP", "LINK kbolt " + links + "shop");
        expected.put("WOMAN", "VIEW " + links + "women");
        expected.put("TRAFFIC", "LINK kbolt " + links + "traffic");
        expected.put("WINE_CALENDAR", "VIEW " + links + "wine-calendar");
        expected.put("BLOG", "LINK kbolt " + links + "blog");
        expected.put("PLAYER", "LINK kbolt " + links + "player");
        expected.put("STREAM", "LINK kbolt " + links + "stream");
        expected.put("WHATSAPP", "VIEW https://api.whatsapp.com/send?phone=15550100");
        expected.put("DONATION", "LINK kbolt " + links + "donate");
        expected.put("BUS", "VIEW " + links + "bus");
        expected.put("PRIZE", "VIEW https://www.station-fr.example/palmares");
        expected.put("TAG_LINKDIN", "LINKDIN kbolt");
        expected.put("TAG_DEALS", "LINK kbolt " + links + "deals");
        expected.put("CORN", "LINK kbolt " + links + "corn");
        expected.put("ENTERTAINMENT", "LINK kbolt " + links + "entertainment");
        expected.put("TAG_SPORT", "LINK kbolt " + links + "sports");
        // Map equality compares the tag and target pairs regardless of order.
        assertEquals(expected, reached);

        // The call: the permission asked for is granted, then the call is offered and placed;
        // with the permission held, a tap offers it at once.
        answerPermissionRequest(main, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the permission is granted and the dialog confirmed, the call goes to the station's
        // number.
        assertEquals("CALL tel:+15550101500", target(nextStartedActivity()));
        // With the permission now held, the tap goes straight to the confirmation dialog.
        wheel.findViewWithTag("PHONE").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("CALL tel:+15550101500", target(nextStartedActivity()));
    }

    @Test
    public void theAccessibleHomePlaysAndItsBigButtonsWork() {
        PreferencesManager.getSharedPreferences(app).edit().putBoolean("accessibility preference", true).commit();
        AccHomeFragment home = home(AccHomeFragment.class);
        View view = home.getView();
        View button = view.findViewById(R.id.playPauseButton);
        View goLive = view.findViewById(R.id.goLiveLayout);

        // Playing means the station has one listener and the button shows the pause icon.
        runUntil(() -> RadioStreams.get().listeners("kbolt") == 1 && shows(button, R.drawable.pause_button_acc));
        button.performClick();
        runUntil(() -> shows(button, R.drawable.play_button_acc) && goLive.getVisibility() == View.VISIBLE);
        goLive.performClick();
        runUntil(() -> shows(button, R.drawable.pause_button_acc));

        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // From 5, one increase gives 6. Two decreases then give 4.
        view.findViewById(R.id.increase_volume_button).performClick();
        assertEquals(6, volume());
        view.findViewById(R.id.decrease_volume_button).performClick();
        view.findViewById(R.id.decrease_volume_button).performClick();
        assertEquals(4, volume());

        shadowOf(app).clearNextStartedActivities();
        view.findViewById(R.id.calendar_button_acc).performClick();
        assertEquals("SHOW_CALENDAR kbolt", target(shadowOf(app).getNextStartedActivity()));
        view.findViewById(R.id.info_button_acc).performClick();
        assertEquals("SHOW_INFO kbolt", target(shadowOf(app).getNextStartedActivity()));
        view.findViewById(R.id.chat_button_acc).performClick();
        // Only the start is checked, since the chat target may carry more after the station id.
        assertTrue(target(shadowOf(app).getNextStartedActivity()).startsWith("CHAT kbolt"));

        view.findViewById(R.id.call_button_acc).performClick();
        // The accessible call button asks for the call permission first, as the wheel's PHONE item
        // does.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS null", target(shadowOf(app).getNextStartedActivity()));
        answerPermissionRequest(main, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("CALL tel:+15550101500", target(nextStartedActivity()));
    }

    @Test
    public void aHomeThatAskedForTheRadioBeforeItWasAddedIsDestroyedWithoutAReceiverToUnregister() {
        PreferencesManager.getSharedPreferences(app).edit().putBoolean("accessibility preference", true).commit();
        FragmentManager pages = home(AccHomeFragment.class).getParentFragmentManager();
        AccHomeFragment other = new AccHomeFragment();
        // startRadio is called before the fragment is added to any manager.
        other.startRadio(false);
        // The lifecycle is capped at CREATED, so the fragment never gets a view and never starts.
        pages.beginTransaction().add(other, null).setMaxLifecycle(other, Lifecycle.State.CREATED).commitNow();
        // Removal destroys the fragment. The test passes when this throws nothing, as its name
        // requires: there is no receiver to unregister.
        pages.beginTransaction().remove(other).commitNow();
    }
}
