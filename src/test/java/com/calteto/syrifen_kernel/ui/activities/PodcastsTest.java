/*
 * Exercises the podcast features end to end under Robolectric: loading a station's feed from the
 * now-playing wheel and saving it in Realm, playing an episode through a real RadioService with
 * the transport buttons, going back to the live stream, and downloading an episode with
 * WorkManager. setUp creates the service and binds every screen to a recording Messenger. That
 * Messenger copies each message into radioCommands and then forwards it to the service, so a test
 * can check which commands were sent and also watch the player's real position. The helpers chain:
 * nowPlaying starts the app and waits for playback, podcasts opens the wheel's podcast item, and
 * chooseEpisode picks a channel and an episode. tap clears the recorded commands before each
 * click, so assertSent sees only that click's messages. PodcastFeeds and RadioStreams are the
 * backend controls for feeds and streams, and the refusal flag is reset on both sides of each
 * test.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.nextStartedActivity;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.AppTestSupport.setSingleStation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ad.core.podcast.internal.DownloadWorker;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.syrifen.backend.PodcastFeeds;
import com.syrifen.backend.RadioStreams;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The podcast jobs from the app's start on the backend stand-in: the station's feed from the
 * wheel, an episode played through the radio service with its transport, and its download.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastsTest {

    private Application app;
    /**
     * Created in setUp and destroyed in tearDown, so each test gets its own player.
     */
    private ServiceController<RadioService> service;
    /** What the screens asked the radio service for; each command is handed on to it. */
    private final List<Message> radioCommands = new ArrayList<>();

    @Before
    public void setUp() {
        app = freshApp();
        // The refusal flag is static, so it is cleared here and in tearDown, and one test's
        // setting never reaches the next.
        PodcastFeeds.setRefusing(false);
        PreferencesManager.setCompletedTutorial(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent bind = new Intent(app, RadioService.class);
        // Only create runs; onBind is then called by hand to get the service's own binder, which
        // the recording Messenger forwards to.
        service = Robolectric.buildService(RadioService.class, bind).create();
        Messenger radio = new Messenger(service.get().onBind(bind));
        // The handler runs on the main looper, so recorded commands are handled whenever the
        // looper idles. Each message is copied twice, once for the list and once to send, because
        // the looper recycles the original after handling it.
        Messenger recording = new Messenger(new Handler(Looper.getMainLooper(), message -> {
            radioCommands.add(Message.obtain(message));
            try {
                radio.send(Message.obtain(message));
            } catch (RemoteException e) {
                // A RemoteException fails the test at once instead of dropping the command.
                throw new AssertionError(e);
            }
            return true;
        }));
        // Every bindService for RadioService now receives the recording binder instead of the real
        // one.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class), recording.getBinder());
    }

    @After
    public void tearDown() {
        // Destroying the service stops its player, so no playback carries into the next test.
        service.destroy();
        PodcastFeeds.setRefusing(false);
    }

    /** The launcher start, then a tap on the first station: its now-playing screen, playing. */
    private ActivityController<NowPlayingActivity> nowPlaying() {
        launch();
        MainActivity main = follow(MainActivity.class);
        runUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Built from the intent the click started, instead of through follow, so the test keeps
        // the controller and can later pause, stop, restart and resume the screen. Waiting for a
        // position above zero means the stream is really playing.
        ActivityController<NowPlayingActivity> nowPlaying = Robolectric.buildActivity(NowPlayingActivity.class, nextStartedActivity()).setup();
        runUntil(() -> position() > 0);
        return nowPlaying;
    }

    /** The wheel's podcast item: the station's podcasts over the screen. */
    private CircleMenuActionActivity podcasts(ActivityController<? extends Activity> screen) {
        screen.get().findViewById(R.id.circleMenuCenter).performClick();
        screen.get().findViewById(R.id.circularMenu).findViewWithTag("TAG_PODCAST_LINK").performClick();
        // Pausing and stopping the screen mirrors Android covering it with the podcasts activity;
        // the tests later bring it back with restart and resume.
        screen.pause().stop();
        CircleMenuActionActivity podcasts = follow(CircleMenuActionActivity.class);
        // The feed loads asynchronously, so the list is polled until it has rows.
        runUntil(() -> podcastList(podcasts).getChildCount() > 0);
        return podcasts;
    }

    /** A channel tapped, then one of its episodes, which closes the podcasts; its address. */
    private String chooseEpisode(CircleMenuActionActivity podcasts, int channel, int episode) {
        podcastList(podcasts).getChildAt(channel).performClick();
        // Gives the channel's episode fragment time to replace the channel list in the container.
        idle(100);
        // The episodes list is the first child of the container fragment's root view.
        RecyclerView episodes = (RecyclerView) ((ViewGroup) podcasts.getSupportFragmentManager()
                .findFragmentById(R.id.container).requireView()).getChildAt(0);
        episodes.getChildAt(episode).performClick();
        // Choosing an episode must finish the podcasts activity, handing playback back to the
        // screen below it.
        assertTrue(podcasts.isFinishing());
        return episodeUrl(channel, episode);
    }

    private static String episodeUrl(int channel, int episode) {
        // Reads the address from the channels saved in Realm, using the same indexes the screen's
        // lists were tapped at.
        return RealmManager.realmManager().getAllPodcastChannels().get(channel).getEpisodes().get(episode).getAudioUrl();
    }

    private static RecyclerView podcastList(CircleMenuActionActivity podcasts) {
        return podcasts.findViewById(R.id.recyclerViewPodcast);
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /** Where the radio service's player is, in ms. */
    private long position() {
        // Read from the live service, so it reflects real playback rather than what the screens
        // display.
        return service.get().getPodcastTime();
    }

    /** A tap, and the commands it sends handled by the service. */
    private void tap(View screen, int id) {
        // Clearing first makes assertSent see only this click's commands; idling lets the
        // recording handler forward them to the service.
        radioCommands.clear();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The command was sent since the last tap (with this episode and time, when one is given). */
    private void assertSent(RadioCommands command, String url, long time) {
        for (Message sent : radioCommands) {
            // The command is matched by its ordinal in what. A null url matches any message of
            // that command; otherwise both PODCAST_URL and PODCAST_TIME must match, so for example
            // assertSent(PAUSE, null, 0) ignores the time.
            if (sent.what == command.ordinal() && (url == null
                    || url.equals(sent.getData().getString("PODCAST_URL")) && time == sent.getData().getLong("PODCAST_TIME"))) {
                return;
            }
        }
        // The failure message names what was expected, which helps when several commands were
        // recorded.
        throw new AssertionError(command + " " + url + " " + time + " not sent");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Time passes, for the screens and the player, as the network delivers. */
    private static void pass(int steps) {
        // A one-element array lets the lambda change the counter. The predicate is false for the
        // first steps checks and true on the next, so pass(10) ends on runUntil's eleventh check.
        int[] step = {0};
        runUntil(() -> ++step[0] > steps);
    }

    @Test
    public void theWheelsPodcastItemShowsAndSavesTheStationsFeed() {
        RecyclerView list = podcastList(podcasts(nowPlaying()));

        // Channels appear in feed order, with titles and subtitles from the station's feed.
        assertEquals(List.of("The Morning Bolt", "Bolt Sports Talk"), titles(list));
        assertEquals("The morning show, as it aired", ((TextView) list.getChildAt(0).findViewById(R.id.tvSubtitle)).getText().toString());
        // The same feed is also saved in Realm: two channels, the first with three episodes, and
        // its second episode pointing at its own audio file.
        List<PodcastChannel> saved = RealmManager.realmManager().getAllPodcastChannels();
        assertEquals(2, saved.size());
        assertEquals(3, saved.get(0).getEpisodes().size());
        assertEquals("Summer playlist", saved.get(0).getEpisodes().get(1).getTitle());
        assertTrue(saved.get(0).getEpisodes().get(1).getAudioUrl().endsWith("/podcasts/kbolt/kbolt-0-1.wav"));
    }

    @Test
    public void aFeedThatFailsLeavesTheListEmptyAndSavesNothing() {
        ActivityController<NowPlayingActivity> nowPlaying = nowPlaying();
        // Refusing is switched on only after nowPlaying, so the station list and stream still load
        // and only the podcast feed fails.
        PodcastFeeds.setRefusing(true);
        nowPlaying.get().findViewById(R.id.circleMenuCenter).performClick();
        nowPlaying.get().findViewById(R.id.circularMenu).findViewWithTag("TAG_PODCAST_LINK").performClick();
        CircleMenuActionActivity podcasts = follow(CircleMenuActionActivity.class);
        // With no result to wait for, a fixed number of steps passes before the test checks that
        // nothing arrived.
        pass(20);

        assertEquals(0, podcastList(podcasts).getAdapter().getItemCount());
        assertEquals(0, RealmManager.realmManager().getAllPodcastChannels().size());
    }

    @Test
    public void anEpisodeTappedPlaysThroughTheRadioServiceWithItsTransportAndGoLiveReturnsToTheStream() {
        ActivityController<NowPlayingActivity> nowPlaying = nowPlaying();
        String summer = chooseEpisode(podcasts(nowPlaying), 0, 1);
        // Clears commands sent while choosing, so only those sent by the screen's return are
        // checked.
        radioCommands.clear();
        nowPlaying.restart().resume();
        idle(100);
        View screen = nowPlaying.get().getWindow().getDecorView();
        // A newly chosen episode starts at time zero.
        assertSent(RadioCommands.PLAY_PODCAST, summer, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playPausePodcastView).getVisibility());
        // The episode plays past three seconds before the transport buttons are tried.
        runUntil(() -> position() > 3000);

        long before = position();
        tap(screen, R.id.btnForward);
        // Forward moves the player at least 15000 ms ahead of where it was.
        assertTrue(position() >= before + 15000);
        before = position();
        tap(screen, R.id.btnBackward);
        assertTrue(position() < before);

        // The same button toggles; its first tap sends PAUSE.
        tap(screen, R.id.btnPlayPause);
        assertSent(RadioCommands.PAUSE, null, 0);
        idle(100);
        // After the pause settles, the position must stay fixed across ten steps of passing time.
        long paused = position();
        pass(10);
        assertEquals(paused, position());
        // The second tap sends RESUME, and playback continues from the paused position.
        tap(screen, R.id.btnPlayPause);
        assertSent(RadioCommands.RESUME, null, 0);
        assertTrue(position() >= paused);
        runUntil(() -> position() > paused);

        // The feed lists the newest episode first, so "previous" is the older one, below it. The
        // episode left keeps its place, and coming back resumes there.
        tap(screen, R.id.btnPrevious);
        // Previous sends NEXT with the older episode's address and time 0, since that episode has
        // not been played.
        assertSent(RadioCommands.NEXT, episodeUrl(0, 2), 0);
        // Leaving an episode stores its time in Realm; it is past the pause point because playback
        // went on after resuming.
        long left = RealmManager.realmManager().getValueDataById(summer).getTime();
        assertTrue(left > paused);
        tap(screen, R.id.btnNext);
        // Next returns to the first episode and asks to start at its saved time.
        assertSent(RadioCommands.NEXT, summer, left);
        runUntil(() -> position() > 0);
        assertTrue(position() >= left);

        // While an episode plays, nobody is listening to the station's live stream.
        shadowOf(app).clearBroadcastIntents();
        assertEquals(0, RadioStreams.get().listeners("kbolt"));
        tap(screen, R.id.goLiveLayout);
        // Going live sends PLAY_PODCAST with the stream address built from the system property and
        // a time of -1.
        assertSent(RadioCommands.PLAY_PODCAST, System.getProperty("syrifen.stream.endpoint") + "/kbolt", -1);
        assertEquals(View.GONE, screen.findViewById(R.id.playPausePodcastView).getVisibility());
        // The listener count reaches 1 once the service has connected to the live stream.
        runUntil(() -> RadioStreams.get().listeners("kbolt") == 1);
        // Going live keeps the episode's saved time, so coming back to it later resumes there.
        assertTrue(RealmManager.realmManager().getValueDataById(summer).getTime() >= left);
    }

    @Test
    public void fromTheSingleStationHomeAnEpisodePlaysWithItsTransportAndGoLiveReturnsToTheStream() {
        setSingleStation(true);
        launch();
        ActivityController<SingleMainActivity> home = Robolectric.buildActivity(SingleMainActivity.class, nextStartedActivity()).setup();
        // Waiting for at least one recorded command means the home screen has bound and already
        // spoken to the service.
        runUntil(() -> home.get().findViewById(R.id.circularMenu) != null && !radioCommands.isEmpty());
        // Android hands the bind intent, with the home's station, to the service's onBind;
        // Robolectric only hands the screen the binder set up above.
        for (Intent bound; (bound = shadowOf(app).getNextStartedService()) != null; ) {
            // Drains every started bind intent, so the service sees each one the home screen sent.
            service.get().onBind(bound);
        }
        // From here the flow repeats the now-playing test, starting from the single-station home.
        String summer = chooseEpisode(podcasts(home), 0, 1);
        radioCommands.clear();
        home.restart().resume();
        idle(100);
        View screen = home.get().getWindow().getDecorView();
        assertSent(RadioCommands.PLAY_PODCAST, summer, 0);
        runUntil(() -> position() > 3000);

        long before = position();
        tap(screen, R.id.btnForward);
        assertTrue(position() >= before + 15000);
        tap(screen, R.id.btnPrevious);
        assertSent(RadioCommands.NEXT, episodeUrl(0, 2), 0);
        long left = RealmManager.realmManager().getValueDataById(summer).getTime();
        tap(screen, R.id.btnNext);
        assertSent(RadioCommands.NEXT, summer, left);
        runUntil(() -> position() > 0);
        assertTrue(position() >= left);

        shadowOf(app).clearBroadcastIntents();
        assertEquals(0, RadioStreams.get().listeners("kbolt"));
        tap(screen, R.id.goLiveLayout);
        assertSent(RadioCommands.PLAY_PODCAST, System.getProperty("syrifen.stream.endpoint") + "/kbolt", -1);
        runUntil(() -> RadioStreams.get().listeners("kbolt") == 1);
    }

    @Test
    public void theDownloadControlSavesTheEpisodePlayingInItsWorker() {
        // Android creates the manifest's providers as the process starts: androidx.startup's starts
        // WorkManager. (WorkManager starts once per process, so only this test does it.)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.syrifen.thunderbolt.androidx-startup");
        ActivityController<NowPlayingActivity> nowPlaying = nowPlaying();
        chooseEpisode(podcasts(nowPlaying), 1, 0);
        nowPlaying.restart().resume();
        idle(100);

        nowPlaying.get().findViewById(R.id.download).performClick();
        // Download work is tagged with the worker's class name, so this LiveData sees only that
        // job.
        LiveData<List<WorkInfo>> download = WorkManager.getInstance(app).getWorkInfosByTagLiveData(DownloadWorker.class.getName());
        List<Data> progress = new ArrayList<>();
        // observeForever collects every progress update the job reports, not only its final state.
        download.observeForever(infos -> infos.forEach(info -> progress.add(info.getProgress())));
        // Waits until exactly one download job exists and it has reached a finished state.
        runUntil(() -> download.getValue() != null && download.getValue().size() == 1 && download.getValue().get(0).getState().isFinished());

        assertEquals(WorkInfo.State.SUCCEEDED, download.getValue().get(0).getState());
        // The saved file's length must equal this value, and so must the fileLength reported in at
        // least one progress update.
        long length = 44 + 60 * 96000;
        assertEquals(length, new File(app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), "kbolt-1-0.wav").length());
        // At least one update carries a positive total together with the full file length.
        assertTrue(progress.stream().anyMatch(step -> step.getLong("total", 0) > 0 && step.getLong("fileLength", 0) == length));
    }
}
