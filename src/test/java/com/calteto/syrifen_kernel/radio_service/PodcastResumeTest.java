/*
 * Plays podcast episodes through RadioService's Messenger, with the episode URL and start time
 * carried in the message's Bundle. It reads back both the live player position and the position
 * RealmManager stores per episode URL. The test checks that switching episodes, or destroying the
 * service while playing, saves the current position, and that playing again with that time starts
 * at or after it.
 */
package com.calteto.syrifen_kernel.radio_service;

import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.calteto.syrifen_kernel.AppTestSupport;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.syrifen.backend.PodcastFeeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The podcast resume rule of RadioService: the episode left (for another one, or when the service
 * ends while a podcast plays) keeps its position, and a later play with that time resumes there.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastResumeTest {

    private Application app;
    private ServiceController<RadioService> service;
    private Messenger messenger;

    @Before
    public void setUp() {
        app = AppTestSupport.freshApp();
        Intent bind = new Intent(app, RadioService.class);
        service = Robolectric.buildService(RadioService.class, bind).create();
        messenger = new Messenger(service.get().onBind(bind));
    }

    /**
     * Every command carries the Bundle. Commands that need no episode pass a null URL and time 0.
     */
    private void send(RadioCommands command, String url, long time) throws Exception {
        Message message = Message.obtain(null, command.ordinal(), 0, 0);
        Bundle episode = new Bundle();
        episode.putString("PODCAST_URL", url);
        episode.putLong("PODCAST_TIME", time);
        message.setData(episode);
        messenger.send(message);
        ShadowLooper.idleMainLooper();
    }

    private long position() {
        // The service's live podcast position, as opposed to saved, which reads the stored value
        // and needs a saved entry for the URL.
        return service.get().getPodcastTime();
    }

    private long saved(String url) {
        return RealmManager.realmManager().getValueDataById(url).getTime();
    }

    @Test
    public void anEpisodeLeftKeepsItsPlaceAndPlayingItWithThatTimeResumesThere() throws Exception {
        String first = PodcastFeeds.episodeUrl("kbolt", 0, 0);
        String second = PodcastFeeds.episodeUrl("kbolt", 0, 1);

        send(RadioCommands.PLAY_PODCAST, first, 0);
        // Playing past 3000 ms gives a clearly non-zero position that a save must keep.
        runUntil(() -> position() > 3000);
        send(RadioCommands.FORWARD, null, 0);
        // The position is read before switching. Playback can move on before the switch, so the
        // saved value is only required to be at least this, not equal to it.
        long reached = position();
        send(RadioCommands.NEXT, second, 0);
        assertTrue(saved(first) >= reached);

        // A fresh player waits at 0 until it is prepared, then starts at the time it was given.
        long left = saved(first);
        // NEXT back to the first episode passes the saved time as its start.
        send(RadioCommands.NEXT, first, left);
        runUntil(() -> position() > 0);
        // The position is checked only after it leaves 0, because the player reports 0 until it is
        // prepared.
        assertTrue(position() >= left);

        send(RadioCommands.FORWARD, null, 0);
        long atEnd = position();
        // Marks the podcast as playing in preferences before destroying the service, the case
        // where the service's end must save the position.
        PreferencesManager.setPodcastPlayPause(app, true);
        service.destroy();
        assertTrue(saved(first) >= atEnd);
    }
}
