/*
 * Base activity that controls a bound radio playback service and reacts to the broadcasts it sends
 * back. startRadio registers two app-private receivers and then binds RadioService. Once
 * onServiceConnected stores a Messenger, the protected commands (play, pause, resume, seek, live,
 * podcast, state refresh) go out as Messages whose what value is a RadioCommands ordinal, and none
 * is sent while unbound. The playback receiver records the last state action in mCurrentStatus,
 * which playOrPauseRadio reads to pick the next command, and forwards it to abstract hooks. The
 * metadata receiver forwards song text and album art, and onDestroy undoes whatever binding and
 * registrations are still in place.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.model.AudioAd;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public abstract class RadioInteractorActivity<P extends BasePresenter, VB extends ViewBinding> extends BaseActivity<P, VB> {
    /**
     * Each action name is prefixed with the app id from LibCore, read when the class is
     * initialized, so the core must already be available by then. The same strings filter the
     * receiver, are compared in playOrPauseRadio and are stored as the current status.
     */
    public static final String ACTION_PLAYBACK_STARTED = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_STARTED";
    public static final String ACTION_PLAYBACK_RESUME = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_RESUME";
    public static final String ACTION_PLAYBACK_PAUSED = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_PAUSED";
    public static final String ACTION_PLAYBACK_NO_INTERNET = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_NO_INTERNET";
    public static final String ACTION_PLAYBACK_ERROR = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_ERROR";

    /**
     * Record whether each receiver was registered, so onDestroy only unregisters those that were;
     * unregistering a receiver that was never registered throws.
     */
    private boolean isPlaybackStateReceiver = false, isMetadataReceiver = false;
    /**
     * Flag indicating whether the service is currently connected.
     */
    private boolean isBound;
    /**
     * Last action received by playbackStateReceiver. It is null until the first broadcast, and
     * playOrPauseRadio reads it to choose between play, pause and resume.
     */
    private String mCurrentStatus;
    /**
     * Station whose stream, name, logo and id play() sends, and which startPlayingActivity opens.
     * It is set by playOrPauseRadio, playOrPauseRadioLive and setStation.
     */
    private UsersMetadata mStation;
    /**
     * Messenger for communicating with the service.
     */
    private Messenger mService = null;
    /**
     * Class for interacting with the main interface of the service.
     */
    protected ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // This is called when the connection with the service has been
            // established, giving us the service object we can use to
            // interact with the service. We are communicating with the
            // service using a Messenger, so here we get a client-side
            // representation of that from the raw IBinder object.
            mService = new Messenger(service);
            // isBound is set before the hook runs, so commands sent from onBindRadioService pass
            // their isBound checks.
            isBound = true;
            onBindRadioService();
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService = null;
            // With isBound cleared, the command methods send nothing and onDestroy skips
            // unbindService.
            isBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Receivers are registered before binding, so state and metadata broadcasts can be received as
     * soon as the service is bound. BIND_AUTO_CREATE starts the service if it is not already
     * running.
     */
    protected void startRadio() {
        registerReceiver();
        bindService(new Intent(getApplicationContext(), RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbind from the service
        if (isBound) {
            unbindService(serviceConnection);
        }

        if (isPlaybackStateReceiver) {
            unregisterReceiver(playbackStateReceiver);
        }

        if (isMetadataReceiver) {
            unregisterReceiver(metadataReceiver);
        }
        // Resets the static flag that play() checks before adding an audio ad, so a later PLAY may
        // include the ad again.
        RadioService.checkCompletion = false;
    }

    /**
     * Toggles playback from the last known state. STARTED, RESUME and ERROR send PAUSE; PAUSED
     * sends RESUME; NO_INTERNET only shows the no-network popup; null or any other value sends
     * PLAY. For example, after a PAUSED broadcast a tap resumes rather than restarting the stream.
     * The station is stored even when unbound, but no command is sent then.
     */
    protected void playOrPauseRadio(UsersMetadata station) {
        this.mStation = station;
        if (isBound) {
            if (mCurrentStatus != null) {
                if (mCurrentStatus.equals(ACTION_PLAYBACK_STARTED) || mCurrentStatus.equals(ACTION_PLAYBACK_RESUME)) {
                    pause();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_PAUSED)) {
                    resume();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_ERROR)) {
                    pause();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_NO_INTERNET)) {
                    PopupUtils.showNoNetworkError(this);
                } else {
                    play();
                }
            } else {
                play();
            }
        }
    }

    /**
     * Sends GO_LIVE with no payload. As with every command here, the what value is the
     * RadioCommands ordinal, so it depends on that enum's declaration order.
     */
    protected void goToLive() {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.GO_LIVE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sends FORWARD with no payload.
     */
    protected void seekForward() {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.FORWARD.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sends REVERSE with no payload.
     */
    protected void seekReverse() {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.REVERSE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sends PLAY_PODCAST with the URL and time in the message's data bundle under the keys
     * PODCAST_URL and PODCAST_TIME, which the receiving side must read with the same keys.
     */
    protected void goToPlayPodcast(String podcastUrl, long time) {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.PLAY_PODCAST.ordinal(), 0, 0);
            Bundle bundle = new Bundle();
            bundle.putString("PODCAST_URL", podcastUrl);
            bundle.putLong("PODCAST_TIME", time);
            msg.setData(bundle);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Same payload and keys as goToPlayPodcast, but sent with the NEXT command.
     */
    protected void goToNextPodcast(String podcastUrl, long time) {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.NEXT.ordinal(), 0, 0);
            Bundle bundle = new Bundle();
            bundle.putString("PODCAST_URL", podcastUrl);
            bundle.putLong("PODCAST_TIME", time);
            msg.setData(bundle);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Ignores mCurrentStatus and always sends PLAY for the given station, whereas playOrPauseRadio
     * may pause or resume instead.
     */
    protected void playOrPauseRadioLive(UsersMetadata station) {
        this.mStation = station;
        play();
    }

    /**
     * Sends PAUSE directly, whatever mCurrentStatus holds.
     */
    protected void pauseAudio() {
        pause();
    }

    /**
     * Sends PLAY for the station already held in mStation, which must have been set first.
     */
    protected void playAudio() {
        play();
    }

    protected void playPodcast(String Url) {
        play();
    }

    /**
     * Called from onServiceConnected once mService is set, so subclasses can send commands from
     * here.
     */
    protected abstract void onBindRadioService();

    private final BroadcastReceiver playbackStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is stored before dispatch, including actions that match no hook, so the
            // next playOrPauseRadio call sees it.
            mCurrentStatus = action;
            if (action != null) {
                // STARTED is checked on its own. It matches none of the branches that follow, so
                // only onPlaybackStarted runs for it.
                if (action.equals(ACTION_PLAYBACK_STARTED)) {
                    onPlaybackStarted();
                }
                if (action.equals(ACTION_PLAYBACK_RESUME)) {
                    onPlaybackResume();
                } else if (action.equals(ACTION_PLAYBACK_PAUSED)) {
                    onPlaybackPaused();
                } else if (action.equals(ACTION_PLAYBACK_ERROR)) {
                    onPlaybackError();
                } else if (action.equals(ACTION_PLAYBACK_NO_INTERNET)) {
                    onSlowOrLowInternet();
                }
            }
        }
    };

    protected void setStation(UsersMetadata station) {
        this.mStation = station;
    }

    /**
     * Opens NowPlayingActivity for the stored station's id with the flag set to true. Nothing
     * happens when no station has been set.
     */
    protected void startPlayingActivity() {
        if (mStation != null) {
            this.startActivity(NowPlayingActivity.getCallingIntent(this, mStation.getId(), true));
        }
    }

    protected abstract void onPlaybackStarted();

    protected abstract void onPlaybackResume();

    protected abstract void onPlaybackPaused();

    protected abstract void onPlaybackError();

    protected abstract void onSlowOrLowInternet();

    private final BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String metadata, metaDataAlbumArt;
            // Metadata arrives as HTML and is flattened to plain text before the hook. For
            // example, markup such as <b>Song</b> reaches onSongInfoUpdated as Song.
            if (intent.getStringExtra("metadata") != null) {
                Spanned spanned = Html.fromHtml(intent.getStringExtra("metadata"));
                metadata = spanned.toString();
                onSongInfoUpdated(metadata);
            }
            // Album art is first written to the static Utils.songAlbumArt, so it is visible
            // app-wide as well as passed to the hook. Each extra is checked on its own, so one
            // broadcast can update both.
            if (intent.getStringExtra("metadata_album_art") != null) {
                Utils.songAlbumArt = intent.getStringExtra("metadata_album_art");
                metaDataAlbumArt = Utils.songAlbumArt;
                onSongAlbumArtUpdated(metaDataAlbumArt);
            }
        }
    };

    protected abstract void onSongInfoUpdated(String metadata);

    protected abstract void onSongAlbumArtUpdated(String metaDataAlbumArt);

    /**
     * RECEIVER_NOT_EXPORTED limits both receivers to broadcasts from this app. The playback filter
     * lists all five state actions, and the metadata filter lists only
     * RadioService.METADATA_ACTION. Each flag is set only after its registration call returns.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAYBACK_STARTED);
        filter.addAction(ACTION_PLAYBACK_RESUME);
        filter.addAction(ACTION_PLAYBACK_PAUSED);
        filter.addAction(ACTION_PLAYBACK_NO_INTERNET);
        filter.addAction(ACTION_PLAYBACK_ERROR);
        ContextCompat.registerReceiver(this, playbackStateReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isPlaybackStateReceiver = true;
        filter = new IntentFilter();
        filter.addAction(RadioService.METADATA_ACTION);
        ContextCompat.registerReceiver(this, metadataReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        isMetadataReceiver = true;
    }

    /**
     * Sends UPDATE_STATE with no payload.
     */
    protected void updateState() {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.UPDATE_STATE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Builds the station details into a map that travels as the PLAY message's obj, so mStation
     * must be non-null here. The ad URL is added only when ads are enabled,
     * RadioService.checkCompletion is false and the ad list is non-empty, and then only the first
     * ad is used and logged. Example: with ads enabled, the flag false and two ads, STATION_URL is
     * the stream and STATION_AD_URL is the first ad's audio; with an empty list, only STATION_URL
     * is set.
     */
    private void play() {
        if (isBound) {
            try {
                Map<String, Object> map = new HashMap<>();
                if (mStation.getAttributes().isEnableAudioAds() && !RadioService.checkCompletion) {
                    // The null check on getAudioAds runs before getAudios, so a station with no ad
                    // block falls back to the plain stream.
                    if (mStation.getAttributes().getAudioAds() != null && !mStation.getAttributes().getAudioAds().getAudios().isEmpty()) {
                        AnalyticsHelper.formEventIdWithForAudioAds(mStation.getId(), "Played_Audio_Ad", ((AudioAd) mStation.getAttributes().getAudioAds().getAudios().get(0)).getAudioIdentifier());
                        map.put(RadioService.STATION_URL, mStation.getAttributes().getStream());
                        map.put(RadioService.STATION_AD_URL, ((AudioAd) mStation.getAttributes().getAudioAds().getAudios().get(0)).getAudio());
                    } else {
                        map.put(RadioService.STATION_URL, mStation.getAttributes().getStream());
                    }
                } else {
                    map.put(RadioService.STATION_URL, mStation.getAttributes().getStream());
                }
                map.put(RadioService.STATION_NAME, mStation.getAttributes().getStationName());
                map.put(RadioService.STATION_SCHOOL, mStation.getAttributes().getStationSchool());
                map.put(RadioService.STATION_LOGO, mStation.getAttributes().getStationLogo());
                map.put(RadioService.STATION_ID, mStation.getId());
                map.put(RadioService.STATION_GROUP, LibCore.getCore().getStationGroup());
                // Start-of-playback analytics is logged for every PLAY that is built, with or
                // without an ad.
                AnalyticsHelper.trackStationStartPlayback(mStation.getId());
                // Create and send a message to the service, using a supported 'what' value
                Message msg = Message.obtain(null, RadioCommands.PLAY.ordinal(), 0, 0, map);
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sends PAUSE with no payload.
     */
    private void pause() {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.PAUSE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sends RESUME with no payload.
     */
    private void resume() {
        if (isBound) {
            // Create and send a message to the service, using a supported 'what' value
            Message msg = Message.obtain(null, RadioCommands.RESUME.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }
}
