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

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener{

    private final int NO_VOTED = 0;
    private final int MY_REQUEST_CODE = 500;

    public static final String TAG_PODCAST_LINK = "TAG_PODCAST_LINK";
    String applicationId = LibCore.getCore().getAppId();

    private static final String TAG = "NowPlayingActivity";
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";
    private static final String IS_PLAYING = "is_playing";
    private static final String NEWS_TWO = "NEWS_TWO";
    private String stationLink1;
    private String stationLink2;
    boolean isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();

    private static final String WEATHER_LINK = "https://weather.com";
    private static final String RADIO_CHART_LINK = "https://www.music-rankings.example/";
    private static String DONATION_LINK = "";
    private static String WHATSAPP_NUMBER = "";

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
    public static boolean CheckVideoPlay = false;



    @Inject
    GlobalAppToggle mGlobalAppToggle; // Used to enable/disable features

    // Progress Bar Animation
    private ObjectAnimator mProgressAnimation;
    private boolean mIsProgressAnimStarted;
    private boolean mIsProgressAnimPaused;
    private Handler mHandler;

    private int playerFailerCount = 0;

    private Handler handlerGoLive;
    Runnable runnablegoLive;

    private boolean mMenuExpanded;

    private UsersMetadata mStation;

    private String[] stationIds;

    private String songInfos;

    private DisposableObserver<Response<AlbumArtResponse>> getAlbumArt;

    private DisposableObserver<Response<ApiITuneResponse>> searchAPiTunes;

    public int height = 10, height2, height3;

    private APIResponsePollInfo mPollInfo, mContestInfo;
    private String pollId;
    private APIResponseGetMyAnswer myAnswer;
    private boolean checkPollsAnswer = false;
    private boolean checkContestsAnswer = false;
    private boolean checkStationChange = false;

    private AudioManager mAudioManager;
    private AudioManager audioManager;

    private ExoPlayer player = null;
    private int selectedItems = 0;
    AppUpdateManager appUpdateManager;

    RealmResults<PodcastChannel> podcastChannels;
    int podcastPosition;
    int episodePosition;

    CountDownTimer countDownTimer;
    long remainingSeconds;
    int seconds;
    String responseContent;

    private boolean isPaused = false;
    Timer timer = new Timer();

    /**
     * This keeps the volume seek bar in step with the music stream volume when it changes outside
     * the app, for example through the hardware keys.
     */
    private final ContentObserver volumeObserver = new ContentObserver(new Handler()){
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (mAudioManager != null){
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                if (binding != null){
                    binding.seekBar.setProgress(currentVolume);
                }
            }
        }
    };

    // Plays the local ads once the video ad is ready and closes the video ad when it ends
    Player.Listener playbackStateListener = new Player.Listener() {
        // READY starts the local ads alongside the video. ENDED closes the ad view, which
        // continues the normal setup.
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                playLocalAds();
            } else if (playbackState == Player.STATE_ENDED) {
                mCloseVideoAd();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // On a playback error the close button is made visible, so the user can always leave a
            // broken ad.
            Player.Listener.super.onPlayerError(error);
            if (binding.videoLayout.closeVideoAd.getVisibility() == View.GONE) {
                binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The BigDeals station skips all teardown below, so its player, receiver and update
        // listener are not released here. This line assumes mStation is non-null by the time the
        // activity is destroyed.
        if (!mStation.getId().equals("BigDeals")) {

            if (player != null) {
                player.release();
                player.stop();
                player = null;
            }
            stopBannerTimer();

            if (getAlbumArt != null && !getAlbumArt.isDisposed()){
                getAlbumArt.dispose();
            }
            if (searchAPiTunes != null && !searchAPiTunes.isDisposed()){
                searchAPiTunes.dispose();
            }

            // stationChangeReceiver is registered in settingUpdata, but it is unregistered here
            // only once at least one station-change broadcast has set this flag.
            if (checkStationChange){
                unregisterReceiver(stationChangeReceiver);
            }


            // This pairs with registerListener in checkUpdate. appUpdateManager stays null for
            // stations that never reach settingUpdata.
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(this);
            }
        }
    }

    /**
     * This swaps the shown station in place instead of restarting the activity. It reloads the
     * station from Realm by the broadcast id, then rebuilds the toolbar, logo, data and menu.
     */
    private final BroadcastReceiver stationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String updatedStationId = intent.getStringExtra("updated_station_id");

            //UI Logics will be handled here..
            RealmManager realmManager = RealmManager.realmManager();
            // If the id is unknown, mStation becomes null. The chat socket is then left unchanged,
            // but setStation still receives the null.
            mStation = realmManager.getStationById(updatedStationId);
            setStation(mStation);
            checkStationChange = true;


            mHandler = new Handler();
            if (mStation != null)
                HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());

            setUpToolbar();
            setUpLogoView();
            setUpData();
            setUpCircularMenu();

            // onResume is called directly so the resume logic reruns for the new station. This is
            // not a lifecycle transition.
            onResume();


        }
    };

    int result ;

    /**
     * The extras written here are read back by handleArgs under the same keys.
     */
    public static Intent getCallingIntent(Context context, String stationId, boolean isPlaying) {
        Intent intent = new Intent(context, NowPlayingActivity.class);
        intent.putExtra(ARG_STATION, stationId);
        intent.putExtra(IS_PLAYING, isPlaying);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // handleArgs runs before super.onCreate, so mStation is already set when the base class
        // and the code below read it.
        handleArgs();
        super.onCreate(savedInstanceState);
        setSupportActionBar(binding.toolbar);
        TempDataHolder.getInstance().getIntPair().clear();
        PreferencesManager.setPodcastPlayPause(this,false);

        // Injection must happen before setupMenuDrawer and setGlobalToggle, because both read
        // mGlobalAppToggle.
        DaggerCore.getComponent().inject(NowPlayingActivity.this);
        onclickLisner();
        if (mStation != null) {
            // BigDeals and BigDeals1 show the stream URL in a WebView instead of the native
            // player, drawer and ads.
            if (!mStation.getId().equals("BigDeals") && !mStation.getId().equals("BigDeals1")) {
                setupMenuDrawer();
                binding.webViewPlayer.socialWebView.setVisibility(View.GONE);

                // When video ads are enabled and a video is listed, the ad plays first.
                // settingUpdata then runs only from the ad's close path, not here.
                if (mStation.getAttributes().isEnableVideoAds()) {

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

                implementedActiveUserApi(mStation);
                callPushApi();

                // This is always true inside this branch, because BigDeals was already excluded
                // above.
                if (!mStation.getId().equals("BigDeals")) {
                    CheckVideoPlay = true;
                    // Pinned messages are fetched again when the feature flag is off or nothing is
                    // cached for this chat id. In both cases all cached pins are deleted first, so
                    // only the current chat's pin remains. Otherwise the cached pin is shown
                    // without a network call.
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


                handlePolls();
            } else {
                binding.webViewPlayer.socialWebView.setVisibility(View.VISIBLE);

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
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        Log.d("WebView", "Navigating to: " + url);

                        // This prefix also matches "https". Web pages stay inside this WebView.
                        // Other schemes, such as tel: or intent links, are handed to the system,
                        // and a failure is only logged.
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



                setUpToolbar();

                setUpData();
            }
        }
        onclick();
    }


    /**
     * Drawer items whose global toggle is off are hidden. They are never re-shown here, so a later
     * toggle change needs a new activity.
     */
    private void setupMenuDrawer() {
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

        binding.menuIcon.setOnClickListener(v -> {

            if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                binding.drawerLayout.openDrawer(GravityCompat.START);
            }
        });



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
                // The keyboard is hidden once, in the middle of the slide, instead of on every
                // slide frame.
                if (slideOffset > 0.5 && slideOffset < 0.6) {
                    Utils.hideKeyboard(drawerView);
                }
            }
        };
        binding.drawerLayout.addDrawerListener(toggle);
        // Returning false and unchecking the item keeps the drawer from showing any item as
        // selected.
        binding.navView.setNavigationItemSelectedListener(item -> {
            item.setChecked(false);
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return false;
        });
        toggle.syncState();

    }
    /**
     * The result field ends up holding the outcome of the last request. On Android O and above,
     * that is the AudioFocusRequest call, which may return AUDIOFOCUS_REQUEST_DELAYED instead of
     * GRANTED.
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
            // Delayed gain is accepted, so a delayed answer is not GRANTED. initializePlayer then
            // skips playback, and later focus arrives only through onAudioFocusChange.
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true) // Set for delayed focus gain
                    .setOnAudioFocusChangeListener(this) // Set the focus change listener
                    .build();

// Request audio focus
            result = audioManager.requestAudioFocus(audioFocusRequest);
        }else {
            result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }



    }


    /**
     * Audio focus is requested before the player is built, so that result can be checked. The
     * player object is created even when focus is refused, but it then gets no media and no
     * listener.
     */
    private void initializePlayer() {
        requestAudioFocus();

        player = new ExoPlayer.Builder(this).build();

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            MediaItem mediaItem;

            // Only the first video in the list is played. The caller has already checked that the
            // list is non-empty.
            mediaItem = MediaItem.fromUri(Objects.requireNonNull(mStation.getAttributes().getVideo().getVideoList().get(0)).getVideo());
            player.addListener(playbackStateListener);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            player.play();
            binding.videoLayout.adsView.setVisibility(View.VISIBLE);
            binding.videoLayout.videoPlayingScreen.setPlayer(player);
            binding.videoLayout.videoPlayingScreen.setUseController(false);
            // When there is no identifier, analytics receives an empty string instead of null.
            Optional<String> videoIdentifier = Optional.ofNullable(mStation) // Wrap your station object in an Optional
                    .map(UsersMetadata::getAttributes) // Get attributes from station
                    .map(Attributes::getVideo) // Get video from attributes
                    .map(VideoAds::getVideoList) // Get video list
                    .filter(videoList -> !videoList.isEmpty()) // Ensure video list is not empty
                    .map(videoList -> videoList.get(0)) // Get the first video
                    .map(Video::getVideoIdentifier); // Get the video identifier
            if (mStation != null) {
                // Call the appropriate method based on whether videoIdentifier is present or not
                if (videoIdentifier.isPresent()) {
                    AnalyticsHelper.videoDisplay(mStation.getId(), videoIdentifier.get());
                } else {
                    AnalyticsHelper.videoDisplay(mStation.getId(), "");
                }
            }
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
                    // Returning false leaves the touch unconsumed, so each touch event in a
                    // gesture can reach this handler again.
                    return false;
                }
            });
        }
    }

    /**
     * This sets up the station screen after any video ad. The Handler is created before startRadio
     * and setUpData, which may post to it.
     */
    private void settingUpdata() {


        setUpLogoView();

        checkUpdate();

        Resources res = null;
        try {
            // The strings are read from the package named by applicationId, not from this
            // library's own resources. If that package cannot be loaded, both static values keep
            // whatever they held before, shared across instances.
            res = getPackageManager().getResourcesForApplication(applicationId);

            // A missing WhatsApp string is caught separately, so the donation link is still read.
            try {
                WHATSAPP_NUMBER = res.getString(res.getIdentifier("whatsapp_number", "string", applicationId));

            } catch (Exception ex) {

            }

            DONATION_LINK = res.getString(res.getIdentifier("donation_link", "string", applicationId));

        } catch (Exception ex) {
        }

        mHandler = new Handler();

        setGlobalToggle();

        setUpToolbar();

        startRadio();

        setUpData();

        setUpCircularMenu();

        IntentFilter stationChangeFilter = new IntentFilter();
        stationChangeFilter.addAction("station_change_action");

        // This receiver is not exported, so only broadcasts from inside this app reach it.
        ContextCompat.registerReceiver(this,stationChangeReceiver,stationChangeFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // station ids
        stationIds = new String[]{"jack bsr", "power bsr", "kmsd bsr", "kdio bsr", "b103 bsr", "star981"};
        stationLink1 = "http://www.station-one.example/live-stream-sports/";
        stationLink2 = "https://station-two.example/live-stream-sports/";

    }

    /**
     * Only these two exact station strings change the YouTube and Instagram toggles. Any other
     * value leaves them as they are. This line assumes getStationSchool is non-null.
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

    private void checkUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this); // Creating in-app update manager instance
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            Log.e("InAppUpdateInAppUpdate", "InAppUpdate: " + appUpdateInfo.updateAvailability());
            // An immediate, blocking update starts only when the status is UPDATE_AVAILABLE. Other
            // states, such as an update already in progress, are just logged.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
            }
        });
        // The install-state listener is registered even when no update is found. It is
        // unregistered in onDestroy.
        appUpdateManager.registerListener(this);
    }

}
