/*
 * Runs the now-playing screen for one station. The station is read from Realm by the id in the
 * launch intent, and an ExoPlayer pre-roll video ad may play first. Once the ad ends or is
 * skipped, settingUpdata builds the toolbar, logo, theme colours and circular shortcut wheel and
 * starts the radio through the inherited radio interactor. Playback callbacks from the base class
 * switch the play/pause, go-live and progress-ring views. Presenter and chat-socket callbacks post
 * poll, contest and pinned-message changes to mHandler, which redraws them from the shared fields
 * mStation, mPollInfo, mContestInfo, myAnswer and pollId.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.ApiITuneResponse;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.Video;
import com.calteto.syrifen_kernel.model.VideoAds;
import com.calteto.syrifen_kernel.model.albumart.AlbumArtResponse;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.TempDataHolder;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.ChatSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.observers.DisposableObserver;
import io.realm.RealmResults;
import java.util.Objects;
import java.util.Optional;
import java.util.Timer;

import javax.inject.Inject;

import retrofit2.Response;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.os.LocaleListCompat;
import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.ad.core.podcast.internal.DownloadWorker;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import android.os.Environment;
import java.io.File;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.RequestStreamReportMessages;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateUser;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.utils.IcyMetadataParser;
import com.calteto.syrifen_kernel.utils.TextDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.firebase.messaging.FirebaseMessaging;
import io.realm.RealmList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One activity acts as several listeners: it handles wheel item clicks, receives
 * NowPlayingPresenter and chat socket callbacks, gets in-app update install states and gets audio
 * focus changes for the video ad player.
 */
public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener{

    private final int NO_VOTED = 0;
    /**
     * Same value as the literal 500 that startUpdate passes to startUpdateFlowForResult and that
     * onActivityResult checks; the code uses the literal in both places, so this constant must be
     * kept equal to it by hand.
     */
    private final int MY_REQUEST_CODE = 500;

    /**
     * Same string as the wheel tag that onItemClick sends to the podcast-link action and that
     * setUpCircularMenu adds when the station has its podcast flag set.
     */
    public static final String TAG_PODCAST_LINK = "TAG_PODCAST_LINK";
    /**
     * Package whose resources supply the per-build strings (link addresses, WhatsApp number,
     * donation link); read once when the activity object is built.
     */
    String applicationId = LibCore.getCore().getAppId();

    private static final String TAG = "NowPlayingActivity";
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    /**
     * Intent extra key for the station id; handleArgs reads the same key spelled out as a literal,
     * so the two must stay identical.
     */
    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    /**
     * Extra read in onBindRadioService (through the literal "is_playing"); true makes that method
     * only refresh the UI instead of toggling playback.
     */
    private static final String IS_PLAYING = "is_playing";
    private static final String NEWS_TWO = "NEWS_TWO";
    /**
     * Filled in settingUpdata and used only by the PODCAST wheel item in one build: stations
     * listed in stationIds open stationLink1, all others stationLink2.
     */
    private String stationLink1;
    private String stationLink2;
    /**
     * Login state read at construction; onResume refreshes it, and onPollUpdated, onPollAnswered
     * and the answer add/update/delete handlers use this cached value rather than asking Realm
     * again.
     */
    boolean isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();

    private static final String WEATHER_LINK = "https://weather.com";
    private static final String RADIO_CHART_LINK = "https://www.music-rankings.example/";
    /**
     * Read from the build's resources in settingUpdata; while it is empty or the text "null",
     * setUpCircularMenu leaves the donation item off the wheel. Being static, a value read once
     * stays for later instances of the screen.
     */
    private static String DONATION_LINK = "";
    /**
     * Read from the build's resources in settingUpdata and appended to the WhatsApp send address
     * in onItemClick; an empty value or the text "null" keeps the WhatsApp item off the wheel.
     */
    private static String WHATSAPP_NUMBER = "";

    /**
     * Wheel tags. onItemClick and setUpCircularMenu compare the same string literals rather than
     * these constants, so a renamed tag has to be changed in all three places.
     */
    private static final String TAG_YOUTUBE = "YOUTUBE";
    private static final String TAG_INSTAGRAM = "INSTAGRAM";
    private static final String TAG_FACEBOOK = "FACEBOOK";
    private static final String TAG_TRAFFIC = "TRAFFIC";
    private static final String TAG_WINE_CALENDAR = "WINE_CALENDAR";
    private static final String TAG_WEATHER = "WEATHER";
    private static final String TAG_RADIO_CHART = "RADIO_CHART";
    private static final String TAG_TWITTER = "TWITTER";
    private static final String TAG_SPORT = "TAG_SPORT";
    private static final String TAG_STREAM = "STREAM";
    private static final String TAG_CORN = "CORN";
    private static final String TAG_BOB = "TAG_BOB";
    private static final String TAG_ENTERTAINMENT = "ENTERTAINMENT";
    private static final String TAG_DEALS= "TAG_DEALS";
    private static final String TAG_CALENDAR = "CALENDAR";
    private static final String TAG_NEWS = "NEWS";
    private static final String TAG_BLOG = "BLOG";
    private static final String TAG_DONATION = "DONATION";
    private static final String TAG_PODCAST = "PODCAST";
    private static final String TAG_CHAT = "CHAT";
    private static final String TAG_PHONE = "PHONE";
    private static final String TAG_WHATSAPP = "WHATSAPP";
    private static final String TAG_PLAYER = "PLAYER";
    private static final String TAG_SHOP = "SHOP";
    private static final String TAG_TIKTOK = "TIKTOK";
    /**
     * Static flag that onCreate sets to true for stations other than BigDeals; nothing in this
     * class sets it back to false.
     */
    public static boolean CheckVideoPlay = false;



    /**
     * Stays null until DaggerCore injects it in onCreate, so every method that reads it must run
     * after that call; setGlobalToggle can rewrite its YouTube and Instagram flags per station.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle; // Used to enable/disable features

    // Progress Bar Animation
    private ObjectAnimator mProgressAnimation;
    /**
     * Set by the animator's start listener; while false, the playback callbacks build a new ring
     * animator, and once true they only resume the existing one.
     */
    private boolean mIsProgressAnimStarted;
    /**
     * Kept in step by the animator's pause listener so onPlaybackPaused pauses only a running ring
     * and the start/resume callbacks resume only a paused one.
     */
    private boolean mIsProgressAnimPaused;
    /**
     * Handler on the main looper onto which socket and presenter callbacks post their view
     * updates; settingUpdata and stationChangeReceiver replace it with a handler for the thread
     * they run on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Number of playback errors on this screen; onPlaybackError reports the stream when the count
     * is exactly 3 and schedules a reconnect otherwise.
     */
    private int playerFailerCount = 0;

    /**
     * Created on each radio pause; it shows the go-live button 3 seconds later if that button was
     * hidden.
     */
    private Handler handlerGoLive;
    Runnable runnablegoLive;

    /**
     * True only after the expand rotation has finished and false only after the collapse animation
     * has ended; onMenuCenterClicked uses it to choose between the two.
     */
    private boolean mMenuExpanded;

    private UsersMetadata mStation;

    /**
     * Station ids for which the PODCAST item opens stationLink1; filled in settingUpdata, so it is
     * null until that runs.
     */
    private String[] stationIds;

    private String songInfos;

    /**
     * Album-art request disposed in onDestroy if it is still running.
     */
    private DisposableObserver<Response<AlbumArtResponse>> getAlbumArt;

    /**
     * Track lookup request disposed in onDestroy if it is still running.
     */
    private DisposableObserver<Response<ApiITuneResponse>> searchAPiTunes;

    /**
     * Running total of panel heights: it starts at 10, showContestView adds the measured contest
     * panel height (height2) and closePoll subtracts height3.
     */
    public int height = 10, height2, height3;

    /**
     * Poll and contest currently on screen as sent by the presenter; the update handlers replace
     * entry 0 of their data in place, and each lookup below compares only entry 0.
     */
    private APIResponsePollInfo mPollInfo, mContestInfo;
    /**
     * Id sent with every poll or contest answer and passed to getPollData; set from whichever of
     * the poll or contest was handled last.
     */
    private String pollId;
    /**
     * The signed-in user's answers; null means they have not voted yet, and each update handler
     * then draws the vote buttons.
     */
    private APIResponseGetMyAnswer myAnswer;
    /**
     * Set once poll results are drawn; from then on, expanding the poll shows the close button
     * instead of the up arrow.
     */
    private boolean checkPollsAnswer = false;
    /**
     * Set once contest results are drawn; expanding a contest with questions then shows the close
     * button.
     */
    private boolean checkContestsAnswer = false;
    private boolean checkStationChange = false;
    /**
     * Lets onDestroy unregister stationChangeReceiver only when settingUpdata has registered it.
     */
    private boolean stationReceiverRegistered = false;

    /**
     * Drives the volume seek bar and its observer; obtained in setUpVolumeBar.
     */
    private AudioManager mAudioManager;
    /**
     * Obtained in requestAudioFocus for the video ad and used again in releaseAdsView to give
     * focus back.
     */
    private AudioManager audioManager;

    /**
     * Plays only the pre-roll video ad; it is non-null while an ad is playing or paused. Its null
     * check lets releaseAdsView run settingUpdata just once, and lets onRestart resume the ad.
     */
    private ExoPlayer player = null;
    /**
     * Index picked in the language dialog; it survives between dialog openings.
     */
    private int selectedItems = 0;
    AppUpdateManager appUpdateManager;

    /**
     * Channel list and positions of the podcast episode resumed in onRestart; the podcast buttons
     * and downloadEpisode index into the list with them.
     */
    RealmResults<PodcastChannel> podcastChannels;
    int podcastPosition;
    int episodePosition;

    /**
     * Countdown shown over the video ad; cancelled when the ad closes and rebuilt by
     * restartCountdownTimer.
     */
    CountDownTimer countDownTimer;
    /**
     * Despite the name, this holds milliseconds: it starts from player.getDuration() and each tick
     * stores millisUntilFinished, so restartCountdownTimer can resume from the last tick.
     */
    long remainingSeconds;
    int seconds;
    /**
     * Not read by any code in this class.
     */
    String responseContent;

    /**
     * Flipped on each radio pause and each playback error.
     */
    private boolean isPaused = false;
    Timer timer = new Timer();

    /**
     * Every change under Settings.System makes this re-read the STREAM_MUSIC volume, so volume
     * changes made outside the seek bar also move it. It is registered in setUpVolumeBar (onStart)
     * and unregistered in onStop.
     */
    private final ContentObserver volumeObserver = new ContentObserver(new Handler()){
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Both checks guard a change notice that arrives before onStart has set up the audio
            // manager, or after the views are gone.
            if (mAudioManager != null){
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // setProgress from here reaches the seek bar listener with fromUser false, so it
                // does not set the volume again.
                if (binding != null){
                    binding.seekBar.setProgress(currentVolume);
                }
            }
        }
    };

    // Plays the local ads once the video ad is ready and closes the video ad when it ends
    Player.Listener playbackStateListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // STATE_READY can be reported more than once, for example after buffering;
            // playLocalAds starts its countdown only on the first call, when the timer text is
            // still hidden.
            if (playbackState == Player.STATE_READY) {
                playLocalAds();
            } else if (playbackState == Player.STATE_ENDED) {
                mCloseVideoAd();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            // Only changes the view when the button is not already showing.
            if (binding.videoLayout.closeVideoAd.getVisibility() == View.GONE) {
                binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The BigDeals station skips all teardown below, so its player, receiver and update
        // listener are not released here. A screen opened without a station tears down too.
        if (mStation == null || !mStation.getId().equals("BigDeals")) {

            // Frees the ad player if the screen closes while an ad is still on.
            if (player != null) {
                player.release();
                player.stop();
                player = null;
            }
            stopBannerTimer();

            // Disposing the pending album-art and track lookups stops their results from reaching
            // a screen that no longer exists.
            if (getAlbumArt != null && !getAlbumArt.isDisposed()){
                getAlbumArt.dispose();
            }
            if (searchAPiTunes != null && !searchAPiTunes.isDisposed()){
                searchAPiTunes.dispose();
            }

            // stationChangeReceiver is registered in settingUpdata, and it is unregistered here
            // whenever that registration happened.
            if (stationReceiverRegistered){
                // Unregistering an unregistered receiver throws IllegalArgumentException, hence
                // the flag check.
                unregisterReceiver(stationChangeReceiver);
            }


            // Matches registerListener in checkUpdate; the manager exists only if settingUpdata
            // has run.
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(this);
            }
        }
    }

    /**
     * Handles "station_change_action" broadcasts from inside the app: the station named by
     * "updated_station_id" is reloaded from Realm and the station-dependent views are rebuilt for
     * it.
     */
    private final BroadcastReceiver stationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The new station's id; getStationById may return null for an id Realm does not know.
            String updatedStationId = intent.getStringExtra("updated_station_id");

            //UI Logics will be handled here..
            RealmManager realmManager = RealmManager.realmManager();
            // The base class gets the new station through setStation right away.
            mStation = realmManager.getStationById(updatedStationId);
            setStation(mStation);
            checkStationChange = true;


            // A receiver registered without a scheduler runs on the main thread, so this handler
            // is bound to the main looper.
            mHandler = new Handler();
            // The old station's socket is disconnected before the new station's helper replaces it.
            if (mStation != null) {
                if (HomeFragment.mChatSocketHelper != null) HomeFragment.mChatSocketHelper.disconnect();
                // The new helper is stored in the static HomeFragment field, so other screens use
                // this connection too.
                HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
                try {
                    // A failed connect is ignored; the helper is still stored, so onStart will not
                    // try again while it is non-null.
                    HomeFragment.mChatSocketHelper.connect(NowPlayingActivity.this, NowPlayingActivity.this);
                } catch (Exception e) {

                }
            }

            // Rebuilds only the views that depend on mStation; unlike settingUpdata it does not
            // start the radio, check for updates or register the receiver again.
            setUpToolbar();
            setUpLogoView();
            setUpData();
            setUpCircularMenu();

            // Called directly so the drawer header, banner ad, chat view binding and album art
            // refresh for the new station without a lifecycle change.
            onResume();


        }
    };

    /**
     * Outcome of the latest requestAudioFocus call; initializePlayer plays the ad only when it
     * equals AUDIOFOCUS_REQUEST_GRANTED.
     */
    int result ;

    /**
     * Builds the launch intent for this screen: handleArgs looks stationId up in Realm, and
     * isPlaying set to true makes onBindRadioService only sync the UI with the running stream.
     */
    public static Intent getCallingIntent(Context context, String stationId, boolean isPlaying) {
        Intent intent = new Intent(context, NowPlayingActivity.class);
        intent.putExtra(ARG_STATION, stationId);
        intent.putExtra(IS_PLAYING, isPlaying);
        return intent;
    }

    /**
     * Setup splits three ways by station. BigDeals and BigDeals1 show the station's stream address
     * in a WebView. Stations with video ads enabled and at least one video play the ad first, and
     * settingUpdata waits for releaseAdsView. All others run settingUpdata at once. Without a
     * station extra, only the drawer and button listeners are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so mStation is already set while the base class's onCreate
        // runs.
        handleArgs();
        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        // Clears the channel/episode pair and the podcast play flag that onRestart reads, so the
        // screen starts in live-radio mode.
        TempDataHolder.getInstance().getIntPair().clear();
        PreferencesManager.setPodcastPlayPause(this,false);

        // Must come before the first use of mGlobalAppToggle below in setupMenuDrawer,
        // setUpToolbar and setUpCircularMenu.
        DaggerCore.getComponent().inject(NowPlayingActivity.this);
        // The drawer header listeners are wired for every station type, including the web-page
        // stations.
        onclickLisner();
        if (mStation != null) {
            // The two deal ids get the web-page layout in the else branch; every other station
            // gets the radio layout.
            if (!mStation.getId().equals("BigDeals") && !mStation.getId().equals("BigDeals1")) {
                setupMenuDrawer();
                binding.webViewPlayer.socialWebView.setVisibility(View.GONE);

                // With video ads off, or with an empty video list, the screen is set up at once
                // without an ad.
                if (mStation.getAttributes().isEnableVideoAds()) {

                    // The ad is played only when the list has at least one entry, because
                    // initializePlayer always plays entry 0.
                    if (mStation.getAttributes().getVideo() != null && ! mStation.getAttributes().getVideo().getVideoList().isEmpty()) {

                        if (mStation != null) {

                            initializePlayer();


                        }
                    } else {
                        settingUpdata();
                    }
                } else {
                    settingUpdata();
                }

                // Runs while the ad may still be playing; it calls the server only when
                // isUserLoggedIn, read at construction, is true.
                implementedActiveUserApi(mStation);
                // Push registration runs alongside the ad; it does not wait for settingUpdata.
                callPushApi();

                // Always true inside this branch, which already excludes BigDeals; it sets the
                // video flag and loads the pinned message.
                if (!mStation.getId().equals("BigDeals")) {
                    CheckVideoPlay = true;
                    // While Utils.isPinnedMessageImplemented is false, or no pin is stored in
                    // Realm for this chat id, every stored pin is deleted and a fresh one is
                    // fetched from the presenter; otherwise the stored pin is shown at once
                    // through onPinnedMessage.
                    if (!Utils.isPinnedMessageImplemented) {
                        RealmManager.realmManager().deleteAllPinMessages();
                        getPresenter().getPinnedMessages(this, mStation.getAttributes().getStationChatId());
                    } else if (RealmManager.realmManager().getPinnedMessage(mStation.getAttributes().getStationChatId()) == null) {
                        RealmManager.realmManager().deleteAllPinMessages();
                        getPresenter().getPinnedMessages(this, mStation.getAttributes().getStationChatId());
                    } else {
                        PinMessageResponse pinReturnMessage;
                        pinReturnMessage = RealmManager.realmManager().getPinnedMessage(mStation.getAttributes().getStationChatId());
                        if (pinReturnMessage != null) {
                            onPinnedMessage(pinReturnMessage);
                        }
                    }

                }


                // Loads the contest (and through it the poll) for stations that have a chat id.
                handlePolls();
            } else {
                // The drawer, wheel, polls, pinned message and ads are not set up for these
                // web-page stations; only the toolbar and theme colours are.
                binding.webViewPlayer.socialWebView.setVisibility(View.VISIBLE);

                // JavaScript, DOM storage and mixed content are switched on so the station's web
                // player can run inside the app.
                WebSettings webSettings = binding.webViewPlayer.socialViewHomeScreen.getSettings();

                // Enable JavaScript
                webSettings.setJavaScriptEnabled(true);

                // Enable DOM storage
                webSettings.setDomStorageEnabled(true);

                // Allow loading images automatically
                webSettings.setLoadsImagesAutomatically(true);

                // Enable JavaScript to open windows automatically
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                // Allow WebView to load content from both HTTP and HTTPS URLs
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                // Set WebViewClient to handle navigation within the app
                binding.webViewPlayer.socialViewHomeScreen.setWebViewClient(new WebViewClient() {
                    // http and https links load in this same WebView. Any other scheme is handed
                    // to an external app, and if no app can take it the failure is only logged.
                    // Returning true in both branches means the WebView never navigates on its
                    // own.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        Log.d("WebView", "Navigating to: " + url);

                        // startsWith("http") also matches "https".
                        if (url.startsWith("http")) {
                            view.loadUrl(url);
                            return true;
                        } else {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                view.getContext().startActivity(intent);
                            } catch (Exception e) {
                                Log.e("WebView", "Can't handle URL: " + url, e);
                            }

                            return true;
                        }
                    }
                });

                // Load the station stream URL
                binding.webViewPlayer.socialViewHomeScreen.loadUrl(mStation.getAttributes().getStream());



                // setUpLogoView and setUpCircularMenu are not called for these stations.
                setUpToolbar();

                setUpData();
            }
        }
        // Wires close, pinned post, wheel centre, share, play/pause and go-live for every station
        // type.
        onclick();
    }


    /**
     * Hides the drawer items whose feature toggles are off, then wires the menu icon to open or
     * close the drawer. A drawer toggle hides the keyboard as the drawer opens.
     */
    private void setupMenuDrawer() {
        // findViewById returns the items inside the navigation header layout that the binding also
        // exposes as navHeader.
        if (!mGlobalAppToggle.isFavTabEnabled()) {
            findViewById(R.id.favorites_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isInternationallyTabEnabled()) {
            findViewById(R.id.international_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isAutoPlayMenuItemEnabled()) {
            findViewById(R.id.auto_play_menu_item).setVisibility(View.GONE);
        }
        if (!mGlobalAppToggle.isFollowMenuItemEnabled()) {
            findViewById(R.id.follow_menu_item).setVisibility(View.GONE);
        }

        // The custom menu icon toggles the drawer directly, whether it is open or closed.
        binding.menuIcon.setOnClickListener(v -> {

            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });



        // The toggle links the drawer to the toolbar; syncState below sets its icon state to match
        // the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // A drag that passes through the 0.5–0.6 offset band hides the keyboard while the
                // drawer is still sliding; onDrawerOpened covers a drawer that opens fully.
                if (slideOffset > 0.5 && slideOffset < 0.6) {
                    Utils.hideKeyboard(drawerView);
                }
            }
        };
        binding.drawerLayout.addDrawerListener(toggle);
        // Returning false leaves the tapped item unselected; any item closes the drawer.
        binding.navView.setNavigationItemSelectedListener(item -> {
            item.setChecked(false);
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        });
        toggle.syncState();

    }
    /**
     * Asks for permanent music focus and leaves the outcome in result. The stream-based request
     * runs first on every version; on API 26 and later a second request made with an
     * AudioFocusRequest then overwrites result.
     */
    public void requestAudioFocus(){
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        result = audioManager.requestAudioFocus(this,
                //Use AudioManager.STREAM_MUSIC for Music Player, AudioManager
                //.STREAM_VOICE_CALL for Voice Players, AudioManager.STREAM_RING for
                //Ringtone Players, AudioManager.STREAM_ALARM for Alarm Players,
                // AudioManager. STREAM_NOTIFICATION For Notification & bleeps
                AudioManager.STREAM_MUSIC,

                // Request permanent focus. Also possible, AUDIOFOCUS_GAIN_TRANSIENT for
                //temporary focuses such as while playing navigation directions or
                //AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK for background noise that can
                // be ignored such as those from a map app
                AudioManager.AUDIOFOCUS_GAIN);
        // Create an AudioAttributes object
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME) // Set the usage for your app
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // Set the content type
                .build();

// Create an AudioFocusRequest object
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Because delayed gain is accepted, result can come back as
            // AUDIOFOCUS_REQUEST_DELAYED, which initializePlayer treats as a refusal.
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true) // Set for delayed focus gain
                    .setOnAudioFocusChangeListener(this) // Set the focus change listener
                    .build();

// Request audio focus
            result = audioManager.requestAudioFocus(audioFocusRequest);
        }else {
            // Before API 26 only the stream-based request exists.
            result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }



    }


    /**
     * Audio focus is requested before the player is built, so that result can be checked. The
     * player object is created even when focus is refused, but the ad is then closed at once and
     * the screen is set up without it.
     */
    private void initializePlayer() {
        // Focus must be requested before the ad starts, because the check below reads result.
        requestAudioFocus();

        // Built even when focus is refused, so that releaseAdsView finds a non-null player and
        // runs settingUpdata.
        player = new ExoPlayer.Builder(this).build();

        // Only a granted request plays the ad; AUDIOFOCUS_REQUEST_FAILED and
        // AUDIOFOCUS_REQUEST_DELAYED both skip it.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            MediaItem mediaItem;

            // Only the first video of the list is played; requireNonNull throws
            // NullPointerException if that entry is null.
            mediaItem = MediaItem.fromUri(Objects.requireNonNull(mStation.getAttributes().getVideo().getVideoList().get(0)).getVideo());
            // Attached before prepare so the first STATE_READY reaches playLocalAds and starts the
            // countdown.
            player.addListener(playbackStateListener);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            player.play();
            // The ad view covers the screen until releaseAdsView hides it again.
            binding.videoLayout.adsView.setVisibility(View.VISIBLE);
            binding.videoLayout.videoPlayingScreen.setPlayer(player);
            // With no controller the ad cannot be paused or scrubbed from the view; touches go to
            // the listener set below.
            binding.videoLayout.videoPlayingScreen.setUseController(false);
            Optional<String> videoIdentifier = Optional.ofNullable(mStation) // Wrap your station object in an Optional
                    .map(UsersMetadata::getAttributes) // Get attributes from station
                    .map(Attributes::getVideo) // Get video from attributes
                    .map(VideoAds::getVideoList) // Get video list
                    .filter(videoList -> !videoList.isEmpty()) // Ensure video list is not empty
                    .map(videoList -> videoList.get(0)) // Get the first video
                    .map(Video::getVideoIdentifier); // Get the video identifier
            // An ad without an identifier is logged with an empty string, so the display event is
            // still recorded.
            if (mStation != null) {
                // Call the appropriate method based on whether videoIdentifier is present or not
                if (videoIdentifier.isPresent()) {
                    AnalyticsHelper.videoDisplay(mStation.getId(), videoIdentifier.get());
                } else {
                    AnalyticsHelper.videoDisplay(mStation.getId(), "");
                }
            }
            // Touches are handled with a touch listener rather than a click listener.
            binding.videoLayout.videoPlayingScreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Opens the link of the video ad when it is touched

                    if (mStation != null && mStation.getAttributes() != null && mStation.getAttributes().getVideo() != null && mStation.getAttributes().getVideo().getVideoList() != null && !mStation.getAttributes().getVideo().getVideoList().isEmpty()) {
                        Video video = mStation.getAttributes().getVideo().getVideoList().get(0); // First video
                        if (video != null && video.getLink() != null) {
                            String prefixedLink = video.getLink();
                            Uri uri;

                            // If the link does not start with "http://" or "https://", add the prefix
                            if (!prefixedLink.startsWith("http://") && !prefixedLink.startsWith("https://")) {
                                uri = Uri.parse("https://" + prefixedLink);
                            } else {
                                uri = Uri.parse(prefixedLink);
                            }

                            // The intent is only started after resolveActivity finds an app for
                            // it; the catch covers a failure that still gets through.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                                // Only start the intent if an installed app can handle it
                                if (intent.resolveActivity(getPackageManager()) != null) {
                                    startActivity(intent);
                                    if (video.getVideoIdentifier() != null) {
                                        AnalyticsHelper.videoClick(mStation.getId(), video.getVideoIdentifier());
                                    } else {
                                        AnalyticsHelper.videoClick(mStation.getId(), "");
                                    }
                                } else {
                                    Log.w(TAG, "No activity found to handle URI: " + uri.toString());
                                }
                            } catch (ActivityNotFoundException e) {
                            }

                        }
                    }
                    // Returning false lets the view's own touch handling run after this listener.
                    return false;
                }
            });
        } else {
            // Without granted focus the ad is skipped and the normal setup runs.
            mCloseVideoAd();
        }
    }

    /**
     * Main station setup after the ad phase. It reads the per-build WhatsApp and donation values,
     * applies the station's toggles, builds the toolbar, theme colours and wheel, starts the radio
     * and registers the station-change receiver. It is called either from onCreate or from
     * releaseAdsView.
     */
    private void settingUpdata() {


        // Sizing the logo waits for a layout pass, so it is requested first.
        setUpLogoView();

        // Each call creates a new update manager and registers this activity with it again.
        checkUpdate();

        Resources res = null;
        try {
            // getIdentifier returns 0 for a missing name and getString(0) then throws. The inner
            // try lets a build without whatsapp_number still read donation_link; a missing package
            // or donation_link leaves DONATION_LINK unchanged.
            res = getPackageManager().getResourcesForApplication(applicationId);

            try {
                WHATSAPP_NUMBER = res.getString(res.getIdentifier("whatsapp_number", "string", applicationId));

            } catch (Exception ex) {

            }

            DONATION_LINK = res.getString(res.getIdentifier("donation_link", "string", applicationId));

        } catch (Exception ex) {
        }

        // Rebinds mHandler to the calling thread's looper; both callers run on the main thread.
        mHandler = new Handler();

        // Runs before setUpCircularMenu so the station's YouTube and Instagram overrides decide
        // which wheel items appear.
        setGlobalToggle();

        setUpToolbar();

        // Starts the station stream through the base class.
        startRadio();

        setUpData();

        setUpCircularMenu();

        // Registered as not exported, so only broadcasts sent from inside this app reach the
        // receiver.
        IntentFilter stationChangeFilter = new IntentFilter();
        stationChangeFilter.addAction("station_change_action");

        ContextCompat.registerReceiver(this,stationChangeReceiver,stationChangeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // Lets onDestroy know the receiver needs unregistering.
        stationReceiverRegistered = true;

        // station ids
        stationIds = new String[]{"jack bsr", "power bsr", "kmsd bsr", "kdio bsr", "b103 bsr", "star981"};
        // Only the PODCAST item in one build uses these two addresses, picked by whether the
        // station id is in stationIds.
        stationLink1 = "http://www.station-one.example/live-stream-sports/";
        stationLink2 = "https://station-two.example/live-stream-sports/";

    }

    /**
     * Compares the station's school name with two fixed names: the first forces YouTube and
     * Instagram on, the second forces them off, and any other name leaves the injected toggles as
     * they were.
     */
    private void setGlobalToggle() {
        if (mStation.getAttributes().getStationSchool().equals("90.5 KLEC-FM")) {
            mGlobalAppToggle.setmIsYoutubeEnabled(true);
            mGlobalAppToggle.setmIsInstagramEnabled(true);
        }
        else if (mStation.getAttributes().getStationSchool().equals("105.1 KZQD-FM")) {
            mGlobalAppToggle.setmIsYoutubeEnabled(false);
            mGlobalAppToggle.setmIsInstagramEnabled(false);
        }
    }

    /**
     * Asks Play for update info and starts an immediate update when one is available. It also
     * registers this activity for install state events, which arrive in onStateUpdate; onDestroy
     * unregisters it.
     */
    private void checkUpdate() {
        // Replaces any manager that an earlier settingUpdata call created.
        appUpdateManager = AppUpdateManagerFactory.create(this); // Creating in-app update manager instance
        // The check completes later; only UPDATE_AVAILABLE starts a flow, and every other status
        // is just logged.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.e("InAppUpdateInAppUpdate", "InAppUpdate: " + appUpdateInfo.updateAvailability());
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
            }
        });
        // Registered at once, before the update info arrives.
        appUpdateManager.registerListener(this);
    }

    /**
     * Request code 500 belongs to the update flow started in startUpdate; a successful result is
     * only logged, and every other result passes through to the base class unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 500 && resultCode == RESULT_OK) {
            Log.e("NowPlayingActivity", "onActivityResult11: " + resultCode);
        }
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    /**
     * Each time the screen becomes visible the volume bar is re-read and its observer
     * re-registered. The chat socket is opened only when the static HomeFragment.mChatSocketHelper
     * is still null, so an existing connection is reused.
     */
    @Override
    public void onStart() {
        super.onStart();
        setUpVolumeBar();
        // Without a station there is no chat id to connect to.
        if (HomeFragment.mChatSocketHelper == null && mStation != null) {
            try {
                HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
                HomeFragment.mChatSocketHelper.connect(NowPlayingActivity.this, this);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Paired with registerContentObserver in setUpVolumeBar, which onStart calls, so the observer
     * only runs while the screen is visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    /**
     * The banner ad timer stops whenever the screen is paused; onDestroy stops it as well.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopBannerTimer();
    }

    /**
     * Refreshes the drawer header, banner ad, chat view binding and album art on every resume;
     * stationChangeReceiver also calls it directly after a station switch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Shows the name, avatar and logout items for a signed-in user, or the sign-in item
        // otherwise.
        handleUser();
        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mStation, mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        // The shared socket is pointed at this screen again, so chat and poll events arrive here
        // after a return from another screen.
        if (HomeFragment.mChatSocketHelper != null)
            HomeFragment.mChatSocketHelper.setChatView(NowPlayingActivity.this, this);
        isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();

        // With album art on, the last track art stored in Utils.songAlbumArt is shown, falling
        // back to the station logo.
        if (mGlobalAppToggle.ismIsAlbumArtToggle()) {
            if (Utils.songAlbumArt != null) {
                binding.stationLogoImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(Utils.songAlbumArt).into(binding.stationLogoImageView);
            } else {
                binding.stationLogoImageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(mStation.getAttributes().getStationLogo()).into(binding.stationLogoImageView);
            }
        }
    }

    /**
     * Registers this device for push messages on the station group. A new FCM token is stored and
     * always sent; an unchanged token is sent again only if the station's subscription entry is
     * "0". The name sent is the user id with '/' replaced by '_', for example "a/b" becomes "a_b";
     * without a signed-in user a random number string is sent.
     */
    private void callPushApi() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            // With no stored token, Objects.equals is false for the new token, so the first run
            // always registers.
            if (!Objects.equals(token, PreferencesManager.getFcmToken(this)) ) {
                PreferencesManager.setSaveFcmToken(this, token);
                ApiResponseActivateData user = RealmManager.realmManager().getUser();
                if (user != null) {
                    String userId = user.getId();
                    // Replaces every '/' in the id; an id without one is sent unchanged.
                    if (userId.contains("/")) {
                        userId = userId.replace('/', '_');
                    }
                    String userName = userId;
                    ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), userName, LibCore.getCore().getStationGroup(), mStation);
                } else {
                    ApiManager.callPushApi(NowPlayingActivity.this, PreferencesManager.getFcmToken(this), Utils.getRandomNumberString(), LibCore.getCore().getStationGroup(), mStation);
                }
            } else {
                // Maps station names to subscription values.
                HashMap<String, String> hashMap = PreferencesManager.getHashMap(this);
                // Counts as subscribed only when the map has the station name and its value is the
                // string "0"; a missing key means nothing is sent.
                boolean isSubscriptionEnabled = hashMap.containsKey(mStation.getAttributes().getStationName()) && Objects.equals(hashMap.get(mStation.getAttributes().getStationName()), "0");
                if (isSubscriptionEnabled) {
                    ApiResponseActivateData user = RealmManager.realmManager().getUser();
                    if (user != null) {
                        String userId = user.getId();
                        if (userId.contains("/"))
                            userId = userId.replace('/', '_');
                        String userName = userId;
                        ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), userName, LibCore.getCore().getStationGroup(), mStation);
                    } else {
                        ApiManager.callPushApi(this, PreferencesManager.getFcmToken(this), Utils.getRandomNumberString(), LibCore.getCore().getStationGroup(), mStation);
                    }
                }
            }
        });
    }

    @Override
    public  ActivityNowPlayingBinding getViewBinding() {
        return ActivityNowPlayingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_now_playing;
    }

    /**
     * Called by the base class once the radio service is bound.
     */
    @Override
    protected void onBindRadioService() {
        // A caller that passed isPlaying true gets only updateState; otherwise playOrPauseRadio
        // toggles playback for this station.
        if (getIntent().getBooleanExtra("is_playing", false)) {
            updateState();
        } else {
            playOrPauseRadio(mStation);
        }
    }

    /**
     * For the two deal stations, Back first walks the WebView history and leaves the screen only
     * when there is none left; other stations leave at once.
     */
    @Override
    public void onBackPressed() {
        // Assumes mStation is set, as it is for any screen that reached setup.
        if (mStation.getId().equals("BigDeals") || mStation.getId().equals("BigDeals1")) {
            if (binding.webViewPlayer.socialViewHomeScreen.canGoBack()) {
                binding.webViewPlayer.socialViewHomeScreen.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes a wheel item by its tag. Each case opens an address externally, sends a link to the
     * in-app web view, or sets action, which goes to the navigation screen after the switch; a set
     * message appears as a short toast. Several cases branch on the build's package name or the
     * station id, and an unknown tag does nothing.
     */
    @Override
    public void onItemClick(View view, String tag) {
        String action = null;
        String message = null;
        // Link strings are looked up in the resources of the package named by applicationId
        Resources res = getResources();
        // Link strings are resolved by name at runtime, so each build package can supply its own
        // values under the same resource names. If the package is not found, only the stack trace
        // is printed and res stays this app's own resources.
        try {
            res = getPackageManager().getResourcesForApplication(applicationId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Every case below compares the same literals that setUpCircularMenu gives the items.
        switch (tag) {
            case "INFO":
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;
            case "FACEBOOK":
                AnalyticsHelper.trackWheelFacebook(mStation.getId());
                message = "Facebook";
                action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                break;
            case "TWITTER":
                // In one build this slot opens a fixed web page instead of Twitter.
                if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://station-one.example/")));
                } else {
                    try {
                        // Opens the Twitter app by username; when no app takes the twitter:
                        // scheme, startActivity throws and the in-app Twitter screen is used
                        // instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + mStation.getAttributes().getTwitter().getUsername())));
                    } catch (Exception e) {
                        // The analytics event and toast are only sent on the fallback path.
                        AnalyticsHelper.trackWheelTwitter(mStation.getId());
                        message = "Twitter";
                        action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                    }
                }
                break;
            case "INSTAGRAM":
                if (getApplicationContext().getPackageName().equals("com.syrifen.knel")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://auction-site.example/gocart/main.cfm?mid=226")));
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("instagram://user?username=" + mStation.getAttributes().getInstagram().getUsername())));
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelInstagram(mStation.getId());
                        message = "Instagram";
                        action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                    }
                }
                break;
            case "PODCAST":
                // PODCAST differs per build. One build opens stationLink1 or stationLink2 by
                // whether the station id is in stationIds, another opens a fixed podcast page, and
                // every other build opens the in-app podcast screen through action.
                if (getApplicationContext().getPackageName().equals("com.stone.radio")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    String link;
                    // A list view of the array, so contains can be used; stationIds must already
                    // be set by settingUpdata.
                    List<String> list = Arrays.asList(stationIds);
                    if (list.contains(mStation.getId())) {
                        link = stationLink1;
                    } else {
                        link = stationLink2;
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-group.example/podcasts")));
                } else {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    message = "Podcast";
                    action = "com.calteto.syrifen_kernel.ACTION_PODCAST";
                }
                break;
            // Same literal as TAG_PODCAST_LINK; it always opens the in-app podcast-link screen.
            case "TAG_PODCAST_LINK":
                AnalyticsHelper.trackWheelPodcast(mStation.getId());
                message = "Podcast";
                action = "com.calteto.syrifen_kernel.ACTION_PODCAST_LINK";
                break;
            case "ENTERTAINMENT":
                // getIdentifier returns 0 when the name is absent and getString(0) then throws
                // Resources.NotFoundException, so every build that shows this item must define
                // entertainment_link.
                int entResId = res.getIdentifier("entertainment_link", "string",applicationId);
                String entUrl = res.getString(entResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", entUrl, mStation);
                break;

            case "TAG_SPORT":
                // Looks the name up under LibCore's app id directly, the same value applicationId
                // was read from.
                int sportResId = res.getIdentifier("sport_link", "string", LibCore.getCore().getAppId());
                String sportUrl = res.getString(sportResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", sportUrl, mStation);
                break;

            case "TAG_DEALS":
                // Same lookup rule: a build showing TAG_DEALS must define deals_link.
                int dealsResId = res.getIdentifier("deals_link", "string", applicationId);
                String dealsUrl = res.getString(dealsResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", dealsUrl, mStation);
                break;

            // CHAT navigates here and leaves action null, so nothing more is sent after the
            // switch.
            case "CHAT":
                AnalyticsHelper.trackWheelChat(mStation.getId());
                // With a poll loaded, the chat screen gets the first poll entry's id as text.
                if (mPollInfo != null) {
                    NavigationManager.getInstance().sendToCalendarScreenWithPool(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, "" + ((Datum) mPollInfo.getData().get(0)).getId());
                } else {
                    NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation);
                }
                break;

            case "STREAM":
                // STREAM only sets the action; the navigation screen opens after the switch.
                action = "com.calteto.syrifen_kernel.ACTION_STREAM";
                break;

            // Code 2 used below equals REQUEST_CODE_ASK_PERMISSIONS and is handled in
            // onRequestPermissionsResult.
            case "PHONE":
                AnalyticsHelper.trackWheelPhone(mStation.getId());
                // Without CALL_PHONE the permission is requested, after a rationale dialog when
                // the system asks for one. A grant later shows the call popup from
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(NowPlayingActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NowPlayingActivity.this, Manifest.permission.CALL_PHONE)) {
                        PopupUtils.showPermissionRationaleDialog(this,
                                getString(R.string.need_access_message),
                                (dialog, which) ->
                                        ActivityCompat.requestPermissions(NowPlayingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2)
                        );
                    } else {
                        // You can directly ask for the permission.
                        ActivityCompat.requestPermissions(NowPlayingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                        // The toast appears together with the system permission prompt.
                        Toast.makeText(NowPlayingActivity.this, R.string.must_grant_call_permission, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // With the permission already granted, the call popup opens now; its positive
                    // button dials the station phone.
                    PopupUtils.showCallPopup(this, mStation, (dialog, which) -> {
                        // The station phone is dialled as stored, as after a permission grant.
                        Utils.callPhone(NowPlayingActivity.this, mStation.getAttributes().getStationPhone());
                    });
                    // The "Phone" toast appears only on this branch.
                    message = "Phone";
                }

                break;

            case "SHOP":
                // The shop item opens the screen for ACTION_SPORT.
                action = "com.calteto.syrifen_kernel.ACTION_SPORT";
                break;

            case "WEATHER":
                // One build reads weather_service_link from resources; every other build sends the
                // fixed weather address, the same one as WEATHER_LINK.
                if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    int weatherResId = res.getIdentifier("weather_service_link", "string", applicationId);
                    String weatherUrl = res.getString(weatherResId);
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", weatherUrl, mStation);
                } else {
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", "https://weather.com", mStation);
                }
                break;

            // One build uses a fixed news address; in every other build two station ids have their
            // own pages and all other stations read news_link.
            case "NEWS":
                if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc"))
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", "https://station-news.example/", mStation);
                else {
                    // Looked up before the switch, but only the default branch calls getString
                    // with it.
                    int newsResId = res.getIdentifier("news_link", "string", applicationId);
                    String newsUrl;
                    switch (mStation.getId()) {
                        case "kxta":
                            newsUrl = "http://station-two.example/";
                            break;
                        case "kxta hd3":
                            newsUrl = "http://station-three.example/";
                            break;
                        default:
                            newsUrl = res.getString(newsResId);
                            break;
                    }
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", newsUrl, mStation);
                }
                break;

            case "PLAYER":
                // Same lookup rule: a build showing PLAYER must define player_link.
                int playerResId = res.getIdentifier("player_link", "string", applicationId);
                String playerUrl = res.getString(playerResId);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", playerUrl, mStation);
                break;

            case "TAG_BOB":
                action = "com.calteto.syrifen_kernel.ACTION_BOB";
                break;

            // NEWS_TWO is only put on the wheel for one build, in setUpCircularMenu; it opens the
            // help_wanted link.
            case "NEWS_TWO":
                int helpResId = res.getIdentifier("help_wanted", "string", applicationId);
                String helpUrl = res.getString(helpResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", helpUrl, mStation);
                break;

            case "CORN":
                // Looks corn_link up under LibCore's app id, like TAG_SPORT.
                int cornResId = res.getIdentifier("corn_link", "string", LibCore.getCore().getAppId());
                String cornUrl = res.getString(cornResId);
                NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", cornUrl, mStation);
                break;
            case "BLOG":
                int blogResId = res.getIdentifier("blog_link", "string", applicationId);
                String blogUrl = res.getString(blogResId);
                NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", blogUrl, mStation);
                break;
            // An external viewer is tried first; when none takes the link, it opens in the in-app
            // web view.
            case "YOUTUBE":
                int youtubeResId = res.getIdentifier("youtube_link", "string", applicationId);
                String youtubeUrl = res.getString(youtubeResId);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl)));
                } catch (Exception e) {
                    NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", youtubeUrl, mStation);
                }
                break;
            // One build opens a fixed calendar page; every other build shows the in-app schedule
            // screen through action.
            case "CALENDAR":
                if (getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-group.example/contests-events/calendar/")));
                } else {
                    AnalyticsHelper.trackWheelSchedule(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
                }
                break;

            // One station id opens an archive page in the in-app web view; every other station
            // opens the chart site externally.
            case "RADIO_CHART":
                AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                if (mStation.getId().equals("ksrqfm")) {
                    AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                    NavigationManager.getInstance().sendToWebViewWithLink(getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", "https://station-archive.example/archives/", mStation);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://charts.example/")));
                }
                break;

            // One build opens a fixed page externally; every other build reads traffic_link and
            // opens it in the in-app web view.
            case "TRAFFIC":
                if (getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://traffic-deals.example/")));
                } else {
                    int trafficResId = res.getIdentifier("traffic_link", "string", applicationId);
                    String trafficUrl = res.getString(trafficResId);
                    NavigationManager.getInstance().sendToWebViewWithLink(this, "com.calteto.syrifen_kernel.ACTION_LINK", trafficUrl, mStation);
                }
                break;

            // Only one station gets this item (see setUpCircularMenu), and only that id opens the
            // page; any other station does nothing.
            case "TIKTOK":
                if (mStation.getId().equals("kghfhd")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_account")));
                }
                break;

            // Opened externally with no fallback, so a device without a browser gets
            // ActivityNotFoundException.
            case "WINE_CALENDAR":
                int cityIslandResId = res.getIdentifier("wine_calendar_link", "string", applicationId);
                String cityIslandUrl = res.getString(cityIslandResId);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cityIslandUrl)));
                break;

            // The send address carries the number read in settingUpdata. Both branches open the
            // same address; the installed-app check only decides which branch runs.
            case "WHATSAPP":
                String urlWhatsApp = "https://api.whatsapp.com/send?phone=" + WHATSAPP_NUMBER;
                PackageManager pmW = getPackageManager();
                try {
                    // Throws NameNotFoundException when the WhatsApp package is not installed,
                    // which moves control to the catch.
                    pmW.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(urlWhatsApp));
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlWhatsApp)));
                }
                break;

            // setUpCircularMenu adds this item only when DONATION_LINK is set, except for one
            // station id that always gets it.
            case "DONATION":
                Intent donateIntent = new Intent(Intent.ACTION_VIEW);
                donateIntent.setData(Uri.parse(DONATION_LINK));
                startActivity(donateIntent);
                break;
        }

        // Any action set in the switch is forwarded with the current station to the navigation
        // screen.
        if (action != null && !action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT")) {
            NavigationManager.getInstance().sendToCalendarScreen(this, action, mStation);
        }

        // A toast names the service for the cases that set message.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Base-class callback when the stream starts. In radio mode it hides go-live and shows the
     * pause icon. In every mode the track line shows the last song info, or "school : name" when
     * there is none, and the 30-second ring starts, or resumes if paused.
     */
    @Override
    protected void onPlaybackStarted() {
        // The podcast flag set by podcastViewVisible makes these radio controls stay as they are
        // while a podcast plays.
        if (!PreferencesManager.isPodcastPlayPause(this)){
            binding.goLiveLayout.setVisibility(View.GONE);
            enablePlayPauseButton();
            binding.playPauseButton.setImageResource(R.drawable.pause);
        }
        // The fallback is built only when Utils.songInfo is null; for school "X" and name "Y" the
        // line reads "X : Y".
        binding.trackName.setText(Objects.requireNonNullElseGet(Utils.songInfo, () -> mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
        // Only one animator is ever created; later starts just resume it.
        if (mIsProgressAnimStarted){
            if (mIsProgressAnimPaused){
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }

    }

    /**
     * Base-class callback when playback resumes; in radio mode it enables the play/pause button
     * with the pause icon, and the track line and ring are handled as in onPlaybackStarted.
     */
    @Override
    protected void onPlaybackResume() {
        // Podcast mode leaves the radio controls as they are.
        if (!PreferencesManager.isPodcastPlayPause(this)){
            if (binding.goLiveLayout.getVisibility() == View.VISIBLE)
                binding.goLiveLayout.setVisibility(View.VISIBLE);
            else
                binding.goLiveLayout.setVisibility(View.GONE);
            enablePlayPauseButton();
            binding.playPauseButton.setImageResource(R.drawable.pause);
        }
        // Same fallback text as onPlaybackStarted.
        binding.trackName.setText(Objects.requireNonNullElseGet(Utils.songInfo, () -> mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
        if (mIsProgressAnimStarted){
            if (mIsProgressAnimPaused){
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    /**
     * Base-class callback when the stream pauses. In radio mode it shows the play icon, stops ICY
     * metadata polling and arms the delayed go-live button. In every mode the track line shows the
     * paused text and a running ring is paused.
     */
    @Override
    protected void onPlaybackPaused() {
        // Skipped while a podcast is playing, so its own controls stay as they are.
        if (!PreferencesManager.isPodcastPlayPause(context)) {
            enablePlayPauseButton();
            binding.playPauseButton.setImageResource(R.drawable.play);
            isPaused  = !isPaused;
            // Stops reading ICY song titles while nothing is playing.
            IcyMetadataParser.stopRetrieving();
            // A new handler on each pause; earlier posted callbacks are not removed.
            handlerGoLive = new Handler(Looper.getMainLooper());
            // The delay is armed only when go-live is hidden, so a button already on screen is
            // left alone.
            if (binding.goLiveLayout.getVisibility() == View.GONE) {
                runnablegoLive = () -> {
                    runOnUiThread(() -> {
                        if (binding != null)
                            binding.goLiveLayout.setVisibility(View.VISIBLE);
                    });
                };
                // 3000 ms after the pause, the go-live button appears.
                handlerGoLive.postDelayed(runnablegoLive, 3000);
            }
        }
        // The paused text replaces the song title for radio and podcasts alike.
        binding.trackName.setText(mStation.getAttributes().getStationSchool() + getString(R.string.station_paused));
        // Pausing an animator that is not running is skipped.
        if (mIsProgressAnimStarted && !mIsProgressAnimPaused){
            mProgressAnimation.pause();
        }

    }

    /**
     * Counts errors. The first three each schedule goToLive in 10 seconds; the fourth reports the
     * stream through triggerStreamAlertApi instead; from the fifth on the count no longer equals
     * 3, so reconnects are scheduled again.
     */
    @Override
    protected void onPlaybackError() {
        try {
            // Trace: count 0, 1 and 2 each reach the else branch and schedule a reconnect; on the
            // fourth error the count is 3, so this branch reports the stream.
            if (playerFailerCount == 3) {
                playerFailerCount = ++playerFailerCount;

                // The user agent is built from the app's "app_name" string, looked up by name in
                // this app's own package.
                getPresenter().triggerStreamAlertApi(NowPlayingActivity.this,mStation.getAttributes().getAlias(),
                        new RequestStreamReportMessages("android",
                                Utils.getUserAgent(context, context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName())))));

            } else {
                // Each retry waits 10 × 1000 ms on the main looper before reconnecting.
                playerFailerCount = ++playerFailerCount;
                Log.e("onPlaybackError", "onPlaybackError: " + playerFailerCount);
                new Handler(Looper.getMainLooper()).postDelayed(this::goToLive, 10 * 1000);
            }
        } catch (Exception ignore){
        }
        // The button stays disabled until a later start, resume or pause callback enables it
        // again.
        disablePlayPauseButton();
        IcyMetadataParser.stopRetrieving();
        // The pause icon stays on while playback is failing.
        binding.playPauseButton.setImageResource(R.drawable.pause);
        isPaused  = !isPaused;

    }

    /**
     * The base class reports a weak connection; the user only sees a network error popup.
     */
    @Override
    protected void onSlowOrLowInternet() {
        PopupUtils.showNoNetworkError(this);
    }

    /**
     * Code 2 is the CALL_PHONE request from the PHONE wheel item; every other code goes to the
     * base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2:
                // An empty result array means the request was cancelled and is treated like a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PopupUtils.showCallPopup(this, mStation,
                            (dialog, which) -> Utils.callPhone(NowPlayingActivity.this,mStation.getAttributes().getStationPhone()));

                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Stores the title in the static Utils.songInfo, so later playback callbacks and setUpData
     * show it too.
     */
    @Override
    protected void onSongInfoUpdated(String songInfo) {
        Utils.songInfo = songInfo;
        binding.trackName.setText(songInfo);
    }

    /**
     * Shows the track's art, or the station logo when the URL is null.
     */
    @Override
    protected void onSongAlbumArtUpdated(String albumArtUrl) {


        // Only the fallback logo is stored in Utils.songAlbumArt; a real art URL is shown without
        // being stored.
        if (albumArtUrl != null) {
            binding.stationLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(NowPlayingActivity.this).load(albumArtUrl).into(binding.stationLogoImageView);
        } else {
            Utils.songAlbumArt  =  mStation.getAttributes().getStationLogo();
            binding.stationLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(NowPlayingActivity.this).load(mStation.getAttributes().getStationLogo()).into(binding.stationLogoImageView);
        }
    }


    /*
     * Override Methods and Private Methods
     */
    private void onclick() {

        // Closing the pinned post only hides it for this screen.
        binding.fixedItemLayout.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeClick(); // Call the close click method
            }
        });


        binding.fixedItemLayout.fixedItemLayoutTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                djPostClicked(); // Call the DJ post click method
            }
        });


        binding.circleMenuCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMenuCenterClicked(); // Call the menu center click method
            }
        });


        binding.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareButtonClicked(); // Call the share button click method
            }
        });


        binding.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPlayPauseButtonClicked(); // Call the play/pause button click method
            }
        });

        // Go-live returns to the live stream from either a paused radio or a podcast.
        binding.goLiveLayout.setOnClickListener(v -> {
            onGoLiveButtonClicked();
        });
    }

    /**
     * In radio mode go-live restarts the live stream through goToLive. In podcast mode it restores
     * the radio controls, clears the podcast flag and plays the station stream through
     * goToPlayPodcast.
     */
    private void onGoLiveButtonClicked() {
        // Radio mode: hide go-live and bring back the main button if the podcast view was showing.
        if (!PreferencesManager.isPodcastPlayPause(this)) {
            binding.goLiveLayout.setVisibility(View.GONE);
            // Check if the play/pause podcast view is visible and toggle visibility
            if (binding.playPausePodcastView.getVisibility() == View.VISIBLE) {
                binding.playPausePodcastView.setVisibility(View.GONE); // Hide the podcast view
                binding.playPauseButton.setVisibility(View.VISIBLE); // Show the play/pause button
            }
            goToLive(); // Navigate to the live stream
        } else {
            // Podcast mode: the logo is rebuilt after the podcast controls go away.
            if (binding.playPausePodcastView.getVisibility() == View.VISIBLE) {
                binding.playPausePodcastView.setVisibility(View.GONE); // Hide the podcast view
                binding.playPauseButton.setVisibility(View.VISIBLE); // Show the play/pause button
                binding.goLiveLayout.setVisibility(View.GONE); // Hide the go-live layout
                setUpLogoView(); // Set up the logo view
            }
            // Cleared before playback starts, so the playback callbacks handle the radio controls
            // again.
            PreferencesManager.setPodcastPlayPause(NowPlayingActivity.this, false); // Update preferences
            // The station stream goes through the podcast player call with -1 as the position.
            goToPlayPodcast(mStation.getAttributes().getStream(), -1l); // Play the station stream
            // Clearing the pair stops onRestart from resuming the podcast.
            TempDataHolder.getInstance().getIntPair().clear(); // Clear the temporary data holder

        }
    }

    /**
     * Hides the pinned post until it is set again.
     */
    private void closeClick() {
        binding.fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.GONE);

    }

    /**
     * Opens the circle-menu screen on the chat action for this station.
     */
    public void djPostClicked(){
        startActivity(CircleMenuActionActivity.getCallingIntentWithIconClick(NowPlayingActivity.this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation.getId()));
    }


    /**
     * Toggles the wheel. Expanding hides play/pause, go-live and share; collapsing shows
     * play/pause (radio mode only) and share again.
     */
    public void onMenuCenterClicked() {

        // Disabled until the animation's end listener enables it, so taps are ignored for 200 ms
        // on collapse and 500 ms on expand.
        binding.circleMenuCenter.setEnabled(false);

        // mMenuExpanded flips only when an animation ends, so it still holds the state before this
        // tap.
        if (mMenuExpanded) {
            collapseMenu();
            binding.circleMenuCenter.setImageResource(R.drawable.go);
            AnalyticsHelper.trackStationHideWheel(mStation.getId());
            if (!PreferencesManager.isPodcastPlayPause(this)) {
                binding.playPauseButton.setVisibility(View.VISIBLE);
            }
            if (binding.goLiveLayout.getVisibility() == View.VISIBLE)
                binding.goLiveLayout.setVisibility(View.VISIBLE);
            binding.share.setVisibility(View.VISIBLE);
        } else {
            // The centre icon becomes a close icon while the wheel is open.
            expandMenu();
            binding.circleMenuCenter.setImageResource(R.drawable.close);
            AnalyticsHelper.trackStationShowWheel(mStation.getId());
            // The wheel covers these controls, so they are hidden while it is open.
            binding.playPauseButton.setVisibility(View.GONE);
            binding.goLiveLayout.setVisibility(View.GONE);
            binding.share.setVisibility(View.GONE);
        }

    }
    /**
     * Shares plain text naming the station and app with LibCore's share link through the system
     * chooser.
     */
    public void onShareButtonClicked() {
        // The link comes from LibCore and is appended as is.
        String share_link = LibCore.getCore().getShareLink();
        AnalyticsHelper.trackStationShowShare(mStation.getId());
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "Hey! I'm listening to " + mStation.getAttributes().getStationName() + " " +
                        getString(R.string.app_name) +
                        ". Join me " + share_link);
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    public void onPlayPauseButtonClicked() {
        playOrPauseRadio(mStation);
    }


    /**
     * Reads the station id extra; without it mStation stays null and onCreate skips all station
     * setup.
     */
    private void handleArgs() {
        Intent intent = getIntent();
        // Same string as ARG_STATION, written out in full.
        if (intent.hasExtra("com.calteto.syrifen_kernel.ARG_STATION")) {
            mStation = RealmManager.realmManager().getStationById(intent.getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));
            setStation(mStation);

        }
    }


    /**
     * Switches to the podcast controls and sets the podcast flag, which makes the radio playback
     * callbacks leave the main play button alone.
     */
    private void podcastViewVisible() {
        binding.playPausePodcastView.setVisibility(View.VISIBLE);
        binding.btnPlayPause.setImageResource(R.drawable.pause);
        binding.playPauseButton.setVisibility(View.GONE);
        binding.goLiveLayout.setVisibility(View.VISIBLE);
        // Stored in preferences, so onPlaybackPaused, onGoLiveButtonClicked and onRestart see the
        // podcast state.
        PreferencesManager.setPodcastPlayPause(context, true);
        // The tag records the current state: "play" means audio is running and a tap pauses it,
        // "pause" means a tap resumes it through playOrPauseRadio.
        binding.btnPlayPause.setTag("play");
        binding.btnPlayPause.setOnClickListener(view -> {
            if (binding.btnPlayPause.getTag().equals("play")) {
                binding.btnPlayPause.setImageResource(R.drawable.play);
                binding.btnPlayPause.setTag("pause");
                pauseAudio();
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.pause);
                binding.btnPlayPause.setTag("play");
                playOrPauseRadio(mStation);
            }
        });
        // Seeks within the current episode through the base class.
        binding.btnForward.setOnClickListener(view -> {
            seekForward();
        });
        // Moves episodePosition up by one, wrapping from the last episode back to 0; with 3
        // episodes, 2 becomes 0. The saved time for the new episode's address is resumed, or 0
        // when none is stored.
        binding.btnPrevious.setOnClickListener(view -> {
            // Does nothing when the channels have not been loaded or podcastPosition is out of
            // range.
            if (podcastChannels != null && podcastPosition >= 0 && podcastPosition < podcastChannels.size()) {
                PodcastChannel channel = podcastChannels.get(podcastPosition);
                if (channel == null || channel.getEpisodes() == null || channel.getEpisodes().isEmpty())
                    return;
                // A channel without episodes returns above, before this step.
                if (episodePosition < channel.getEpisodes().size() - 1) {
                    episodePosition = episodePosition + 1;
                } else {
                    // If it is the last episode, cycle back to the first
                    episodePosition = 0;
                }

                // An episode with an empty audio address is skipped and nothing plays.
                Optional.of(channel.getEpisodes())
                        .filter(episodes -> episodePosition < episodes.size())
                        .map(episodes -> episodes.get(episodePosition))
                        .map(episode -> episode.getAudioUrl())
                        .filter(url -> !url.isEmpty()) // Ensure the URL is not empty
                        .ifPresent(url -> {
                            // Fetch the current playback time based on the URL
                            long currentTime = Optional.ofNullable(RealmManager.realmManager().getValueDataById(url))
                                    .map(PodcastTimeData::getTime) // Get the time if available
                                    .orElse(0L); // Default to 0 if not available

                            // Navigate to the next podcast episode
                            goToNextPodcast(url, currentTime);
                        });

            }
        });

        // Moves episodePosition down by one and does nothing at 0; there is no wraparound at this
        // end.
        binding.btnNext.setOnClickListener(view -> {
            // The position drops before the lookup; an invalid address leaves the lowered position
            // in place.
            if (episodePosition > 0) {
                episodePosition--;

                // Fetch the episode URL
                String url = Optional.ofNullable(podcastChannels)
                        .filter(channels -> podcastPosition < channels.size())
                        .map(channels -> channels.get(podcastPosition))
                        .map(PodcastChannel::getEpisodes)
                        .filter(episodes -> episodePosition < episodes.size() && episodePosition >= 0)
                        .map(episodes -> episodes.get(episodePosition))
                        .map(episode -> episode.getAudioUrl())
                        .orElse("");

                // Check if the URL is valid
                if (!url.isEmpty()) {
                    // Fetch the playback time based on the URL
                    PodcastTimeData podcastTimeData = RealmManager.realmManager().getValueDataById(url);

                    // Navigate to the next podcast with the current playback time
                    if (podcastTimeData != null) {
                        goToNextPodcast(url, podcastTimeData.getTime());
                    } else {
                        goToNextPodcast(url, 0L); // Default to 0 if time is not available
                    }
                }
            }
        });

        // Seeks back within the current episode through the base class.
        binding.btnBackward.setOnClickListener(view -> {
            seekReverse();
        });
        // The download button uses the podcast positions set in onRestart.
        binding.download.setOnClickListener(view -> downloadEpisode());
    }

    /**
     * The toolbar's download control saves the episode playing in the app's podcasts folder,
     * under the name its address ends with; the download runs in WorkManager's DownloadWorker,
     * which publishes its progress as it goes.
     */
    private void downloadEpisode() {
        // Runs only in podcast mode, where onRestart has already set podcastChannels and both
        // positions.
        if (!PreferencesManager.isPodcastPlayPause(this)) return;
        // The episode being played is taken from the stored channel and episode positions.
        String url = podcastChannels.get(podcastPosition).getEpisodes().get(episodePosition).getAudioUrl();
        // The query string is not part of the last path segment, so an address ending in
        // "/ep12.mp3?x=1" gives "ep12.mp3".
        String name = Uri.parse(url).getLastPathSegment();
        // Keeps only the final name component, so a decoded segment holding '/' or ".." still
        // lands inside the podcasts folder; an empty name, "." or ".." ends the call.
        name = name == null ? "" : new File(name).getName();
        if (name.isEmpty() || name.equals(".") || name.equals("..")) return;
        // The folder is the app's own external files folder for podcasts.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PODCASTS), name);
        // The worker gets the address and target path as input data and runs under WorkManager,
        // outside this screen's lifecycle.
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .setInputData(new Data.Builder().putString(DownloadWorker.KEY_URL, url)
                        .putString(DownloadWorker.KEY_FILE_PATH, file.getPath()).build())
                .build());
    }

    /**
     * Reverses podcastViewVisible's view changes but leaves the podcast flag in preferences as it
     * is.
     */
    private void podcastViewInvisible() {
        binding.playPausePodcastView.setVisibility(View.GONE);
        binding.playPauseButton.setVisibility(View.VISIBLE);
        binding.goLiveLayout.setVisibility(View.GONE);
    }
    /**
     * Activates a signed-in user for the station's chat with their JWT; a logged-out user causes
     * no call.
     */
    private void implementedActiveUserApi(UsersMetadata station) {
        // getUserMeta is only read when logged in.
        String jwtToken = isUserLoggedIn ? RealmManager.realmManager().getUserMeta().getJwt() : "";
        if (isUserLoggedIn) {
            getPresenter().getUserActivate(NowPlayingActivity.this,
                    new RequestActivateUser(station.getAttributes().getStationChatId(),jwtToken)
            );
        }
    }

    /**
     * Clears the toolbar menu and shows the drawer icon in place of the title. The star appears
     * when the aggregator or favourites toggle is on, except for BigDeals. Tapping the star flips
     * the station's stored favourite flag and logs add or remove events; the close icon acts as
     * Back.
     */
    private void setUpToolbar() {
        // Clearing first keeps a rebuild after a station change from stacking menu items.
        binding.toolbar.getMenu().clear();
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_menu_white);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        binding.navHeader.userName.setVisibility(View.GONE);
        // The star's visibility is only set inside setStarIcon.
        if ((mGlobalAppToggle.isAgregator() || mGlobalAppToggle.isFavTabEnabled()) && !mStation.getId().equals("BigDeals")){
            setStarIcon(mStation);
        }
        // Writes the negated flag, then the icon and the analytics branch read the flag after the
        // write.
        binding.favoriteIcon.setOnClickListener(v -> {
            RealmManager.realmManager().setFavorite(NowPlayingActivity.this, mStation, !mStation.getAttributes().isFavorite());
            setStarIcon(mStation);
            if (mStation.getAttributes().isFavorite()){
                AnalyticsHelper.trackStationAddToFavorites(mStation.getId());
                AnalyticsHelper.formEventWithId("Station Favorite",mStation.getId());
                AnalyticsHelper.formEventTotalActvity("Total Activity","Station favorited");
            } else AnalyticsHelper.trackStationRemoveFromFavorites(mStation.getId());
        });

        // The close icon goes through onBackPressed, so the deal stations' web history is walked
        // first.
        binding.closeIcon.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Marks the two name views as selected and picks the filled or outlined star. The filled star
     * also logs an engaged-listener event each time it is drawn.
     */
    private void setStarIcon(UsersMetadata station) {
        binding.stationSchoolName.setSelected(true);
        binding.stationName.setSelected(true);
        // The star is made visible in both branches.
        if (station.getAttributes().isFavorite()) {
            binding.favoriteIcon.setImageResource(R.drawable.fx_star_filled);
            binding.favoriteIcon.setVisibility(View.VISIBLE);
            AnalyticsHelper.formEventEngUserSubEvent("Engaged Listeners","Station favorited",station.getAttributes().getStationName());
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.fx_star_outline_white);
            binding.favoriteIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Waits for the first layout pass so the logo view has a size, then sizes and centres the
     * logo. A few station ids use bundled drawables; every other station loads its logo address.
     * The listener removes itself after one run.
     */
    private void setUpLogoView() {
        getIntent().getBooleanExtra("is_playing", false);

        // getWidth and getHeight are 0 before layout, hence the layout listener.
        binding.logoView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = binding.logoView.getWidth();
                        int height = binding.logoView.getHeight();

                        // The side is LOGO_SIZE_PERCENTAGE × width × 0.63; for example a
                        // percentage of 0.5 and a 1000×800 view give 315 px.
                        float imageSize = LogoView.LOGO_SIZE_PERCENTAGE * width * 0.63F;

                        // Centre the logo inside the logo view
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.stationLogoImageView.getLayoutParams();
                        layoutParams.width = (int) imageSize;
                        layoutParams.height = (int) imageSize;
                        // Centres the square: with the numbers above the margins are (int)(500 −
                        // 157.5) = 342 and (int)(400 − 157.5) = 242.
                        layoutParams.setMargins((int) (width * 0.5F - imageSize / 2.0F), (int) (height * 0.5F - imageSize / 2.0F), 0, 0);
                        binding.stationLogoImageView.setLayoutParams(layoutParams);
                        // The art image gets the same params object, so both images share the size
                        // and margins.
                        binding.stationLogoImageViewArt.setLayoutParams(layoutParams);


                        // Before a station is loaded only the size is set, and no image is loaded.
                        if (mStation != null) {
                            switch (mStation.getId()) {
                                case "TREFFERS":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.funk)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "Hometown 1":
                                case "Hometown 2":
                                case "Hometown 3":

                                    // These drawables are looked up by name at runtime rather than
                                    // through R.
                                    int resIdImgArt = getResources().getIdentifier("small_logo", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgArt)
                                            .into(binding.stationLogoImageView);

                                    break;

                                case "Opry 100 Radio":

                                    int resIdImgOpry = getResources().getIdentifier("opry_logo", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgOpry)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "KHKA Honolulu, HI":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.cbs_logo)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "Route 650":

                                    int resIdImgRoute = getResources().getIdentifier("route", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgRoute)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "TDUCK":

                                    int resIdImgDuck = getResources().getIdentifier("tduck_logo", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgDuck)
                                            .into(binding.stationLogoImageView);

                                    break;
                                case "Legends of Country Radio":
                                    int resIdImgLOC = getResources().getIdentifier("legends_of_country", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgLOC)
                                            .into(binding.stationLogoImageView);
                                    break;

                                case "CLUB":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.club)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "EASY":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.easy)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "GOLD":

                                    int resIdImgGold = getResources().getIdentifier("gold", "drawable", getPackageName());

                                    Glide.with(binding.stationLogoImageView)
                                            .load(resIdImgGold)
                                            .into(binding.stationLogoImageView);
                                    break;
                                case "ROCK":
                                    Glide.with(binding.stationLogoImageView)
                                            .load(R.drawable.rock)
                                            .into(binding.stationLogoImageView);
                                    break;

                                // Any other station id loads the logo address from the station
                                // attributes.
                                default:
                                    Glide.with(NowPlayingActivity.this)
                                            .load(mStation.getAttributes().getStationLogo())
                                            .into(binding.stationLogoImageView);
                                    break;
                            }
                        }

                        // Removing the listener keeps later layout passes from reloading the logo.
                        binding.logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

    }

    /**
     * Builds the wheel as drawable id → tag in insertion order, using a LinkedHashMap. A later put
     * with a drawable id already in the map replaces that entry's tag but keeps its earlier
     * position, so two tags sharing a drawable make one item.
     */
    private void setUpCircularMenu() {
        // The centre starts on the "go" icon, which matches a collapsed wheel.
        binding.circleMenuCenter.setImageResource(R.drawable.go);

        // Lets the wheel run its own onDraw, which a ViewGroup skips by default.
        binding.circularMenu.setWillNotDraw(false);

        // 7 is only the starting capacity; the map grows as items are added.
        HashMap<Integer, String> mMenuItemsImages = new LinkedHashMap<Integer, String>(7);

        if (mGlobalAppToggle.isChatEnabled())
            mMenuItemsImages.put(R.drawable.chat, "CHAT");

        if (mGlobalAppToggle.isCalendarEnabled())
            mMenuItemsImages.put(R.drawable.calendar, "CALENDAR");

        if (mGlobalAppToggle.isWineCalendarEnabled()) {
            mMenuItemsImages.put(R.drawable.calendar_wave, "WINE_CALENDAR");
        }

        if (mGlobalAppToggle.isPhoneEnabled())
            mMenuItemsImages.put(R.drawable.phone, "PHONE");

        if (mGlobalAppToggle.isInfoEnabled())
            mMenuItemsImages.put(R.drawable.info, "INFO");

        if (mGlobalAppToggle.isFacebookEnabled())
            mMenuItemsImages.put(R.drawable.facebook, "FACEBOOK");

        // One station id gets TikTok instead of Twitter.
        if (mGlobalAppToggle.isTwitterEnabled() && !mStation.getId().equals("kghfhd")) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.knel"))
                mMenuItemsImages.put(R.drawable.web_link_ic, "TWITTER");
            else
                mMenuItemsImages.put(R.drawable.twitter, "TWITTER");
        }

        if (mGlobalAppToggle.isInstagramEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.knel"))
                mMenuItemsImages.put(R.drawable.ic_shop_card, "INSTAGRAM");
            else
                mMenuItemsImages.put(R.drawable.instagram, "INSTAGRAM");
        }

        // One build shows its podcast item with the video icon.
        if (mGlobalAppToggle.isPodcastsEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.stone.radio"))
                mMenuItemsImages.put(R.drawable.video, "PODCAST");
            else
                mMenuItemsImages.put(R.drawable.ic_podcast_vector_24dp, "PODCAST");
        }

        // Outside that build this uses the same drawable as PODCAST, so when both flags are on the
        // entry keeps PODCAST's place and its tag becomes TAG_PODCAST_LINK.
        if (mStation.getAttributes().isEnablePodcast()) {
            mMenuItemsImages.put(R.drawable.ic_podcast_vector_24dp, "TAG_PODCAST_LINK");
        }

        if (mGlobalAppToggle.isWeatherEnabled())
            mMenuItemsImages.put(R.drawable.ic_weather_vector_24dp, "WEATHER");

        // One station id always gets the chart item, whatever the toggle says.
        if (mGlobalAppToggle.isRadioEnabled() || mStation.getId().equals("ksrqfm"))
            mMenuItemsImages.put(R.drawable.ic_radio_vector_24dp, "RADIO_CHART");

        if (mGlobalAppToggle.isYoutubeEnabled())
            mMenuItemsImages.put(R.drawable.youtube, "YOUTUBE");

        if (mGlobalAppToggle.isNewsEnabled()){
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc") || getApplicationContext().getPackageName().equals("com.syrifen.mediaOne")){
                mMenuItemsImages.put(R.drawable.news, "NEWS");
            } else {
                // For one build the news icon comes from the host app under ic_news when it
                // exists, and a second item, NEWS_TWO, uses the built-in news drawable.
                if (getPackageName().equals("com.syrifen.ourhometown")) {
                    // News icon is taken from the host app's own resources, else from this app's
                    Resources resources = getResources();
                    // A missing host package leaves resources as this app's own, and the lookup
                    // below then runs on them.
                    try {
                        resources = getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    int resourceId = resources.getIdentifier("ic_news", "drawable", LibCore.getCore().getAppId());
                    // getIdentifier returns 0 when the drawable is absent, and then no NEWS item
                    // is added.
                    if (resourceId != 0) {
                        mMenuItemsImages.put(resourceId, "NEWS");
                    }
                    // This uses the same drawable as the NEWS item added for two other builds, but
                    // those builds never reach this branch.
                    mMenuItemsImages.put(R.drawable.news, "NEWS_TWO");
                } else {
                    mMenuItemsImages.put(R.drawable.web_link_ic, "NEWS");
                }
            }
        }

        // The station that lost Twitter above gets TikTok here.
        if (mStation.getId().equals("kghfhd")){
            mMenuItemsImages.put(R.drawable.tiktok, "TIKTOK");
        }

        // One station id is left out here and gets SHOP together with TAG_BOB further down.
        if (mGlobalAppToggle.isShopEnabled() && !mStation.getId().equals("ksrx"))
            mMenuItemsImages.put(R.drawable.ic_shop_card, "SHOP");

        if (mGlobalAppToggle.isTrafficEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.federatedinteractive.mnc")) {
                mMenuItemsImages.put(R.drawable.cup, "TRAFFIC");
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.norfolkne")) {
                mMenuItemsImages.put(R.drawable.big, "TRAFFIC");
            } else {
                mMenuItemsImages.put(R.drawable.ic_traffic, "TRAFFIC");
            }
        }

        if (mGlobalAppToggle.isBlogEnabled())
            mMenuItemsImages.put(R.drawable.ic_blog, "BLOG");

        if (mGlobalAppToggle.isPlayerEnabled())
            mMenuItemsImages.put(R.drawable.ic_player, "PLAYER");

        // The stream icon depends on the build; one build shows the item only for five station
        // ids.
        if (mGlobalAppToggle.isStreamEnabled()) {
            if (getApplicationContext().getPackageName().equals("com.syrifen.fmtheriver")) {
                mMenuItemsImages.put(R.drawable.ic_stream_river, "STREAM");
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.medialogic")) {
                if (mStation.getId().equals("katr")
                        || mStation.getId().equals("knec")
                        || mStation.getId().equals("kftm")
                        || mStation.getId().equals("krdz")
                        || mStation.getId().equals("kstc")) {
                    mMenuItemsImages.put(R.drawable.sports, "STREAM");
                }
            } else if (getApplicationContext().getPackageName().equals("com.syrifen.espnhonolulu.app")) {
                    mMenuItemsImages.put(R.drawable.sports, "STREAM");
            } else if (getApplicationContext().getPackageName().equals("com.a1051.player")
                    || getApplicationContext().getPackageName().equals("com.syrifen.lakeland")
                    || getApplicationContext().getPackageName().equals("com.wbgz.radioplayer")
            ) {
                mMenuItemsImages.put(R.drawable.big, "STREAM");
            } else {
                mMenuItemsImages.put(R.drawable.ic_stream, "STREAM");
            }
        }

        // Needs both the toggle and a number read in settingUpdata.
        if (mGlobalAppToggle.isWhatsappEnable()) {
            // The text "null" counts as missing, as well as an empty string.
            if (!WHATSAPP_NUMBER.isEmpty() && !WHATSAPP_NUMBER.equals("null")) {
                mMenuItemsImages.put(R.drawable.ic_whatsapp, "WHATSAPP");
            }
        }

        // Needs both the toggle and a donation link read in settingUpdata.
        if (mGlobalAppToggle.ismIsDonationEnable()) {
            if (!DONATION_LINK.isEmpty() && !DONATION_LINK.equals("null")) {
                mMenuItemsImages.put(R.drawable.dollar, "DONATION");
            }
        }

        // This station always gets the donation item; if the toggle already added it, the same key
        // keeps a single item.
        if (mStation.getId().equals("ksrqfm")) {
            mMenuItemsImages.put(R.drawable.dollar, "DONATION");
        }

        // Only one station id gets these two items.
        if (mGlobalAppToggle.ismIsBobEnabled()) {
            if (mStation.getId().equals("ksrx")) {
                mMenuItemsImages.put(R.drawable.bs_circle, "TAG_BOB");
                mMenuItemsImages.put(R.drawable.ic_shop_card, "SHOP");
            }
        }

        // R.drawable.big is also used by TRAFFIC and STREAM in some builds, so this tag can take
        // over their entry.
        if (mGlobalAppToggle.ismIsDealsEnable()) {
            mMenuItemsImages.put(R.drawable.big, "TAG_DEALS");
        }

        if (mGlobalAppToggle.ismIsCornToggle()) {
            mMenuItemsImages.put(R.drawable.corn_krxt, "CORN");
        }

        if (mGlobalAppToggle.ismIsEntertainmentToggle()) {
            mMenuItemsImages.put(R.drawable.entertainment_krxt, "ENTERTAINMENT");
        }

        if (mGlobalAppToggle.ismIsSportsEnable()) {
            if (getPackageName().equals("com.syrifen.krxt.app")) {
                mMenuItemsImages.put(R.drawable.ic_football, "TAG_SPORT");
            } else {
                mMenuItemsImages.put(R.drawable.sports, "TAG_SPORT");
            }
        }

        // The finished map goes to the wheel view, and this activity receives its clicks in
        // onItemClick.
        binding.circularMenu.setMenuItemsImages(mMenuItemsImages);
        binding.circularMenu.setMenuItemClickListener(this);
        // After layout, moves the wheel so it lines up with the middle of the player control view.
        binding.playerControlView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] mPlayerControlViewPosition = new int[2];
                        binding.playerControlView.getLocationOnScreen(mPlayerControlViewPosition);
                        int[] mToolbarPosition = new int[2];
                        binding.toolbar.getLocationOnScreen(mToolbarPosition);
                        // Top margin = control's screen top + half its height − half the wheel's
                        // radius − (toolbar top + app bar height); for example 1200 + 100 − 300 −
                        // (80 + 160) = 760.
                        int topMargin = mPlayerControlViewPosition[1]
                                + binding.playerControlView.getHeight() / 2
                                - binding.circularMenu.getRadius() / 2
                                - (mToolbarPosition[1] + binding.appBarLayout.getHeight());
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                                binding.circularMenu.getLayoutParams();
                        layoutParams.setMargins(0, topMargin, 0, 0);
                        binding.circularMenu.setLayoutParams(layoutParams);
                        binding.playerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        // Sizes the round centre button to positionView's height and places its top at
        // positionView's top, measured from below the app bar.
        binding.positionView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] mToolbarPosition = new int[2];
                        binding.toolbar.getLocationOnScreen(mToolbarPosition);
                        int[] mPlayerViewPosition = new int[2];
                        binding.positionView.getLocationOnScreen(mPlayerViewPosition);
                        // The button is a square with a side equal to that height.
                        int diameter = binding.positionView.getHeight();
                        // Screen positions are compared, so the margin is relative to the area
                        // under the app bar.
                        int topMargin = mPlayerViewPosition[1] - (mToolbarPosition[1] + binding.appBarLayout.getHeight());
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                                binding.circleMenuCenter.getLayoutParams();
                        layoutParams.setMargins(0, topMargin, 0, 0);
                        layoutParams.width = diameter;
                        layoutParams.height = diameter;
                        binding.circleMenuCenter.setLayoutParams(layoutParams);
                        binding.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

    }

    /**
     * Applies the station theme colour to the toolbar, app bar, player and progress ring and a
     * darker shade to the status bar, then fills in the names and track line.
     */
    private void setUpData() {
        if (mStation != null) {
            Attributes attributes = mStation.getAttributes();
            if (attributes != null) {
                // Color.parseColor throws IllegalArgumentException for a theme string it cannot
                // read, such as a missing '#'.
                int bgColor = Color.parseColor(attributes.getStationTheme());
                binding.toolbar.setBackgroundColor(bgColor);
                binding.appBarLayout.setBackgroundColor(bgColor);
                binding.playerView.setBackgroundColor(bgColor);
                binding.stationSchoolName.setText(attributes.getStationSchool());

                // BigDeals shows no station name.
                if (mStation.getId().equals("BigDeals")) {
                    binding.stationName.setText("");
                } else {
                    binding.stationName.setText(attributes.getStationName());
                }

                binding.trackName.setSelected(true);
                binding.trackName.setText(Objects.requireNonNullElseGet(Utils.songInfo, () -> mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
                binding.logoView.setProgressColor(bgColor);

                // The status bar uses a darker shade of the same theme colour.
                changeStatusBarColor(getDarkVariant(bgColor));
            }
        }
    }

    /**
     * Initializes the 30 second ring progress bar animation
     */
    private void startProgressAnimation() {
        // ObjectAnimator calls LogoView's setProgressAngle by reflection, so the property name
        // must match that setter; the angle runs from 0 to 360.
        mProgressAnimation = ObjectAnimator.ofInt(binding.logoView, "progressAngle", 0, 360);
        // 30 000 ms per turn at a constant rate, restarting forever.
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.setRepeatMode(ValueAnimator.RESTART);
        mProgressAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // Only the start event is used; the flag stops onPlaybackStarted and onPlaybackResume from
        // building a second animator.
        mProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mIsProgressAnimStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // Keeps mIsProgressAnimPaused in step with pause and resume calls.
        mProgressAnimation.addPauseListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                mIsProgressAnimPaused = true;
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
                mIsProgressAnimPaused = false;
            }
        });
        // The flag is set by the start listener when start() is called.
        mProgressAnimation.start();
    }

    /**
     * Shrinks the wheel to nothing around its centre in 200 ms, then hides it and enables the
     * centre button again.
     */
    private void collapseMenu() {
        Animation menuMiniAnimation = new ScaleAnimation(
                1.0f, 0.0f,
                1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Decelerating, so the shrink starts fast and slows at the end.
        menuMiniAnimation.setInterpolator(new DecelerateInterpolator());
        menuMiniAnimation.setDuration(200);
        // The wheel is hidden only when the shrink ends, so it stays drawn while it shrinks.
        menuMiniAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Once the menu has shrunk, hide it and re-enable the center button.
                binding.circularMenu.setVisibility(View.INVISIBLE);
                binding.circleMenuCenter.setEnabled(true);
                mMenuExpanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Runs on the wheel view itself, scaling about its centre.
        binding.circularMenu.startAnimation(menuMiniAnimation);
    }

    /**
     * Shows the wheel, grows it from zero to full size in 200 ms, then turns it from
     * −getAngleDelay() back to 0 in 300 ms. Only after the turn is the centre enabled and
     * mMenuExpanded set.
     */
    private void expandMenu() {
        Animation menuMiniAnimation = new ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        menuMiniAnimation.setInterpolator(new AccelerateInterpolator());
        menuMiniAnimation.setDuration(200);
        menuMiniAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The turn starts only when the grow animation ends, so the two run one after the
                // other.
                Animation menuAnimation = new RotateAnimation(-binding.circularMenu.getAngleDelay(), 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                menuAnimation.setInterpolator(new DecelerateInterpolator());
                menuAnimation.setDuration(300);
                // fillAfter keeps the wheel at the final angle when the turn ends.
                menuAnimation.setFillAfter(true);
                menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 500 ms after the tap in total, the centre accepts taps again.
                        binding.circleMenuCenter.setEnabled(true);
                        mMenuExpanded = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                binding.circularMenu.startAnimation(menuAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible before the animation, since an INVISIBLE view draws nothing.
        binding.circularMenu.setVisibility(View.VISIBLE);
        binding.circularMenu.startAnimation(menuMiniAnimation);
    }

    /**
     * Full opacity marks the button as usable.
     */
    private void enablePlayPauseButton() {
        binding.playPauseButton.setEnabled(true);
        binding.playPauseButton.setAlpha(1.0f);
    }

    /**
     * 0.6 alpha shows the disabled state; taps are ignored while setEnabled is false.
     */
    private void disablePlayPauseButton() {
        binding.playPauseButton.setEnabled(false);
        binding.playPauseButton.setAlpha(0.6f);
    }

    /**
     * Maps the seek bar's 0..max onto the STREAM_MUSIC volume steps, so a maximum of 15 gives 16
     * positions. Only drags by the user set the volume.
     */
    private void setUpVolumeBar() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Listens for changes under Settings.System and its children; onStop unregisters it.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
        // Read on every onStart, so a volume changed while the screen was hidden shows up on
        // return.
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        binding.seekBar.setMax(maxVolume);
        binding.seekBar.setProgress(currentVolume);
        // The listener is replaced on each onStart.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from volumeObserver arrive with fromUser false and are
                // ignored, so the volume is not set back to itself.
                if (fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
                            AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Starts the update flow after a short delay
     */
    private void startUpdate(AppUpdateInfo info, int updateType) {
        // Waits 4000 ms on mHandler before starting the flow with request code 500, which
        // onActivityResult checks; a failing intent is only logged.
        mHandler.postDelayed(() -> {
            try {
                // Uses appUpdateManager as it is when the delay ends.
                appUpdateManager.startUpdateFlowForResult(info, updateType, this, 500);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }, 4000);
    }


    /**
     * Displays the snackbar to notify the user that update has been downloaded
     */
    @Override
    public void onStateUpdate(InstallState state) {

        // DOWNLOADED brings up the restart prompt; CANCELED is only logged, and other states are
        // ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted();
        } else if (state.installStatus() == InstallStatus.CANCELED) {
            Log.e("NowPlayingActivity", "onStateUpdate: Canceled");
        }
    }

    /**
     * Shows a snackbar that stays up until dismissed; its RESTART action calls completeUpdate,
     * which installs the downloaded update and restarts the app.
     */
    private void flexibleUpdateDownloadCompleted() {
        //Ask the user to restart the app to finish installing the update
        Snackbar.make(
                findViewById(R.id.playerView),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE
        ).setAction("RESTART", view -> appUpdateManager.completeUpdate())
                .setActionTextColor(Color.WHITE)
                .show();
    }

    /**
     * The poll header keeps its state in its tag: "arrow_up" means collapsed, "arrow_down" or
     * "close" means expanded. Expanding the poll collapses an expanded contest whose good-luck
     * text is hidden; collapsing leaves the contest as it is.
     */
    private void handlePollOnClick() {

        binding.pollViewLayout.pollView.setOnClickListener(v -> {
            // Any tag other than "arrow_up", including "close", takes the collapse branch.
            if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {
                binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
                v.setTag("arrow_down");

                // The contest is collapsed only when it is open and has not yet shown the
                // good-luck text that follows an entry.
                if (((binding.contestViewLayout.contestView.getTag().equals("arrow_down") ||
                        binding.contestViewLayout.contestView.getTag().equals("close"))) &&
                        binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                    // A contest whose header still reads "enter to win" has no questions and falls
                    // back to its one-line prize; a contest with questions hides its answers.
                    if (binding.contestViewLayout.enterToWin.getText().equals(getString(R.string.enter_to_win))) {
                        binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                        binding.contestViewLayout.contestPrize.setSingleLine(true);
                        binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
                    } else {
                        binding.contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                    }
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    binding.contestViewLayout.contestView.setTag("arrow_up");
                }

                // After a vote the expanded poll shows the close icon (tag "close"); before a vote
                // it shows the up arrow.
                if (checkPollsAnswer) {
                    setPollCloseButton();
                } else {
                    binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                }
            } else {

                // Undoes setClickable(true) from setPollCloseButton, so the arrow on a collapsed
                // poll does not close it.
                binding.pollViewLayout.pollExpand.setClickable(false);
                binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                AnalyticsHelper.trackPollCollapse(mStation.getId());
                binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                v.setTag("arrow_up");

            }
        });

    }

    /**
     * Sets the contest header's click behaviour from entry 0 of mContestInfo, which must be loaded
     * with at least one entry. Both versions collapse an expanded poll when the contest expands.
     */
    private void handleContestOnClick() {

        // Question contests expand into answers or results; contests without questions expand into
        // the full prize and enter button.
        if (mContestInfo.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestViewLayout.contestView.setOnClickListener(v -> {
                if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {

                    // Same rule as the poll side: an open poll is collapsed unless the contest's
                    // good-luck text is showing.
                    if ((binding.pollViewLayout.pollView.getTag().equals("arrow_down") ||
                            binding.pollViewLayout.pollView.getTag().equals("close")) &&
                            binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                        binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                        AnalyticsHelper.trackPollCollapse(mStation.getId());
                        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                        binding.pollViewLayout.pollView.setTag("arrow_up");
                    }
                    v.setTag("arrow_down");
                    binding.contestViewLayout.contestAnswersContainer.setVisibility(View.VISIBLE);
                    // After a vote the close icon appears and the voting-expand event is logged;
                    // before it the up arrow and the results-expand event.
                    if (checkContestsAnswer) {
                        setContestCloseButton();
                        AnalyticsHelper.trackContestExpandVoting(mStation.getId());
                    } else {
                        binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this,
                                R.drawable.poll_arrow_up));
                        AnalyticsHelper.trackContestExpandResults(mStation.getId());
                    }

                } else {
                    // Collapsing hides the answers and makes the arrow stop acting as a close
                    // button.
                    binding.contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    // Undoes setClickable(true) from setContestCloseButton.
                    binding.contestViewLayout.contestExpand.setClickable(false);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    v.setTag("arrow_up");
                }
            });
        } else {
            // For a contest without questions, expanding shows the full prize over several lines
            // and the enter button.
            binding.contestViewLayout.contestView.setOnClickListener(v -> {
                if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {

                    if ((binding.pollViewLayout.pollView.getTag().equals("arrow_down") ||
                            binding.pollViewLayout.pollView.getTag().equals("close")) &&
                            binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                        binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                        AnalyticsHelper.trackPollCollapse(mStation.getId());
                        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                        binding.pollViewLayout.pollView.setTag("arrow_up");
                    }
                    v.setTag("arrow_down");
                    // Multi-line prize while expanded, one line while collapsed.
                    binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestPrize.setSingleLine(false);
                    binding.contestViewLayout.enterContestButton.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                    AnalyticsHelper.trackContestExpandResults(mStation.getId());
                } else {
                    // Collapsing keeps the prize visible on one line and hides the enter button.
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestPrize.setSingleLine(true);
                    binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    v.setTag("arrow_up");

                }
            });
        }
    }

    /**
     * Builds one result row: the dark and light bars split the row by layout weights percentage
     * and 100 − percentage, so 35% gives weights 35 and 65.
     */
    private View createPollAnsweredView(int percentage, String text) {
        View pollResultView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_layout,
                null, false);
        TextView optionName = pollResultView.findViewById(R.id.item_title);
        optionName.setText(text);
        TextView perc = pollResultView.findViewById(R.id.percentage);
        perc.setText(percentage + "%");
        // Width 0 with a weight lets the LinearLayout share the row's width by the weights.
        LinearLayout.LayoutParams itemParams1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, percentage);
        LinearLayout.LayoutParams itemParams2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 100 - percentage);
        pollResultView.findViewById(R.id.percentage_dark).setLayoutParams(itemParams1);
        pollResultView.findViewById(R.id.percentage_light).setLayoutParams(itemParams2);
        return pollResultView;
    }


    /**
     * Finds the answer with this option's id and rounds its share of totalVotes to a whole
     * percent; for example 2 of 3 votes is round(66.67) = 67.
     */
    private int calcPercentage(Datum_ option, List<Answer> answersMetadata, double totalVotes) {
        // No votes gives 0% and avoids dividing by zero.
        if (totalVotes == 0)
            return 0;
        int percentage;
        for (Answer d : answersMetadata) {
            if (d.getId() == option.getId()) {
                // Math.round returns a long, cast to int; shares from 0 to 1 give 0..100.
                percentage = (int) Math.round((d.getVotesCount() / totalVotes) * 100);
                return percentage;
            }
        }
        return 0;
    }

    /**
     * Returns the id of the first answer the user marked, or 0 when there is none; callers read 0
     * as "not voted".
     */
    private int userAlreadyVoted(List<Answer> answersMetadata) {
        for (Answer d : answersMetadata) {
            if (d.isUserAnswered()) {
                return d.getId();
            }
        }
        return 0;
    }

    /**
     * Each answer button carries its Datum_ as its tag; a tap logs the vote and sends it with the
     * current poll and pollId through the presenter.
     */
    public View.OnClickListener pollItemClick() {
        return v -> {
            // setupPollInfoNotVoted sets the tag, so it is always a Datum_ here.
            Datum_ selectedItem = (Datum_) v.getTag();
            // send analytics
            AnalyticsHelper.trackPollVote(mStation.getId());
            ((NowPlayingPresenter) getPresenter()).sendPollResponse(NowPlayingActivity.this, selectedItem, mPollInfo, pollId);
        };
    }

    /**
     * A Datum_ tag is a question answer and is sent only when withQuestion is true. Any other tag
     * is the contest Datum stored on the enter button, and it sends a contest entry. The vote is
     * logged in both cases.
     */
    public View.OnClickListener contestItemClick(boolean withQuestion) {
        return v -> {
            // Answer buttons hold a Datum_; the enter button holds the whole Datum.
            if (v.getTag() instanceof Datum_) {

                Datum_ selectedItem = (Datum_) v.getTag();
                if (withQuestion) {
                    ((NowPlayingPresenter) getPresenter()).sendPollResponse(NowPlayingActivity.this, selectedItem, mContestInfo, pollId);
                }

            } else {
                // The cast assumes setupContestInfoNotVoted set a Datum on the enter button.
                Datum selectedText = (Datum) v.getTag();
                ((NowPlayingPresenter) getPresenter()).sendEnterPollContestResponse(NowPlayingActivity.this, selectedText, mContestInfo, mStation, pollId);
            }


            // send analytics
            AnalyticsHelper.trackContestVote(mStation.getId());

        };
    }

    /**
     * Logged-out users get the sign-in dialog instead of a vote.
     */
    private View.OnClickListener pollItemLoggedOutClick() {
        return v -> showAuthDialog();
    }

    /**
     * Either choice leaves this screen with finish() after starting the auth screen.
     */
    private void showAuthDialog() {
        PopupUtils.showChatAuthDialog(this, new PopupUtils.ChatAuthDialogActionListener() {

            @Override
            public void onSignUpClicked() {
                // finish() closes this screen once sign-up opens.
                NavigationManager.getInstance().sendToSignUp(NowPlayingActivity.this);
                finish();

            }

            @Override
            public void onSignInClicked() {
                NavigationManager.getInstance().sendToSignIn(NowPlayingActivity.this, "null");
                finish();
            }
        });
    }

    /**
     * Shows the poll panel. The question text is taken from entry 0 whenever any entry has no
     * contest id.
     */
    private void showPollView(APIResponsePollInfo pollInfo) {
        binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);
        // The loop may set the same text once for every entry without a contest id.
        for (Datum datum : pollInfo.getData()) {

            if (datum.getAttributes().getContestId() == null) {
                binding.pollViewLayout.pollQuestion.setText(pollInfo.getData().get(0).getAttributes().getTitle());
            }

        }
        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));

    }

    /**
     * Shows the contest panel and, after layout, swaps the measured contest height into the
     * running height. For example, with height 10 and a first contest of 200 the total becomes
     * 210; a later layout of 180 gives 210 − 200 + 180 = 190.
     */
    private void showContestView(APIResponsePollInfo contestInfo) {
        binding.contestViewLayout.contestView.setVisibility(View.VISIBLE);

        // The height is read after layout, because before it the panel measures 0.
        binding.contestViewLayout.contestView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Replace the previously counted contest view height with the measured one
                        if (height2 == 0) {
                            // First measurement: the full contest height is added.
                            height2 = binding.contestViewLayout.contestView.getHeight();
                            height += height2;

                        } else {

                            // Later measurement: the old contest height is taken out before the
                            // new one is added.
                            height = height - height2;
                            height2 = binding.contestViewLayout.contestView.getHeight();
                            height += height2;

                        }
                        Log.d("contestht", "two" + height2);

                        binding.contestViewLayout.contestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }

                });
        // The prize text comes from the first contest entry.
        binding.contestViewLayout.contestPrize.setText(contestInfo.getData().get(0).getAttributes().getPrize());
        binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
    }

    /**
     * Shows the poll for logged out users unless it has been closed
     */
    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo) {
        // Polls whose id is in the "com.syrifen.CLOSE_POLLS" set stay hidden; only the first
        // entry's id is checked.
        if (!(PreferencesManager.getSharedPreferences(this).getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>())
                .contains(String.valueOf(pollInfo.getData().get(0).getId())))) {
            // Stored only for polls that are still open.
            mPollInfo = pollInfo;

            // The loop keeps overwriting attr, so the last entry without a contest id is taken as
            // the poll.
            Datum attr = null;
            for (Datum datum : mPollInfo.getData()) {
                if (datum.getAttributes().getContestId() == null) {
                    attr = datum;
                }

            }
            // A poll made only of contest entries shows nothing.
            if (attr != null) {
                showPollView(pollInfo);

                // false gives buttons that open the sign-in dialog instead of voting.
                setupPollInfoNotVoted(attr, false);
                handlePollOnClick();
                // This poll's id becomes the one sent with any later answer.
                pollId = String.valueOf(attr.getId());
            }
        }
    }

    /**
     * Shows a contest to a logged-out user unless it has been closed. Contests without questions,
     * and closed contests, also set pollId from the contest and load the poll next.
     */
    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        // Read before the null check, so it is read even when no contest came.
        Set<String> closedContests = PreferencesManager.getSharedPreferences(this).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());

        // Set even when contestInfo is null, which clears any earlier contest.
        mContestInfo = contestInfo;

        // No contest: the poll is not loaded from here.
        if (contestInfo == null) {
            return;
        }

        // Only entry 0's id is compared with the closed set.
        if (!closedContests.contains(String.valueOf(contestInfo.getData().get(0).getId()))) {
            showContestView(contestInfo);
            // For a contest without questions the poll is loaded, from the presenter or its local
            // copy depending on Utils.isPollListImplemented.
            if (!contestInfo.getData().get(0).getAttributes().hasQuestions()) {
                pollId = String.valueOf(mContestInfo.getData().get(0).getId());
                if (!Utils.isPollListImplemented)
                    getPresenter().getPollData(this, mStation, String.valueOf(pollId));
                else
                    getPresenter().setPollData(context);
            }
            // false gives logged-out buttons that open the sign-in dialog.
            setupContestInfoNotVoted(contestInfo.getData().get(0), false);
            handleContestOnClick();
            return;
        }

        // A closed contest still sets pollId and loads the poll.
        pollId = String.valueOf(contestInfo.getData().get(0).getId());
        if (!Utils.isPollListImplemented)
            getPresenter().getPollData(this, mStation, String.valueOf(pollId));
        else
            getPresenter().setPollData(context);
    }

    /**
     * For a signed-in user with their answers: a closed poll returns early; otherwise the results
     * view is shown when a marked answer exists, and the vote buttons when none does.
     */
    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo pollInfo) {
        // Only entry 0's id is compared with the closed set.
        Set<String> closedPolls = PreferencesManager.getSharedPreferences(this).
                getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());

        if (closedPolls.contains(String.valueOf(pollInfo.getData().get(0).getId()))) {
            return;
        }

        mPollInfo = pollInfo;
        myAnswer = answer;

        // As in the logged-out path, the last entry without a contest id is the poll.
        Datum pollObj = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                pollObj = data;
            }
        }

        if (pollObj != null) {
            showPollView(pollInfo);
            handlePollOnClick();
            // The total comes from the user's answer data, not from the poll's meta.
            double totalVotes = calTotalVotes(answer.getMeta().getAnswers());
            int answerId = userAlreadyVoted(answer.getMeta().getAnswers());
            // 0 from userAlreadyVoted means no marked answer, so the buttons are drawn.
            if (answerId == 0) {
                setupPollInfoNotVoted(pollObj, true);
            } else {
                setUpPollInfoYesVotedNew(answerId, pollInfo, answer.getMeta().getAnswers(), totalVotes);
            }
        }
    }

    /**
     * Swaps the vote buttons for a header row and one result row per option. Percentages come from
     * the answers passed in, and the user's answer is drawn in the highlight colour.
     */
    private void setUpPollInfoYesVotedNew(int answerId, APIResponsePollInfo pollInfo, RealmList<Answer> answers, double totalVotes) {
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsAfterVote.removeAllViews();
        // Header row added before the per-option rows.
        final View div = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        binding.pollViewLayout.pollItemsAfterVote.addView(div);
        Datum pollObj = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                pollObj = data;
            }
        }
        if (pollObj == null) {
            return;
        }

        binding.pollViewLayout.pollQuestion.setText(pollObj.getAttributes().getTitle());

        // Rows follow the order of the poll's answers.
        for (Datum_ poll : pollObj.getRelations().getAnswers().getData()) {

            View pollView = createPollAnsweredView(calcPercentage(poll, answers, totalVotes), poll.getAttributes().getTitle());

            // Compares the option id with the user's answer id to mark their row.
            if (answerId == (poll.getId())) {
                pollView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
            }
            binding.pollViewLayout.pollItemsAfterVote.addView(pollView);
        }
        // The next expansion shows the close icon.
        checkPollsAnswer = true;
        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);


    }

    /**
     * Shows results for the first poll entry in state 2 that has no contest id, using the poll's
     * own meta answers; with no such entry nothing changes.
     */
    @Override
    public void setUpLoggedInUser(APIResponsePollInfo pollInfo) {
        mPollInfo = pollInfo;

        // first poll in state 2 that does not belong to a contest
        Datum pollObj = null;
        // Unlike the other poll setups, this one stops at the first match.
        for (Datum data : pollInfo.getData()) {
            // Only entries whose state attribute equals 2 are taken.
            if (data.getAttributes().getState() == 2 && data.getAttributes().getContestId() == null) {
                pollObj = data;
                break;
            }
        }

        if (pollObj != null) {
            binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);
            binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
            handlePollOnClick();
            // The total comes from the poll's own meta answers.
            double totalVotes = calTotalVotes(pollInfo.getMeta().getAnswers());
            int answerId = userAlreadyVoted(pollInfo.getMeta().getAnswers());
            // Builds the result rows once; the lines below clear and rebuild the same rows with
            // the entry found above.
            setUpPollInfoYesVoted(answerId, pollInfo, totalVotes);
            binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
            // removeAllViews drops what setUpPollInfoYesVoted added just before.
            binding.pollViewLayout.pollItemsAfterVote.removeAllViews();
            final View div = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
            binding.pollViewLayout.pollItemsAfterVote.addView(div);

            binding.pollViewLayout.pollQuestion.setText(pollObj.getAttributes().getTitle());

            for (Datum_ poll : pollObj.getRelations().getAnswers().getData()) {

                View pollView = createPollAnsweredView(calcPercentage(poll, pollInfo.getMeta().getAnswers(), totalVotes), poll.getAttributes().getTitle());

                if (answerId == (poll.getId())) {
                    pollView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
                }
                binding.pollViewLayout.pollItemsAfterVote.addView(pollView);
            }
            // The next expansion shows the close icon.
            checkPollsAnswer = true;
            binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);


        }
    }

    /**
     * For a signed-in user and a contest: a closed contest only keeps its pollId. Otherwise
     * results are shown when the user has a marked answer, appears among the contest's users, or
     * answerId is not −1; else the entry buttons. In every case the poll is then loaded for the
     * current pollId.
     */
    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo contest, int answerId) {

        // Only entry 0's id is compared with the closed set.
        Set<String> closedContests = PreferencesManager.getSharedPreferences(this).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());

        // A null contest keeps the old pollId.
        if (contest == null || closedContests.contains(String.valueOf(contest.getData().get(0).getId()))) {
            if (contest != null) {
                pollId = String.valueOf(contest.getData().get(0).getId());
            }
        } else {
            // Only stored for contests that are still open.
            mContestInfo = contest;
            this.myAnswer = myAnswer;

            // Sets the contest view's height listener and prize text before the branches below.
            showContestView(contest);
            double totalVotes; // total users who entered contest if there are no questions
            // −1 is the value the answer update handlers pass, leaving the decision to the user's
            // data.
            if ((myAnswer == null || userAlreadyVoted(myAnswer.getMeta().getAnswers()) == 0)
                    && !hasUserEnteredContest(contest) && answerId == -1) {
                // true gives logged-in entry buttons.
                setupContestInfoNotVoted(contest.getData().get(0), true);
            } else {
                // Number of users listed on the first contest entry.
                totalVotes = contest.getData().get(0).getRelations().getUsers().getData().size();
                if (contest.getData().get(0).getAttributes().hasQuestions() && myAnswer != null) {
                    // Without a recorded answer, the entrant count is kept as the total.
                    totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                    // If the contest's meta cannot take the answers, they are written to Realm
                    // under "contestList" and the contest is read back from there.
                    try{
                        contest.getMeta().setAnswers(myAnswer.getMeta().getAnswers());
                    }catch (Exception e){
                        // The contest read back from Realm replaces the local reference for the
                        // rest of the method.
                        RealmManager.realmManager().updateContestData(myAnswer.getMeta(), "contestList");
                        contest = RealmManager.realmManager().getContestData("contestList");
                    }
                }
                // With no answer data an empty list is searched, so the marked id is 0.
                int alreadyVotedId = userAlreadyVoted(myAnswer == null ? new ArrayList<>() : myAnswer.getMeta().getAnswers());
                setUpContestInfoYesVoted(alreadyVotedId, contest, totalVotes);
            }
            // The contest id is sent with later contest answers.
            pollId = String.valueOf(contest.getData().get(0).getId());

            // The header's click behaviour depends on the contest just stored.
            handleContestOnClick();
        }

        // The poll is loaded in every branch, with pollId as it stands now.
        if (!Utils.isPollListImplemented)
            getPresenter().getPollData(this, mStation, String.valueOf(pollId));
        else
            getPresenter().setPollData(context);
    }

    /**
     * True when the first contest entry's users include the signed-in user's username.
     */
    private boolean hasUserEnteredContest(APIResponsePollInfo contest) {
        ApiResponseActivateData data = RealmManager.realmManager().getUser();
        // A missing users relation counts as not entered.
        return contest.getData().get(0).getRelations().getUsers() != null && contest.getData().get(0).getRelations().getUsers().getData().contains(data.getAttributes().getUsername());
    }

    /**
     * Each socket callback below is posted to mHandler, so its view changes run on that handler's
     * looper.
     */
    @Override
    public void onPollStopped(Datum datum) {
        // The stopped datum is not used; the current pollId is reloaded.
        mHandler.post(() -> handlePolls(datum));
    }

    /**
     * Any contest end reloads contest data from the presenter.
     */
    @Override
    public void onContestEndedListener(Datum datum) {
        mHandler.post(this::handleContest);
    }

    /**
     * Any contest start reloads contest data from the presenter.
     */
    @Override
    public void onContestStartedListener(Datum datum) {
        mHandler.post(this::handleContest);
    }

    /**
     * Replaces the matching contest (type "contest" with the same id as entry 0) or the matching
     * poll, saves it to Realm and redraws it for the current login state, which is read fresh from
     * Realm here.
     */
    @Override
    public void onContestUpdateListener(Datum datum) {
        mHandler.post(() -> {

            // The contest is checked first and returns early when it matches.
            if (mContestInfo != null && datum.getType().equals("contest") && mContestInfo.getData().get(0).getId() == datum.getId()) {

                // Only entry 0 is replaced; other entries are left as they are.
                mContestInfo.getData().set(0, datum);

                // Saved under "contestList", the key that handlePolls reads.
                RealmManager.realmManager().savePollData(mContestInfo, "contestList");

                // Reads login state from Realm rather than the cached isUserLoggedIn.
                if (RealmManager.realmManager().isUserLoggedIn()) {

                    // no answers means yet to vote
                    if (myAnswer == null) {
                        setupContestInfoNotVoted(datum, true);
                        return;
                    }

                    // The total comes from the user's answer data.
                    int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                    if (answerId == 0) {
                        setupContestInfoNotVoted(datum, true);
                    } else
                        setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
                return;
            }

            // Poll branch: same steps, saved under "PollList".
            if (mPollInfo != null && mPollInfo.getData().get(0).getId() == datum.getId()) {

                mPollInfo.getData().set(0, datum);

                RealmManager.realmManager().savePollData(mPollInfo, "PollList");

                if (RealmManager.realmManager().isUserLoggedIn()) {
                    // no answers means yet to vote
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(datum, true);
                        return;
                    }

                    int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                    if (answerId == 0)
                        setupPollInfoNotVoted(datum, true);
                    else
                        setUpPollInfoYesVoted(answerId, mPollInfo, totalVotes);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    /**
     * Same matching as onContestUpdateListener, but nothing is saved to Realm and the cached
     * isUserLoggedIn decides the view.
     */
    @Override
    public void onPollUpdated(Datum datum) {
        mHandler.post(() -> {

            // Only a datum of type "contest" can match the contest.
            if (mContestInfo != null && datum.getType().equals("contest") && mContestInfo.getData().get(0).getId() == datum.getId()) {

                mContestInfo.getData().set(0, datum);

                // Cached login state, refreshed on every onResume.
                if (isUserLoggedIn) {
                    // no answers means yet to vote
                    if (myAnswer == null) {
                        setupContestInfoNotVoted(datum, true);
                        return;
                    }

                    int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                    if (answerId == 0) {
                        setupContestInfoNotVoted(datum, true);
                    } else
                        setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }

                return;
            }

            // Any type matches the poll when its id equals entry 0's id.
            if (mPollInfo != null && mPollInfo.getData().get(0).getId() == datum.getId()) {

                mPollInfo.getData().set(0, datum);

                if (isUserLoggedIn) {
                    // no answers means yet to vote
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(datum, true);
                        return;
                    }
                    int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                    if (answerId == 0)
                        setupPollInfoNotVoted(datum, true);
                    else
                        setUpPollInfoYesVoted(answerId, mPollInfo, totalVotes);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }


    /**
     * A new answer is matched to the contest's linked poll first, then to the poll. Its meta
     * answers replace the stored ones, and results are redrawn only when myAnswer has a marked
     * answer.
     */
    @Override
    public void onPollAnswered(APIResponseGetMyAnswer answer) {
        mHandler.post(() -> {

            // Compares the answer's poll id with the id of the poll linked to the contest.
            if (mContestInfo != null && answer.getData().get(0).getAttributes().getPollId() == mContestInfo.getData().get(0).getRelations().getPoll().getData().getId()) {

                // Stores the new counts, which the redraw below uses for percentages.
                mContestInfo.getMeta().setAnswers(answer.getMeta().getAnswers());

                // Logged-out users get the view with sign-in buttons.
                if (!isUserLoggedIn) {
                    setUpContestInfoLoggedOut(mContestInfo);
                    return;
                }

                // no answers means yet to vote
                if (myAnswer == null) {
                    setupContestInfoNotVoted(mContestInfo.getData().get(0), true);
                    return;
                }

                // The marked answer comes from myAnswer, which this callback does not replace.
                int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                // Totals come from the new answer data.
                double totalVotes = calTotalVotes(answer.getMeta().getAnswers());
                // With no marked answer the current buttons stay.
                if (answerId == 0)
                    return;

                setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);

            } else {

                // Poll branch: compares with the poll's entry 0 id.
                if (mPollInfo != null && answer.getData().get(0).getAttributes().getPollId() == mPollInfo.getData().get(0).getId()) {

                    mPollInfo.getMeta().setAnswers(answer.getMeta().getAnswers());

                    if (!isUserLoggedIn) {
                        setUpPollInfoLoggedOut(mPollInfo);
                        return;
                    }
                    // no answers means yet to vote
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(mPollInfo.getData().get(0), true);
                        return;
                    }

                    int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double totalVotes = calTotalVotes(answer.getMeta().getAnswers());
                    if (answerId == 0)
                        return;

                    setUpPollInfoYesVoted(answerId, mPollInfo, totalVotes);
                }
            }
        });
    }

    /**
     * Renames the matching answer in place and redraws the contest or poll for the current login
     * state.
     */
    @Override
    public void onPollAnswerUpdated(Datum_ datum) {
        // Runs on mHandler like the other socket callbacks.
        mHandler.post(() -> {

            // The contest is matched only when contest data is loaded; otherwise the poll is
            // checked.
            if (mContestInfo != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == datum.getAttributes().getPollId()) {
                // The answer is looked up in the contest's linked poll by id.
                Datum_ answerObj = null;
                for (Datum_ pollAnswer : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (pollAnswer.getId() == datum.getId()) {
                        answerObj = pollAnswer;
                        break;
                    }
                }
                // An id that is not found leaves the titles as they are, but the panel is still
                // redrawn.
                if (answerObj != null) {
                    answerObj.getAttributes().setTitle(datum.getAttributes().getTitle());
                }

                // Signed-in users go through the full contest path with −1, which also reloads the
                // poll.
                if (isUserLoggedIn)
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                else
                    setUpContestInfoLoggedOut(mContestInfo);
            } else if (mPollInfo.getData().get(0).getId() == datum.getAttributes().getPollId()) {
                Datum_ dataObj = null;
                for (Datum_ pollAnswer : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                    if (pollAnswer.getId() == datum.getId()) {
                        dataObj = pollAnswer;
                        break;
                    }
                }
                if (dataObj != null) {
                    dataObj.getAttributes().setTitle(datum.getAttributes().getTitle());
                }
                if (isUserLoggedIn)
                    setUpLoggedInUser(myAnswer, mPollInfo);
                else
                    setUpPollInfoLoggedOut(mPollInfo);
            }
        });
    }

    /**
     * Removes the matching answer from the contest's linked poll or from the poll, then redraws
     * for the current login state; an unknown id removes nothing but still redraws.
     */
    @Override
    public void onPollAnswerDeleted(Datum_ datum) {
        mHandler.post(() -> {

            // The contest is checked first, as in onPollAnswerUpdated.
            if (mContestInfo != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == datum.getAttributes().getPollId()) {
                Datum_ answerObj = null;
                for (Datum_ pollAnswer : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (pollAnswer.getId() == datum.getId()) {
                        answerObj = pollAnswer;
                        break;
                    }
                }
                // Removes by object, the one found in the loop above.
                if (answerObj != null)
                    mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().remove(answerObj);

                // Signed-in users go through the full contest path with −1.
                if (isUserLoggedIn)
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                else
                    setUpContestInfoLoggedOut(mContestInfo);
            } else if (mPollInfo.getData().get(0).getId() == datum.getAttributes().getPollId()) {
                Datum_ dataObj = null;
                for (Datum_ pollAnswer : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                    if (pollAnswer.getId() == datum.getId()) {
                        dataObj = pollAnswer;
                        break;
                    }
                }
                if (dataObj != null)
                    mPollInfo.getData().get(0).getRelations().getAnswers().getData().remove(dataObj);

                if (isUserLoggedIn)
                    setUpLoggedInUser(myAnswer, mPollInfo);
                else
                    setUpPollInfoLoggedOut(mPollInfo);
            }
        });
    }

    /**
     * Adds the new answer to the contest's linked poll or to the poll, then redraws. Ids are not
     * checked, so the same answer sent twice is added twice.
     */
    @Override
    public void onPollAnswerCreated(Datum_ datum) {
        mHandler.post(() -> {
            // Here the contest data list is also checked for null before entry 0 is read.
            if (mContestInfo != null
                    && mContestInfo.getData() != null
                    && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == datum.getAttributes().getPollId()) {
                // Added to the end, so the new answer's button or row appears last.
                mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().add(datum);
                if (isUserLoggedIn)
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                else
                    setUpContestInfoLoggedOut(mContestInfo);
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == datum.getAttributes().getPollId()) {
                mPollInfo.getData().get(0).getRelations().getAnswers().getData().add(datum);
                if (isUserLoggedIn)
                    setUpLoggedInUser(myAnswer, mPollInfo);
                else
                    setUpPollInfoLoggedOut(mPollInfo);
            }
        });
    }

    /**
     * The datum is not used; the poll for the current pollId is reloaded.
     */
    private void handlePolls(Datum datum) {
        getPresenter().getPollData(this, mStation, String.valueOf(pollId));
    }

    /**
     * Loads contests for a station with a chat id. While Utils.isContestImplemented is false,
     * stored poll data is deleted and the presenter is asked; otherwise the copy stored in Realm
     * under "contestList" is used, if there is one.
     */
    private void handlePolls() {
        if (mStation != null && mStation.getAttributes().getStationChatId() != null) {
            // The presenter path passes null as its last argument.
            if (!Utils.isContestImplemented) {
                RealmManager.realmManager().deletePollData();
                getPresenter().getContestData(this, mStation, null);
            } else {
                // No stored copy means nothing is shown.
                APIResponsePollInfo pollInfo = RealmManager.realmManager().getContestData("contestList");
                if (pollInfo != null) {
                    getPresenter().setContestDataLocal(this, pollInfo);
                }
            }
        }
    }

    /**
     * Sum of votesCount over all answers; an empty list gives 0, which calcPercentage turns into
     * 0%.
     */
    private double calTotalVotes(List<Answer> answerList) {
        double sum = 0;
        for (Answer ans : answerList) {
            sum += ans.getVotesCount();
        }
        return sum;
    }

    /**
     * Swaps the vote buttons for result rows, with percentages from pollInfo's own meta answers;
     * the last entry without a contest id is taken as the poll.
     */
    private void setUpPollInfoYesVoted(int answerId, APIResponsePollInfo pollInfo, double total_votes) {
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsAfterVote.removeAllViews();

        // The header row is added before the poll check, so it stays even when no poll entry is
        // found.
        View view = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        binding.pollViewLayout.pollItemsAfterVote.addView(view);
        Datum data = null;
        // The loop keeps overwriting data, so the last match wins.
        for (Datum datum : pollInfo.getData()) {
            if (datum.getAttributes().getContestId() == null) {
                data = datum;
            }
        }
        if (data == null)
            return;
        binding.pollViewLayout.pollQuestion.setText(data.getAttributes().getTitle());

        // One row per answer, with the user's answer in the highlight colour.
        for (Datum_ datum_ : data.getRelations().getAnswers().getData()) {
            View pollAnsweredView = createPollAnsweredView(calcPercentage(datum_, pollInfo.getMeta().getAnswers(), total_votes), datum_.getAttributes().getTitle());
            if (answerId == datum_.getId())
                pollAnsweredView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.poll_already_answered_mine));
            binding.pollViewLayout.pollItemsAfterVote.addView(pollAnsweredView);
        }

        // The next expansion shows the close icon.
        checkPollsAnswer = true;
        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
    }

    /**
     * The "close" tag tells handlePollOnClick the panel is expanded; the arrow turns into a
     * clickable close icon.
     */
    private void setPollCloseButton() {
        // Any tag other than "arrow_up" makes the next header tap collapse the panel.
        binding.pollViewLayout.pollView.setTag("close");
        binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
        binding.pollViewLayout.pollExpand.setImageResource(R.drawable.ic_close_blue);
        binding.pollViewLayout.pollExpand.setVisibility(View.VISIBLE);
        binding.pollViewLayout.pollExpand.setClickable(true);
        // Tapping the icon closes the poll for good.
        binding.pollViewLayout.pollExpand.setOnClickListener(v -> closePoll());
    }

    /**
     * Records entry 0's id in the closed-polls set that setUpPollInfoLoggedOut and
     * setUpLoggedInUser check, hides the panel and subtracts height3 from the running height.
     */
    private void closePoll() {
        // Copy the stored set: editing the instance returned by SharedPreferences keeps the change from being saved
        Set<String> closePolls = new HashSet<>(PreferencesManager.getSharedPreferences(NowPlayingActivity.this).getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>()));
        // Only entry 0's id is recorded.
        closePolls.add(String.valueOf(mPollInfo.getData().get(0).getId()));
        PreferencesManager.getSharedPreferences(NowPlayingActivity.this).edit().putStringSet("com.syrifen.CLOSE_POLLS", closePolls).apply();
        // Hidden at once, and kept hidden by the closed set on later loads.
        binding.pollViewLayout.pollView.setVisibility(View.GONE);
        // height3 is the amount taken out of the running total.
        height -= height3;
    }



    /**
     * Question contests show a result row per answer of the linked poll, with the user's answer
     * highlighted. Contests without questions swap the prize and enter button for the good-luck
     * and contact texts and a close button.
     */
    private void setUpContestInfoYesVoted(int answerId, APIResponsePollInfo pollInfo, double total_votes) {
        binding.contestViewLayout.contestItemsPreVote.setVisibility(View.GONE);
        binding.contestViewLayout.contestItemsAfterVote.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        binding.contestViewLayout.contestItemsAfterVote.addView(view);

        // "vote to win" heads contests that have questions.
        if (pollInfo.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            binding.contestViewLayout.contestQuestion.setText(pollInfo.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());

            for (Datum_ datum_ : pollInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                View pollAnsweredView = createPollAnsweredView(calcPercentage(datum_, pollInfo.getMeta().getAnswers(), total_votes), datum_.getAttributes().getTitle());
                if (answerId == datum_.getId())
                    pollAnsweredView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.contest_already_answered_mine));
                binding.contestViewLayout.contestItemsAfterVote.addView(pollAnsweredView);
            }
        } else {
            // A contest without questions shows no results, only the good-luck and contact texts.
            binding.contestViewLayout.enterToWin.setVisibility(View.GONE);
            binding.contestViewLayout.contestPrize.setVisibility(View.GONE);
            binding.contestViewLayout.goodLuckText.setVisibility(View.VISIBLE);
            binding.contestViewLayout.contestContactText.setVisibility(View.VISIBLE);
            binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
            setContestCloseButton();
        }
        // The next contest expansion shows the close icon.
        checkContestsAnswer = true;
        binding.contestViewLayout.contestItemsAfterVote.setVisibility(View.VISIBLE);
    }

    /**
     * The "close" tag makes the next header tap collapse the panel; the arrow becomes a clickable
     * close icon.
     */
    private void setContestCloseButton() {
        binding.contestViewLayout.contestView.setTag("close");
        binding.contestViewLayout.contestExpand.setImageResource(R.drawable.ic_close_blue);
        binding.contestViewLayout.contestExpand.setVisibility(View.VISIBLE);
        binding.contestViewLayout.contestExpand.setClickable(true);
        binding.contestViewLayout.contestExpand.setOnClickListener(v -> closeContest());
    }

    /**
     * Adds entry 0's id to the closed-contests set, which every contest setup checks, then hides
     * the panel.
     */
    private void closeContest() {
        // Copy the stored set: editing the instance returned by SharedPreferences keeps the change from being saved
        Set<String> closedContests = new HashSet<>(PreferencesManager.getSharedPreferences(NowPlayingActivity.this).getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>()));
        // Only entry 0's id is recorded.
        closedContests.add(String.valueOf(mContestInfo.getData().get(0).getId()));
        PreferencesManager.getSharedPreferences(NowPlayingActivity.this).edit().putStringSet("com.syrifen.CLOSED_CONTESTS", closedContests).apply();
        binding.contestViewLayout.contestView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds one full-width button per answer, each tagged with its Datum_. Logged-in buttons
     * vote and logged-out ones open the sign-in dialog. Without an answers relation the list stays
     * empty but is still shown.
     */
    private void setupPollInfoNotVoted(Datum data, boolean isLoggedIn) {
        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsPreVote.removeAllViews();

        binding.pollViewLayout.pollQuestion.setText(data.getAttributes().getTitle());
        // A poll without an answers relation gets no buttons.
        if (data.getRelations().getAnswers() != null) {
            for (Datum_ datum_ : data.getRelations().getAnswers().getData()) {
                Button button = new Button(NowPlayingActivity.this);
                button.setBackground(ContextCompat.getDrawable(NowPlayingActivity.this, R.drawable.poll_item_background));
                button.setText(datum_.getAttributes().getTitle());
                button.setTextColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.fx_blue));
                button.setAllCaps(false);
                // pollItemClick reads this tag to know which answer was picked.
                button.setTag(datum_);
                // One listener per button, created fresh for each.
                button.setOnClickListener(isLoggedIn ? pollItemClick() : pollItemLoggedOutClick());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacing between buttons comes from a dimension resource.
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                button.setLayoutParams(layoutParams);
                binding.pollViewLayout.pollItemsPreVote.addView(button);
            }
        }

        // Shown even when no buttons were added.
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * Question contests get one button per answer of the linked poll. For contests without
     * questions the contest itself is stored on the enter button, which stays hidden until the
     * header expands it.
     */
    private void setupContestInfoNotVoted(Datum data, boolean isLoggedIn) {
        binding.contestViewLayout.contestItemsAfterVote.setVisibility(View.GONE);
        binding.contestViewLayout.contestItemsPreVote.removeAllViews();

        binding.contestViewLayout.contestPrize.setText(data.getAttributes().getPrize());
        // Only contests with questions use the question text and answer buttons.
        if (data.getAttributes().hasQuestions()) {
            binding.contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            binding.contestViewLayout.contestQuestion.setText(data.getRelations().getPoll().getData().getAttributes().getTitle());
            for (Datum_ datum_ : data.getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                Button button = new Button(NowPlayingActivity.this);
                button.setBackground(ContextCompat.getDrawable(NowPlayingActivity.this, R.drawable.contest_item_background));
                button.setText(datum_.getAttributes().getTitle());
                button.setTextColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.contest));
                button.setAllCaps(false);
                button.setTag(datum_);
                button.setOnClickListener(isLoggedIn ? contestItemClick(data.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                button.setLayoutParams(layoutParams);
                binding.contestViewLayout.contestItemsPreVote.addView(button);
            }
        } else {
            // contestItemClick reads this Datum tag to send a contest entry.
            binding.contestViewLayout.enterContestButton.setTag(data);
            binding.contestViewLayout.enterContestButton.setOnClickListener(isLoggedIn ? contestItemClick(data.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
            // Hidden here; handleContestOnClick shows it when the header expands.
            binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
        }

        binding.contestViewLayout.contestItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the ad countdown once, when the timer text is first shown. Each tick shows mm:ss, so
     * 75 seconds reads "01:15". For ads longer than 21 seconds the close button appears once 10
     * seconds have played.
     */
    private void playLocalAds() {

        // The close button is wired on each call, whether or not the countdown starts.
        binding.videoLayout.closeVideoAd.setOnClickListener(view -> mCloseVideoAd());

        // A hidden timer text means the countdown has not started yet.
        if (binding.videoLayout.timerText.getVisibility() != View.VISIBLE) {
            binding.videoLayout.timerText.setVisibility(View.VISIBLE);

            // Milliseconds of the ad, read once the player is ready.
            remainingSeconds = player.getDuration();

            // An unknown duration is reported as ExoPlayer's C.TIME_UNSET, a large negative value,
            // and then the close button shows at once.
            if (remainingSeconds < -1L)
                binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);

            // Ticks every 1000 ms and counts down from the ad's duration.
            countDownTimer = new CountDownTimer(remainingSeconds, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Stops the timer when the player has already been released.
                    if (player != null) {
                        remainingSeconds = millisUntilFinished;
                        // Whole seconds left, used for the text and for the close-button check.
                        seconds = (int) millisUntilFinished / 1000;
                        // Longer ads become closable ten seconds after they start
                        if (player.getDuration() > 21000L && seconds == (player.getDuration() / 1000) - 10)
                            binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);

                        // Locale.US keeps the digits as ASCII whatever the device language.
                        binding.videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                    } else {
                        // Cancelled from inside its own tick once the player is gone.
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Closes the ad only when the last tick recorded 0 seconds; otherwise the ad's
                    // end or the close button does it.
                    if (seconds == 0)
                        mCloseVideoAd();
                }
            }.start();
        }
    }

    /**
     * Shows the pinned post: round grey initials from the author's name, the author and the text,
     * using the sanitized text when the profanity filter is on. Nothing happens when the data,
     * attributes or message is missing.
     */
    @Override
    public void onPinnedMessage(PinMessageResponse pinnedMessage) {
        // All three levels must exist before the message is read.
        if (pinnedMessage.getData() != null && pinnedMessage.getData().getAttributes() != null && pinnedMessage.getData().getAttributes().getMessage() != null) {
            // Initials are made from the upper-cased name; a null result keeps the current image.
            String initials = Utils.getInitialsText(pinnedMessage.getData().getAttributes().getMessage().getUser().getName().toUpperCase());
            if (initials != null) {
                TextDrawable drawable1 = TextDrawable.builder().buildRound(initials, Color.parseColor("#AAAAAA"));
                binding.fixedItemLayout.fixedChatImage.setImageDrawable(drawable1);
            }
            binding.fixedItemLayout.fixedChatName.setText(pinnedMessage.getData().getAttributes().getMessage().getUser().getName());
            // Both texts go through ChatFragment.decode before they are shown.
            binding.fixedItemLayout.fixedChatMessage.setText(PreferencesManager.isProfanityFilterSet(NowPlayingActivity.this) ? ChatFragment.decode(pinnedMessage.getData().getAttributes().getMessage().getSanitizedText()) : ChatFragment.decode(pinnedMessage.getData().getAttributes().getMessage().getText()));
            binding.fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.VISIBLE);
            // Measured once with unspecified sizes after it becomes visible.
            binding.fixedItemLayout.fixedItemLayoutTwo.measure(0, 0);
        }
    }

    /**
     * The presenter found no poll, so the panel is hidden.
     */
    @Override
    public void noActivePolls() {
        binding.pollViewLayout.pollView.setVisibility(View.GONE);
    }

    /**
     * The presenter found no contest, so the panel is hidden.
     */
    @Override
    public void noActiveContest() {
        binding.contestViewLayout.contestView.setVisibility(View.GONE);
    }

    /**
     * A new poll reloads the poll for the current pollId.
     */
    @Override
    public void onPollStarted(Datum data) {
        mHandler.post(() -> handlePolls(data));
    }

    /**
     * Resumes a video ad that was playing, together with its countdown. In radio mode, a
     * channel/episode pair left in TempDataHolder (both above −1) means a podcast was chosen
     * elsewhere: the wheel is toggled, the episode is found, the station is reloaded, and playback
     * starts at the saved time, or 0, with the podcast controls shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A non-null player means the ad had not finished when the screen was left.
        if (player != null) {
            player.play();
            restartCountdownTimer();
        }

        // Skipped while a podcast is already playing.
        if (!PreferencesManager.isPodcastPlayPause(this)) {
            // Both halves of the pair must be above −1 for the podcast to resume.
            if (TempDataHolder.getInstance().getIntPair().getFirst() > -1 && TempDataHolder.getInstance().getIntPair().getSecond() > -1) {
                // Toggles the wheel, which also sets the play, go-live and share controls.
                onMenuCenterClicked();
                // Reloads the channels from Realm; the podcast buttons and downloadEpisode use
                // this list.
                podcastChannels = RealmManager.realmManager().getAllPodcastChannels();
                podcastPosition = TempDataHolder.getInstance().getIntPair().getFirst();
                episodePosition = TempDataHolder.getInstance().getIntPair().getSecond();
                // Each chain gives "" when the list is missing or either position is out of range;
                // an empty audio address skips playback below.
                String audioUrl = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelDummy -> podcastPosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(podcastPosition))
                        .map(PodcastChannel::getEpisodes)
                        .filter(podcastChannelDummy -> episodePosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(episodePosition))
                        .map(podcastEpisode -> podcastEpisode.getAudioUrl()).orElse("");

                String title = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelDummy -> podcastPosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(podcastPosition))
                        .map(PodcastChannel::getEpisodes)
                        .filter(podcastChannelDummy -> episodePosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(episodePosition))
                        .map(podcastEpisode -> podcastEpisode.getTitle()).orElse("");

                String subtitle = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelDummy -> podcastPosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(podcastPosition))
                        .map(PodcastChannel::getEpisodes)
                        .filter(podcastChannelDummy -> episodePosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(episodePosition))
                        .map(podcastEpisode -> podcastEpisode.getSubtitle()).orElse("");


                // Reloads the station by its current id and passes it to the base class again.
                mStation = RealmManager.realmManager().getStationById(mStation.getId());
                setStation(mStation);

                // Nothing plays when the episode could not be found.
                if (!audioUrl.isEmpty()) {
                    setUpLogoView();
                    // The saved position for this address, if one exists.
                    PodcastTimeData podcastTimeData = RealmManager.realmManager().getValueDataById(audioUrl);
                    // The track line becomes "title : subtitle", using "" for missing parts.
                    Utils.songInfo = title + " : " + subtitle;
                    if (podcastTimeData != null) {
                        goToPlayPodcast(audioUrl, podcastTimeData.getTime());
                    } else
                        goToPlayPodcast(audioUrl, 0L);
                    // Sets the podcast flag, so the radio callbacks leave the main button alone
                    // while the podcast plays.
                    podcastViewVisible();
                }
            }
        }
    }

    /**
     * Continues the ad countdown from the milliseconds the last tick saved, with the same tick
     * display and close rules as playLocalAds.
     */
    private void restartCountdownTimer() {

        // Cancels the old timer first, so only one countdown runs.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts down from the remaining milliseconds at 1000 ms per tick.
        countDownTimer = new CountDownTimer(remainingSeconds, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished;
                seconds = (int) millisUntilFinished / 1000;
                if (player.getDuration() > 21000L && seconds == (player.getDuration() / 1000) - 10)
                    binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);

                binding.videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                if (seconds == 0)
                    mCloseVideoAd();
            }
        }.start();
    }

    /**
     * Called from the ad's end, the countdown's finish, the close button and refused focus.
     */
    public void mCloseVideoAd() {
        releaseAdsView();
    }

    /**
     * Hides the ad, gives up audio focus, cancels the countdown and switches the video-ad toggle
     * off.
     */
    private void releaseAdsView() {
        binding.videoLayout.adsView.setVisibility(View.GONE);
        // Gives up the focus taken in requestAudioFocus, so other audio can play.
        audioManager.abandonAudioFocus(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The toggle is switched off once this screen has shown or closed an ad.
        if (mGlobalAppToggle.ismIsNimbusVideoAdsEnable()) {
            mGlobalAppToggle.setmIsNimbusVideoAdsEnable(false);
        }
        // This restores the regular now-playing content once the ad is gone. The end of the ad,
        // its countdown and the close button can each get here: only the first, which still
        // holds the player, sets the screen up.
        if (player != null) {
            player.release();
            player.stop();
            player = null;
            settingUpdata();
        }
    }

    /**
     * Only the video ad player reacts: a permanent loss pauses it and a regained focus plays it;
     * transient losses and ducking are ignored.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // With no player, focus changes do nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player != null) {
                player.pause();
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (player != null) {
                player.play();
            }
        }
    }


    @Override
    public void onResetChat() {
        // Not implemented
    }

    @Override
    public void onMessagesFetched(ApiResponseMessages apiResponseMessages) {
        // Not implemented
    }

    @Override
    public void onNewMessagesFetched(ApiResponseMessages apiResponseMessages) {
        // Not implemented
    }

    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage apiResponseLastPinMessage) {
        // Not implemented
    }

    @Override
    public void onFailedToSendMessage() {
        // Not implemented
    }

    @Override
    public void onSocketError(String errorString) {
        // Not implemented
    }

    /**
     * On this socket error, a stored user is logged out locally and on the server with the JWT
     * read just before.
     */
    @Override
    public void onSocketError(Object[] args) {
        mHandler.post(() -> {
            // Without stored user meta there is no one to log out.
            if (RealmManager.realmManager().getUserMeta() != null) {
                // The token is read before logout clears the stored user.
                String token =  RealmManager.realmManager().getUserMeta().getJwt();
                RealmManager.realmManager().logout();
                AnalyticsHelper.trackUserLogOut();
                getPresenter().logout(this, token);
            }
        });
    }

    @Override
    public void onSocketDisconnect() {
        // Not implemented
    }

    /**
     * Saves the signed-in user's own messages that have media to Realm for the station chat, while
     * the chat API flag is on and the screen is not finishing.
     */
    @Override
    public void onNewMessageReceived(Message message, boolean isAvatarAdmin) {
        // Only items of type "message" with at least one media entry are stored.
        if (Utils.isChatApiImplemented && message.getType().equals("message") && !isFinishing()
                && !message.getAttributes().getMedia().isEmpty()
                && RealmManager.realmManager().getUser() != null) {
            String userId = RealmManager.realmManager().getUser().getId();
            // Messages from other users are not stored.
            if (userId != null && message.getAttributes().getUser().getId().equals(userId)) {
                // Runs on the UI thread, where this screen does its Realm writes.
                runOnUiThread(() -> RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId()));
            }
        }
    }


    /**
     * Reloads contest data from the presenter for this station.
     */
    private void handleContest() {
        getPresenter().getContestData(this, mStation, null);
    }

    /**
     * Sets the drawer header for the login state: a signed-in user gets name, avatar, settings and
     * logout items; otherwise only the sign-in item.
     */
    private void handleUser() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.VISIBLE);

            ApiResponseActivateData user = RealmManager.realmManager().getUser();
            // First and last names are each capitalised and joined by one space.
            String user_name = Utils.capitalizeFirstLetter(user.getAttributes().getFirstName()) + " " + Utils.capitalizeFirstLetter(user.getAttributes().getLastName());
            binding.navHeader.userName.setText(user_name);
            binding.navHeader.userName.setVisibility(View.VISIBLE);
            binding.navHeader.userImage.setVisibility(View.VISIBLE);
            binding.navHeader.logoutMenuItem.setVisibility(View.VISIBLE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.GONE);
            // The avatar is loaded by Glide into the header image.
            Glide.with(this).load(user.getAttributes().getAvatar()).into(binding.navHeader.userImage);
        } else {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.GONE);
            binding.navHeader.logoutMenuItem.setVisibility(View.GONE);
            binding.navHeader.userName.setVisibility(View.GONE);
            binding.navHeader.userImage.setVisibility(View.GONE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the language picker and closes the drawer.
     */
    private void languageMenuClicked() {

        showLanguageDialog();

        binding.drawerLayout.closeDrawer(GravityCompat.START);

    }
    /**
     * Offers the languages available in this build. Each build drops two entries from both the
     * names and values arrays, removing the higher index first so the lower index still points at
     * the right entry: removing 3 then 2 from [a,b,c,d,e] leaves [a,b,e]. Both arrays need at
     * least four entries in matching order.
     */
    private void showLanguageDialog() {

        String[] items = getResources().getStringArray(R.array.language_array);
        String[] values = getResources().getStringArray(R.array.language_value);
        // Copies into ArrayLists, because the list from Arrays.asList cannot shrink.
        List<String> listItems = new ArrayList<>(Arrays.asList(items));
        List<String> listValues = new ArrayList<>(Arrays.asList(values));

        // Each app build offers a different subset of the languages
        if ( getApplicationContext().getPackageName().equals("com.syrifen.cfak")){

            // Removes indexes 3 and 2 from both lists, so names and values stay paired.
            listItems.remove(3);
            listItems.remove(2);
            listValues.remove(3);
            listValues.remove(2);
            values = listValues.toArray(new String[0]);
            items = listItems.toArray(new String[0]);

        }else if (getApplicationContext().getPackageName().equals("com.syrifen.am1660kradio")){

            // This build removes indexes 2 and 1.
            listItems.remove(2);
            listItems.remove(1);
            listValues.remove(2);
            listValues.remove(1);
            values = listValues.toArray(new String[0]);
            items = listItems.toArray(new String[0]);

        }else{
            // Every other build removes indexes 3 and 1.
            listItems.remove(3);
            listItems.remove(1);
            listValues.remove(3);
            listValues.remove(1);
            values = listValues.toArray(new String[0]);
            items = listItems.toArray(new String[0]);

        }

        // Preselects the saved language; with no match selectedItems keeps its last value (0 at
        // first).
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(RealmManager.realmManager().getStringValue())) {
                selectedItems = i;
                break;
            }
        }

        // The dialog uses the app's alert theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
        // values is reassigned above, and lambdas need an effectively final variable, hence the
        // copy.
        String[] finalValues = values;
        builder.setTitle(R.string.language)
                .setPositiveButton(getString(R.string.save), (dialog, which) -> {

                    // Saves the chosen value in Realm and applies it through AppCompatDelegate as
                    // the app's locale list.
                    RealmManager.realmManager().saveLanguage(finalValues[selectedItems]);
                    LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(finalValues[selectedItems]);
                    // setApplicationLocales can recreate activities, so it is posted to the UI
                    // thread.
                    runOnUiThread(() -> AppCompatDelegate.setApplicationLocales(appLocale));
                    dialog.dismiss();

                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setSingleChoiceItems(items, selectedItems, (dialog, which) -> selectedItems = which);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Wires each drawer header item to its handler.
     */
    private void onclickLisner() {
        binding.navHeader.languageMenuItem.setOnClickListener(view ->
                languageMenuClicked()
        );
        binding.navHeader.helpMenuItem.setOnClickListener(view ->
                helpClick()
        );
        binding.navHeader.signIn.setOnClickListener(view ->
                signInClick()
        );
        binding.navHeader.signUp.setOnClickListener(view ->
                signUpClick()
        );
        binding.navHeader.logoutMenuItem.setOnClickListener(view ->
                logoutClick()
        );
        binding.navHeader.accountSettingsMenuItem.setOnClickListener(view ->
                settingsClick()
        );
        binding.navHeader.favoritesMenuItem.setOnClickListener(view ->
                favoritesClick()
        );
        binding.navHeader.autoPlayMenuItem.setOnClickListener(view ->
                autoPlayClick()
        );
        binding.navHeader.followMenuItem.setOnClickListener(view ->
                followClick()
        );
    }

    /**
     * Opens the help screen.
     */
    private void helpClick() {
        NavigationManager.getInstance().sendToHelp(this);
    }

    private void signInClick() {
        NavigationManager.getInstance().sendToSignIn(this,"null");
    }

    private void signUpClick() {
        NavigationManager.getInstance().sendToSignUp(this);
    }

    /**
     * Asks for confirmation, then logs out. The JWT is read before logout clears the stored user,
     * then the server logout is called with it and the header is refreshed.
     */
    private void logoutClick() {
        PopupUtils.showLogoutOption(this, getString(R.string.logout_message),
                (dialog, which) -> {
                    // Read first, because logout() below removes the user meta it comes from.
                    String token = RealmManager.realmManager().getUserMeta().getJwt();
                    RealmManager.realmManager().logout();
                    AnalyticsHelper.trackUserLogOut();
                    // Server logout with the token saved above.
                    getPresenter().logout(this, token);
                    handleUser();
                });
    }

    public void settingsClick() {
        NavigationManager.getInstance().sendToSettings(this);
    }

    private void favoritesClick() {
        NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_FAV_SCREEN", mStation);
    }

    /**
     * Flips the checkbox and stores its new state under "auto_play".
     */
    private void autoPlayClick() {
        binding.navHeader.autoPlayMenuItemCb.setChecked(!binding.navHeader.autoPlayMenuItemCb.isChecked());
        // apply writes the value without blocking the click.
        PreferencesManager.getSharedPreferences(this).edit().putBoolean("auto_play", binding.navHeader.autoPlayMenuItemCb.isChecked()).apply();
    }

    /**
     * Signed-in users open the following screen; others get a sign-in/sign-up dialog. The drawer
     * closes in both cases.
     */
    private void followClick() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_FOLLOW_SCREEN", mStation);
        } else {
            // No dialog once the activity is destroyed.
            if (!isDestroyed()){

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
                builder.setTitle(null)
                        .setMessage(R.string.sign_in_to_shows_following)
                        .setPositiveButton(R.string.sign_in,(dialog1, which) ->
                                NavigationManager.getInstance().sendToSignIn(this,"null"))
                        .setNegativeButton(R.string.sign_up, (dialog1, which) ->
                                NavigationManager.getInstance().sendToSignUp(this));
                builder.show();
            }

        }
        // Runs on both paths, after navigation or the dialog.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }}
