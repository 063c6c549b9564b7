/*
 * Base for fragments that drive playback in RadioService and react to its status. startRadio
 * registers two receivers and binds to the service, passing the station's stream, optional ad and
 * display details as Intent extras. Once connected, each command goes out over a Messenger as a
 * Message whose what is a RadioCommands ordinal. The service answers by broadcast: playback
 * actions are stored in mCurrentStatus and routed to abstract hooks, and metadata broadcasts carry
 * song text and album art. playOrPauseRadio uses the last stored status to choose the next
 * command, and onDestroy unregisters only the receivers whose flags are set and unbinds if bound.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.model.AudioAd;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.radio_service.RadioCommands;
import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragment;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.utils.AdsWizAudioAds;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

public abstract class RadioInteractorFragment<P extends BasePresenter, VB extends ViewBinding> extends BaseFragment<P, VB> {

    /**
     * Unlike the other five actions, this one is a per-instance field rather than static final.
     * All six strings are the core's app id plus a fixed suffix, and they are exactly the actions
     * registerReceiver adds to the playback filter.
     */
    public String ACTION_PLAYBACK_STARTED        = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_STARTED";
    public static final String ACTION_PLAYBACK_PAUSED   = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_PAUSED";
    public static final String ACTION_PLAYBACK_ERROR    = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_ERROR";
    public static final String ACTION_PLAYBACK_RESUME     = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_RESUME";
    public static final String ACTION_PLAYBACK_NONE     = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_NONE";
    public static final String ACTION_PLAYBACK_NO_INTERNET     = LibCore.getCore().getAppId() + "ACTION_PLAYBACK_NO_INTERNET";

    public static final String ACTION = "ACTION";

    Boolean isPaused = false;

    private UsersMetadata mStation;
    /**
     * Holds the last action seen by playbackStateReceiver. It is null until the first broadcast,
     * and while it is empty playOrPauseRadio sends nothing.
     */
    private String mCurrentStatus;

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected. Every sender checks
     * isBound before calling send, so this is never used while it is null.
     */
    private Messenger mService = null;
    private boolean isBound  ;

    private boolean isPlaybackReceiverRegistered;
    private boolean isMetadataReceiverRegistered ;

    /**
     * onServiceConnected sets mService and isBound before calling updateState. That order matters
     * because updateState checks isBound and would otherwise send nothing.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("ACTION_PLAYBACK_STARTED", "serviceConnection");
            mService = new Messenger(service);
            isBound = true;
            updateState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, every command method becomes a no-op until the service connects
            // again.
            mService = null;
            isBound = false;
        }
    };

    private final BroadcastReceiver playbackStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The status is stored even when the fragment is detached, so a later playOrPauseRadio
            // still acts on the newest state.
            mCurrentStatus = action;

            if (!isDetached()) {
                if (mCurrentStatus.equals(ACTION_PLAYBACK_STARTED)) {
                    onPlaybackStarted();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_PAUSED)) {
                    onPlaybackPaused();
                } else if  (mCurrentStatus.equals(ACTION_PLAYBACK_RESUME)) {
                    onResumeRadio();
                }else if (mCurrentStatus.equals(ACTION_PLAYBACK_ERROR)) {
                    onPlaybackError();
                }else if (mCurrentStatus.equals(ACTION_PLAYBACK_NO_INTERNET)) {
                    onSlowOrLowInternet();
                }else if (mCurrentStatus.equals(ACTION_PLAYBACK_NONE)) {
                    // A NONE broadcast starts playback on its own. When AdsWizAudioAds.isAdwizz is
                    // set, it goes to pause(), which in that case only calls onAddStarted() and
                    // sends no command.
                    if (AdsWizAudioAds.isAdwizz){
                        pause();
                        return;
                    }
                    play();
                }
            }
        }
    };

    private BroadcastReceiver metadataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isDetached()) {
                String songInfo = null;
                String songAlbumArt = null;
                // Song info and album art are handled independently, so an intent carrying only
                // one of the two extras updates only that one. The metadata is HTML and becomes
                // plain text through Html.fromHtml.
                if (intent.getStringExtra("metadata") != null) {
                    Spanned spanned = Html.fromHtml(intent.getStringExtra("metadata"));
                    songInfo = spanned.toString();
                    onSongInfoUpdated(songInfo);
                }
                if (intent.getStringExtra("metadata_album_art") != null) {
                    songAlbumArt = intent.getStringExtra("metadata_album_art");
                    // The art URL is also kept in the static Utils.songAlbumArt, so it outlives
                    // this fragment.
                    Utils.songAlbumArt = songAlbumArt;
                    onSongAlbumArtUpdated(songAlbumArt);
                }


            }
        }
    };

    @Override
    public abstract VB createViewBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void onPlaybackStarted();
    protected abstract void onAddStarted();

    protected abstract void onPlaybackPaused();

    protected abstract void onSongInfoUpdated(String songInfo);

    protected abstract void onSongAlbumArtUpdated(String songAlbumArt);

    protected abstract void onPlaybackError();

    protected abstract void onSlowOrLowInternet();

    protected abstract void onResumeRadio();

    /**
     * Maps the last status to a command. STARTED or RESUME sends pause, PAUSED sends resume, and
     * ERROR or NONE sends play. NO_INTERNET shows a popup and sends no command. When unbound, or
     * when no status has arrived yet, it only logs.
     */
    protected void playOrPauseRadio() {
        boolean bound = this.isBound;
        if (bound) {
            if (!TextUtils.isEmpty(mCurrentStatus)) {
                if (mCurrentStatus.equals(ACTION_PLAYBACK_STARTED) || mCurrentStatus.equals(ACTION_PLAYBACK_RESUME)){
                    Log.e("ACTION_PLAYBACK_STARTED", "ACTION_PLAYBACK_STARTED");
                    pause();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_PAUSED)) {
                    Log.e("ACTION_PLAYBACK_STARTED", "ACTION_PLAYBACK_PAUSED");
                    resume();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_ERROR)) {
                    Log.e("ACTION_PLAYBACK_STARTED", "ACTION_PLAYBACK_ERROR");
                    play();
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_NO_INTERNET)) {
                    Log.e("ACTION_PLAYBACK_STARTED", "ACTION_PLAYBACK_ERROR");
                    PopupUtils.showNoNetworkError(requireActivity());
                } else if (mCurrentStatus.equals(ACTION_PLAYBACK_NONE)) {
                    Log.e("ACTION_PLAYBACK_STARTED", "ACTION_PLAYBACK_NONE");
                    play();
                }
            }
        } else {
            Log.e("ACTION_PLAYBACK_STARTED", "FALSE");
        }
    }

    protected void updateState() {
        boolean bound = this.isBound;
        if (bound) {
            // The int sent is the enum ordinal, so the service must decode it using the same
            // RadioCommands order. Reordering the enum changes what each message means.
            Message msg = Message.obtain(null, RadioCommands.UPDATE_STATE.ordinal(), 0, 0);
            try {
                // A RemoteException is swallowed, so a failed send is silently dropped. The same
                // holds for every sender in this class.
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    protected void setStation(UsersMetadata station) {
        this.mStation = station;
    }

    /**
     * The URL and start time travel in the message Bundle under PODCAST_URL and PODCAST_TIME.
     * goToNextPodcast uses the same keys with the NEXT command.
     */
    protected void goToPlayPodcast(String podcastUrl, long time) {
        boolean bound = this.isBound;
        if (bound) {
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

    protected void pauseAudio() {
            pause();
    }

    protected void seekForward() {
        boolean bound = this.isBound;
        if (bound) {
            Message msg = Message.obtain(null, RadioCommands.FORWARD.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    protected void goToNextPodcast(String podcastUrl, long time) {
        boolean bound = this.isBound;
        if (bound) {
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

    protected void seekReverse() {
        boolean bound = this.isBound;
        if (bound) {
            Message msg = Message.obtain(null, RadioCommands.REVERSE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * The receivers are registered before the early return, so status broadcasts are still heard
     * even when no station is set; a fragment that is not added registers nothing.
     */
    protected void startRadio(boolean shouldShowAd) {
        registerReceiver();

        if (mStation == null || !isAdded()) {
            return;
        }

        Intent serviceStart = new Intent(requireContext().getApplicationContext(), RadioService.class);
        // Android calls onBind once per Intent it sees as equal, and extras don't count: the station
        // in the data makes each station's bind reach onBind with its own extras.
        serviceStart.setData(Uri.fromParts("station", mStation.getId(), null));


        if (shouldShowAd) {
            // Ad extras are added only when shouldShowAd is true and the ad list is non-empty.
            // Only the first AudioAd is used, and its identifier is logged to analytics before
            // binding. In every other case, only the stream URL is sent.
            if (mStation.getAttributes().getAudioAds() != null && !mStation.getAttributes().getAudioAds().getAudios().isEmpty()) {
                AnalyticsHelper.formEventIdWithForAudioAds(
                        mStation.getId(),
                        "Played_Audio_Ad",
                        ((AudioAd) mStation.getAttributes().getAudioAds().getAudios().get(0)).getAudioIdentifier()
                );

                serviceStart.putExtra(RadioService.STATION_URL, mStation.getAttributes().getStream());
                serviceStart.putExtra(RadioService.STATION_AD_URL, ((AudioAd) mStation.getAttributes().getAudioAds().getAudios().get(0)).getAudio());
            } else {
                serviceStart.putExtra(RadioService.STATION_URL, mStation.getAttributes().getStream());
            }
        } else {
            serviceStart.putExtra(RadioService.STATION_URL, mStation.getAttributes().getStream());
        }

        // The name, school, logo, id and station group are added in every branch, with or without
        // an ad.
        serviceStart.putExtra(RadioService.STATION_NAME, mStation.getAttributes().getStationName());
        serviceStart.putExtra(RadioService.STATION_SCHOOL, mStation.getAttributes().getStationSchool());
        serviceStart.putExtra(RadioService.STATION_LOGO, mStation.getAttributes().getStationLogo());
        serviceStart.putExtra(RadioService.STATION_ID, mStation.getId());
        serviceStart.putExtra(RadioService.STATION_GROUP, LibCore.getCore().getStationGroup());

        // BIND_AUTO_CREATE creates the service if it is not running. isBound becomes true only
        // later, in onServiceConnected, so commands sent before that callback are no-ops.
        requireContext().bindService(serviceStart, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void goToLive() {
        boolean bound = this.isBound;
        if (bound) {
            Message msg = Message.obtain(null, RadioCommands.GO_LIVE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering is guarded by the flags, because unregisterReceiver on a receiver that was
        // never registered throws IllegalArgumentException.
        if (isPlaybackReceiverRegistered)
            requireContext().unregisterReceiver(playbackStateReceiver);
        if (isMetadataReceiverRegistered)
            requireContext().unregisterReceiver(metadataReceiver);

        if (isBound) {
            // isBound is cleared before unbinding, so any command issued afterwards does nothing.
            isBound = false;
            requireContext().unbindService(serviceConnection);
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PLAYBACK_STARTED);
        intentFilter.addAction(ACTION_PLAYBACK_PAUSED);
        intentFilter.addAction(ACTION_PLAYBACK_ERROR);
        intentFilter.addAction(ACTION_PLAYBACK_NO_INTERNET);
        intentFilter.addAction(ACTION_PLAYBACK_RESUME);
        intentFilter.addAction(ACTION_PLAYBACK_NONE);

        // The registered flags are set only with the receivers, as onDestroy unregisters by them.
        if (isAdded()) {
            // RECEIVER_NOT_EXPORTED restricts delivery to broadcasts from within this app.
            // ContextCompat applies that flag only on API levels that support it.
            ContextCompat.registerReceiver(
                    requireContext(),
                    playbackStateReceiver,
                    intentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
            this.isPlaybackReceiverRegistered = true;
        }

        IntentFilter metadataIntentFilter = new IntentFilter();
        metadataIntentFilter.addAction(RadioService.METADATA_ACTION);

        if (isAdded()) {
            ContextCompat.registerReceiver(
                    requireContext(),
                    metadataReceiver,
                    metadataIntentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
            this.isMetadataReceiverRegistered = true;
        }
    }

    private void play() {
        boolean bound = this.isBound;
        if (bound) {
            Message msg = Message.obtain(null, RadioCommands.PLAY.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * While an ObleNo ad is playing, pause is redirected to onAddStarted() and no PAUSE command
     * reaches the service.
     */
    private void pause() {


        if (AdsWizAudioAds.isAdwizz){
            onAddStarted();
            return;
        }
        boolean bound = this.isBound;
        if (bound) {
            Message msg = Message.obtain(null, RadioCommands.PAUSE.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Sent by playOrPauseRadio when the stored status is PAUSED, as opposed to play(), which is
     * used after ERROR or NONE.
     */
    private void resume() {
        boolean bound = this.isBound;
        if (bound) {
            Message msg = Message.obtain(null, RadioCommands.RESUME.ordinal(), 0, 0);
            try {
                mService.send(msg);
            } catch (RemoteException e) {
            }
        }
    }
}
