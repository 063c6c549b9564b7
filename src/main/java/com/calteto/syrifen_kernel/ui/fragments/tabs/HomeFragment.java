/*
 * Runs the home tab of a single-station radio player. The station record read from Realm at
 * creation drives stream start, theming, the circular link menu, chat socket setup and the poll
 * and contest cards. Playback state arrives through the overridden playback callbacks and through
 * audio-ad events, and both feed the same play/pause button, track text and ring animation, gated
 * by the static flags in AdsWizAudioAds. A podcast picked elsewhere is resumed in onResume from a
 * shared position pair and a preference flag, which the go-live button later clears. Poll and
 * contest cards are built from presenter responses, redrawn on socket events posted to the
 * main-thread handler, and dismissed ids persist in SharedPreferences string sets.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ad.core.adBaseManager.AdData;
import com.ad.core.adBaseManager.AdEvent;
import com.ad.core.adManager.AdManager;
import com.ad.core.adManager.AdManagerListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.HomeFragmentBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.TempDataHolder;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.RequestStreamReportMessages;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateUser;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AdsWizAudioAds;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.ChatSocketHelper;
import com.calteto.syrifen_kernel.utils.IcyMetadataParser;
import com.calteto.syrifen_kernel.utils.NimbusVideoAds;
import com.calteto.syrifen_kernel.utils.TextDrawable;
import com.calteto.syrifen_kernel.utils.Utils;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;

import javax.inject.Inject;

/**
 * Overrides the playback callbacks declared by RadioInteractorFragment and calls its inherited
 * player controls, such as startRadio, goToLive, goToPlayPodcast and playOrPauseRadio. It also
 * takes the wheel click callback from CircleMenuLayout, presenter and chat-socket callbacks
 * through NowPlayingView and ChatView, Play Core install-state updates, and ad-manager events.
 * Most callbacks touch binding and requireContext, so they assume the fragment's view exists. Many
 * of them also dereference mStation without a null check.
 */
public class HomeFragment extends RadioInteractorFragment<NowPlayingPresenter, HomeFragmentBinding> implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AdManagerListener
{

    /**
     * These three values are filled in onCreate from string resources of the package named by
     * LibCore's app id, and they stay empty when a lookup fails. Because the fields are static,
     * the value from the last successful load is kept across fragment instances. setUpCircularMenu
     * shows the WhatsApp and donation items only when the matching value is neither empty nor the
     * literal text "null".
     */
    static private String WHATSAPP_NUMBER = "";
    static private String DONATION_LINK = "";
    static private String BUS_LINK = "";
    List<Banner> banners;
    /**
     * This is the sentinel that userAlreadyVoted returns when no answer carries the user-answered
     * flag. Every caller compares against it to choose between voting buttons and the results
     * view, so an answer whose id is 0 would also read as no vote.
     */
    private final int NO_VOTED = 0;
    private static final String TAG = "NowPlayingActivity";
    /**
     * Request code for the CALL_PHONE permission request. onRequestPermissionsResult matches it to
     * show the call popup, and any other code goes to the superclass.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;
    /**
     * The wheel item tags below are the values in the drawable-to-tag map built by
     * setUpCircularMenu. CircleMenuLayout hands the tag of the tapped item back to onItemClick,
     * which switches on it. Only their distinctness matters, which is why some values do not match
     * their constant names.
     */
    private final static String TAG_PLAYER = "PLAYER";
    private final static String TAG_STREAM = "STREAM";
    private final static String TAG_STREAM_TWO = "STREAMTWO";
    private final static String TAG_CHAT = "CHAT";
    private final static String TAG_CALENDAR = "CALENDAR";
    private final static String TAG_INFO = "INFO";
    private final static String TAG_PHONE = "PHONE";
    private final static String TAG_YOUTUBE = "YOUTUBE";
    private final static String TAG_FACEBOOK = "FACEBOOK";
    private final static String TAG_TWITTER = "TWITTER";
    private final static String TAG_INSTAGRAM = "INSTAGRAM";
    private final static String TAG_PODCAST = "PODCAST";
    private final static String TAG_WEATHER = "WEATHER";
    private final static String TAG_TRAFFIC = "TRAFFIC";
    private final static String TAG_RADIO_CHART = "RADIO_CHART";
    private final static String TAG_NEWS = "NEWS";
    private final static String TAG_WINE_CALENDAR = "WINE_CALENDAR";
    private final static String TAG_SOUNDCLOUD = "SOUNDCLOUD";
    private final static String TAG_FEEDBACK = "FEEDBACK";
    private final static String TAG_BLOG = "BLOG";
    private final static String TAG_GLOBE = "GLOBE";
    private final static String TAG_TIKTOK = "TIKTOK";
    private final static String TAG_SHOP = "SHOP";
    private final static String TAG_WOMAN = "WOMAN";
    private final static String TAG_WHATSAPP = "WHATSAPP";
    private final static String TAG_DONATION = "DONATION";
    private final static String TAG_BUS = "BUS";
    private final static String TAG_PRIZE = "PRIZE";
    private final static String TAG_LINKDIN = "TAG_LINKDIN";
    private final static String TAG_KREF = "TAG_KREF";
    private final static String TAG_CORN = "CORN";
    private final static String TAG_ENTERTAINMENT = "ENTERTAINMENT";
    private final static String TAG_DEALS = "TAG_DEALS";
    private final static String TAG_SPORT = "TAG_SPORT";
    private final static String TAG_COUNTRY = "COUNTRY";
    private final static String TAG_JET = "JET";
    private final static String TAG_KGWA = "KGWA";
    /**
     * This tag is public, unlike the other wheel tags. setUpCircularMenu adds it when the
     * station's attributes enable podcasts, and onItemClick clears the cached podcast list before
     * routing it.
     */
    public final static String TAG_PODCAST_LINK = "TAG_PODCAST_LINK";

    /**
     * One chat socket helper is shared by every instance of this fragment because the field is
     * static. onStart creates it only while it is null, and onDestroy detaches this view from it
     * without closing it, so the connection outlives the fragment.
     */
    public static ChatSocketHelper mChatSocketHelper;


    /**
     * This flag changes only when the collapse or expand animation ends, so during the animation
     * it still holds the previous state. onMenuCenterClicked disables the centre button until
     * then, so the flag cannot be read mid-animation by a second tap.
     */
    private boolean mMenuExpanded;
    private ObjectAnimator mProgressAnimation;
    /**
     * The animator's start listener sets the started flag, and its pause and resume listeners
     * toggle the paused flag. Every caller follows one pattern: if the animation has started,
     * resume it only when paused; otherwise start a fresh one. This keeps one ring animator alive
     * instead of stacking new ones.
     */
    private boolean mIsProgressAnimStarted;
    private boolean mIsProgressAnimPaused;
    private String songInfos;
    private AudioManager mAudioManager;
    AppUpdateManager appUpdateManager;
    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper. Socket callbacks, which may arrive on other threads, post their UI work through it.
     */
    private Handler mHandler;
    private APIResponseGetMyAnswer myAnswer;
    private APIResponsePollInfo mPollInfo;
    private APIResponsePollInfo mContestInfo;
    private String pollId;
    String responseContent;
    private boolean isFirstTimer;
    private int currentPage;
    /**
     * Counts playback errors for onPlaybackError. When the count is exactly 3 at an error, a
     * stream alert is sent instead of a reconnect; every other count schedules a retry.
     */
    private int playerFailerCount = 0;
    /**
     * The station whose id matches the stored user metadata id, set by handleArgs and again in
     * onResume. It stays null when no metadata is stored, yet many handlers dereference it without
     * a check.
     */
    private UsersMetadata mStation;
    /**
     * Loaded from Realm in onResume when a podcast selection is pending. podcastPosition indexes
     * into it, and the podcast control buttons read episodes from it.
     */
    RealmResults<PodcastChannel> podcastChannels;

    /**
     * Filled by the Dagger component in onCreate. It decides which wheel items appear and whether
     * video, audio and banner ads and album art are used.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first, so mGlobalAppToggle is already set when the ad flag check at the
        // end of this method reads it.
        DaggerCore.getComponent().inject(this);
        super.onCreate(savedInstanceState);

        // Resets the shared podcast selection and the podcast-playing preference, so a new
        // instance starts in live mode. onResume starts a podcast only when both numbers in this
        // pair are above -1.
        TempDataHolder.getInstance().getIntPair().clear();
        PreferencesManager.setPodcastPlayPause(requireContext(), false);
        // Loads mStation before the resource lookups and before onBindViews, which starts the
        // radio and builds the menu from it.
        handleArgs();

        try {
            // Reads string resources by name from the package given by LibCore's app id, so this
            // shared fragment picks up values defined per app. A missing name makes getIdentifier
            // return 0 and getString throw. Each inner try catches that, so one missing value does
            // not block the others, and the static field keeps its prior value.
            Resources  resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
            try {
                @SuppressLint("DiscouragedApi") int stringId = resources.getIdentifier("whatsapp_number", "string", LibCore.getCore().getAppId());
                WHATSAPP_NUMBER = resources.getString(stringId);
            } catch (Exception e) {

            }
            try {
             @SuppressLint("DiscouragedApi") int donation_id = resources.getIdentifier("donation_link", "string", LibCore.getCore().getAppId());
             DONATION_LINK = resources.getString(donation_id);
            } catch (Exception e) {

            }
            try {
            @SuppressLint("DiscouragedApi") int bus_id = resources.getIdentifier("bus_link", "string", LibCore.getCore().getAppId());
             BUS_LINK = resources.getString(bus_id);
            } catch (Exception e) {

            }

            Log.e("Check_Whatsapp","----"+ WHATSAPP_NUMBER);
            Log.e("DONATE_LINK","----"+ DONATION_LINK);

        } catch (Exception ignore) {
        }

        mHandler = new Handler();
        // With ads enabled, the audio-ad flag is raised at creation. onPlaybackStarted and
        // onResumeRadio then leave the play/pause button alone until an AllAdsCompleted event
        // clears the flag, or a ReadyForPlay event enables the button.
        if (mGlobalAppToggle.ismIsAdsEnable()) {
            AdsWizAudioAds.isAdwizz = true;
        }

    }


    @Override
    protected void onBindViews() {
        super.onBindViews();
        setUpLogoView();
        if (mGlobalAppToggle.ismIsNimbusVideoAdsEnable()){
            NimbusVideoAds ads = new NimbusVideoAds(requireActivity());
            // The ad callback may fire after the fragment has been detached, hence the isAdded
            // check. runOnUiThread makes sure startRadio and checkUpdate run on the main thread.
            // The station's audio-ad setting is passed to startRadio, so the base class decides
            // whether an audio ad plays first.
            ads.showAds("single_station_main_screen", mGlobalAppToggle.ismIsNimbusAdsMobEnable(), () -> {

                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() -> {
                    if (mStation != null) {
                        startRadio(mStation.getAttributes().isEnableAudioAds());
                    }
                    checkUpdate();
                });
            });
        }else{
            // Without video ads, the same radio start and update check run synchronously, still
            // guarded by isAdded and a non-null station.
            if (isAdded()) {
                if (mStation != null) {
                    startRadio(mStation.getAttributes().isEnableAudioAds());
                }
                checkUpdate();
            }

        }



        setUpData();
        clickLisnerToItems();
        setUpCircularMenu();
        callPushApi();
        handlePolls();


        // Utils.isPinnedMessageImplemented tells whether pinned messages were already fetched in
        // this process. If not, the cached pins are wiped and fetched again for the station's chat
        // id. Otherwise the cached pin for that chat id is shown straight away through
        // onPinnedMessage.
        if (mStation != null) {
            if (!Utils.isPinnedMessageImplemented) {
                RealmManager.realmManager().deleteAllPinMessages();
                getPresenter().getPinnedMessages(requireContext(), mStation.getAttributes().getStationChatId());
            } else {
                PinMessageResponse mPinMessageResponse = RealmManager.realmManager().getPinnedMessage(mStation.getAttributes().getStationChatId());
                if (mPinMessageResponse != null) {
                    onPinnedMessage(mPinMessageResponse);
                }
            }
        }
    }


    /**
     * An immediate update flow starts only when Play reports an update available and the immediate
     * type is allowed; failures are only logged. The install-state listener is registered whether
     * or not an update exists, and onDestroy unregisters it.
     */
    private void checkUpdate() {
        if (isAdded()) {
            appUpdateManager = AppUpdateManagerFactory.create(requireContext());
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
                    }
                }
            }).addOnFailureListener(e -> Log.e(TAG, "checkUpdate: " + e.getMessage()));
            appUpdateManager.registerListener(this);
        }
    }


    /**
     * nextInt(999999) yields 0 to 999998, and %06d left-pads to six digits, so 4721 becomes
     * "004721". callPushApi uses it as the user id when no user record is stored.
     */
    public static String getRandomNumberString() {
        int rnd = new Random().nextInt(999999);

        return String.format("%06d", rnd);
    }

    /**
     * Wires the four fixed controls. The wheel items get their listener in setUpCircularMenu, and
     * the podcast controls get theirs in podcastViewVisible.
     */
    private void clickLisnerToItems() {
        binding.playPauseButton.setOnClickListener(view -> onPlayPauseButtonClicked());
        binding.circleMenuCenter.setOnClickListener(view -> onMenuCenterClicked());
        binding.share.setOnClickListener(view -> onShareButtonClicked());
        binding.goLiveLayout.setOnClickListener(view -> onGoLiveButtonClicked());
    }

    /**
     * The podcast preference decides the branch. In live mode, it hides go-live, swaps the podcast
     * controls back to the main button and calls goToLive. While a podcast plays, it also resets
     * the logo, clears the flag, plays the station stream through goToPlayPodcast with -1 as the
     * time, and clears the pair so onResume will not restart the episode.
     */
    private void onGoLiveButtonClicked() {
        if (!PreferencesManager.isPodcastPlayPause(requireContext())) {
            binding.goLiveLayout.setVisibility(View.GONE);
            if (binding.playPausePodcastView.getVisibility() == View.VISIBLE) {
                binding.playPausePodcastView.setVisibility(View.GONE);
                binding.playPauseButton.setVisibility(View.VISIBLE);
            }
            goToLive();
        } else {
            if (binding.playPausePodcastView.getVisibility() == View.VISIBLE) {
                binding.playPausePodcastView.setVisibility(View.GONE);
                binding.playPauseButton.setVisibility(View.VISIBLE);
                binding.goLiveLayout.setVisibility(View.GONE);
                setUpLogoView();
            }
            PreferencesManager.setPodcastPlayPause(requireContext(), false);
            // mStation is dereferenced without a check, so this branch needs a loaded station.
            goToPlayPodcast(mStation.getAttributes().getStream(), -1);
            TempDataHolder.getInstance().getIntPair().clear();
        }
    }


    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @NonNull
    @Override
    public HomeFragmentBinding createViewBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return HomeFragmentBinding.inflate(inflater, container, false);
    }

    /**
     * The volume bar is set up on every start because onStop unregisters its observer. The shared
     * chat helper is created only when it is null and a station exists. If the constructor throws,
     * the field stays null and the next onStart tries again. If connect throws, the helper is kept
     * and not retried.
     */
    @Override
    public void onStart() {

        super.onStart();
        setUpVolumeBar();
        if (mChatSocketHelper == null && mStation != null) {
            try {
                mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
                mChatSocketHelper.connect(this, this);
            } catch (Exception ignore) {
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops volume change callbacks while the fragment is not visible; onStart registers the
        // observer again.
        requireActivity().getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    public void onDestroy() {
        // Unregisters the update listener, if checkUpdate ever created a manager, and detaches
        // this view from the static chat helper. The socket itself is left running for later
        // instances.
        super.onDestroy();
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(this);
        if (mChatSocketHelper != null)
            mChatSocketHelper.releaseView(this);
    }

    /**
     * Runs only until the preference records that the global notification API is done. The token
     * arrives asynchronously, so the context is captured first. A stored user's id is sent with
     * each '/' replaced by '_', so "ab/cd" becomes "ab_cd". Without a user, a random six-digit id
     * is sent instead.
     */
    private void callPushApi() {
        if (!PreferencesManager.isGlobalNotificationApiImplemented(requireContext())) {
            // The token is asked for, as NowPlayingActivity does: on a first start none is stored yet.
            Context context = requireContext();
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
                ApiResponseActivateData user = RealmManager.realmManager().getUser();
                if (user != null) {
                    String userId = user.getId();
                    if (userId.contains("/")) {
                        userId = userId.replace('/', '_');
                    }

                    ApiManager.callPushApi(context, token, userId, LibCore.getCore().getStationGroup(), mStation);
                } else {
                    ApiManager.callPushApi(context, token, getRandomNumberString(), LibCore.getCore().getStationGroup(), mStation);
                }
            });
        }
    }

    /**
     * Watches the whole system settings content URI, including descendants, and on any change
     * copies the current music-stream volume into the seek bar. This way volume changes made
     * outside the app, such as hardware keys, show up on the bar.
     */
    private final ContentObserver volumeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mAudioManager != null) {
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                binding.seekBar.setProgress(currentVolume);
            }
        }
    };

    /**
     * height holds a running total that starts at 10. showContestView's layout listener adds the
     * contest card's measured height on the first layout and swaps the old height for the new one
     * after that. closePoll subtracts height3.
     */
    public int height2, height = 10;
    public int height3;
    /**
     * Set to true once the results view for a poll or contest has been drawn. The card click
     * handlers then show a close button instead of the collapse arrow.
     */
    private boolean checkPollsAnswer = false;
    private boolean checkContestsAnswer = false;

    /**
     * A podcast selection is resumed only in live mode. Both pair values must be above -1, which
     * keeps the later Optional chains from seeing negative indexes. With pair (2, 5), episode 5 of
     * channel 2 is played when both indexes are in range. Otherwise the URL comes out empty and
     * nothing starts, although the wheel toggle and station reload still happen.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(!PreferencesManager.isPodcastPlayPause(requireContext())){
            int garbageValue = -1;
            if (TempDataHolder.getInstance().getIntPair().getFirst() > garbageValue && TempDataHolder.getInstance().getIntPair().getSecond() > garbageValue) {
                // onMenuCenterClicked is a toggle, so this flips the wheel from whatever state
                // mMenuExpanded holds.
                onMenuCenterClicked();
                podcastChannels = RealmManager.realmManager().getAllPodcastChannels();
                int position1 = TempDataHolder.getInstance().getIntPair().getFirst();
                int position2 = TempDataHolder.getInstance().getIntPair().getSecond();
                podcastPosition = position1;
                episodePosition = position2;
                // Each of these three chains returns "" when the channel list is null, when the
                // channel index is not below its size, or when the episode index is not below the
                // episode count. They yield the audio URL, the title and the subtitle of the same
                // episode.
                String url = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelRealmResults -> position1 < podcastChannelRealmResults.size())
                        .map(podcastChannelRealmResults -> podcastChannelRealmResults.get(position1))
                        .map(podcastChannel -> podcastChannel.getEpisodes())
                        .filter(episodes -> position2 < episodes.size())
                        .map(episodes -> episodes.get(position2))
                        .map(episode -> episode.getAudioUrl())
                        .orElse("");

                String titleEpisode = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelRealmResults -> position1 < podcastChannelRealmResults.size())
                        .map(podcastChannelRealmResults -> podcastChannelRealmResults.get(position1))
                        .map(podcastChannel -> podcastChannel.getEpisodes())
                        .filter(episodes -> position2 < episodes.size())
                        .map(episodes -> episodes.get(position2))
                        .map(episode -> episode.getTitle())
                        .orElse("");

                String subTitleEpisode = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelRealmResults -> position1 < podcastChannelRealmResults.size())
                        .map(podcastChannelRealmResults -> podcastChannelRealmResults.get(position1))
                        .map(podcastChannel -> podcastChannel.getEpisodes())
                        .filter(episodes -> position2 < episodes.size())
                        .map(episodes -> episodes.get(position2))
                        .map(episode -> episode.getSubtitle())
                        .orElse("");
                // Reloads the station and sends the activation request again, as handleArgs does,
                // so mStation is current before the podcast starts.
                UsersMetadata levelStationData = null;
                if (RealmManager.realmManager().getUserMetaData() != null) {
                    String userMetadata = RealmManager.realmManager().getUserMetaData().getId();
                    levelStationData = RealmManager.realmManager().getStationById(userMetadata);
                    mStation = levelStationData;
                    implementedActiveUserApi(levelStationData);
                    setStation(levelStationData);
                }
                if (!url.isEmpty()) {
                    setUpLogoView();
                    // Saved playback positions are keyed by the episode URL, so a replayed episode
                    // resumes at its stored time, or at 0 when none is stored.
                    PodcastTimeData mPodcastTimeData = RealmManager.realmManager().getValueDataById(url);
                    // Writes "title : subtitle" into the shared song text, so the track name shows
                    // the episode in the callbacks that read Utils.songInfo.
                    Utils.songInfo = (titleEpisode + " : " + subTitleEpisode);
                    if (mPodcastTimeData != null) {
                        long time = mPodcastTimeData.getTime();
                        goToPlayPodcast(url, time);
                    } else {
                        goToPlayPodcast(url, 0);
                    }
                    // This sets the podcast preference, so later resumes skip this block until
                    // go-live or a new instance clears it.
                    podcastViewVisible();
                }
            }
        }


        // With album art enabled, the last art from the metadata stream is preferred and the
        // station logo is the fallback.
        if (mGlobalAppToggle.ismIsAlbumArtToggle()) {
            if (Utils.songAlbumArt != null) {
                binding.stationLogoImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(Utils.songAlbumArt).into(binding.stationLogoImageView);
            } else if (mStation != null) {
                binding.stationLogoImageView.setVisibility(View.VISIBLE);
                Glide.with(this).load(mStation.getAttributes().getStationLogo()).into(binding.stationLogoImageView);
            }
        }

        // While an audio ad is running, the static ad manager outlives this fragment, so its
        // listener is pointed back here. The ring and button then mirror isPlayPauseAdd: "play"
        // resumes or starts the ring with a pause icon, and "pause" pauses it with a play icon.
        // Any other value leaves both as they are.
        if (AdsWizAudioAds.isAdwizzContinue) {
            AdsWizAudioAds.adManager.setListener(this);
            if (AdsWizAudioAds.isPlayPauseAdd.equals("play")) {
                if (mIsProgressAnimStarted) {
                    if (mIsProgressAnimPaused) {
                        mProgressAnimation.resume();
                    }
                } else {
                    startProgressAnimation();
                }
                binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.pause));
            } else if (AdsWizAudioAds.isPlayPauseAdd.equals("pause")) {
                if (mIsProgressAnimStarted && !mIsProgressAnimPaused) {
                    mProgressAnimation.pause();
                }
                binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.play));
            }
        } else {
            // Outside an ad, the track text comes from the shared song info, or from "school :
            // name" of the station when none exists, and the ring is resumed or started.
            songInfos = Utils.songInfo;
            if (Utils.songInfo != null) {
                binding.trackName.setText(Utils.songInfo);
            } else {
                if (mStation != null) {
                    binding.trackName.setText(String.format("%s : %s", mStation.getAttributes().getStationSchool(), mStation.getAttributes().getStationName()));
                }
            }

            if (mIsProgressAnimStarted) {
                if (mIsProgressAnimPaused) {
                    mProgressAnimation.resume();
                }
            } else {
                startProgressAnimation();
            }
        }


        // Rebinds the shared socket helper to this instance, since another instance may have been
        // bound to it while this one was away.
        if (mChatSocketHelper != null) {
            mChatSocketHelper.setChatView(this, this);
        }

        checkNimbusAds();

    }

    /**
     * Only a BaseActivity host has the banner toggle, so other hosts get no banner change.
     */
    private void checkNimbusAds() {
        if (requireActivity() instanceof BaseActivity) {
            boolean ismIsNimbusBannerAdsEnable = mGlobalAppToggle.ismIsNimbusBannerAdsEnable();
            ((BaseActivity) requireActivity()).toggleAdView(ismIsNimbusBannerAdsEnable, mGlobalAppToggle.ismIsNimbusAdsMobEnable());
        }
    }


    /**
     * These index into podcastChannels and into the selected channel's episode list. onResume sets
     * them from the shared pair, and the previous and next buttons move episodePosition.
     */
    int podcastPosition;
    int episodePosition;

    /**
     * The play button's tag tracks podcast state: "play" means audio is playing and the button
     * shows a pause icon. A tap pauses the audio or calls playOrPauseRadio and flips both tag and
     * icon. The podcast preference is set here with BaseActivity's static context.
     */
    private void podcastViewVisible() {

        binding.playPausePodcastView.setVisibility(View.VISIBLE);
        binding.btnPlayPause.setImageResource(R.drawable.pause);
        binding.playPauseButton.setVisibility(View.GONE);
        binding.goLiveLayout.setVisibility(View.VISIBLE);
        PreferencesManager.setPodcastPlayPause(BaseActivity.context, true);
        binding.btnPlayPause.setTag("play");

        binding.btnPlayPause.setOnClickListener(view -> {
            if (binding.btnPlayPause.getTag().equals("play")) {
                binding.btnPlayPause.setImageResource(R.drawable.play);
                binding.btnPlayPause.setTag("pause");
                pauseAudio();
            } else {
                binding.btnPlayPause.setImageResource(R.drawable.pause);
                binding.btnPlayPause.setTag("play");
                playOrPauseRadio();
            }
        });

        binding.btnForward.setOnClickListener(view -> {
            // Handle forward button click
            seekForward();
        });


        // Moves episodePosition forward with wrap-around. With 4 episodes, 1 becomes 2 and 3
        // becomes 0. It then plays that episode's URL from its stored time, or from 0. A null
        // channel, a missing or empty episode list, an out-of-range channel index or an empty URL
        // ends the click without playing.
        binding.btnPrevious.setOnClickListener(view -> {
            if (podcastChannels != null) {
                int position1 = podcastPosition;
                if (position1 >= 0 && position1 < podcastChannels.size()) {
                    PodcastChannel podcastChannel = podcastChannels.get(position1);

                    if (podcastChannel == null || podcastChannel.getEpisodes() == null || podcastChannel.getEpisodes().isEmpty()) {
                        return;
                    }

                    episodePosition = (episodePosition < podcastChannel.getEpisodes().size() - 1)
                            ? episodePosition + 1
                            : 0;


                    Optional.of(podcastChannel.getEpisodes())
                            .filter(episodes -> episodePosition < episodes.size())
                            .map(episodes -> episodes.get(episodePosition))
                            .map(episode -> episode.getAudioUrl())
                            .filter(url -> !url.isEmpty())
                            .ifPresent(url -> {
                                long timeValue = Optional.ofNullable(RealmManager.realmManager().getValueDataById(url))
                                        .map(PodcastTimeData::getTime)
                                        .orElse(0L);

                                goToNextPodcast(url, timeValue);
                            });
                }
            }
        });

        // Moves episodePosition back by one when it is above 0, so 2 becomes 1. At 0 nothing
        // happens. The index stays decremented even when the URL lookup returns empty and the
        // method returns early.
        binding.btnNext.setOnClickListener(view -> {
            if (episodePosition > 0) {
                episodePosition--;
                int position1 = podcastPosition;
                int position2 = episodePosition;

                String url = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelRealmResults -> position1 < podcastChannelRealmResults.size())
                        .map(podcastChannelRealmResults -> podcastChannelRealmResults.get(position1))
                        .map(podcastChannel -> podcastChannel.getEpisodes())
                        .filter(episodes -> position2 < episodes.size() && position2 >= 0)
                        .map(episodes -> episodes.get(position2))
                        .map(episode -> episode.getAudioUrl())
                        .orElse("");

                if (url.isEmpty()) return;

                PodcastTimeData mPodcastTimeData = RealmManager.realmManager().getValueDataById(url);
                if (mPodcastTimeData != null) {
                    long time = mPodcastTimeData.getTime();
                    goToNextPodcast(url, time);
                } else {
                    goToNextPodcast(url, 0);
                }

            }

        });

        binding.btnBackward.setOnClickListener(view -> {
            // Handle backward button click
            seekReverse();
        });

    }

    /**
     * Each tag has one of three outcomes. It may start an external ACTION_VIEW intent, open a link
     * in the in-app web view, or set action, and maybe toastText, for the shared routing after the
     * switch. Link cases read a string resource by name from the app's package, and a missing name
     * makes getString throw, which these cases do not catch. Tags with no case do nothing.
     */
    @Override
    public void onItemClick(View view, String viewTag) {

        // resources stays this app's own when the app id is not an installed package, since most
        // cases below use it without a check.
        Resources resources = getResources();
        try {
            resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        String action = null;
        String toastText = null;
        switch (viewTag) {
            // The player, stream and second stream items each open their named link in the in-app
            // web view.
            case TAG_PLAYER:

                @SuppressLint("DiscouragedApi") int playerId = resources.getIdentifier("player_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(playerId), mStation);
                break;
            case TAG_STREAM:
                @SuppressLint("DiscouragedApi") int streamId = resources.getIdentifier("stream_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(streamId), mStation);
                break;
            case TAG_STREAM_TWO:
                @SuppressLint("DiscouragedApi") int twoStreamId = resources.getIdentifier("stream_link_two", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(twoStreamId), mStation);
                break;
            case TAG_TIKTOK:
                // The TikTok item opens a fixed profile page chosen by this app's package name.
                // Packages not listed do nothing on this tap.
                if (requireContext().getPackageName().equals("com.syrifen.shoboy")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_show_one"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.latin.radio")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_two"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.kkmv.radioplayer")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_three"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.kedj.radioplayer")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_four"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.tigrenoco") || requireContext().getPackageName().equals("com.syrifen.tigresoco")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_five"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.klmo.klmo98")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_six?_t=8o6Kdxb2qqM&_r=1"));
                    startActivity(appIntent);
                }
                break;
            case TAG_WINE_CALENDAR:
                // One package opens a fixed page. All others open the wine_calendar_link string
                // from the app's resources in an external viewer.
                if (requireContext().getPackageName().equals("org.socialradio.wkjg")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://radio.securenetsystems.net/v5/STATION_ID"));
                    startActivity(appIntent);
                } else {
                    @SuppressLint("DiscouragedApi") int wine_calendar_id = 0;
                    if (resources != null) {
                        wine_calendar_id = resources.getIdentifier("wine_calendar_link", "string", LibCore.getCore().getAppId());
                    }
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources != null ? resources.getString(wine_calendar_id) : null));
                    startActivity(appIntent);
                }
                break;
            // The chat case navigates here itself and passes the first poll's id when poll info is
            // loaded. It still sets action, but the routing after the switch skips the chat
            // action, so navigation happens only once.
            case TAG_CHAT:
                if (requireContext().getPackageName().equals("org.socialradio.mywmee")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_seven"));
                    startActivity(appIntent);
                } else {
                    AnalyticsHelper.trackWheelChat(mStation.getId());
                    if (mPollInfo != null) {
                        NavigationManager.getInstance().sendToCalendarScreenWithPool(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation, String.valueOf(mPollInfo.getData().get(0).getId()));
                    } else {
                        NavigationManager.getInstance().sendToCalendarScreen(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_CHAT", mStation);
                    }

                    action = "com.calteto.syrifen_kernel.ACTION_CHAT";
                }

                break;
            case TAG_CALENDAR:
                // One package opens calendar_link externally. The others route through the shared
                // calendar-screen navigation with the show-calendar action.
                if (requireContext().getPackageName().equals("com.wgrt.radio")) {
                    @SuppressLint("DiscouragedApi") int calenderId = Objects.requireNonNull(resources).getIdentifier("calendar_link", "string", LibCore.getCore().getAppId());
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(calenderId)));
                    startActivity(appIntent);
                } else {
                    AnalyticsHelper.trackWheelSchedule(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
                }

                break;
            case TAG_INFO:
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;
            case TAG_DONATION:
                // One package routes through the donation action. Others open DONATION_LINK in the
                // web view, and the wheel shows this item only when that link is non-empty and not
                // "null".
                if (requireContext().getPackageName().equals("com.wnop2.player")) {
                    AnalyticsHelper.trackWheelInstagram(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_DONATION";
                } else {
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", DONATION_LINK, mStation);
                }


                break;
            case TAG_PHONE:
                // One package opens an SMS composer to the station phone. For the others, a
                // granted CALL_PHONE permission shows the call popup. When it is not granted,
                // either a rationale dialog whose button requests it is shown, or the permission
                // is requested directly with a toast. onRequestPermissionsResult finishes the
                // flow.
                if (requireContext().getPackageName().equals("com.kref.player")) {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setData(Uri.parse("sms:" + mStation.getAttributes().getStationPhone()));
                    startActivity(smsIntent);
                } else {
                    AnalyticsHelper.trackWheelPhone(mStation.getId());
                    if (ActivityCompat.checkSelfPermission(requireContext().getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                                Manifest.permission.CALL_PHONE)) {
                            DialogInterface.OnClickListener listener = (dialog, which) -> requestPermissions(
                                    new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_PERMISSIONS);
                            PopupUtils.showPermissionRationaleDialog(requireActivity(), getString(R.string.need_access_message), listener);
                        } else {
                            requestPermissions(
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CODE_ASK_PERMISSIONS);
                            Toast.makeText(requireContext().getApplicationContext(), R.string.must_grant_call_permission,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        DialogInterface.OnClickListener listener = (dialog, which) ->
                                Utils.callPhone(requireActivity(), mStation.getAttributes().getStationPhone());
                        PopupUtils.showCallPopup(requireContext(), mStation, listener);
                        toastText = "Phone";
                    }
                }

                break;
            // The youtube_link id is looked up before the package check, even though one package
            // ignores it. For the others, any exception from starting the external viewer, such as
            // no app handling the link, falls back to opening the same link in the web view.
            case TAG_YOUTUBE:
                @SuppressLint("DiscouragedApi") int youtubeId = resources.getIdentifier("youtube_link", "string", LibCore.getCore().getAppId());
                Intent intent;
                if (requireContext().getPackageName().equals("com.syrifen.norfolkne")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://deals-a.example/"));
                    startActivity(intent);
                } else {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(youtubeId)));
                        requireContext().startActivity(intent);
                    } catch (Exception e) {
                        NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(youtubeId), mStation);
                    }
                }

                break;
            case TAG_FACEBOOK:
                if (requireContext().getPackageName().equals("com.syrifen.knel")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.auction-shop.example/gocart/main.cfm?mid=226"));
                    startActivity(appIntent);
                } else {
                    AnalyticsHelper.trackWheelFacebook(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                    toastText = "Facebook";
                }
                break;
            case TAG_INSTAGRAM:

                if (requireContext().getPackageName().equals("com.syrifen.kemoam")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.station-sports.example/sports"));
                    startActivity(appIntent);
                } else {
                    try {
                        Intent intentInstagram = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("instagram://user?username=" + mStation.getAttributes().getInstagram()
                                        .getUsername()));
                        startActivity(intentInstagram);
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelInstagram(mStation.getId());
                        action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                        toastText = "Instagram";
                    }

                }
                break;
            case TAG_TWITTER: {
                if (requireContext().getPackageName().equals("com.syrifen.ksky")) {
                    sendEmail();
                } else if (requireContext().getPackageName().equals("com.syrifen.kemoam")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://deals-b.example/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.b104")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://deals-b.example/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.knel")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://station-k.example/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.lite")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://visitor.constantcontact.com/manage/optin?v=YOUR_OPTIN_ID"));
                    startActivity(appIntent);
                } else {
                    try {
                        Intent intentTwitter = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("twitter://user?screen_name=" + mStation.getAttributes().getTwitter()
                                        .getUsername()));
                        startActivity(intentTwitter);
                    } catch (Exception e) {
                        AnalyticsHelper.trackWheelTwitter(mStation.getId());
                        action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                        toastText = "Twitter";
                    }
                }
                break;
            }
            // BUS_LINK is parsed as it is. The wheel shows this item whenever the bus toggle is
            // on, with no check on the link.
            case TAG_BUS:
                Intent busIntent = new Intent(Intent.ACTION_VIEW);
                busIntent.setData(Uri.parse(BUS_LINK));
                startActivity(busIntent);
                break;
            case TAG_PODCAST:
                if (requireContext().getPackageName().equals("com.syrifen.khbr")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://reporter-news.example/index113.htm"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.riverwxbc")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.podcast-a.example/podcast/podcasts/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.wokb")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.live-a.example/live-stream"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.syrifen.kbze")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://stream-a.example/2376/"));
                    startActivity(appIntent);
                } else {
                    AnalyticsHelper.trackWheelPodcast(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_PODCAST";
                    toastText = "Podcast";
                }

                break;
            // The cached podcast list is deleted before routing, so the podcast-link screen starts
            // from an empty cache.
            case TAG_PODCAST_LINK:
                RealmManager.realmManager().deletePodcastList();

                AnalyticsHelper.trackWheelPodcast(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_PODCAST_LINK";
                toastText = "Podcast";
                break;
            case TAG_WEATHER:
                // One package repurposes the weather item as a donation page in the web view.
                // Others open weather_service_link.
                if (requireContext().getPackageName().equals("com.syrifen.amrs")) {
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", "https://community-radio.example/donate-3/", mStation);
                } else {
                    @SuppressLint("DiscouragedApi") int weatherId = resources.getIdentifier("weather_service_link", "string", LibCore.getCore().getAppId());
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(weatherId), mStation);
                }
                break;
            case TAG_TRAFFIC:
                // Listed packages open a fixed contests page externally, and the wheel gives them
                // a cup icon for this tag. All other packages open traffic_link in the web view.
                if (requireContext().getPackageName().equals("org.socialradio.mybearwbyr")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.contests-a.example/contests/"));
                    startActivity(appIntent);

                } else if (requireContext().getPackageName().equals("org.socialradio.myb100")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.contests-b.example/contests/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("org.socialradio.mybig")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.contests-c.example/contests/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("org.socialradio.wkjg")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://contests-d.example/contests/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("org.socialradio.mywmee")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.contests-e.example/contests/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("org.socialradio.myk105")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.contests-f.example/contests/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("org.socialradio.mybearwrbr")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.contests-g.example/contests/"));
                    startActivity(appIntent);
                } else if (requireContext().getPackageName().equals("com.wubu.player")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.contests-h.example/contests/"));
                    startActivity(appIntent);
                } else {
                    @SuppressLint("DiscouragedApi") int trafficId = resources.getIdentifier("traffic_link", "string", LibCore.getCore().getAppId());
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(trafficId), mStation);
                }

                break;
            case TAG_RADIO_CHART:
                AnalyticsHelper.trackWheelRadioChart(mStation.getId());
                String link = "https://station-archive.example/archives/";
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", link, mStation);
                break;
            case TAG_NEWS:
                // Two packages have fixed news pages: one in the web view and one external. Others
                // open news_link in the web view.
                if (requireContext().getPackageName().equals("com.syrifen.amrs")) {
                    String text = "https://www.community-radio.example/category/news/";
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", text, mStation);
                } else if (requireContext().getPackageName().equals("com.syrifen.cfak")) {
                    Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station-fr.example/"));
                    startActivity(appIntent);
                } else {
                    @SuppressLint("DiscouragedApi") int newsId = resources.getIdentifier("news_link", "string", LibCore.getCore().getAppId());
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(newsId), mStation);
                }

                break;
            case TAG_SOUNDCLOUD:
                @SuppressLint("DiscouragedApi") int soundCloudId = resources.getIdentifier("soundcloud_link", "string", LibCore.getCore().getAppId());
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(soundCloudId)));
                startActivity(appIntent);
                break;
            case TAG_FEEDBACK:
                @SuppressLint("DiscouragedApi") int feedBack = resources.getIdentifier("feedback_link", "string", LibCore.getCore().getAppId());
                Intent feedBackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(feedBack)));
                startActivity(feedBackIntent);
                break;
            case TAG_BLOG:
                @SuppressLint("DiscouragedApi") int blogId = resources.getIdentifier("blog_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(blogId), mStation);
                break;
            case TAG_GLOBE:
                // One package routes to the globe screen. All others open the news_link string
                // externally, not a separate globe link.
                if (requireActivity().getPackageName().equals("com.syrifen.globehost")) {
                    AnalyticsHelper.trackWheelInstagram(mStation.getId());
                    action = "com.calteto.syrifen_kernel.ACTION_GLOBE";
                } else {
                    @SuppressLint("DiscouragedApi") int globeId = resources.getIdentifier("news_link", "string", LibCore.getCore().getAppId());
                    Intent globeLink = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(globeId)));
                    startActivity(globeLink);
                }

                break;
            case TAG_SHOP:
                if (requireContext().getPackageName().equals("com.syrifen.amrs")) {
                    String text = "https://www.community-radio.example/shop/";
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", text, mStation);
                } else {
                    @SuppressLint("DiscouragedApi") int storeId = resources.getIdentifier("shop_link", "string", LibCore.getCore().getAppId());
                    NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(storeId), mStation);
                }

                break;
            case TAG_WOMAN:
                @SuppressLint("DiscouragedApi") int womanId = resources.getIdentifier("woman_link", "string", LibCore.getCore().getAppId());
                Intent womanLink = new Intent(Intent.ACTION_VIEW, Uri.parse(resources.getString(womanId)));
                startActivity(womanLink);
                break;
            case TAG_PRIZE:
                Intent prizeIntent = new Intent(Intent.ACTION_VIEW);
                prizeIntent.setData(Uri.parse("https://www.station-fr.example/palmares"));
                startActivity(prizeIntent);
                break;

            // The installed-app check only chooses between two branches that start the same
            // ACTION_VIEW intent with the send URL, so the system picks the handler in both. The
            // number is appended without encoding.
            case TAG_WHATSAPP:
                String url = "https://api.whatsapp.com/send?phone=" + WHATSAPP_NUMBER;
                PackageManager whatsAppPm = requireActivity().getPackageManager();
                try {
                    whatsAppPm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    whatsappIntent.setData(Uri.parse(url));
                    requireActivity().startActivity(whatsappIntent);
                } catch (PackageManager.NameNotFoundException ex) {
                    Intent localIntent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    requireActivity().startActivity(localIntent2);
                }
                break;

            case TAG_KREF:
                @SuppressLint("DiscouragedApi") int kref_linkId = resources.getIdentifier("kref_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(kref_linkId), mStation);
                break;

            case TAG_COUNTRY:
                AnalyticsHelper.trackWheelInstagram(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_COUNTRY";
                toastText = "Country";
                break;
            case TAG_JET:
                AnalyticsHelper.trackWheelInstagram(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_JET";
                toastText = "jet";
                break;
            case TAG_KGWA:

                AnalyticsHelper.trackWheelInstagram(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_KGWA";
                toastText = "KGWA";
                break;
            // toastText stays null here, so this item routes without a toast.
            case TAG_LINKDIN:
                AnalyticsHelper.trackWheelInstagram(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_LINKDIN";
                toastText = null;
                break;
            case TAG_ENTERTAINMENT:
                @SuppressLint("DiscouragedApi") int entertainmentId = resources.getIdentifier("entertainment_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(entertainmentId), mStation);
                break;
            case TAG_DEALS:
                @SuppressLint("DiscouragedApi") int dealsId = resources.getIdentifier("deals_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(dealsId), mStation);
                break;
            case TAG_SPORT:
                @SuppressLint("DiscouragedApi") int sportId = resources.getIdentifier("sport_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(sportId), mStation);
                break;
            case TAG_CORN:
                @SuppressLint("DiscouragedApi") int cornId = resources.getIdentifier("corn_link", "string", LibCore.getCore().getAppId());
                NavigationManager.getInstance().sendToWebViewWithLink(requireContext().getApplicationContext(), "com.calteto.syrifen_kernel.ACTION_LINK", resources.getString(cornId), mStation);
                break;

        }

        // Every routed action except chat goes through sendToCalendarScreen with the station. Chat
        // already navigated inside its case.
        if (action != null) {
            if (!action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT"))
                NavigationManager.getInstance().sendToCalendarScreen(requireContext().getApplicationContext(), action, mStation);
        }

        // The toast names the target only for cases that set toastText, such as Facebook,
        // Instagram, Twitter, Podcast and Phone.
        if (toastText != null) {
            Toast.makeText(requireContext().getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Live-mode UI is updated only when no podcast is playing: go-live is hidden, the button gets
     * a pause icon and the track text is restored. The button is enabled only when no audio ad is
     * pending, and the text is left alone while an ad runs. The ring resumes or starts in either
     * mode.
     */
    @Override
    protected void onPlaybackStarted() {
        if (!PreferencesManager.isPodcastPlayPause(requireContext())) {
            binding.goLiveLayout.setVisibility(View.GONE);
            if (!AdsWizAudioAds.isAdwizz) {
                enablePlayPauseButton();
            }
            binding.playPauseButton.setImageResource(R.drawable.pause);

            if (!AdsWizAudioAds.isAdwizzContinue) {
                binding.trackName.setVisibility(View.VISIBLE);
                if (Utils.songInfo != null) {
                    binding.trackName.setText(Utils.songInfo);
                } else {
                    // Falls back to "school : name" of the station when no song info has arrived
                    // yet.
                    binding.trackName.setText(mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName());
                }
            }
        }
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    /**
     * Starts the audio-ad sequence with this fragment passed in. onEventReceived later reacts to
     * its ReadyForPlay and AllAdsCompleted events.
     */
    @Override
    protected void onAddStarted() {
        AdsWizAudioAds adsWizAudioAds = new AdsWizAudioAds();
        adsWizAudioAds.playAds(this);
    }

    /**
     * The icon switches to play only outside an ad, since during an ad the button controls the ad
     * instead. If go-live is hidden, it appears after 3 seconds, with the fragment checked again
     * at that time. The ICY metadata poll stops, and the track text becomes school plus the paused
     * string.
     */
    @Override
    protected void onPlaybackPaused() {
        if (!AdsWizAudioAds.isAdwizzContinue) {
            binding.playPauseButton.setImageResource(R.drawable.play);
        }
        if (binding.goLiveLayout.getVisibility() == View.GONE) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isAdded() && requireActivity() != null) {
                    requireActivity().runOnUiThread(() -> binding.goLiveLayout.setVisibility(View.VISIBLE));
                }
            }, 3000);

        }
        IcyMetadataParser.stopRetrieving();
        binding.trackName.setText(mStation.getAttributes().getStationSchool() + getString(R.string.station_paused));
        if (mIsProgressAnimStarted && !mIsProgressAnimPaused) {
            mProgressAnimation.pause();
        }
    }

    /**
     * Trace of the counter: errors 1 to 3 find counts 0, 1 and 2, raise them, and each schedules
     * goToLive after 10 seconds. Error 4 finds exactly 3, raises it to 4 and sends a stream alert
     * instead of retrying. From error 5 on, every error schedules a retry again. Any exception is
     * swallowed, and the button is disabled and the metadata poll stopped in every case.
     */
    @Override
    protected void onPlaybackError() {

        try {
            if (playerFailerCount == 3) {
                playerFailerCount++;
                // The alert carries a user agent built from the app_name string of the running
                // package, read through BaseActivity's static context.
                getPresenter().triggerStreamAlertApi(requireContext(), mStation.getAttributes().getAlias(), new RequestStreamReportMessages("android", Utils.getUserAgent(BaseActivity.context,
                        BaseActivity.context.getString(BaseActivity.context.getResources().getIdentifier("app_name", "string",
                                BaseActivity.context.getPackageName())))));
            } else {
                playerFailerCount++;
                Log.e("onPlaybackError", "onPlaybackError: " + playerFailerCount);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    goToLive();
                }, 10000);
            }
        } catch (Exception ignore) {

        }
        disablePlayPauseButton();
        IcyMetadataParser.stopRetrieving();
        binding.playPauseButton.setImageResource(R.drawable.play);

    }

    /**
     * Baseline for checkInternetSpeed. A previousTime of 0 marks that no sample has been taken
     * yet.
     */
    private long previousTotalRxBytes = 0;
    private long previousTime = 0;

    /**
     * The first call only records a baseline. Later calls turn the byte delta over the time delta
     * into KB/s: 512000 bytes in 2000 ms gives 512000 * 1000 / 2000 / 1024 = 250. The math is in
     * double, so two calls in the same millisecond give Infinity or NaN rather than an exception.
     */
    public void checkInternetSpeed() {
        long totalRxBytes = TrafficStats.getTotalRxBytes();
        long currentTime = System.currentTimeMillis();

        if (previousTime != 0) {
            double speedKbps = ((double) (totalRxBytes - previousTotalRxBytes) * 1000) / (currentTime - previousTime) / 1024;
            Toast.makeText(requireContext(), speedKbps + "", Toast.LENGTH_SHORT).show();

            Log.d("InternetSpeed", "Current Speed: " + speedKbps + " KB/s");
        }

        previousTotalRxBytes = totalRxBytes;
        previousTime = currentTime;
    }

    /**
     * A slow or missing network, as reported by the base class, shows the shared no-network
     * dialog.
     */
    @Override
    protected void onSlowOrLowInternet() {
        PopupUtils.showNoNetworkError(requireActivity());
    }

    @Override
    protected void onResumeRadio() {
        if (binding.goLiveLayout.getVisibility() == View.VISIBLE) {
            binding.goLiveLayout.setVisibility(View.VISIBLE);
        } else {
            binding.goLiveLayout.setVisibility(View.GONE);
        }

        // The button stays disabled while an audio ad is pending. The icon, track text and ring
        // follow the same rules as in onPlaybackStarted, but without the podcast check.
        if (!AdsWizAudioAds.isAdwizz) {
            enablePlayPauseButton();
        }
        binding.playPauseButton.setImageResource(R.drawable.pause);
        if (!AdsWizAudioAds.isAdwizzContinue) {
            binding.trackName.setVisibility(View.VISIBLE);
            if (Utils.songInfo != null) {
                binding.trackName.setText(Utils.songInfo);
            } else {
                binding.trackName.setText(mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName());
            }
        }
        if (mIsProgressAnimStarted) {
            if (mIsProgressAnimPaused) {
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    /**
     * Only the CALL_PHONE request code is handled here. A grant shows the call popup, whose
     * confirm button dials the station phone, and a denial or an empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        Utils.callPhone(requireActivity(), mStation.getAttributes().getStationPhone());
                    };
                    PopupUtils.showCallPopup(requireContext(), mStation, listener);
                } else {
                    // Permission Denied
                    Toast.makeText(requireContext().getApplicationContext(), R.string.permission_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The "close" tag makes handleContestOnClick treat a tap on the card as a collapse. The expand
     * icon becomes a clickable close button that records the contest as dismissed.
     */
    private void setContestCloseButton() {
        binding.contestViewLayout.contestView.setTag("close");
        binding.contestViewLayout.contestExpand.setImageResource(R.drawable.ic_close_blue);
        binding.contestViewLayout.contestExpand.setVisibility(View.VISIBLE);
        binding.contestViewLayout.contestExpand.setClickable(true);
        binding.contestViewLayout.contestExpand.setOnClickListener(view -> {
            closeContest();
        });
    }

    /**
     * The text is stored in the shared Utils field, so onResume and the playback callbacks can
     * restore it after this view is rebuilt.
     */
    @Override
    protected void onSongInfoUpdated(String songInfo) {
        Utils.songInfo = songInfo;
        binding.trackName.setText(songInfo);
    }

    /**
     * New art is stored for onResume to reuse. A null value falls back to the station logo but
     * keeps any earlier art in the shared field.
     */
    @Override
    protected void onSongAlbumArtUpdated(String songAlbumArt) {
        if (songAlbumArt != null) {
            Utils.songAlbumArt = songAlbumArt;
            binding.stationLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(songAlbumArt).into(binding.stationLogoImageView);
        } else {
            binding.stationLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(mStation.getAttributes().getStationLogo()).into(binding.stationLogoImageView);
        }
    }


    /* ------- Click Listeners ------- */

    private void onPlayPauseButtonClicked() {

        // While an audio ad runs, the button pauses or resumes the static ad manager according to
        // isPlayPauseAdd and keeps the ring and icon in step. Outside an ad, it toggles the radio
        // through the base class.
        if (AdsWizAudioAds.isAdwizzContinue) {
            if (AdsWizAudioAds.isPlayPauseAdd.equals("play")) {
                AdsWizAudioAds.adManager.pause();
                binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.play));
                AdsWizAudioAds.isPlayPauseAdd = "pause";
                if (mIsProgressAnimStarted && !mIsProgressAnimPaused) {
                    mProgressAnimation.pause();
                }
            } else if (AdsWizAudioAds.isPlayPauseAdd.equals("pause")) {
                if (mIsProgressAnimStarted) {
                    if (mIsProgressAnimPaused) {
                        mProgressAnimation.resume();
                    }
                } else {
                    startProgressAnimation();
                }
                AdsWizAudioAds.adManager.resume();
                binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.pause));
                AdsWizAudioAds.isPlayPauseAdd = "play";
            }
        } else {
            if (binding.goLiveLayout.getVisibility() == View.VISIBLE) {
                binding.goLiveLayout.setVisibility(View.VISIBLE);
            } else {
                binding.goLiveLayout.setVisibility(View.GONE);
            }
            playOrPauseRadio();
        }
    }


    /**
     * One-shot layout listener that places the centre button over positionView. Its top margin is
     * positionView's screen y minus the bottom of the toolbar plus tab bar: with positionView at
     * 620, the toolbar at 80 with height 112 and tabs of height 96, that is 620 - 288 = 332. The
     * button is made square at positionView's height.
     */
    public void playerViewObserver() {
        binding.playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {

                    int[] location = new int[2];
                    Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
                    toolbar.getLocationOnScreen(location);
                    int toolbarHeight = toolbar.getHeight();
                    TabLayout tabLayout = requireActivity().findViewById(R.id.tabLayout);

                    int[] tabLayoutLocation = new int[2];
                    tabLayout.getLocationOnScreen(tabLayoutLocation);
                    int tabLayoutHeight = tabLayout.getHeight();

                    int[] imageViewLocation = new int[2];
                    binding.positionView.getLocationOnScreen(imageViewLocation);

                    int height = binding.positionView.getHeight();
                    int topMargin = imageViewLocation[1] - (location[1] + toolbarHeight + tabLayoutHeight);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.circleMenuCenter.getLayoutParams();
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    layoutParams.height = height;
                    layoutParams.width = height;
                    binding.circleMenuCenter.setLayoutParams(layoutParams);
                    // The listener removes itself only inside the isAdded branch, so a layout pass
                    // while the fragment is detached leaves it in place for the next pass.
                    binding.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /* ------- Other Methods ------- */


    public void onMenuCenterClicked() {
        // The centre button stays disabled until the animation-end listener enables it again, so a
        // second tap cannot start an opposite animation midway.
        binding.circleMenuCenter.setEnabled(false);

        if (mMenuExpanded) {
            collapseMenu();
            binding.circleMenuCenter.setImageResource(R.drawable.go);
            AnalyticsHelper.trackStationHideWheel(mStation.getId());
            // One package hides the play button and go-live when the wheel closes. For others, the
            // play button comes back only in live mode, because podcast mode uses its own
            // controls. Opening the wheel always hides play, go-live and share.
            if (requireContext().getPackageName().equals("com.syrifen.newscasters")) {
                binding.playPauseButton.setVisibility(View.GONE);
                binding.goLiveLayout.setVisibility(View.GONE);
            } else {
                if (!PreferencesManager.isPodcastPlayPause(requireContext())) {
                    binding.playPauseButton.setVisibility(View.VISIBLE);
                }
                if (binding.goLiveLayout.getVisibility() == View.VISIBLE) {
                    binding.goLiveLayout.setVisibility(View.VISIBLE);
                }
            }

            binding.share.setVisibility(View.VISIBLE);
        } else {
            expandMenu();
            binding.circleMenuCenter.setImageResource(R.drawable.close);
            AnalyticsHelper.trackStationShowWheel(mStation.getId());
            binding.playPauseButton.setVisibility(View.GONE);
            binding.goLiveLayout.setVisibility(View.GONE);
            binding.share.setVisibility(View.GONE);
        }
    }

    /**
     * The shared text is listening_to + app_name + join_me, a space and the core share link,
     * offered through the system chooser.
     */
    public void onShareButtonClicked() {
        String shareLink = LibCore.getCore().getShareLink();
        AnalyticsHelper.trackStationShowShare(mStation.getId());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.listening_to)
                + getString(R.string.app_name) + getString(R.string.join_me) + " " + shareLink);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * With no stored user metadata it returns early, and mStation stays null. Otherwise it loads
     * the station whose id equals the metadata id, sends the activation request and passes the
     * station to the base class through setStation.
     */
    private void handleArgs() {
        String userId;
        UsersMetadata levelStationData = null;
        if (RealmManager.realmManager().getUserMetaData() == null) return;
        userId = RealmManager.realmManager().getUserMetaData().getId();
        levelStationData = RealmManager.realmManager().getStationById(userId);
        mStation = levelStationData;
        implementedActiveUserApi(levelStationData);
        setStation(levelStationData);


    }

    /**
     * The request goes out only for a logged-in user and carries the station's chat id and the
     * stored JWT. levelStationData must not be null on that path.
     */
    private void implementedActiveUserApi(UsersMetadata levelStationData) {
        boolean isLoggerIn = RealmManager.realmManager().isUserLoggedIn();
        String auth = ("");
        if (isLoggerIn) {
            auth = RealmManager.realmManager().getUserMeta().getJwt();
        }

        if (isLoggerIn) {
            RequestActivateUser requestActivateUser = new RequestActivateUser(levelStationData.getAttributes().getStationChatId(), auth);
            getPresenter().getUserActivate(requireContext(), requestActivateUser);
        }
    }

    /**
     * One package hides the ring layout and shows a small_logo drawable looked up by name in its
     * own package. For the others, the logo is sized after layout: with width 1000, height 800 and
     * a computed logo size of 400, the margins are 1000/2 - 200 = 300 on the left and 800/2 - 200
     * = 200 on top.
     */
    private void setUpLogoView() {
        if (requireActivity().getApplicationContext().getPackageName().equals("com.syrifen.thelight")) {
            binding.logoView.setVisibility(View.GONE);
            binding.imageLine.setVisibility(View.GONE);
            binding.mainLogo.setVisibility(View.GONE);
            binding.secondLogo.setVisibility(View.VISIBLE);

            @SuppressLint("DiscouragedApi") int id = getResources().getIdentifier("small_logo", "drawable", requireActivity().getPackageName());
            Glide.with(binding.stationLogoImageView).load(id).into(binding.mainImage);
        } else {
            binding.logoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    int width = binding.logoView.getWidth();
                    int height = binding.logoView.getHeight();

                    // Size the station logo relative to the logo view and centre it
                    float logoSize = width * LogoView.LOGO_SIZE_PERCENTAGE;
                    logoSize *= 0.63f;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.stationLogoImageView.getLayoutParams();

                    layoutParams.width = (int) logoSize;
                    layoutParams.height = (int) logoSize;

                    float marginLeft = width * 0.5f - (logoSize / 2);
                    float marginTop = height * 0.5f - (logoSize / 2);
                    layoutParams.setMargins((int) marginLeft, (int) marginTop, 0, 0);
                    binding.stationLogoImageView.setLayoutParams(layoutParams);
                    // The album-art image view gets the same size and margins, so art and logo
                    // line up exactly.
                    binding.stationLogoImageViewArt.setLayoutParams(layoutParams);
                    if (mStation != null) {
                        if (!isAdded()) {
                            return;
                        }
                        // Both Glide listener methods return false, so Glide still places the
                        // result or its error handling into the view itself.
                        Glide.with(requireContext())
                                .load(mStation.getAttributes().getStationLogo()).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                        return false;
                                    }
                                })
                                .into(binding.stationLogoImageView);

                        // The listener removes itself only after a station logo load has started.
                        // Without a station, it runs again on every layout pass.
                        binding.logoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * The wheel follows the LinkedHashMap's insertion order. Keys are drawable ids, so two items
     * sharing an icon collapse into one: re-putting a key keeps its first position but replaces
     * the tag. For example, traffic shown with the cup icon and prize both enabled leave one cup
     * item tagged PRIZE in traffic's slot. The capacity of 7 is only an initial size.
     */
    private void setUpCircularMenu() {
        binding.circleMenuCenter.setImageResource(R.drawable.go);
        binding.circularMenu.setWillNotDraw(false);

        HashMap<Integer, String> menuItems = new LinkedHashMap<>(7);
        Resources resources = getResources();
        // Falls back to this app's own resources when the configured app id is not an installed
        // package, so lookups by name below return 0 rather than failing.
        try {
            resources = requireContext().getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (mGlobalAppToggle.isChatEnabled()) {
            if (requireContext().getPackageName().equals("org.socialradio.mywmee")) {
                menuItems.put(R.drawable.tiktok, TAG_CHAT);
            } else {
                menuItems.put(R.drawable.chat, TAG_CHAT);
            }

        }
        if (mGlobalAppToggle.isCalendarEnabled()) {
            menuItems.put(R.drawable.calendar, TAG_CALENDAR);
        }
        if (mGlobalAppToggle.isPhoneEnabled()) {
            if (requireContext().getPackageName().equals("com.kref.player")) {
                menuItems.put(R.drawable.text, TAG_PHONE);
            } else {
                menuItems.put(R.drawable.phone, TAG_PHONE);
            }
        }
        if (mGlobalAppToggle.isInfoEnabled()) {
            menuItems.put(R.drawable.info, TAG_INFO);
        }
        if (mGlobalAppToggle.isFacebookEnabled()) {
            if (requireContext().getPackageName().equals("com.syrifen.knel")) {
                menuItems.put(R.drawable.ic_shop_card, TAG_FACEBOOK);
            } else {
                menuItems.put(R.drawable.facebook, TAG_FACEBOOK);
            }
        }
        if (mGlobalAppToggle.isTwitterEnabled()) {
            if (requireContext().getPackageName().equals("com.syrifen.ksky")) {
                menuItems.put(R.drawable.twitter_sky, TAG_TWITTER);
            } else if (requireContext().getPackageName().equals("com.syrifen.kemoam")) {
                menuItems.put(R.drawable.big, TAG_TWITTER);
            } else if (requireContext().getPackageName().equals("com.syrifen.b104")) {
                menuItems.put(R.drawable.big, TAG_TWITTER);
            } else if (requireContext().getPackageName().equals("com.syrifen.knel")) {
                menuItems.put(R.drawable.web_link_ic, TAG_TWITTER);
            } else {
                menuItems.put(R.drawable.twitter, TAG_TWITTER);
            }

        }
        if (mGlobalAppToggle.isInstagramEnabled()) {
            if (requireContext().getPackageName().equals("com.syrifen.kemoam")) {
                menuItems.put(R.drawable.sports, TAG_INSTAGRAM);
            } else {
                menuItems.put(R.drawable.instagram, TAG_INSTAGRAM);
            }

        }
        if (mGlobalAppToggle.isPodcastsEnabled()) {
            // A value of 0 means the package has no ic_podcasts drawable. Packages without a fixed
            // icon then use the default podcast vector.
            @SuppressLint("DiscouragedApi") int podcastDrawableResId = resources.getIdentifier("ic_podcasts", "drawable", LibCore.getCore().getAppId());
            if (requireContext().getPackageName().equals("com.syrifen.wokb")) {
                menuItems.put(R.drawable.video, TAG_PODCAST);
            } else if (requireContext().getPackageName().equals("com.syrifen.kbze") || requireContext().getPackageName().equals("com.nia.wkbx")) {
                menuItems.put(R.drawable.radio_chart_drum, TAG_PODCAST);
            } else if (requireContext().getPackageName().equals("com.WAVSAM.WAVSAM")) {
                menuItems.put(R.drawable.video, TAG_PODCAST);
            } else if (podcastDrawableResId != 0) {
                menuItems.put(podcastDrawableResId, TAG_PODCAST);
            } else {
                menuItems.put(R.drawable.ic_podcast_vector_24dp, TAG_PODCAST);
            }
        }

        // This station flag adds the podcast-link item with the default podcast vector. If the
        // generic podcast item already used that drawable, this put retags that slot as
        // PODCAST_LINK.
        if(mStation != null) {
            if (mStation.getAttributes().isEnablePodcast()) {
                menuItems.put(R.drawable.ic_podcast_vector_24dp, TAG_PODCAST_LINK);
            }
        }

        if (mGlobalAppToggle.isYoutubeEnabled()) {
            if (requireContext().getPackageName().equals("com.syrifen.norfolkne")) {
                menuItems.put(R.drawable.big, TAG_YOUTUBE);
            } else {
                menuItems.put(R.drawable.youtube, TAG_YOUTUBE);
            }

        }
        if (mGlobalAppToggle.isWeatherEnabled()) {
            if (requireContext().getPackageName().equals("com.syrifen.amrs") || requireContext().getPackageName().equals("com.syrifen.kafm") || requireContext().getPackageName().equals("com.syrifen.tavn") || requireContext().getPackageName().equals("com.syrifen.globeRadio")) {
                menuItems.put(R.drawable.dollar, TAG_WEATHER);
            } else if (requireContext().getPackageName().equals("com.thebull103.radio")) {
                menuItems.put(R.drawable.shuffle, TAG_WEATHER);
            } else {
                menuItems.put(R.drawable.ic_weather_vector_24dp, TAG_WEATHER);
            }

        }
        if (mGlobalAppToggle.isRadioEnabled()) {
            menuItems.put(R.drawable.ic_radio_vector_24dp, TAG_RADIO_CHART);
        }
        if (mGlobalAppToggle.isSoundCloudEnabled()) {
            menuItems.put(R.drawable.ic_cloud_feedback, TAG_SOUNDCLOUD);
        }
        if (mGlobalAppToggle.isFeedbackEnabled()) {
            menuItems.put(R.drawable.ic_mic, TAG_FEEDBACK);
        }
        if (mGlobalAppToggle.isNewsEnabled()) {
            if (requireContext().getPackageName().equals("com.federatedinteractive.wowo") || requireContext().getPackageName().equals("com.syrifen.amrs") || requireContext().getPackageName().equals("com.highway.radio") || requireContext().getPackageName().equals("com.whvo") || requireContext().getPackageName().equals("com.wkdz") || requireContext().getPackageName().equals("com.wpky") || requireContext().getPackageName().equals("com.syrifen.americanRadio")) {
                menuItems.put(R.drawable.news, TAG_NEWS);
            } else if (requireContext().getPackageName().equals("com.syrifen.cfak")) {
                menuItems.put(R.drawable.web_link_ic, TAG_NEWS);
            } else {
                @SuppressLint("DiscouragedApi") int newsDrawableResId = resources.getIdentifier("ic_news", "drawable", LibCore.getCore().getAppId());
                if (newsDrawableResId != 0) {
                    menuItems.put(newsDrawableResId, TAG_NEWS);
                } else {
                    menuItems.put(R.drawable.news, TAG_NEWS);
                }
            }
        }
        if (mGlobalAppToggle.isTiktokEnabled()) {
            menuItems.put(R.drawable.tiktok, TAG_TIKTOK);
        }
        if (mGlobalAppToggle.isGlobeEnabled()) {
            menuItems.put(R.drawable.web_link_ic, TAG_GLOBE);
        }
        if (mGlobalAppToggle.isShopEnabled()) {
            menuItems.put(R.drawable.ic_shop_card, TAG_SHOP);
        }
        if (mGlobalAppToggle.isWomanEnabled()) {
            menuItems.put(R.drawable.ic_woman, TAG_WOMAN);
        }
        if (mGlobalAppToggle.isTrafficEnabled()) {
            if (requireContext().getPackageName().equals("com.waor.player") || requireContext().getPackageName().equals("org.socialradio.mybearwbyr") || requireContext().getPackageName().equals("org.socialradio.myb100") || requireContext().getPackageName().equals("org.socialradio.mybig") || requireContext().getPackageName().equals("org.socialradio.wkjg") || requireContext().getPackageName().equals("org.socialradio.mywmee") || requireContext().getPackageName().equals("com.federatedinteractive.wowo") || requireContext().getPackageName().equals("org.socialradio.myk105") || requireContext().getPackageName().equals("org.socialradio.mybearwrbr") || requireContext().getPackageName().equals("com.wubu.player")) {
                menuItems.put(R.drawable.cup, TAG_TRAFFIC);
            } else {
                menuItems.put(R.drawable.ic_traffic, TAG_TRAFFIC);
            }

        }
        if (mGlobalAppToggle.isWineCalendarEnabled()) {
            menuItems.put(R.drawable.calendar_wave, TAG_WINE_CALENDAR);
        }
        if (mGlobalAppToggle.isBlogEnabled()) {
            menuItems.put(R.drawable.ic_blog, TAG_BLOG);
        }
        if (mGlobalAppToggle.isPlayerEnabled()) {
            menuItems.put(R.drawable.ic_player, TAG_PLAYER);
        }
        if (mGlobalAppToggle.isStreamEnabled()) {
            if (requireContext().getPackageName().equals("com.syrifen.fmtheriver")) {
                menuItems.put(R.drawable.ic_stream_river, TAG_STREAM);
            } else if (requireContext().getPackageName().equals("com.syrifen.lite")) {
                // For one package, the stream toggle adds an item tagged TWITTER, which
                // onItemClick routes to that package's fixed page.
                menuItems.put(R.drawable.join_icon, TAG_TWITTER);
            } else {
                if (requireContext().getPackageName().equals("com.syrifen.x1023fm")) {
                    menuItems.put(R.drawable.stream_two_logo, TAG_STREAM_TWO);
                }
                menuItems.put(R.drawable.stream_logo, TAG_STREAM);
            }
        }
        // The strings loaded in onCreate gate these items: an empty value or the text "null" hides
        // them even when the toggle is on.
        if (mGlobalAppToggle.isWhatsappEnable() && !(WHATSAPP_NUMBER.isEmpty()) && !(WHATSAPP_NUMBER.equals("null"))) {
            menuItems.put(R.drawable.ic_whatsapp, TAG_WHATSAPP);
        }
        if (mGlobalAppToggle.ismIsDonationEnable() && !(DONATION_LINK.isEmpty()) && !(DONATION_LINK.equals("null"))) {
            menuItems.put(R.drawable.dollar, TAG_DONATION);
        }

        if (mGlobalAppToggle.ismIsBusToggle()) {
            menuItems.put(R.drawable.icon_bus, TAG_BUS);
        }

        if (mGlobalAppToggle.ismIsPrizeEnabled()) {
            menuItems.put(R.drawable.cup, TAG_PRIZE);
        }

        if (mGlobalAppToggle.ismIsLinkDinEnabled()) {
            menuItems.put(R.drawable.linkdin_icon, TAG_LINKDIN);
        }
        if (mGlobalAppToggle.ismIsDealsEnable()) {
            menuItems.put(R.drawable.big, TAG_DEALS);
        }

        if (mGlobalAppToggle.ismIsCornToggle()) {
            menuItems.put(R.drawable.corn_krxt, TAG_CORN);
        }

        if (mGlobalAppToggle.ismIsEntertainmentToggle()) {
            menuItems.put(R.drawable.entertainment_krxt, TAG_ENTERTAINMENT);
        }

        if (mGlobalAppToggle.ismIsSportsEnable()) {
            if (requireContext().getPackageName().equals("com.syrifen.krxt.app")) {
                menuItems.put(R.drawable.ic_football, TAG_SPORT);
            } else {
                menuItems.put(R.drawable.sports, TAG_SPORT);
            }

        }


        if (requireContext().getPackageName().equals("com.surfernetwork.kofm")) {
            menuItems.put(R.drawable.country_news, TAG_COUNTRY);
            menuItems.put(R.drawable.the_jet, TAG_JET);
            menuItems.put(R.drawable.kgwa_am, TAG_KGWA);
        }

        // If kref_logo is missing, the key becomes 0, and the menu view receives that id.
        if (requireContext().getPackageName().equals("com.kref.player")) {
            @SuppressLint("DiscouragedApi") int newsDrawableResId = resources.getIdentifier("kref_logo", "drawable", LibCore.getCore().getAppId());
            menuItems.put(newsDrawableResId, TAG_KREF);
        }

        binding.circularMenu.setMenuItemsImages(menuItems);
        binding.circularMenu.setMenuItemClickListener(this);

        // Centres the wheel vertically on the player controls, relative to the bottom of the
        // toolbar plus tab bar. With controls at y 900 and height 200, radius 600, toolbar at 80
        // with height 112 and tabs of height 96, the margin is 900 + 100 - 300 - 288 = 412, using
        // integer division.
        binding.playerControlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    int[] location = new int[2];
                    binding.playerControlView.getLocationOnScreen(location);
                    int playPauseButtonHeight = binding.playerControlView.getHeight();


                    TabLayout tabLayout = requireActivity().findViewById(R.id.tabLayout);


                    int[] tabLayoutLocation = new int[2];
                    tabLayout.getLocationOnScreen(tabLayoutLocation);
                    int tabLayoutHeight = tabLayout.getHeight();


                    int[] location2 = new int[2];
                    Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
                    toolbar.getLocationOnScreen(location2);
                    int toolbarHeight = toolbar.getHeight();
                    int topMargin = location[1] + playPauseButtonHeight / 2 - binding.circularMenu.getRadius() / 2 - (location2[1] + toolbarHeight + tabLayoutHeight);

                    // Apply the margin
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.circularMenu.getLayoutParams();
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    binding.circularMenu.setLayoutParams(layoutParams);

                    // Remove the listener to avoid multiple calls
                    binding.playerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Same centre-button placement as playerViewObserver, registered here while the wheel is
        // built.
        binding.playerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {

                    int[] location = new int[2];
                    Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
                    toolbar.getLocationOnScreen(location);
                    int toolbarHeight = toolbar.getHeight();
                    TabLayout tabLayout = requireActivity().findViewById(R.id.tabLayout);

                    int[] tabLayoutLocation = new int[2];
                    tabLayout.getLocationOnScreen(tabLayoutLocation);
                    int tabLayoutHeight = tabLayout.getHeight();

                    int[] imageViewLocation = new int[2];
                    binding.positionView.getLocationOnScreen(imageViewLocation);

                    int height = binding.positionView.getHeight();
                    int topMargin = imageViewLocation[1] - (location[1] + toolbarHeight + tabLayoutHeight);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.circleMenuCenter.getLayoutParams();
                    layoutParams.setMargins(0, topMargin, 0, 0);
                    layoutParams.height = height;
                    layoutParams.width = height;
                    binding.circleMenuCenter.setLayoutParams(layoutParams);
                    binding.playerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a badly formatted theme string, and
     * nothing catches it here. Song info is seeded only while still null, so text from an earlier
     * song update survives a rebind. The cast assumes the host is a BaseActivity.
     */
    private void setUpData() {
        if (requireContext().getPackageName().equals("com.syrifen.newscasters")) {
            binding.playPauseButton.setVisibility(View.GONE);
        }
        if (mStation != null) {
            Attributes attr = mStation.getAttributes();
            if (attr != null) {
                int themeColor = Color.parseColor(attr.getStationTheme());
                binding.playerView.setBackgroundColor(themeColor);
                binding.trackName.setSelected(true);
                if (Utils.songInfo == null) {
                    Utils.songInfo = mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName();
                }
                binding.trackName.setText(Utils.songInfo);
                binding.logoView.setProgressColor(themeColor);
                ((BaseActivity) requireActivity()).changeStatusBarColor(themeColor);
            }
        }

    }

    /**
     * The ring sweeps progressAngle from 0 to 360 every 30 seconds, linearly, forever, through the
     * view's progressAngle setter. Each call makes a new animator and overwrites the field, which
     * is why callers start it only when the started flag is false.
     */
    private void startProgressAnimation() {
        mProgressAnimation = ObjectAnimator.ofInt(binding.logoView, "progressAngle", 0, 360);
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.setRepeatMode(ValueAnimator.RESTART);
        mProgressAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mProgressAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsProgressAnimStarted = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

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
        mProgressAnimation.start();
    }

    /**
     * Shrinks the wheel from full size to nothing around its centre over 200 ms. When the
     * animation ends, the wheel becomes invisible, the centre button is enabled again and the menu
     * is marked collapsed.
     */
    private void collapseMenu() {
        Animation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.circularMenu.setVisibility(View.INVISIBLE);
                binding.circleMenuCenter.setEnabled(true);
                mMenuExpanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.circularMenu.startAnimation(scaleAnimation);
    }

    /**
     * The wheel must be visible before its scale-up starts. After the 200 ms grow, a 300 ms
     * rotation from minus the menu's angle delay back to 0 plays, with fillAfter holding the final
     * angle. Only at the end of that rotation is the button enabled again and the menu marked
     * expanded, about 500 ms in all.
     */
    private void expandMenu() {
        Animation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new AccelerateInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final RotateAnimation rotateAnimation = new RotateAnimation(
                        -binding.circularMenu.getAngleDelay(),
                        0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new DecelerateInterpolator());
                rotateAnimation.setDuration(300);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        binding.circleMenuCenter.setEnabled(true);
                        mMenuExpanded = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                binding.circularMenu.startAnimation(rotateAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        binding.circularMenu.setVisibility(View.VISIBLE);
        binding.circularMenu.startAnimation(scaleAnimation);
    }

    private void enablePlayPauseButton() {
        binding.playPauseButton.setEnabled(true);
        binding.playPauseButton.setAlpha(1.0f);
    }

    /**
     * The disabled state is also shown by fading the button to 60 percent opacity.
     */
    private void disablePlayPauseButton() {
        binding.playPauseButton.setEnabled(false);
        binding.playPauseButton.setAlpha(0.6f);
    }

    /**
     * The bar's range is the music stream's maximum, and its position is the current volume. Only
     * changes made by the user are written back, so the observer moving the bar does not set the
     * volume again. The flag asks the system not to play a sound or vibrate on the change.
     */
    private void setUpVolumeBar() {
        mAudioManager = (AudioManager) requireContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        final Context context = requireContext().getApplicationContext();

        context.getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI,
                true, volumeObserver);

        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // gets music stream volume

        binding.seekBar.setMax(maxVolume);
        binding.seekBar.setProgress(currentVolume);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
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
     * A mailto view intent with empty subject and body. If starting it throws, for example when no
     * mail app is installed, a toast is shown instead.
     */
    protected void sendEmail() {
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contests@station-mail.example"));
            appIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            appIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(appIntent);
        } catch (Exception ex) {
            Toast.makeText(requireContext().getApplicationContext(), "There are no email client installed on your device.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reacts only while the fragment is attached. A finished download shows the restart snackbar,
     * a cancel is logged, and other states are ignored.
     */
    @Override
    public void onStateUpdate(@NonNull InstallState state) {
        if (isAdded()) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                flexibleUpdateDownloadCompleted();
            } else if (state.installStatus() == InstallStatus.CANCELED) {
                Log.e(TAG, "onStateUpdate: Canceled");
            }
        }
    }

    /**
     * The parameter named requestCode carries the AppUpdateType value. The activity-result request
     * code actually passed is 500. A SendIntentException is swallowed, so a failed start leaves no
     * trace.
     */
    private void startUpdate(AppUpdateInfo appUpdateInfo, int requestCode) {
        if (isAdded()) {
            try {
                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, requestCode, requireActivity(), 500);
            } catch (IntentSender.SendIntentException ignore) {

            }
        }
    }


    /**
     * The snackbar stays until its RESTART action calls completeUpdate, which installs the
     * downloaded update.
     */
    private void flexibleUpdateDownloadCompleted() {
        if (isAdded()) {
            Snackbar.make(binding.playerView, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE).setAction("RESTART", view -> appUpdateManager.completeUpdate()).setActionTextColor(Color.WHITE).show();
        }
    }


    /**
     * The pollView tag holds the card's state: "arrow_up" is collapsed, "arrow_down" is expanded,
     * and "close" means results are shown with a close button. A collapsed card expands, and every
     * other tag collapses it. Expanding closes an open contest card unless that card shows its
     * good-luck text, and analytics tells voting apart from results by the user's recorded answer.
     */
    private void handlePollOnClick() {
        binding.pollViewLayout.pollView.setOnClickListener((view -> {
            if (view.getTag().toString().equalsIgnoreCase("arrow_up")) {
                binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
                if (userAlreadyVoted(mPollInfo.getMeta().getAnswers()) == NO_VOTED) {
                    AnalyticsHelper.trackPollExpandVoting(mStation.getId());
                } else
                    AnalyticsHelper.trackPollExpandResults(mStation.getId());

                view.setTag("arrow_down");

                if ((binding.contestViewLayout.contestView.getTag().equals("arrow_down")) || binding.contestViewLayout.contestView.getTag().equals("close")) {

                    if (binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                        // The label text tells a text-only contest ("enter to win") from a
                        // question contest. Collapsing a text-only one shows its prize on one line
                        // and hides the enter button, while a question contest just hides its
                        // answers.
                        if (binding.contestViewLayout.enterToWin.getText().equals(getString(R.string.enter_to_win))) {
                            binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                            binding.contestViewLayout.contestPrize.setSingleLine(true);
                            binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
                        } else {
                            binding.contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                        }
                        AnalyticsHelper.trackContestCollapse(mStation.getId());

                        binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                        binding.contestViewLayout.contestView.setTag("arrow_up");
                    }
                }

                // After a vote, the expand icon becomes a close button through setPollCloseButton,
                // which also sets the tag to "close".
                if (checkPollsAnswer) {
                    setPollCloseButton();
                } else {
                    binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_up));
                }
            } else {
                // The expand icon stops being clickable on collapse, so it can no longer act as
                // the close button. setPollCloseButton makes it clickable again.
                binding.pollViewLayout.pollExpand.setClickable(false);
                binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                AnalyticsHelper.trackPollCollapse(mStation.getId());

                binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                view.setTag("arrow_up");
            }
        }));

    }

    /**
     * The listener is chosen once, from whether the first contest entry has questions. Both
     * variants collapse an open poll card when expanding, unless the good-luck text is visible.
     * The question variant shows answers, or results with a close button once checkContestsAnswer
     * is set. The text-only variant shows the full prize and the enter button, and a "close" tag
     * matches neither of its branches, so taps then do nothing.
     */
    private void handleContestOnClick() {
        if (mContestInfo.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestViewLayout.contestView.setOnClickListener((view -> {
                if (view.getTag().toString().equalsIgnoreCase("arrow_up")) {
                    if (binding.pollViewLayout.pollView.getTag().equals("arrow_down") || binding.pollViewLayout.pollView.getTag().equals("close")) {
                        if(binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                            binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                            AnalyticsHelper.trackPollCollapse(mStation.getId());

                            binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                            binding.pollViewLayout.pollView.setTag("arrow_up");
                        }
                    }
                    view.setTag("arrow_down");

                    if (checkContestsAnswer) {
                        binding.contestViewLayout.contestItemsAfterVote.setVisibility(View.VISIBLE);
                        binding.contestViewLayout.contestAnswersContainer.setVisibility(View.VISIBLE);
                        setContestCloseButton();
                        AnalyticsHelper.trackContestExpandVoting(mStation.getId());
                    } else {
                        binding.contestViewLayout.contestAnswersContainer.setVisibility(View.VISIBLE);
                        binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_up));
                        AnalyticsHelper.trackContestExpandResults(mStation.getId());
                    }


                } else {
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    binding.contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                    // Same as the poll card: the close icon stops responding once the card
                    // collapses.
                    binding.contestViewLayout.contestExpand.setClickable(false);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                    view.setTag("arrow_up");
                }
            }));
        } else {
            binding.contestViewLayout.contestView.setOnClickListener((view -> {
                if (view.getTag().toString().equalsIgnoreCase("arrow_up")) {
                    if (binding.pollViewLayout.pollView.getTag().equals("arrow_down") || binding.pollViewLayout.pollView.getTag().equals("close")) {
                        if (binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                            binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                            AnalyticsHelper.trackPollCollapse(mStation.getId());

                            binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                            binding.pollViewLayout.pollView.setTag("arrow_up");
                        }
                    }


                    view.setTag("arrow_down");

                    binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestPrize.setSingleLine(false);

                    binding.contestViewLayout.enterContestButton.setVisibility(View.VISIBLE);

                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_up));
                    AnalyticsHelper.trackContestExpandResults(mStation.getId());

                } else if (view.getTag().toString().equalsIgnoreCase("arrow_down")) {
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestPrize.setSingleLine(true);

                    binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                    view.setTag("arrow_up");
                }
            }));
        }
    }

    /**
     * create view for choice that I answered to.
     *
     * @param percentage - number of percentage that answer got.
     * @param title      - title in the choice.
     * @return the view.
     */

    // displays the votes of others

    private View createPollAnsweredView(int percentage, String title) {
        // Inflating with a null parent means the root layout params apply only when the row is
        // added to its container. The two bars split the row by weight, so 37 percent gives the
        // dark bar weight 37 and the light bar weight 63 at zero width each.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.poll_already_voted_layout, null, false);
        // set the title of the choice
        ((TextView) view.findViewById(R.id.item_title)).setText(title);
        // set the percentage of the choice
        ((TextView) view.findViewById(R.id.percentage)).setText(percentage + "%");
        // init layout params for both colors and set the weight to be the percentage
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, percentage);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 100 - percentage);
        view.findViewById(R.id.percentage_dark).setLayoutParams(params1);
        view.findViewById(R.id.percentage_light).setLayoutParams(params2);
        return view;
    }

    /**
     * calculating a choice's perfentage.
     *
     * @param ans          - a specific choce.
     * @param answerswrite - the total answers of all choices.
     * @param total        - total votes answered. Note! denominator.
     * @return the answared percentege.
     */
    private int calcPercentage(Datum_ ans, List<Answer> answerswrite, double total) {
        // Looks up the vote count by matching answer id and rounds the share: 3 votes of 8 is
        // 37.5, which rounds to 38. A total of 0 returns 0 instead of dividing, and an unmatched
        // id also yields 0. Rounded shares need not add up to 100: three equal answers give 33
        // each.
        if (total == 0) return 0;
        for (Answer a : answerswrite) {
            if (a.getId() == ans.getId()) {
                return (int) Math.round((a.getVotesCount() / total) * 100);
            }
        }
        return 0;
    }

    /**
     * method gets the user answer id.
     *
     * @param answerswrite - list of all the answers in the json.
     * @return The id of the answered option.
     */
    private int userAlreadyVoted(List<Answer> answerswrite) {
        // Returns the id of the first answer flagged as the user's, in list order. An empty list
        // returns NO_VOTED.
        for (Answer a : answerswrite) {
            if (a.isUserAnswered()) {
                return a.getId();
            }
        }
        return NO_VOTED;
    }

    /**
     * The button's tag is the answer object set by setupPollInfoNotVoted. The vote goes out with
     * the current pollId, and the redraw comes later through onPollAnswered.
     */
    public View.OnClickListener pollItemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Datum_ ans = (Datum_) view.getTag();
                AnalyticsHelper.trackPollVote(mStation.getId());
                ((NowPlayingPresenter) getPresenter()).sendPollResponse(requireContext(), ans, mPollInfo, pollId);
            }
        };
    }

    /**
     * Answer buttons carry a Datum_ tag and send a poll vote, but only when isContest is true. The
     * enter button carries the contest Datum and sends a contest entry. The vote is tracked in
     * every case.
     */
    public View.OnClickListener contestItemClick(boolean isContest) {

        return view -> {
            if (view.getTag() instanceof Datum_) {
                Datum_ ans = (Datum_) view.getTag();
                if (isContest)
                    ((NowPlayingPresenter) getPresenter()).sendPollResponse(requireContext(), ans, mContestInfo, pollId);
            } else {
                Datum ans = (Datum) view.getTag();
                ((NowPlayingPresenter) getPresenter()).sendEnterPollContestResponse(requireContext(), ans, mContestInfo, mStation, pollId);
            }
            AnalyticsHelper.trackContestVote(mStation.getId());
        };
    }

    /**
     * Logged-out taps on answer or enter buttons open the sign-in dialog instead of voting.
     */
    private View.OnClickListener pollItemLoggedOutClick() {
        return view -> showAuthDialog();
    }

    /**
     * Both dialog choices navigate away and finish the host activity, so this fragment is torn
     * down with it.
     */
    private void showAuthDialog() {
        PopupUtils.showChatAuthDialog(requireContext(), new PopupUtils.ChatAuthDialogActionListener() {
            @Override
            public void onSignUpClicked() {
                NavigationManager.getInstance().sendToSignUp(requireActivity());
                requireActivity().finish();
            }

            @Override
            public void onSignInClicked() {
                NavigationManager.getInstance().sendToSignIn(requireActivity(), "null");
                requireActivity().finish();
            }
        });


    }


    /**
     * The loop only checks that some entry is a plain poll, with no contest id. The question text
     * always comes from the first entry in the list.
     */
    private void showPollView(APIResponsePollInfo response) {
        binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);
        for(Datum contestDatum: response.getData()){
            if(contestDatum.getAttributes().getContestId() == null){
                binding.pollViewLayout.pollQuestion.setText(response.getData().get(0).getAttributes().getTitle());
                break;
            }
        }
        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));

    }


    /**
     * The layout listener removes itself after one run, but every call adds a new one. Trace from
     * height 10: a first card of 240 sets height2 to 240 and height to 250. A later call measuring
     * 260 gives 250 - 240 + 260 = 270. A card measured at 0 leaves height2 at 0, so the next call
     * counts as a first one.
     */
    private void showContestView(APIResponsePollInfo response) {

        binding.contestViewLayout.contestView.setVisibility(View.VISIBLE);
        binding.contestViewLayout.contestView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (height2 == 0) {
                    height2 = binding.contestViewLayout.contestView.getHeight();
                    height += height2;
                } else {
                    height -= height2;
                    height2 = binding.contestViewLayout.contestView.getHeight();
                    height += height2;
                }

                Log.d("contestht", "two" + height2);
                binding.contestViewLayout.contestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        binding.contestViewLayout.contestPrize.setText(response.getData().get(0).getAttributes().getPrize());
        if (response.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
        } else {
            binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
        }
    }

    /**
     * Dismissal is checked against the first entry's id, while the rendered poll is the last entry
     * without a contest id, since the loop does not break. mPollInfo is replaced even when no such
     * entry exists, in which case nothing is shown.
     */
    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo response) {


        // Reads the ids of dismissed polls that closePoll stored. A missing set falls back to an
        // empty one.
        Set<String> closedList = PreferencesManager.getSharedPreferences(requireContext()).
                getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());

        if (closedList.contains(String.valueOf(response.getData().get(0).getId())))
            return;
        mPollInfo = response;
        Datum pollData = null;
        for(Datum pollChecker: response.getData()){
            if(pollChecker.getAttributes().getContestId() == null){
                pollData = pollChecker;
            }
        }
        if(pollData == null) return;
        showPollView(response);
        setupPollInfoNotVoted(pollData, false);
        handlePollOnClick();
        pollId = String.valueOf(pollData.getId());
    }

    /**
     * mContestInfo is replaced even when the contest was dismissed, so socket updates still match
     * it. pollId becomes the contest's id in both branches. Poll data is then fetched remotely
     * while the poll list is not yet loaded in this process, or taken from local storage
     * otherwise.
     */
    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo response) {
        Set<String> closedList = PreferencesManager.getSharedPreferences(requireContext()).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());
        mContestInfo = response;

        if (!closedList.contains(String.valueOf(response.getData().get(0).getId()))) {

            showContestView(response);

            boolean isContest = response.getData().get(0).getAttributes().hasQuestions();
            pollId = String.valueOf(mContestInfo.getData().get(0).getId());
            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId));
            } else {
                getPresenter().setPollData(BaseActivity.context);
            }
            setupContestInfoNotVoted(response.getData().get(0), false);
            handleContestOnClick();

            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId));
            } else {
                getPresenter().setPollData(BaseActivity.context);
            }
        } else {
            pollId = String.valueOf(mContestInfo.getData().get(0).getId());
            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId));
            } else {
                getPresenter().setPollData(BaseActivity.context);
            }
        }
    }

    /**
     * myAnswer is kept for later socket-driven redraws. Totals and the user's choice come from
     * myAnswer's answer list, not from the response. With no recorded vote, clickable buttons are
     * built; otherwise the results view is drawn.
     */
    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo response) {
        Set<String> closedList = PreferencesManager.getSharedPreferences(requireContext()).
                getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());

        if (closedList.contains(String.valueOf(response.getData().get(0).getId())))
            return;
        mPollInfo = response;
        this.myAnswer = myAnswer;
        Datum pollData = null;
        for(Datum pollChecker: response.getData()){
            if(pollChecker.getAttributes().getContestId() == null){
                pollData = pollChecker;
            }
        }

        if(pollData == null) return;
        showPollView(response);
        handlePollOnClick();
        double count = calTotalVotes(myAnswer.getMeta().getAnswers());
        int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
        if (userAnswer == NO_VOTED) {
            setupPollInfoNotVoted(pollData, true);
            return;
        }
        setUpPollInfoYesVotedNew(userAnswer, response, myAnswer.getMeta().getAnswers(), count);
    }

    /**
     * Like setUpPollInfoYesVoted, except that percentages come from the answers list passed in
     * rather than from the response meta. The header row goes first, and the user's choice is
     * tinted with the poll colour.
     */
    private void setUpPollInfoYesVotedNew(int userAnswer, APIResponsePollInfo response, RealmList<Answer> answers, double count) {
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsAfterVote.removeAllViews();
        View v = LayoutInflater.from(requireContext()).inflate(R.layout.poll_already_voted_headers, null, false);
        binding.pollViewLayout.pollItemsAfterVote.addView(v);
        Datum pollData = null;
        for(Datum pollChecker: response.getData()){
            if(pollChecker.getAttributes().getContestId() == null){
                pollData = pollChecker;
            }
        }
        if (pollData == null) return;

        binding.pollViewLayout.pollQuestion.setText(pollData.getAttributes().getTitle());
        for (Datum_ ans : pollData.getRelations().getAnswers().getData()) {
            int percentage = calcPercentage(ans, answers, count);
            View answer = createPollAnsweredView(percentage, ans.getAttributes().getTitle());
            if (userAnswer == ans.getId()) {
                answer.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.poll_already_answered_mine));
            }
            binding.pollViewLayout.pollItemsAfterVote.addView(answer);
        }
        checkPollsAnswer = true;
        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the first entry in state 2 that is not tied to a contest. setUpPollInfoYesVoted draws
     * results, and then the after-vote container is cleared and rebuilt from this entry, so the
     * state-2 entry is what stays shown. Results appear even when the user has not voted, just
     * with no highlighted row.
     */
    @Override
    public void setUpLoggedInUser(APIResponsePollInfo response) {
        mPollInfo = response;
        Datum pollData = null;
        for (Datum data : response.getData()) {
            int state = data.getAttributes().getState();
            if (state == 2 && data.getAttributes().getContestId() == null) {
                pollData = data;
                break;
            }
        }
        if (pollData != null) {

            binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);
            binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
            handlePollOnClick();
            double count = calTotalVotes(response.getMeta().getAnswers());
            int userAnswer = userAlreadyVoted(response.getMeta().getAnswers());

            setUpPollInfoYesVoted(userAnswer, response, count);

            binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
            binding.pollViewLayout.pollItemsAfterVote.removeAllViews();
            View v = LayoutInflater.from(requireContext()).inflate(R.layout.poll_already_voted_headers, null, false);
            binding.pollViewLayout.pollItemsAfterVote.addView(v);
            binding.pollViewLayout.pollQuestion.setText(pollData.getAttributes().getTitle());
            for (Datum_ ans : pollData.getRelations().getAnswers().getData()) {
                int percentage = calcPercentage(ans, response.getMeta().getAnswers(), count);
                View answer = createPollAnsweredView(percentage, ans.getAttributes().getTitle());
                if (userAnswer == ans.getId()) {
                    answer.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.poll_already_answered_mine));
                }
                binding.pollViewLayout.pollItemsAfterVote.addView(answer);
            }
            checkPollsAnswer = true;
            binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A dismissed contest only updates pollId and fetches its poll data. Otherwise the results
     * view is chosen by (myAnswer present and voted) OR the user's name in the entrants OR userId
     * not -1, following Java operator precedence. Socket-driven redraws pass -1, so only the first
     * two can apply there.
     */
    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo response, int userId) {

        Set<String> closedList = PreferencesManager.getSharedPreferences(requireContext()).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());

        if (closedList.contains(String.valueOf(response.getData().get(0).getId()))) {
            pollId = String.valueOf(response.getData().get(0).getId());
            if (!Utils.isPollListImplemented) {
                getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId));
            } else {
                getPresenter().setPollData(BaseActivity.context);
            }
            return;
        }
        mContestInfo = response;
        this.myAnswer = myAnswer;
        showContestView(response);
        if (myAnswer != null && userAlreadyVoted(myAnswer.getMeta().getAnswers()) != NO_VOTED || hasUserEnteredContest(response) || userId != -1) {

            // By default, the total is the number of entrants. For question contests with a stored
            // answer, it becomes the summed votes instead.
            double count = response.getData().get(0).getRelations().getUsers().getData().size();
            if (myAnswer != null && response.getData().get(0).getAttributes().hasQuestions()) {
                count = calTotalVotes(myAnswer.getMeta().getAnswers());
                try {
                    // Copies the user's answer counts into the response meta. If that throws, the
                    // meta is written through RealmManager under "contestList", and the response
                    // is read back from there.
                    response.getMeta().setAnswers(myAnswer.getMeta().getAnswers());
                } catch (Exception e) {
                    RealmManager.realmManager().updateContestData(myAnswer.getMeta(), "contestList");
                    response = RealmManager.realmManager().getContestData("contestList");
                }
            }

            // Without a stored answer, an empty list gives NO_VOTED, so no row is highlighted.
            int userAnswer = userAlreadyVoted(myAnswer == null ? new ArrayList<>() : myAnswer.getMeta().getAnswers());
            setUpContestInfoYesVoted(userAnswer, response, count);
        } else {
            setupContestInfoNotVoted(response.getData().get(0), true);
        }
        pollId = String.valueOf(response.getData().get(0).getId());
        handleContestOnClick();

        if (!Utils.isPollListImplemented) {
            getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId));
        } else {
            getPresenter().setPollData(BaseActivity.context);
        }

    }

    /**
     * True when the first contest entry's user list contains the stored user's username. A null
     * user list counts as not entered.
     */
    private boolean hasUserEnteredContest(APIResponsePollInfo response) {

        ApiResponseActivateData userData = RealmManager.realmManager().getUser();
        return response.getData().get(0).getRelations().getUsers() != null && response.getData().get(0).getRelations().getUsers().getData().contains(userData.getAttributes().getUsername());
    }

    /**
     * Socket callbacks post to the main-thread handler. This one fetches poll data again for the
     * current pollId and does not read the datum it receives.
     */
    @Override
    public void onPollStopped(Datum data) {
        mHandler.post(() -> handlePolls(data));
    }

    /**
     * Both contest start and end fetch contest data again with no contest id, which then flows
     * back through the presenter to the contest setup methods.
     */
    @Override
    public void onContestEndedListener(Datum data) {
        mHandler.post(HomeFragment.this::handleContest);
    }

    @Override
    public void onContestStartedListener(Datum data) {
        mHandler.post(HomeFragment.this::handleContest);
    }

    /**
     * A contest-type event matching the first contest entry replaces that entry, saves it under
     * "contestList" and redraws for the login and vote state. A poll-id match does the same for
     * the poll under "PollList". Other events are ignored.
     */
    @Override
    public void onContestUpdateListener(Datum data) {
        mHandler.post(() -> {
            if (mContestInfo != null && data.getType().equals("contest") && mContestInfo.getData().get(0).getId() == data.getId()) {
                mContestInfo.getData().set(0, data);
                RealmManager.realmManager().savePollData(mContestInfo, "contestList");
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer != null) {

                        int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double count = calTotalVotes(myAnswer.getMeta().getAnswers());
                        if (userAnswer != NO_VOTED) {
                            setUpContestInfoYesVoted(userAnswer, mContestInfo, count);
                        } else {
                            setupContestInfoNotVoted(data, true);
                        }
                    } else {
                        setupContestInfoNotVoted(data, true);
                    }
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == data.getId()) {
                mPollInfo.getData().set(0, data);
                RealmManager.realmManager().savePollData(mPollInfo, "PollList");
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer != null) {

                        int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double count = calTotalVotes(myAnswer.getMeta().getAnswers());
                        if (userAnswer != NO_VOTED) {
                            setUpPollInfoYesVoted(userAnswer, mPollInfo, count);
                        } else {
                            setupPollInfoNotVoted(data, true);
                        }
                    } else {
                        setupPollInfoNotVoted(data, true);
                    }
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    /**
     * Same matching and redraw as onContestUpdateListener, but skipped when the fragment is no
     * longer attached by the time the post runs.
     */
    @Override
    public void onPollUpdated(Datum data) {
        mHandler.post(() -> {
            if (isAdded()) {
                if (mContestInfo != null && data.getType().equals("contest") && mContestInfo.getData().get(0).getId() == data.getId()) {
                    mContestInfo.getData().set(0, data);
                    RealmManager.realmManager().savePollData(mContestInfo, "contestList");
                    if (RealmManager.realmManager().isUserLoggedIn()) {
                        if (myAnswer != null) {

                            int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                            double count = calTotalVotes(myAnswer.getMeta().getAnswers());
                            if (userAnswer != NO_VOTED) {
                                setUpContestInfoYesVoted(userAnswer, mContestInfo, count);
                            } else {
                                setupContestInfoNotVoted(data, true);
                            }
                        } else {
                            setupContestInfoNotVoted(data, true);
                        }
                    } else {
                        setUpContestInfoLoggedOut(mContestInfo);
                    }
                } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == data.getId()) {
                    mPollInfo.getData().set(0, data);
                    RealmManager.realmManager().savePollData(mPollInfo, "PollList");
                    if (RealmManager.realmManager().isUserLoggedIn()) {
                        if (myAnswer != null) {

                            int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                            double count = calTotalVotes(myAnswer.getMeta().getAnswers());
                            if (userAnswer != NO_VOTED) {
                                setUpPollInfoYesVoted(userAnswer, mPollInfo, count);
                            } else {
                                setupPollInfoNotVoted(data, true);
                            }
                        } else {
                            setupPollInfoNotVoted(data, true);
                        }
                    } else {
                        setUpPollInfoLoggedOut(mPollInfo);
                    }
                }
            }
        });
    }

    /**
     * The answer's poll id is compared with the poll linked to the contest first, then with the
     * poll's own id. Totals come from the new answer, and the user's choice from the stored
     * myAnswer. If that stored answer shows no vote, nothing is redrawn. Logged-out users get the
     * logged-out view again.
     */
    @Override
    public void onPollAnswered(APIResponseGetMyAnswer answer) {
        mHandler.post(() -> {
            // if poll answered is set to contest
            if (mContestInfo != null && answer != null && answer.getData().get(0).getAttributes().getPollId() == mContestInfo.getData().get(0).getRelations().getPoll().getData().getId()) {
                mContestInfo.getMeta().setAnswers(answer.getMeta().getAnswers());
                if (!RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestInfoLoggedOut(mContestInfo);
                    return;
                }
                if (myAnswer != null) {

                    int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double count = calTotalVotes(answer.getMeta().getAnswers());
                    if (userAnswer != NO_VOTED) {
                        setUpContestInfoYesVoted(userAnswer, mContestInfo, count);
                    }
                } else {
                    setupContestInfoNotVoted(mContestInfo.getData().get(0), true);
                }
            } else if (mPollInfo != null && answer.getData().get(0).getAttributes().getPollId() == mPollInfo.getData().get(0).getId()) {
                try {
                    // A failure to copy the counts is swallowed, so the redraw goes ahead with the
                    // previous meta.
                    mPollInfo.getMeta().setAnswers(answer.getMeta().getAnswers());
                } catch (Exception ignore) {

                }
                if (!RealmManager.realmManager().isUserLoggedIn()) {
                    setUpPollInfoLoggedOut(mPollInfo);
                    return;
                }
                // poll is set to be a poll
                if (myAnswer != null) {

                    int userAnswer = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                    double count = calTotalVotes(answer.getMeta().getAnswers());
                    if (userAnswer != NO_VOTED) {
                        setUpPollInfoYesVoted(userAnswer, mPollInfo, count);
                    }
                } else {
                    setupPollInfoNotVoted(mPollInfo.getData().get(0), true);
                }
            }
        });
    }

    /**
     * Renames the matching answer in the contest's linked poll or in the poll, then redraws the
     * whole card. The contest redraw passes -1, so only a recorded vote or contest entry keeps the
     * results view.
     */
    @Override
    public void onPollAnswerUpdated(Datum_ data) {
        mHandler.post(() -> {
            if (mContestInfo != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == data.getAttributes().getPollId()) {
                for (Datum_ datum : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (datum.getId() == data.getId()) {
                        datum.getAttributes().setTitle(data.getAttributes().getTitle());
                        break;
                    }
                }
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else if (mPollInfo.getData().get(0).getId() == data.getAttributes().getPollId()) {
                for (Datum_ datum : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                    if (datum.getId() == data.getId()) {
                        datum.getAttributes().setTitle(data.getAttributes().getTitle());
                        break;
                    }
                }
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpLoggedInUser(myAnswer, mPollInfo);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    /**
     * The match is found first and removed after the loop, because removing inside the for-each
     * would throw ConcurrentModificationException. The card is then redrawn for the current login
     * state.
     */
    @Override
    public void onPollAnswerDeleted(Datum_ data) {
        mHandler.post(() -> {
            if (mContestInfo != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == data.getAttributes().getPollId()) {

                Datum_ ansToDel = null;
                for (Datum_ ans : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (ans.getId() == data.getId()) {
                        ansToDel = ans;
                        break;
                    }
                }
                if (ansToDel != null) {
                    mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().remove(ansToDel);
                }

                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else if (mPollInfo.getData().get(0).getId() == data.getAttributes().getPollId()) {
                Datum_ ansToDel = null;
                for (Datum_ ans : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                    if (ans.getId() == data.getId()) {
                        ansToDel = ans;
                        break;
                    }
                }
                if (ansToDel != null) {
                    mPollInfo.getData().get(0).getRelations().getAnswers().getData().remove(ansToDel);
                }

                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpLoggedInUser(myAnswer, mPollInfo);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    /**
     * The new answer is appended to the matching contest poll or poll, and the card is redrawn so
     * a new button or results row appears.
     */
    @Override
    public void onPollAnswerCreated(Datum_ data) {
        mHandler.post(() -> {
            if (mContestInfo != null && mContestInfo.getData() != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == data.getAttributes().getPollId()) {
                mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().add(data);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
            } else if (mPollInfo != null && mPollInfo.getData().get(0).getId() == data.getAttributes().getPollId()) {
                mPollInfo.getData().get(0).getRelations().getAnswers().getData().add(data);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpLoggedInUser(myAnswer, mPollInfo);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    /**
     * Each level of the response is null-checked before use. The avatar shows the sender's
     * initials on a grey circle. The message shows the sanitized text when the profanity filter is
     * on and the raw text otherwise, both passed through ChatFragment.decode. measure(0, 0)
     * measures the layout with unspecified size constraints.
     */
    @Override
    public void onPinnedMessage(PinMessageResponse response) {
        if(response.getData() != null) {
            if(response.getData().getAttributes() != null) {
                if(response.getData().getAttributes().getMessage() != null) {
                    String chatTakeText = Utils.getInitialsText(response.getData().getAttributes().getMessage().getUser().getName().toUpperCase());
                    if (chatTakeText != null) {
                        TextDrawable drawable = TextDrawable.builder().buildRound(chatTakeText, Color.parseColor("#AAAAAA"));
                        binding.fixedItemLayout.fixedChatImage.setImageDrawable(drawable);
                    }
                    binding.fixedItemLayout.fixedChatName.setText(response.getData().getAttributes().getMessage().getUser().getName());
                    binding.fixedItemLayout.fixedChatMessage.setText(PreferencesManager.isProfanityFilterSet(requireContext()) ?
                            ChatFragment.decode(response.getData().getAttributes().getMessage().getSanitizedText()) :
                            ChatFragment.decode(response.getData().getAttributes().getMessage().getText()));
                    binding.fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.VISIBLE);
                    binding.fixedItemLayout.fixedItemLayoutTwo.measure(0, 0);
                }
            }
        }
    }

    @Override
    public void noActivePolls() {
        binding.pollViewLayout.pollView.setVisibility(View.GONE);
    }

    @Override
    public void noActiveContest() {
        binding.contestViewLayout.contestView.setVisibility(View.GONE);
    }

    /**
     * A started poll triggers the same poll-data fetch as a stopped one.
     */
    @Override
    public void onPollStarted(Datum data) {
        mHandler.post(() -> handlePolls(data));
    }

    /**
     * Poll and contest loading begins with contest data. If it has not been fetched in this
     * process, local poll data is cleared and the contest is requested. Otherwise the cached
     * "contestList" entry, when present, is handed to the presenter. Without a station nothing
     * loads.
     */
    private void handlePolls() {
        if (mStation != null) {
            if (!Utils.isContestImplemented) {
                RealmManager.realmManager().deletePollData();
                getPresenter().getContestData(requireContext(), mStation, null);
            } else {
                APIResponsePollInfo contestData = RealmManager.realmManager().getContestData("contestList");
                if (contestData != null) {
                    getPresenter().setContestDataLocal(requireContext(), contestData);
                }
            }
        }
    }

    /**
     * If pollId was never set, String.valueOf turns null into the text "null", and that text is
     * sent as the id.
     */
    private void handlePolls(Datum data) {
        getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId));
    }

    private void handleContest() {
        getPresenter().getContestData(requireContext(), mStation, null);
    }

    /**
     * Sums vote counts as a double so calcPercentage divides without integer truncation: counts 3
     * and 5 give 8.0. An empty list gives 0.0, which makes every row 0 percent.
     */
    private double calTotalVotes(List<Answer> answerswrite) {
        double count = 0.0;

        for (Answer a : answerswrite) {
            count += a.getVotesCount();
        }
        return count;
    }

    /**
     * Replaces any buttons with a header row plus one result row per answer of the last plain-poll
     * entry. Percentages use the response meta's counts against the given total, and the user's
     * row is tinted.
     */
    private void setUpPollInfoYesVoted(int userAnswer, APIResponsePollInfo response, double count) {
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsAfterVote.removeAllViews();
        View v = LayoutInflater.from(requireContext()).inflate(R.layout.poll_already_voted_headers, null, false);
        binding.pollViewLayout.pollItemsAfterVote.addView(v);
        Datum pollData = null;
        for(Datum pollChecker: response.getData()){
            if(pollChecker.getAttributes().getContestId() == null){
                pollData = pollChecker;
            }
        }
        if (pollData == null) return;
        binding.pollViewLayout.pollQuestion.setText(pollData.getAttributes().getTitle());
        for (Datum_ ans : pollData.getRelations().getAnswers().getData()) {
            int percentage = calcPercentage(ans, response.getMeta().getAnswers(), count);
            View answer = createPollAnsweredView(percentage, ans.getAttributes().getTitle());
            if (userAnswer == ans.getId()) {
                answer.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.poll_already_answered_mine));
            }
            binding.pollViewLayout.pollItemsAfterVote.addView(answer);
        }
        checkPollsAnswer = true;
        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
    }


    /**
     * Turns the expand icon into a clickable close button that dismisses the poll. The "close" tag
     * makes the next tap on the card collapse it.
     */
    private void setPollCloseButton() {
        binding.pollViewLayout.pollView.setTag("close");
        binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
        binding.pollViewLayout.pollExpand.setImageResource(R.drawable.ic_close_blue);
        binding.pollViewLayout.pollExpand.setVisibility(View.VISIBLE);
        binding.pollViewLayout.pollExpand.setClickable(true);
        binding.pollViewLayout.pollExpand.setOnClickListener(view -> {
            closePoll();
        });
    }

    /**
     * The stored set is copied before adding, because Android requires that the set returned by
     * getStringSet not be modified. apply() writes in the background, and the setup methods return
     * early for this id from then on. height is reduced by height3.
     */
    private void closePoll() {

        Set<String> closedList = new HashSet<>(PreferencesManager.getSharedPreferences(requireContext()).
                getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>()));

        closedList.add(String.valueOf(mPollInfo.getData().get(0).getId()));

        PreferencesManager.getSharedPreferences(requireContext()).edit().putStringSet("com.syrifen.CLOSE_POLLS", closedList).apply();
        binding.pollViewLayout.pollView.setVisibility(View.GONE);
        height -= height3;
    }

    /**
     * Question contests get the vote-to-win label, the linked poll's question and result rows
     * tinted in the contest colour. Text-only contests hide the label and prize, show the
     * good-luck and contact texts and get a close button. Either way, later card taps treat the
     * contest as answered.
     */
    private void setUpContestInfoYesVoted(int userAnswer, APIResponsePollInfo response, double count) {
        binding.contestViewLayout.contestItemsPreVote.setVisibility(View.GONE);
        binding.contestViewLayout.contestItemsAfterVote.removeAllViews();
        View v = LayoutInflater.from(requireContext()).inflate(R.layout.poll_already_voted_headers, null, false);
        binding.contestViewLayout.contestItemsAfterVote.addView(v);
        if (response.getData().get(0).getAttributes().hasQuestions()) {

            binding.contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            binding.contestViewLayout.contestQuestion.setText(response.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());
            for (Datum_ ans : response.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                int percentage = calcPercentage(ans, response.getMeta().getAnswers(), count);
                View answer = createPollAnsweredView(percentage, ans.getAttributes().getTitle());
                if (userAnswer == ans.getId()) {
                    answer.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.contest_already_answered_mine));
                }
                binding.contestViewLayout.contestItemsAfterVote.addView(answer);
            }
        } else {
            binding.contestViewLayout.enterToWin.setVisibility(View.GONE);
            binding.contestViewLayout.contestPrize.setVisibility(View.GONE);
            binding.contestViewLayout.goodLuckText.setVisibility(View.VISIBLE);
            binding.contestViewLayout.contestContactText.setVisibility(View.VISIBLE);
            binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
            setContestCloseButton();
        }

        checkContestsAnswer = true;
        binding.contestViewLayout.contestItemsAfterVote.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the current contest the same way closePoll does, under the closed-contests key,
     * without changing the height total.
     */
    private void closeContest() {

        Set<String> closedList = new HashSet<>(PreferencesManager.getSharedPreferences(requireContext()).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>()));

        closedList.add(String.valueOf(mContestInfo.getData().get(0).getId()));

        PreferencesManager.getSharedPreferences(requireContext()).edit().putStringSet("com.syrifen.CLOSED_CONTESTS", closedList).apply();
        binding.contestViewLayout.contestView.setVisibility(View.GONE);
    }

    /**
     * Builds one full-width button per answer, each tagged with its answer and wired to vote or to
     * sign in. A null answers relation leaves the area empty but still visible.
     */
    private void setupPollInfoNotVoted(Datum pollData, boolean isLoggedIn) {

        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsPreVote.removeAllViews();
        binding.pollViewLayout.pollQuestion.setText(pollData.getAttributes().getTitle());
        if (pollData.getRelations().getAnswers() != null) {
            for (Datum_ ans : pollData.getRelations().getAnswers().getData()) {
                Button btn = new Button(requireContext());
                btn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.poll_item_background));
                btn.setText(ans.getAttributes().getTitle());
                btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.fx_blue));
                btn.setAllCaps(false);
                btn.setTag(ans);
                btn.setOnClickListener((isLoggedIn) ? pollItemClick() : pollItemLoggedOutClick());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                btn.setLayoutParams(params);
                binding.pollViewLayout.pollItemsPreVote.addView(btn);
            }
        }
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * Question contests get one button per answer of the linked poll. Text-only contests only wire
     * the enter button with the contest as its tag and keep it hidden, since expanding the card in
     * handleContestOnClick reveals it.
     */
    private void setupContestInfoNotVoted(Datum data, boolean isLoggedIn) {
        binding.contestViewLayout.contestItemsAfterVote.setVisibility(View.GONE);
        binding.contestViewLayout.contestItemsPreVote.removeAllViews();
        binding.contestViewLayout.contestPrize.setText(data.getAttributes().getPrize());
        if (data.getAttributes().hasQuestions()) {

            binding.contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            binding.contestViewLayout.contestQuestion.setText(data.getRelations().getPoll().getData().getAttributes().getTitle());

            for (Datum_ ans : data.getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                Button btn = new Button(requireContext());
                btn.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.contest_item_background));
                btn.setText(ans.getAttributes().getTitle());
                btn.setTextColor(ContextCompat.getColor(requireContext(), R.color.contest));
                btn.setAllCaps(false);
                btn.setTag(ans);
                btn.setOnClickListener((isLoggedIn) ? contestItemClick(data.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                btn.setLayoutParams(params);
                binding.contestViewLayout.contestItemsPreVote.addView(btn);
            }
        } else {
            binding.contestViewLayout.enterContestButton.setTag(data);
            binding.contestViewLayout.enterContestButton.setOnClickListener((isLoggedIn) ? contestItemClick(data.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
            binding.contestViewLayout.enterContestButton.setVisibility(View.GONE);
        }

        binding.contestViewLayout.contestItemsPreVote.setVisibility(View.VISIBLE);
    }


    /**
     * When an ad errors, the radio is toggled through the base class so playback is not left
     * waiting on the ad.
     */
    @Override
    public void onEventErrorReceived(AdManager adManager, AdData adData, Error error) {
        playOrPauseRadio();
    }

    /**
     * Events are matched by substring of their type name. AllAdsCompleted clears both static ad
     * flags and the play state, drops the listener and toggles the radio. ReadyForPlay marks an ad
     * as running in the "play" state and enables the button with a pause icon. All other events
     * are ignored.
     */
    @Override
    public void onEventReceived(AdManager adManager, AdEvent adEvent) {
        if (adEvent.getType().toString().contains("AllAdsCompleted")) {
            AdsWizAudioAds.isAdwizzContinue = false;
            AdsWizAudioAds.isAdwizz = false;
            if (AdsWizAudioAds.adManager != null) {
                AdsWizAudioAds.adManager.removeAdManagerListener();
            }
            AdsWizAudioAds.isPlayPauseAdd = "";
            playOrPauseRadio();
        } else if (adEvent.getType().toString().contains("ReadyForPlay")) {
            AdsWizAudioAds.isAdwizzContinue = true;
            AdsWizAudioAds.isPlayPauseAdd = "play";
            enablePlayPauseButton();
            binding.playPauseButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.pause));
        }
    }


    /**
     * For a logged-in, attached fragment, a socket error logs the user out. The JWT is read before
     * the local logout and passed to the presenter's logout call. Shared socket state is cleared,
     * and the host activity is restarted with its own intent.
     */
    @Override
    public void onSocketError(Object[] args) {
        mHandler.post(() -> {
            if (RealmManager.realmManager().isUserLoggedIn() && isAdded()) {
                String jwt = RealmManager.realmManager().getUserMeta().getJwt();
                RealmManager.realmManager().logout();
                AnalyticsHelper.trackUserLogOut();
                (getPresenter()).logout(requireContext(), jwt);
                Utils.setSocketAndOtherApiCallNull();
                Intent intent = requireActivity().getIntent();
                requireActivity().finish();
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSocketError(String err) {

    }

    @Override
    public void onSocketDisconnect() {

    }

    @Override
    public void onResetChat() {

    }


    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage response) {

    }

    /**
     * Only runs when the chat API flag is set. Messages of type "message" are saved to Realm under
     * the station's chat id through runOnUiThread. A message with media is saved only when its
     * sender id matches the stored user's id, and a text-only message is always saved.
     */
    @Override
    public void onNewMessageReceived(Message message, boolean isNewMessage) {
        if (Utils.isChatApiImplemented) {
            if (message.getType().equals("message")) {
                if (isAdded()) {
                    if (message.getAttributes().getMedia() != null && !(message.getAttributes().getMedia().isEmpty())) {
                        if (RealmManager.realmManager().getUser() != null) {
                            String userIs = RealmManager.realmManager().getUser().getId();
                            if (userIs != null && message.getAttributes().getUser().getId().equals(userIs)) {
                                requireActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId());
                                    }
                                });
                            }
                        }
                    } else {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onMessagesFetched(ApiResponseMessages response) {

    }

    @Override
    public void onNewMessagesFetched(ApiResponseMessages response) {

    }

    @Override
    public void onFailedToSendMessage() {

    }

    private void showGoLiveButton() {

    }

    /**
     * Returns 0 as the title resource id.
     */
    @Override
    public int getTitle() {
        return 0;
    }
}
