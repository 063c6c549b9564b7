/*
 * Plays stations through the real RadioService against the stream server, reaching the screen from
 * MainActivity's list. setUp binds real services, resets stream refusal, launches the app and
 * keeps the home screen. tearDown closes the app and waits until the three stations used have no
 * listeners, so counts cannot carry over between tests. play taps a list row and follows it to the
 * now-playing screen. playFromMediaId sends a media command to the service's session by
 * reflection, and shows and track read the screen's state. The tests cover titles and art,
 * transport controls, station switching, the notification, the media browser, failing streams,
 * pre-roll ads and every button and wheel target.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static com.calteto.syrifen_kernel.AppTestSupport.BASE;
import static com.calteto.syrifen_kernel.AppTestSupport.answerPermissionRequest;
import static com.calteto.syrifen_kernel.AppTestSupport.closeApp;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.bindRealServices;
import static com.calteto.syrifen_kernel.AppTestSupport.browse;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.radio_service.RadioNotificationManager;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.utils.Utils;
import com.google.gson.JsonObject;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.RadioStreams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The Now Playing screen as a user reaches it: the station list of MainActivity, a tap on a
 * station, and the screen playing it through RadioService and ExoPlayer on the stream stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    private Application app;
    /**
     * Set in setUp and used by play for its list, and by the media-browser test for the home
     * screen's now-playing icon.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = freshApp();
        // Services are bound for real here, so RadioService starts and plays; tearDown turns this
        // back off.
        bindRealServices(true);
        // Refusal is reset before each test as well as after, so a state left by a test that
        // stopped early cannot leak in.
        RadioStreams.get().setRefusing(false);
        PreferencesManager.setCompletedTutorial(app);
        launch();
        main = follow(MainActivity.class);
    }

    @After
    public void tearDown() {
        // The app is closed first, because the service only ends, and its streams only close, once
        // the screens are gone.
        closeApp();
        // The radio service ended with the screens: its streams close before the next test counts.
        runUntil(() -> RadioStreams.get().listeners("kbolt") + RadioStreams.get().listeners("kstorm")
                + RadioStreams.get().listeners("ksand") == 0);
        // These stream flags are global and are switched on by the failure and ad tests, so they
        // are restored for whichever test runs next.
        RadioStreams.get().setRefusing(false);
        RadioStreams.get().holdAds(false);
        bindRealServices(false);
    }

    /** Taps the station at the position in the home list and follows to the screen it opens. */
    private NowPlayingActivity play(int position) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The adapter needs more than position items. For example, play(2) waits for at least 3
        // stations.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // the row is scrolled into view first.
        list.scrollToPosition(position);
        runUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // The queue is cleared so that follow sees the activity this tap starts and not an earlier
        // screen.
        shadowOf(app).clearNextStartedActivities();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return follow(NowPlayingActivity.class);
    }

    /**
     * A car playing one of the listed stations: its media controller's command reaches the
     * session's callback through the system's media session service. Robolectric has no such
     * service, so the command is handed to the running RadioService's session as it would hand it.
     */
    private void playFromMediaId(String mediaId) {
        // The running service is found through Robolectric's record of bound services, keyed by
        // component. If RadioService is not bound, the lookup yields null and the next field read
        // fails.
        Map<?, ?> running = ReflectionHelpers.getField(ReflectionHelpers.getField(
                Shadow.extract(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "records");
        Object service = ReflectionHelpers.getField(running.get(new ComponentName(app, RadioService.class)), "service");
        // The framework session behind the compat wrapper holds the callback stub that controller
        // commands arrive on.
        MediaSession session = (MediaSession) ((MediaSessionCompat) ReflectionHelpers.getField(service, "mediaSession")).getMediaSession();
        // The stub's onPlayFromMediaId is called with a caller package, two ids, the media id and
        // no extras, the way a controller's command would reach it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), "onPlayFromMediaId",
                ClassParameter.from(String.class, "com.example.car"), ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, 10002), ClassParameter.from(String.class, mediaId),
                ClassParameter.from(Bundle.class, null));
    }

    /**
     * Drawables loaded from the same resource share a ConstantState, so equality means the button
     * currently shows that resource.
     */
    private static boolean shows(NowPlayingActivity playing, int drawable) {
        return playing.binding.playPauseButton.getDrawable().getConstantState()
                .equals(playing.getDrawable(drawable).getConstantState());
    }

    private static String track(NowPlayingActivity playing) {
        return playing.binding.trackName.getText().toString();
    }

    @Test
    public void aStationPlayedFromTheListShowsItselfAndTheStreamsTitleAndArt() {
        NowPlayingActivity playing = play(0);

        assertEquals("Thunderbolt 101.5", playing.binding.stationName.getText().toString());
        assertEquals("Thunderbolt Radio", playing.binding.stationSchoolName.getText().toString());
        assertEquals(Color.parseColor("#1E3A8A"), ((ColorDrawable) playing.binding.toolbar.getBackground()).getColor());
        // The track name changes from the station's text to the stream's "artist - title" once
        // metadata arrives, so it is polled, not read once.
        runUntil(() -> track(playing).equals("The Voltage - Summer Lightning"));
        // The backend has the art of this song.
        runUntil(() -> (BASE + "/art/summer-lightning.png").equals(Utils.songAlbumArt));
    }

    @Test
    public void pauseResumeGoLiveAndTheVolumeBarWorkFromTheScreen() {
        NowPlayingActivity playing = play(0);
        runUntil(() -> track(playing).contains("Summer Lightning"));

        // The first tap pauses; while paused the go-live control appears, and a second tap resumes
        // without it.
        playing.binding.playPauseButton.performClick();
        runUntil(() -> shows(playing, R.drawable.play));
        runUntil(() -> playing.binding.goLiveLayout.getVisibility() == View.VISIBLE);
        playing.binding.playPauseButton.performClick();
        runUntil(() -> shows(playing, R.drawable.pause));

        playing.binding.playPauseButton.performClick();
        runUntil(() -> shows(playing, R.drawable.play) && playing.binding.goLiveLayout.getVisibility() == View.VISIBLE);
        // From a pause, go-live resumes playback and hides itself, the same as the play button.
        playing.binding.goLiveLayout.performClick();
        runUntil(() -> shows(playing, R.drawable.pause) && playing.binding.goLiveLayout.getVisibility() == View.GONE);

        // The listener is called directly with fromUser true. Progress 3 must become a music
        // stream volume of exactly 3.
        shadowOf(playing.binding.seekBar).getOnSeekBarChangeListener().onProgressChanged(playing.binding.seekBar, 3, true);
        assertEquals(3, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aSecondStationFromTheListPlaysItsOwnStream() {
        NowPlayingActivity first = play(0);
        // The stream server counts one listener on the first station before the screen is
        // finished.
        runUntil(() -> RadioStreams.get().listeners("kbolt") == 1);
        first.finish();
        // The list takes no second tap within 4 s of the first.
        long later = SystemClock.uptimeMillis() + 4000;
        // The wait lasts until 4000 ms of uptime have passed since this point.
        runUntil(() -> SystemClock.uptimeMillis() >= later);

        NowPlayingActivity second = play(1);

        assertEquals("Storm FM", second.binding.stationName.getText().toString());
        // Switching must both open the new stream and close the old one: "kstorm" reaches 1 and
        // "kbolt" drops to 0.
        runUntil(() -> RadioStreams.get().listeners("kstorm") == 1 && RadioStreams.get().listeners("kbolt") == 0);
        // The backend has no art of this station's songs: the iTunes-style search finds it.
        runUntil(() -> String.valueOf(Utils.songAlbumArt).matches(".*/art/(heatwave-radio|night-drive)\\.png"));
    }

    @Test
    public void theNotificationPausesAndItsTapOpensTheHomeScreen() throws Exception {
        NowPlayingActivity playing = play(0);
        runUntil(() -> track(playing).contains("Summer Lightning"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the same id RadioNotificationManager posts it with.
        Notification shown = shadowOf(notifications).getNotification(RadioNotificationManager.getNotificationId());
        assertEquals("Thunderbolt 101.5", shadowOf(shown).getContentTitle().toString());

        // Sending the first action's intent must pause playback, which the screen shows as
        // "<station school name> is paused".
        shown.actions[0].actionIntent.send();
        runUntil(() -> track(playing).equals("Thunderbolt Radio is paused"));

        // The content intent's tap opens the home screen, not the now-playing screen.
        shown.contentIntent.send();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMediaBrowserPlaysAStationThatTheScreensFollow() {
        NowPlayingActivity playing = play(0);
        runUntil(() -> track(playing).contains("Summer Lightning"));
        List<String> listed = new ArrayList<>();
        // browse connects to RadioService's media browser and collects the ids it lists. All 23
        // must come back in this exact order.
        MediaBrowserCompat browser = browse(new ComponentName(app, RadioService.class), listed);
        assertEquals(List.of("kbolt", "kstorm", "ksand", "cfrq", "xhola", "kwind", "kcoast", "kmesa", "kpine", "kgulf",
                "kharbor", "kvalley", "kmetro", "kcampus", "kdesert", "cnord", "clake", "cpeak", "xsol", "xmar",
                "gthames", "gclyde", "gbristol"), listed);

        // The command goes to the session without touching the screen, so the screen and the home
        // icon must follow the service.
        playFromMediaId("kstorm");

        runUntil(() -> RadioStreams.get().listeners("kstorm") == 1 && RadioStreams.get().listeners("kbolt") == 0);
        runUntil(() -> playing.binding.stationName.getText().toString().equals("Storm FM"));
        // The home screen follows too: its now-playing icon opens the station played.
        main.binding.appBarLayoutHome.nowPlayingAnimIcon.performClick();
        assertEquals("kstorm", nextStartedActivity().getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));
        // Disconnecting first lets teardown's wait for closed streams succeed once the app is
        // closed.
        browser.disconnect();
    }

    @Test
    public void aFailingStreamIsRetriedThenReportedToTheBackend() {
        RadioStreams.get().setRefusing(true);
        // Alerts build up across tests, so the count is taken first and the new alert is read at
        // that index.
        int before = BackendServer.get().state().streamAlerts().size();

        NowPlayingActivity playing = play(0);

        // Three go-live retries 10 s apart, then the fourth failure sends the alert.
        runUntil(() -> BackendServer.get().state().streamAlerts().size() == before + 1);
        JsonObject alert = BackendServer.get().state().streamAlerts().get(before);
        assertEquals("kbolt", alert.get("alias").getAsString());
        // Only the user agent's prefix is fixed; the Android version that follows depends on the
        // SDK the test runs on.
        assertTrue(alert.get("userAgent").getAsString().startsWith("Thunderbolt Radio - VERSION : 2.7.0 (Linux;Android "));
        // After the alert is sent, the play/pause button stays disabled.
        assertTrue(!playing.binding.playPauseButton.isEnabled());
    }

    @Test
    public void aStreamFailingWithoutNetworkShowsTheNoNetworkDialog() {
        RadioStreams.get().setRefusing(true);
        // A null active network makes the app see no connection when the stream fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        play(0);

        // The screen's loader may show over it: the dialog is found by its message.
        runUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && app.getString(R.string.no_internet).equals(AuthActivityTest.message(dialog))));
    }

    @Test
    public void aVideoPreRollCountsDownThenTheStationPlays() {
        // Row 2 is the station with a video pre-roll, "ksand".
        NowPlayingActivity playing = play(2);

        // The station plays once the pre-roll has played on ExoPlayer, with its countdown shown
        // from the time it was ready, and closed.
        runUntil(() -> track(playing).contains(" - ") && RadioStreams.get().listeners("ksand") == 1);
        // After the pre-roll, the timer is still VISIBLE while the ad view is GONE, so the ad view
        // alone marks it closed.
        assertEquals(View.VISIBLE, playing.binding.videoLayout.timerText.getVisibility());
        assertEquals(View.GONE, playing.binding.videoLayout.adsView.getVisibility());
    }

    @Test
    public void aLongPreRollOpensItsLinkOnATouchAndClosesAfterTenSeconds() {
        // The ad's tail comes only once released: it plays its first seconds and waits.
        RadioStreams.get().holdAds(true);
        // An activity with an http VIEW filter is registered, so the ad's link has somewhere to
        // resolve to.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browse");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        NowPlayingActivity playing = play(2);

        runUntil(() -> playing.binding.videoLayout.timerText.getVisibility() == View.VISIBLE);
        // The close button stays hidden at the start of a long ad.
        assertEquals(View.GONE, playing.binding.videoLayout.closeVideoAd.getVisibility());
        // A single ACTION_DOWN at (5, 5) on the playing video is enough to open the ad's link.
        playing.binding.videoLayout.videoPlayingScreen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(BASE + "/web/ksand-promo", link.getDataString());

        // The 25 s ad becomes closable when 15 s are left.
        runUntil(() -> playing.binding.videoLayout.closeVideoAd.getVisibility() == View.VISIBLE);
        // 25 s minus 15 s left means close appears after 10 s of play, with the timer reading
        // "00:15" at that moment.
        assertEquals("00:15", playing.binding.videoLayout.timerText.getText().toString());
        playing.binding.videoLayout.closeVideoAd.performClick();
        assertEquals(View.GONE, playing.binding.videoLayout.adsView.getVisibility());
        // Closing the ad early still leads to the station playing.
        runUntil(() -> track(playing).contains(" - ") && RadioStreams.get().listeners("ksand") == 1);
    }

    @Test
    public void theScreensButtonsAndWheelItemsReachTheirTargets() {
        NowPlayingActivity playing = play(0);
        runUntil(() -> track(playing).contains(" - "));
        // The queue is cleared so each check below reads only what its own tap started.
        shadowOf(app).clearNextStartedActivities();

        playing.binding.share.performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is wrapped in a chooser: the station's name is read from the inner
        // intent in EXTRA_INTENT.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Thunderbolt 101.5"));

        playing.binding.favoriteIcon.performClick();
        // The favorite tap is stored at once in the Realm station record.
        assertTrue(RealmManager.realmManager().getStationById("kbolt").getAttributes().isFavorite());

        playing.binding.menuIcon.performClick();
        // The drawer slides open as the screen draws its frames.
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        runUntil(() -> {
            playing.getWindow().getDecorView().draw(frame);
            return playing.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
        });
        playing.binding.navHeader.favoritesMenuItem.performClick();
        assertEquals("FAV_SCREEN kbolt", target(shadowOf(app).getNextStartedActivity()));

        // The centre button opens the wheel, then each child is tapped in turn and its tag is
        // mapped to the target of the activity it started.
        playing.binding.circleMenuCenter.performClick();
        // Map equality ignores order, so the check is on tags and targets. A tag shared by two
        // children would keep only the later target.
        Map<String, String> reached = new LinkedHashMap<>();
        for (int i = 0; i < playing.binding.circularMenu.getChildCount(); i++) {
            View item = playing.binding.circularMenu.getChildAt(i);
            item.performClick();
            reached.put((String) item.getTag(), target(shadowOf(app).getNextStartedActivity()));
        }
        Map<String, String> expected = new LinkedHashMap<>();
        String links = "https://thunderbolt.streamapp.example/";
        expected.put("CHAT", "CHAT kbolt");
        expected.put("CALENDAR", "SHOW_CALENDAR kbolt");
        expected.put("WINE_CALENDAR", "VIEW " + links + "wine-calendar");
        // Without the call permission, the phone item starts a permission request, which has no
        // data and so shows null.
        expected.put("PHONE", "android.content.pm.action.REQUEST_PERMISSIONS null");
        expected.put("INFO", "SHOW_INFO kbolt");
        expected.put("FACEBOOK", "FACEBOOK kbolt");
        expected.put("TWITTER", "VIEW twitter://user?screen_name=thunderbolt1015");
        expected.put("INSTAGRAM", "VIEW instagram://user?username=thunderbolt1015");
        // The station's podcast link shares the podcasts icon, so it takes that item's place.
        expected.put("TAG_PODCAST_LINK", "PODCAST_LINK kbolt");
        expected.put("WEATHER", "LINK kbolt https://weather.com");
        expected.put("RADIO_CHART", "VIEW https://charts.example/");
        expected.put("YOUTUBE", "VIEW " + links + "videos");
        expected.put("NEWS", "LINK kbolt " + links + "news");
        expected.put("SHOP", "SPORT kbolt");
        expected.put("TRAFFIC", "LINK kbolt " + links + "traffic");
        expected.put("BLOG", "LINK kbolt " + links + "blog");
        expected.put("PLAYER", "LINK kbolt " + links + "player");
        expected.put("STREAM", "STREAM kbolt");
        expected.put("WHATSAPP", "VIEW https://api.whatsapp.com/send?phone=15550100");
        expected.put("DONATION", "VIEW " + links + "donate");
        expected.put("TAG_DEALS", "LINK kbolt " + links + "deals");
        expected.put("CORN", "LINK kbolt " + links + "corn");
        expected.put("ENTERTAINMENT", "LINK kbolt " + links + "entertainment");
        expected.put("TAG_SPORT", "LINK kbolt " + links + "sports");
        assertEquals(expected, reached);

        // The call: the permission asked for is granted, then the call is offered and placed;
        // with the permission held, a tap offers it at once.
        answerPermissionRequest(playing, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("CALL tel:+15550101500", target(nextStartedActivity()));
        // With the permission now held, the tap goes straight to the call dialog, with the same
        // number.
        playing.binding.circularMenu.findViewWithTag("PHONE").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("CALL tel:+15550101500", target(nextStartedActivity()));
    }
}
