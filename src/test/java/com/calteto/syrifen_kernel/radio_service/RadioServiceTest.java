/*
 * Binds RadioService in Robolectric, sends the Messenger commands the radio screens send, and
 * waits for the broadcasts those screens receive. Local stream URLs come from a system property
 * and BackendServer, and the RadioStreams switches can refuse connections or hold streams back to
 * cause errors and stalls. Several tests read the service's private mRadioManager, mediaPlayer,
 * exoPlayer, isStalled and wifiLock fields with ReflectionHelpers, so renaming those fields breaks
 * them. The RadioStreams switches and RadioService.checkCompletion are static, so setUp and
 * tearDown reset them.
 */
package com.calteto.syrifen_kernel.radio_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.os.Messenger;

import androidx.media.MediaBrowserServiceCompat;

import com.calteto.syrifen_kernel.AppTestSupport;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.activities.RadioInteractorActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.RadioStreams;
import com.syrifen.syrifen.BuildConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RadioService on the backend stand-in: a client binds it and sends Messenger commands, as the
 * radio screens do, and reads the broadcasts the screens listen to. ExoPlayer plays the stand-in's
 * streams for real; its timed work runs as the test moves the main looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    private Application app;
    private String streams;
    private ServiceController<RadioService> controller;
    private Messenger messenger;

    @Before
    public void setUp() {
        app = AppTestSupport.freshApp();
        // A previous test may have left the streams refusing. Resetting here keeps this test's
        // PLAY from failing.
        RadioStreams.get().setRefusing(false);
        streams = System.getProperty(BackendServer.STREAM_PROPERTY);
        // Starting false means a later true can only come from this test's own playback, as the
        // audio ad test checks.
        RadioService.checkCompletion = false;
        Intent bind = new Intent(app, RadioService.class);
        controller = Robolectric.buildService(RadioService.class, bind).create();
        messenger = new Messenger(controller.get().onBind(bind));
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        RadioStreams.get().setRefusing(false);
        // Releasing held streams keeps the next test from starting with a stalled network.
        RadioStreams.get().holdStreams(false);
    }

    @Test
    public void aStationPlayedReportsTheStreamsIcyTitle() throws Exception {
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));

        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        // Only a metadata broadcast that carries the METADATA extra counts, so an earlier one
        // without a title does not end the wait.
        Intent metadata = await(RadioService.METADATA_ACTION, RadioService.METADATA);
        assertTrue(metadata.getStringExtra(RadioService.METADATA).contains("Summer Lightning"));
    }

    @Test
    public void pauseAndResumeChangeTheState() throws Exception {
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);

        send(RadioCommands.PAUSE, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED);

        send(RadioCommands.RESUME, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_RESUME);
    }

    @Test
    public void aStreamPausedDuringAStallStaysPausedWhenItsBufferFills() throws Exception {
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        // Follows private fields from the service to its radio manager, then to the player wrapper
        // and its ExoPlayer.
        ExoMediaPlayer player = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "mRadioManager"), "mediaPlayer");
        ExoPlayer exo = ReflectionHelpers.getField(player, "exoPlayer");

        // The network stalls until the player has taken it as a bad connection; the user pauses.
        RadioStreams.get().holdStreams(true);
        // Waits until the wrapper's isStalled field turns true, the point at which the pause below
        // must still hold.
        AppTestSupport.runUntil(() -> ReflectionHelpers.<Boolean>getField(player, "isStalled"));
        send(RadioCommands.PAUSE, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED);

        RadioStreams.get().holdStreams(false);
        // Waits out buffering and then requires STATE_READY with playWhenReady false. A refilled
        // buffer must leave the stream ready but paused, not playing and not idle.
        AppTestSupport.runUntil(() -> exo.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_BUFFERING);
        assertEquals(com.google.android.exoplayer2.Player.STATE_READY, exo.getPlaybackState());
        assertFalse(exo.getPlayWhenReady());
    }

    @Test
    public void aStreamPausedWhileItConnectsStaysPausedOnceReady() throws Exception {
        // The network holds the stream back, so the player is still connecting when the user pauses.
        RadioStreams.get().holdStreams(true);
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));
        // PAUSE follows PLAY without waiting for any broadcast, so the player is still connecting
        // when it arrives.
        send(RadioCommands.PAUSE, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED);
        ExoPlayer exo = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "mRadioManager"), "mediaPlayer"), "exoPlayer");

        RadioStreams.get().holdStreams(false);
        AppTestSupport.runUntil(() -> exo.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY);
        assertFalse(exo.getPlayWhenReady());
        // Recorded broadcasts were cleared when PAUSE was sent, so this checks that no start
        // broadcast followed the pause, even after the stream became ready.
        assertNull(broadcast(RadioInteractorActivity.ACTION_PLAYBACK_STARTED, null));
    }

    @Test
    public void aPauseAfterASwitchOfStationsLetsTheWifiLockGo() throws Exception {
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        // The second PLAY switches stations on the same service. The pause that follows must
        // release the wifi lock taken for the new stream.
        send(RadioCommands.PLAY, station(streams + "/kstorm", null));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        send(RadioCommands.PAUSE, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED);
        WifiManager.WifiLock lock = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "mRadioManager"), "wifiLock");
        assertFalse(lock.isHeld());
    }

    @Test
    public void aPlaylistResolvesToItsStream() throws Exception {
        // The .pls playlist URL must resolve to an audio stream. The metadata broadcast then
        // carries the resolved stream's title.
        send(RadioCommands.PLAY, station(streams + "/kstorm.pls", null));

        Intent metadata = await(RadioService.METADATA_ACTION, RadioService.METADATA);
        assertTrue(metadata.getStringExtra(RadioService.METADATA).contains("Heatwave Radio"));
    }

    @Test
    public void theStationsAudioAdPlaysBeforeItsStream() throws Exception {
        // A station with an ad URL plays the ad first. The metadata broadcast marks the station's
        // stream as playing.
        send(RadioCommands.PLAY, station(streams + "/kbolt", BackendServer.start() + "/audio-ad/kbolt"));

        await(RadioService.METADATA_ACTION, RadioService.METADATA);
        // setUp left checkCompletion false, so it can only have turned true during this test's
        // playback.
        assertTrue(RadioService.checkCompletion);
    }

    @Test
    public void theNotificationsPauseActionPauses() throws Exception {
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the service's notification id. While playing, its first
        // action is the pause action.
        Notification playing = shadowOf(notifications).getNotification(RadioNotificationManager.getNotificationId());

        // Sending the action's PendingIntent delivers it as a tap on the notification would.
        playing.actions[0].actionIntent.send();

        await(RadioInteractorActivity.ACTION_PLAYBACK_PAUSED);
    }

    @Test
    public void aFailingStreamReportsItsErrorAndGoLivePlaysItAgain() throws Exception {
        // With connections refused, the PLAY ends in an error broadcast instead of a start.
        RadioStreams.get().setRefusing(true);
        send(RadioCommands.PLAY, station(streams + "/kbolt", null));
        await(RadioInteractorActivity.ACTION_PLAYBACK_ERROR);

        RadioStreams.get().setRefusing(false);
        // After refusal is lifted, GO_LIVE must start playback again without a new PLAY carrying
        // the station.
        send(RadioCommands.GO_LIVE, null);
        await(RadioInteractorActivity.ACTION_PLAYBACK_STARTED);
    }

    @Test
    public void theMediaBrowserListsTheStationsFromRealm() {
        // Fetches the station list from the backend with blockingGet and saves it, so the media
        // browser has Realm stations to list.
        List<UsersMetadata> stations = ApiManager.getUsers(app, 0, 100, "", false).blockingGet().body().getData();
        RealmManager.realmManager().saveUsers(stations);
        Intent browse = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(new ComponentName(app, RadioService.class));
        // Registers this service's browser binder for the component, so the browse connection
        // reaches this instance rather than another one.
        shadowOf(app).setComponentNameAndServiceForBindService(browse.getComponent(), controller.get().onBind(browse));
        List<String> listed = new ArrayList<>();
        AppTestSupport.browse(browse.getComponent(), listed);

        List<String> expected = new ArrayList<>();
        for (UsersMetadata station : stations) expected.add(station.getId());
        // The listed ids must match the saved stations in the same order.
        assertEquals(expected, listed);
    }

    private Map<String, String> station(String streamUrl, String adUrl) {
        Map<String, String> station = new HashMap<>();
        station.put(RadioService.STATION_URL, streamUrl);
        // A null ad URL means the station has no ad to play first.
        station.put(RadioService.STATION_AD_URL, adUrl);
        station.put(RadioService.STATION_NAME, "Thunderbolt 101.5");
        station.put(RadioService.STATION_SCHOOL, "Thunderbolt Radio");
        station.put(RadioService.STATION_LOGO, BackendServer.start() + "/art/logo-kbolt.png");
        station.put(RadioService.STATION_ID, "kbolt");
        station.put(RadioService.STATION_GROUP, BuildConfig.stationGroup);
        return station;
    }

    private void send(RadioCommands command, Object obj) throws Exception {
        // Clears recorded broadcasts so every await, and the negative check in the
        // pause-while-connecting test, sees only broadcasts that followed this command.
        shadowOf(app).clearBroadcastIntents();
        messenger.send(Message.obtain(null, command.ordinal(), 0, 0, obj));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper's clock, as time passes for the player, until the action has been
     * broadcast since the last command (with the extra, when one is given).
     */
    private Intent await(String action) {
        return await(action, null);
    }

    private Intent await(String action, String extra) {
        AppTestSupport.runUntil(() -> broadcast(action, extra) != null);
        return broadcast(action, extra);
    }

    private Intent broadcast(String action, String extra) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Returns the first match. A null extra matches any broadcast with the action.
            if (action.equals(intent.getAction()) && (extra == null || intent.hasExtra(extra))) return intent;
        }
        return null;
    }
}
