/*
 * Runs a media browser service that plays radio streams and podcasts and exposes them to media
 * controllers. Clients either bind as a media browser and reach the MediaSession, or bind with
 * station extras and get a Messenger whose handler turns numbered commands into play, pause,
 * resume, seek and podcast calls. Every playback path goes through RadioPlaybackManager, which
 * calls back with status, stream metadata and completion; those callbacks become broadcasts,
 * foreground notification changes and session metadata. The current station fields, the last audio
 * focus result and one shared metadata builder are the state these paths share. onLoadChildren
 * must have built the media item list before any play-from-id lookup can find a station.
 */
package com.calteto.syrifen_kernel.radio_service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.media.MediaBrowserServiceCompat;

import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.managers.AnalyticsManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.RadioInteractorActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.fragments.tabs.RadioInteractorFragment;
import com.calteto.syrifen_kernel.utils.EventReason;
import com.calteto.syrifen_kernel.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

public class RadioService extends MediaBrowserServiceCompat implements RadioPlaybackManager.RadioPlayerCallback, AudioManager.OnAudioFocusChangeListener {


    /**
     * Computed when the class is first loaded, so LibCore's core must already be set up by then;
     * metadata and album art broadcasts both use this action.
     */
    public static final String METADATA_ACTION = LibCore.getCore().getAppId() + "metadata_action";

    public static final String METADATA = "metadata";

    public static final String METADATA_ALBUM_ART = "metadata_album_art";

    public static final String UPDATED_STATION_ID = "updated_station_id";

    public static final String STATION_CHANGE_ACTION = "station_change_action";


    /**
     * Static, so other classes can read it; onCompletion sets it to true and nothing in this class
     * clears it.
     */
    public static boolean checkCompletion = false;
    /**
     * These keys are shared by bind intent extras, the PLAY message map and media item extras, so
     * all three sources must use the same strings.
     */
    public static String STATION_URL = "station_url";
    public static String STATION_AD_URL = "station_ad_url";
    public static String STATION_NAME = "station_name";
    public static String STATION_SCHOOL = "station_school";
    public static String STATION_LOGO = "station_logo";
    public static String STATION_ID = "station_id";
    public static String STATION_GROUP = "station_group";


    private static final String SESSION_TAG = "MY_MEDIA_SESSION";
    private static final String MY_MEDIA_ROOT_ID = "my_media_root_id";
    /**
     * One builder is reused for every metadata update, so a key stays set until overwritten; a
     * station title put in by setMediaSessionMetadata is still there when later song info or album
     * art is added.
     */
    MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
    /**
     * Returned to clients that bind without the media browser action. Its handler is tied to the
     * looper of the thread that constructs the service.
     */
    final Messenger mMessenger = new Messenger(new RadioCommandHandler());

    /**
     * Current station fields, filled from onBind extras, a PLAY message map or a media item's
     * extras, whichever came last, and read by play, resume, notifications and analytics.
     */
    private String mCurrentStationUrl;
    private String mStationAdsUrl;

    private RadioPlaybackManager mRadioManager;
    private boolean isForegroundNotificationStarted;
    private boolean isNotificationReceiverRegistered;
    private String mCurrentStationName;
    private String mCurrentStationSchool;
    private String mStationLogoUrl;
    private String mStationId;
    private String mStationGroup;

    /**
     * Station whose listening time is being tracked. play and seekToPodcastTime compare it with
     * mStationId to decide whether a station change must be recorded.
     */
    private String sCurrentStationId;
    private String sCurrentStationGroup;

    private RadioNotificationManager mRadioNotificationManager;
    private AudioManager mAudioManager;
    /**
     * Set only on a transient focus loss while playing, so that a later focus gain resumes
     * playback; a permanent loss leaves it unchanged.
     */
    private boolean isAudioFocusLost;
    private AudioAttributes playbackAttributes;
    private MediaSessionCompat mediaSession;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Starts true and is flipped only by the session's onPlay and onPause callbacks.
     */
    private boolean playing = true;
    /**
     * Stays false until setMediaSessionMetadata has pushed full station metadata once; before
     * that, song info and album art are only staged in the builder.
     */
    private boolean nameUpdated = false;

    /**
     * Result of the most recent audio focus request. Every playback path calls requestAudioFocus
     * and then reads this field right away.
     */
    int result;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    private AnalyticsManager mAnalyticsManager;

    /**
     * URL of the current podcast, used as the key when its playback position is saved to Realm.
     */
    String podcast_url;

    @Override
    public void onCreate() {
        super.onCreate();

        mediaSession = new MediaSessionCompat(this, SESSION_TAG);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Actions advertised before anything has played; setMediaPlaybackState replaces them on
        // the first state change.
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_PLAY |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID|
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT|
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

        mediaSession.setPlaybackState(stateBuilder.build());
        // Injection happens before the callback is attached because the callback and the rest of
        // onCreate read mGlobalAppToggle.
        DaggerCore.getComponent().inject(this);
        // These callbacks are reached both by outside controllers and by this class's own
        // transportControls; for example, play() ends with playFromMediaId, which lands in
        // onPlayFromMediaId below.
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();

                // The focus result is not checked here; the manager resumes whatever stream it
                // holds.
                requestAudioFocus();
                mRadioManager.resume();
                mediaSession.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                playing = true;



            }


            // The skip callbacks only defer to the superclass, so no station change happens here.
            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();

            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
            }

            @Override
            public void onPause() {
                super.onPause();
                // Pauses the manager and marks the session paused; pause() in the outer class
                // reaches here through transportControls.pause().
                mRadioManager.pause();
                setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED);
                playing = false;
            }

            @Override
            public void onPlayFromSearch(String query, Bundle extras) {
                // The query and extras are not used, so this resumes the stream the manager
                // already holds.
                super.onPlayFromSearch(query, extras);
                mRadioManager.resume();
                mediaSession.setActive(true);
                setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);

            }

            @Override
            public void onPlayFromMediaId(String mediaId, Bundle extras) {
                super.onPlayFromMediaId(mediaId, extras);
                try {
                    MediaBrowserCompat.MediaItem mediaItem = getMediaById(mediaId);
                    MediaDescriptionCompat mediaDescription = mediaItem.getDescription();
                    Bundle bundle = mediaDescription.getExtras();
                    mCurrentStationUrl = bundle.getString(STATION_URL);
                    mStationAdsUrl = bundle.getString(STATION_AD_URL);
                    mCurrentStationName = bundle.getString(STATION_NAME);
                    mCurrentStationSchool = bundle.getString(STATION_SCHOOL);
                    mStationLogoUrl = bundle.getString(STATION_LOGO);
                    mStationId = bundle.getString(STATION_ID);
                    mStationGroup = bundle.getString(STATION_GROUP);
                    mediaSession.setActive(true);
                    // The ads flag is true only when an ads URL is present. onLoadChildren never
                    // puts STATION_AD_URL into item extras, so items from the browse list always
                    // start with the flag false. The stream comes from the item's media URI, not
                    // from mCurrentStationUrl.
                    mRadioManager.play(String.valueOf(mediaDescription.getMediaUri()), mStationAdsUrl != null, mStationId, mGlobalAppToggle.ismIsAlbumArtToggle());

                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                    // Pushes full metadata for the item and sets nameUpdated, which lets later
                    // song and album art updates reach the session.
                    setMediaSessionMetadata(mediaItem);


                    // Tells other components which station is now playing.
                    Intent intent = new Intent(STATION_CHANGE_ACTION);
                    intent.putExtra(UPDATED_STATION_ID, mStationId);
                    sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onStop() {
                // Stops the manager and reports STOPPED. The playing flag is not changed here.
                super.onStop();
                mRadioManager.stop();
                setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            }
        });

        // Publishing the token lets media browser clients connect to this session.
        setSessionToken(mediaSession.getSessionToken());
        // A controller on the service's own session, so internal calls go through the same
        // callbacks that external controllers trigger.
        MediaControllerCompat mediaController = new MediaControllerCompat(this, mediaSession);
        transportControls = mediaController.getTransportControls();


        DaggerCore.getComponent().inject(this);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // These attributes are used only by the API 26+ focus request, so they must be built
        // before the requestAudioFocus call below.
        playbackAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Focus is requested at creation, before anything plays.
        requestAudioFocus();
        mRadioManager = new RadioPlaybackManager(getApplicationContext());
        mRadioManager.setRadioPlayerCallback(this);
        // The notification manager receives the single-station flag from the injected toggle, so
        // injection must come first.
        mRadioNotificationManager = new RadioNotificationManager(this, mGlobalAppToggle.isSingleStation());


        mAnalyticsManager = new AnalyticsManager(this);


    }

    /**
     * On API 26+ it builds a fresh request that accepts delayed gain, so the result can be
     * AUDIOFOCUS_REQUEST_DELAYED. Callers compare only against GRANTED, so they treat a delayed
     * result like a refusal. Older versions use the stream-based request with this service as the
     * listener.
     */
    public void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(playbackAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(this)
                    .build();
            result = mAudioManager.requestAudioFocus(request);
        } else
            result = mAudioManager.requestAudioFocus(RadioService.this,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Finds the item's position in mediaItems and returns the id one place after it, with no
     * wrap-around. An id not in the list makes getMediaById return null, indexOf gives -1, and the
     * first item's id is returned; the last item has no next entry.
     */
    private String getNextMediaId(String currentMediaId) {
        MediaBrowserCompat.MediaItem mediaItem = getMediaById(currentMediaId);
        int currentIndex = mediaItems.indexOf(mediaItem);
        return mediaItems.get(currentIndex + 1).getMediaId();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Media browser clients get the library's binder. Every other bind intent is read as a
        // station description.
        if (MediaBrowserServiceCompat.SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        } else {
            // Missing extras become null and overwrite any earlier station values.
            mCurrentStationUrl = intent.getStringExtra(STATION_URL);
            mStationAdsUrl = intent.getStringExtra(STATION_AD_URL);
            mCurrentStationName = intent.getStringExtra(STATION_NAME);
            mCurrentStationSchool = intent.getStringExtra(STATION_SCHOOL);
            mStationLogoUrl = intent.getStringExtra(STATION_LOGO);
            mStationId = intent.getStringExtra(STATION_ID);
            mStationGroup = intent.getStringExtra(STATION_GROUP);
            return mMessenger.getBinder();
        }
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pause(EventReason.AUDIO_SOURCE_WAS_CHANGED);
                if (playing)
                    isAudioFocusLost = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pause(EventReason.MAIN_PAUSE_BUTTON);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (isAudioFocusLost) {
                    // Passing false records the resume as not started by the user; the flag is
                    // cleared afterwards so only one gain resumes.
                    resume(false);
                    isAudioFocusLost = false;
                }
                break;
        }
    }

    @Override
    public void onPlaybackStatusChanged(RadioStatus state) {
        // The notification is updated for every state, including CONNECTING, which has no
        // broadcast mapping below and so only affects the notification and foreground state.
        updateNotification(state, mCurrentStationName, mCurrentStationSchool, mStationLogoUrl);

        String playbackState = null;
        switch (state) {
            case PLAYING:
                playbackState = RadioInteractorActivity.ACTION_PLAYBACK_STARTED;
                break;
            case PAUSED:
                playbackState = RadioInteractorActivity.ACTION_PLAYBACK_PAUSED;
                break;
            case RESUME:
                playbackState = RadioInteractorActivity.ACTION_PLAYBACK_RESUME;
                break;
            case ERROR:
                playbackState = RadioInteractorActivity.ACTION_PLAYBACK_ERROR;
                break;
            case NO_INTERNET:
                playbackState = RadioInteractorFragment.ACTION_PLAYBACK_NO_INTERNET;
                break;
            case NONE:
                playbackState = RadioInteractorFragment.ACTION_PLAYBACK_NONE;
                break;
        }

        // States without a mapping leave playbackState null, and nothing is broadcast.
        if (playbackState != null)
            sendBroadcast(new Intent(playbackState));
    }

    @Override
    public void onError(String error) {
        // The manager's error text is shown to the user as a short toast.
        Toast.makeText(this, "Stop Because :  " + error, Toast.LENGTH_SHORT).show();


    }

    @Override
    public void onCompletion() {
        checkCompletion = true;
        if (LoadingActivity.getAdId.isEmpty()) {
            play(mCurrentStationUrl, false);
        } else
            play(mCurrentStationUrl == null ? null : mCurrentStationUrl + (mCurrentStationUrl.contains("?") ? "&" : "?") + "lsid=gaid:" + LoadingActivity.getAdId, false);
    }

    @Override
    public void onMetadataUpdated(String encodedMetadata) {
        Log.e("onMetadataUpdated", "onMetadataUpdated: ");
        Intent intent = new Intent(METADATA_ACTION);


        if (encodedMetadata != null) {
            if (encodedMetadata.length() > 5)
                encodedMetadata = encodedMetadata;
            else
                encodedMetadata = mCurrentStationSchool + " : " + mCurrentStationName;
        } else {
            encodedMetadata = mCurrentStationSchool + " : " + mCurrentStationName;
        }

        if (!mGlobalAppToggle.ismIsMetaToggle()) {
            intent.putExtra(METADATA, Utils.getFormattedSongDetails(encodedMetadata));

            sendBroadcast(intent);
            updateSongInfo(Utils.getFormattedSongDetails(encodedMetadata));
        } else {
            intent.putExtra(METADATA, encodedMetadata);

            sendBroadcast(intent);
            updateSongInfo(encodedMetadata);
        }
    }

    @Override
    public void onMetadataAlbumArtUpdate(String encodedMetadata) {

        Intent intent = new Intent(METADATA_ACTION);
        if (encodedMetadata != null) {
            intent.putExtra(METADATA_ALBUM_ART, encodedMetadata);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, Uri.parse(encodedMetadata).toString());
        } else {
            intent.putExtra(METADATA_ALBUM_ART, mStationLogoUrl);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, Uri.parse(mStationLogoUrl).toString());
        }
        if (nameUpdated)
            mediaSession.setMetadata(metadataBuilder.build());
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // The podcast position is saved first, while the manager still holds it, because it is
        // stopped further down.
        if (PreferencesManager.isPodcastPlayPause(this))
            RealmManager.realmManager().saveOrUpdateValueData(podcast_url, getPodcastTime());
        super.onDestroy();
        // Teardown failures are only logged, so a failing step skips the steps after it, including
        // the analytics record.
        try {
            mediaSession.setActive(false);
            mediaSession.release();
            mRadioManager.stop();
            mAnalyticsManager.recordListeningTime(mStationId, mStationGroup, EventReason.APP_WAS_CLOSED);
        } catch (Exception exception) {
            Log.e("TAG,", "onDestroy:sss " + exception.getMessage());
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (isNotificationReceiverRegistered) {
            mAudioManager.abandonAudioFocus(this);
            mRadioNotificationManager.hideNotification();
            unregisterReceiver(mRadioNotificationManager);
            isNotificationReceiverRegistered = false;
        }

        return super.onUnbind(intent);
    }


    /**
     * Analytics runs before any checks. When tracking station A and mStationId is B, A's listening
     * time is recorded as CHANGED_STATION; then a session start is logged for B and B becomes the
     * tracked station. If url is null or focus is not granted, nothing plays, but that bookkeeping
     * has already happened.
     */
    private void play(String url, boolean isAds) {
        String currentStationId = sCurrentStationId;
        if (currentStationId == null) {
            sCurrentStationId = mStationId;
            sCurrentStationGroup = mStationGroup;
        } else if (!currentStationId.equals(mStationId)) {
            mAnalyticsManager.recordListeningTime(sCurrentStationId, sCurrentStationGroup, EventReason.CHANGED_STATION);
        }
        mAnalyticsManager.logSessionStarted(mStationId, mStationGroup);
        sCurrentStationId = mStationId;
        sCurrentStationGroup = mStationGroup;
        requestAudioFocus();
        if (url != null) {
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // The notification receiver is registered once, as exported so that notification
                // broadcasts reach it. The flag prevents a second registration and tells onUnbind
                // to unregister.
                if (!isNotificationReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.example.radiostream.pause");
                    intentFilter.addAction("com.example.radiostream.play");
                    ContextCompat.registerReceiver(this, mRadioNotificationManager, intentFilter, ContextCompat.RECEIVER_EXPORTED);
                    isNotificationReceiverRegistered = true;
                }
                mRadioManager.play(url, isAds, mStationId, mGlobalAppToggle.ismIsAlbumArtToggle());
                if (mStationId != null && !mStationId.isEmpty()) {

                    // The station must be in mediaItems for the session callback to find it. The
                    // callback then reloads the station fields from the item and starts the
                    // manager again with the item's media URI.
                    transportControls.playFromMediaId(mStationId, null);
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
            }
        }

    }


    /**
     * If the manager cannot resume, for example because nothing has been loaded, the current
     * station stream is played from scratch. Otherwise transportControls.play() reaches onPlay,
     * which requests focus and resumes the manager again.
     */
    public void resume(boolean fromUser) {
        mAnalyticsManager.recordSessionOrAddEvent(mStationId, mStationGroup, fromUser);
        requestAudioFocus();
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (!mRadioManager.resume()) {
                mRadioManager.play(mCurrentStationUrl, mStationAdsUrl != null, mStationId, mGlobalAppToggle.ismIsAlbumArtToggle());
                if (mStationId != null && !mStationId.isEmpty()) {
                    transportControls.playFromMediaId(mStationId, null);
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
            } else transportControls.play();

        }
    }

    /**
     * Follows the same fallback as resume, but asks the manager to jump to the live edge and
     * always records the event as not started by the user.
     */
    public void goToLive() {
        mAnalyticsManager.recordSessionOrAddEvent(mStationId, mStationGroup, false);
        requestAudioFocus();
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (!mRadioManager.goToLive()) {
                mRadioManager.play(mCurrentStationUrl, mStationAdsUrl != null, mStationId, mGlobalAppToggle.ismIsAlbumArtToggle());
                if (mStationId != null && !mStationId.isEmpty()) {
                    transportControls.playFromMediaId(mStationId, null);
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
            } else
                transportControls.play();
        }
    }

    public void seekForward() {
        mRadioManager.forward();
    }

    /**
     * Does the same station-change bookkeeping as play, but logs no new session start, and
     * positions the podcast at the given time instead of starting from the beginning.
     */
    public void seekToPodcastTime(String url, long time) {
        String currentStationId = sCurrentStationId;
        if (currentStationId == null) {
            sCurrentStationId = mStationId;
            sCurrentStationGroup = mStationGroup;
        } else if (!currentStationId.equals(mStationId)) {
            mAnalyticsManager.recordListeningTime(sCurrentStationId, sCurrentStationGroup, EventReason.CHANGED_STATION);
        }
        sCurrentStationId = mStationId;
        sCurrentStationGroup = mStationGroup;
        requestAudioFocus();
        if (url != null) {
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (!isNotificationReceiverRegistered) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("com.example.radiostream.pause");
                    intentFilter.addAction("com.example.radiostream.play");
                    ContextCompat.registerReceiver(this, mRadioNotificationManager, intentFilter, ContextCompat.RECEIVER_EXPORTED);
                    isNotificationReceiverRegistered = true;
                }
                mRadioManager.seekToLastTime(url, time, false);
                if (mStationId != null && !mStationId.isEmpty()) {
                    transportControls.playFromMediaId(mStationId, null);
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
            }
        }

    }

    public long getPodcastTime() {
        return mRadioManager.getPodcastCurrentDuration();
    }

    public void seekReverse() {
        mRadioManager.reverse();
    }

    /**
     * The pause event is recorded with its reason before pausing. Only the main button reason
     * abandons focus; other reasons keep it, so a later focus gain can resume.
     */
    public void pause(EventReason reason) {
        mAnalyticsManager.addEventWithReason(AudioEventType.pause, mStationId, new Date(), reason);
        mRadioManager.pause();
        transportControls.pause();
        if (reason == EventReason.MAIN_PAUSE_BUTTON)
            mAudioManager.abandonAudioFocus(this);


    }


    /**
     * The song text is stored under the album key and reaches the session only after station
     * metadata has been set once.
     */
    public void updateSongInfo(String songTitle) {
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, songTitle);
        if (nameUpdated) mediaSession.setMetadata(metadataBuilder.build());
    }

    /**
     * Playing, connecting, paused and resume states promote the service to the foreground once and
     * then only update the notification. Any other state leaves the foreground but keeps the
     * notification, because stopForeground gets false. On API 26+ the media playback foreground
     * type is passed.
     */
    private void updateNotification(RadioStatus state, String stationName, String stationSchool, String stationLogo) {
        if (state == RadioStatus.PLAYING || state == RadioStatus.CONNECTING || state == RadioStatus.PAUSED || state == RadioStatus.RESUME) {
            if (!isForegroundNotificationStarted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ServiceCompat.startForeground(RadioService.this, RadioNotificationManager.getNotificationId(), mRadioNotificationManager.createNotification(RadioService.this, state, stationName, stationSchool, stationLogo), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } else {
                    startForeground(RadioNotificationManager.getNotificationId(), mRadioNotificationManager.createNotification(RadioService.this, state, stationName, stationSchool, stationLogo));
                }
                isForegroundNotificationStarted = true;
            } else mRadioNotificationManager.updateNotification(RadioService.this, state, stationName, stationSchool, stationLogo);
        } else {
            if (isForegroundNotificationStarted) {
                stopForeground(false);
                isForegroundNotificationStarted = false;
            }
        }
    }


    /**
     * Rebuilt on every onLoadChildren call and null before the first one, in which case lookups
     * return null.
     */
    private List<MediaBrowserCompat.MediaItem> mediaItems;

    /**
     * A linear search that uses Objects.equals, so a null id matches an item whose id is null.
     */
    private MediaBrowserCompat.MediaItem getMediaById(String mediaId) {
        if (mediaItems != null) {
            for (MediaBrowserCompat.MediaItem mediaItem : mediaItems) {
                if (Objects.equals(mediaItem.getMediaId(), mediaId)) return mediaItem;
            }
        }
        return null;
    }

    /**
     * A fixed set of station titles and subtitles get a bundled bitmap or a drawable looked up by
     * name as the display icon, and every other station passes its icon URI as the album art URI.
     * Keys not set by the chosen branch keep whatever an earlier station put in the shared
     * builder. The item must have non-null title, subtitle and media URI, because each is used
     * directly.
     */
    private void setMediaSessionMetadata(MediaBrowserCompat.MediaItem mediaItem) {
        Bitmap albumArtBitmap;
        int iconId;

        if (mediaItem.getDescription().getSubtitle().equals("La Mera Mera") || mediaItem.getDescription().getSubtitle().equals("WMWV FM") || mediaItem.getDescription().getSubtitle().equals("WMWV FM") || mediaItem.getDescription().getSubtitle().equals("SF State Radio") || mediaItem.getDescription().getTitle().equals("Classic Hits Einstine Radio") || mediaItem.getDescription().getTitle().equals("102.3FM - WGRT") || mediaItem.getDescription().getSubtitle().equals("KSTV-FM")) {
            albumArtBitmap = mediaItem.getDescription().getIconBitmap();
            // Check if the bitmap is null
            if (albumArtBitmap != null) {
                // Use the bitmap
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArtBitmap);
            } else {
                // Drawables are looked up by resource name at runtime, so renaming a resource
                // changes which icon is found without any compile error.
                if (mediaItem.getDescription().getSubtitle().equals("WMWV FM"))
                    iconId = getResources().getIdentifier("wmwv_logo", "drawable", getPackageName());
                else iconId = getResources().getIdentifier("small_logo", "drawable", getPackageName());
                albumArtBitmap = BitmapFactory.decodeResource(getResources(), iconId);
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArtBitmap);
            }
        } else if (mediaItem.getDescription().getSubtitle().equals("Opry 100 Radio")) {
            iconId = getResources().getIdentifier("opry_logo", "drawable", getPackageName());

            albumArtBitmap = BitmapFactory.decodeResource(getResources(), iconId);
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArtBitmap);
        } else if (mediaItem.getDescription().getTitle().equals("WSM Radio")) {
            iconId = getResources().getIdentifier("small_logo", "drawable", getPackageName());
            albumArtBitmap = BitmapFactory.decodeResource(getResources(), iconId);
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArtBitmap);
        } else if (mediaItem.getDescription().getSubtitle().equals("Route 650")) {
            iconId = getResources().getIdentifier("route", "drawable", getPackageName());

            albumArtBitmap = BitmapFactory.decodeResource(getResources(), iconId);
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArtBitmap);
        } else if (mediaItem.getDescription().getSubtitle().equals("Legends of Country Radio")) {
            iconId = getResources().getIdentifier("legends_of_country", "drawable", getPackageName());

            albumArtBitmap = BitmapFactory.decodeResource(getResources(), iconId);
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, albumArtBitmap);
        } else {
            String imageUrl = mediaItem.getDescription().getIconUri().toString();
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, imageUrl);
        }
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(mediaItem.getDescription().getMediaId()));
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.getDescription().getTitle().toString());
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mediaItem.getDescription().getSubtitle().toString());
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaItem.getDescription().getMediaUri().toString());
        // A duration of -1 marks the item as having no fixed length.
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, -1);
        mediaSession.setMetadata(metadataBuilder.build());
        // From here on, song and album art updates are pushed to the session as well as staged.
        nameUpdated = true;
    }

    /**
     * The playing state advertises pause, and every other state advertises play; skip actions are
     * listed in both cases. Position is always reported as 3 and speed as 1.
     */
    private void setMediaPlaybackState(int state) {
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        } else {
            playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);

        }

        playbackstateBuilder.setState(state, 3L, 1);
        mediaSession.setPlaybackState(playbackstateBuilder.build());
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String s, int i, @Nullable Bundle bundle) {
        return new BrowserRoot(MY_MEDIA_ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(@NonNull String s, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        mediaItems = new ArrayList<>();
        if (MY_MEDIA_ROOT_ID.equals(s)) {
            for (UsersMetadata tower : RealmManager.realmManager().getAllStations()) {
                Attributes attributes = tower.getAttributes();
                Bundle extras = new Bundle();
                extras.putString(STATION_URL, attributes.getStream());
                extras.putString(STATION_NAME, attributes.getStationName());
                extras.putString(STATION_SCHOOL, attributes.getStationSchool());
                extras.putString(STATION_LOGO, attributes.getStationLogo());
                extras.putString(STATION_ID, tower.getId());
                extras.putString(STATION_GROUP, LibCore.getCore().getStationGroup());
                if (attributes.getStationLogo() != null) {
                    if (attributes.getStream() != null) {
                        extras.putString(STATION_GROUP, LibCore.getCore().getStationGroup());
                        Bitmap bitmap;
                        MediaDescriptionCompat mediaDescriptionCompat;
                        if (attributes.getStationName().equals("La Mera Mera") || attributes.getStationName().equals("SF State Radio") || attributes.getStationName().equals("KSTV-FM") || attributes.getStationSchool().equals("Classic Hits Einstine Radio") || attributes.getStationSchool().equals("102.3FM - WGRT")) {
                            // The decoded logo is cached in a static field of SingleMainActivity,
                            // so it is decoded at most once while that field stays set, and it is
                            // shared with that class.
                            if (SingleMainActivity.bitMapLogo == null) {
                                int iconId;
                                if (attributes.getStationName().equals("WMWV FM"))
                                    iconId = getResources().getIdentifier("wmwv_logo", "drawable", getPackageName());
                                else iconId = getResources().getIdentifier("small_logo", "drawable", getPackageName());
                                SingleMainActivity.bitMapLogo = BitmapFactory.decodeResource(getResources(), iconId);
                            }
                            mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(tower.getId()).setTitle(attributes.getStationSchool()).setSubtitle(attributes.getStationName()).setIconBitmap(SingleMainActivity.bitMapLogo).setDescription(attributes.getStationDescription()).setMediaUri(Uri.parse(attributes.getStream())).setExtras(extras).build();
                        } else if (attributes.getStationName().equals("Route 650")) {
                            int iconId = getResources().getIdentifier("route", "drawable", getPackageName());
                            bitmap = BitmapFactory.decodeResource(getResources(), iconId);
                            mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(tower.getId()).setTitle(attributes.getStationSchool()).setSubtitle(attributes.getStationName()).setIconBitmap(bitmap).setDescription(attributes.getStationDescription()).setMediaUri(Uri.parse(attributes.getStream())).setExtras(extras).build();

                        } else if (attributes.getStationName().equals("Legends of Country Radio")) {
                            int iconId = getResources().getIdentifier("legends_of_country", "drawable", getPackageName());
                            bitmap = BitmapFactory.decodeResource(getResources(), iconId);
                            mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(tower.getId()).setTitle(attributes.getStationSchool()).setSubtitle(attributes.getStationName()).setIconBitmap(bitmap).setDescription(attributes.getStationDescription()).setMediaUri(Uri.parse(attributes.getStream())).setExtras(extras).build();

                        } else if (attributes.getStationSchool().equals("WSM Radio")) {
                            int iconId = getResources().getIdentifier("small_logo", "drawable", getPackageName());
                            bitmap = BitmapFactory.decodeResource(getResources(), iconId);
                            mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(tower.getId()).setTitle(attributes.getStationSchool()).setSubtitle(attributes.getStationName()).setIconBitmap(bitmap).setDescription(attributes.getStationDescription()).setMediaUri(Uri.parse(attributes.getStream())).setExtras(extras).build();

                        } else if (attributes.getStationName().equals("Opry 100 Radio")) {
                            int iconId = getResources().getIdentifier("opry_logo", "drawable", getPackageName());
                            bitmap = BitmapFactory.decodeResource(getResources(), iconId);
                            mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(tower.getId()).setTitle(attributes.getStationSchool()).setSubtitle(attributes.getStationName()).setIconBitmap(bitmap).setDescription(attributes.getStationDescription()).setMediaUri(Uri.parse(attributes.getStream())).setExtras(extras).build();

                        } else
                            mediaDescriptionCompat = new MediaDescriptionCompat.Builder().setMediaId(tower.getId()).setTitle(attributes.getStationSchool()).setSubtitle(attributes.getStationName()).setDescription(attributes.getStationDescription()).setIconUri(Uri.parse(attributes.getStationLogo())).setMediaUri(Uri.parse(attributes.getStream())).setExtras(extras).build();
                        // Marking items playable lets controllers start them directly, which
                        // routes to onPlayFromMediaId.
                        MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(mediaDescriptionCompat, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                        mediaItems.add(mediaItem);

                    }
                }
            }
        }
        // The result is sent synchronously, so clients receive the list before this method
        // returns.
        result.sendResult(mediaItems);

    }


    /**
     * Commands are matched by comparing msg.what with RadioCommands ordinals, so the sender and
     * this enum must agree on order. Any value that matches no branch falls through to pause.
     */
    class RadioCommandHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RadioCommands.UPDATE_STATE.ordinal()) mRadioManager.changeState();
            else if (msg.what == RadioCommands.PLAY.ordinal()) {
                // The map is optional; without it, the fields from onBind or an earlier PLAY are
                // used. The object must be a Map of String to String, or the cast fails.
                if (msg.obj != null) {
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    mCurrentStationUrl = map.get(STATION_URL);
                    mStationAdsUrl = map.get(STATION_AD_URL);
                    mCurrentStationName = map.get(STATION_NAME);
                    mCurrentStationSchool = map.get(STATION_SCHOOL);
                    mStationLogoUrl = map.get(STATION_LOGO);
                    mStationId = map.get(STATION_ID);
                    mStationGroup = map.get(STATION_GROUP);
                }
                // An ads URL always takes precedence and is played as it is. The advertising id is
                // added only to the station's own stream.
                if (LoadingActivity.getAdId.isEmpty()) {
                    if (mStationAdsUrl != null) {
                        play(mStationAdsUrl, true);
                    } else {

                        play(mCurrentStationUrl, false);
                    }
                } else {
                    if (mStationAdsUrl != null) {
                        play(mStationAdsUrl, true);
                    } else {
                        String streamUrl = mCurrentStationUrl;
                        if (streamUrl != null) {
                            // Append the advertising id to the stream url as listener session id;
                            // the station's own url stays as it is for the next PLAY
                            if (streamUrl.contains("?"))
                                streamUrl += "&lsid=gaid:" + LoadingActivity.getAdId;
                            else
                                streamUrl += "?lsid=gaid:" + LoadingActivity.getAdId;
                        }

                        play(streamUrl, false);
                    }
                }
            } else if (msg.what == RadioCommands.GO_LIVE.ordinal()) {
                goToLive();
            } else if (msg.what == RadioCommands.FORWARD.ordinal()) {
                seekForward();
            } else if (msg.what == RadioCommands.NEXT.ordinal()) {
                // The outgoing podcast's position is saved under the old podcast_url before the
                // new URL replaces it. A positive time seeks to it; zero or a negative time plays
                // from the start.
                RealmManager.realmManager().saveOrUpdateValueData(podcast_url, getPodcastTime());
                podcast_url = msg.getData().getString("PODCAST_URL");
                long time = msg.getData().getLong("PODCAST_TIME");
                if (time > 0)
                    seekToPodcastTime(podcast_url, time);
                else
                    play(podcast_url, false);
            } else if (msg.what == RadioCommands.REVERSE.ordinal()) {
                seekReverse();
            } else if (msg.what == RadioCommands.PLAY_PODCAST.ordinal()) {
                // A time of -1 first saves the current podcast's position. Zero plays from the
                // start, and any other value, including -1, goes to seekToPodcastTime with that
                // time.
                long time = msg.getData().getLong("PODCAST_TIME");
                if (time == -1)
                    RealmManager.realmManager().saveOrUpdateValueData(podcast_url, getPodcastTime());
                podcast_url = msg.getData().getString("PODCAST_URL");

                if (time == 0)
                    play(podcast_url, false);
                else
                    seekToPodcastTime(podcast_url, time);
            } else if (msg.what == RadioCommands.RESUME.ordinal()) {
                // Resumes as a non-user event, like a focus regain.
                resume(false);
            } else {
                // Uses the main button reason, so audio focus is abandoned and a later focus gain
                // does not resume.
                pause(EventReason.MAIN_PAUSE_BUTTON);
            }
        }

    }

}
