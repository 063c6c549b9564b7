/*
 * Runs the app's main screen. It reads the stored user metadata, colours the toolbar, and then
 * either plays a full-screen video ad or goes straight to the home screen with its tabs and
 * navigation drawer. The ad path runs from setUpData through initializePlayer and the playback
 * listener to playLocalAds, whose countdown timer updates a label and reveals a close button.
 * releaseAdsView ends the ad and calls sendToHomeScreen. The player, the timer and the remaining
 * time are shared fields that onPause, onRestart and onDestroy pause, resume or free. Drawer
 * clicks go through NavigationManager, and the activity also handles event detail and reminder
 * callbacks, the language picker and audio focus changes.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.os.LocaleListCompat;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityMainBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.Video;
import com.calteto.syrifen_kernel.model.VideoAds;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseEventsList.Event;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.adapters.events.EventWrapper;
import com.calteto.syrifen_kernel.ui.fragments.event.EventDetailFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.EventReminder;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.MainActivityView;
import com.calteto.syrifen_kernel.utils.AlarmHelper;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

public class SingleMainActivity
        extends BaseActivity<NowPlayingPresenter, ActivityMainBinding>
        implements MainActivityView,
        ShowsFollowingFragment.FollowingEventsFragmentInteractionListener,
        EventDetailFragment.OnFragmentInteractionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Index of the chosen row in the language dialog. It lasts between dialogs, so when the saved
     * locale matches no value, the previous choice (initially 0) is preselected.
     */
    private int selectedItems = 0;
    /**
     * Stored user and station metadata from RealmManager, loaded by setUpData and again in
     * onStart. It can be null when nothing is stored, in which case setUpData goes straight to the
     * home screen.
     */
    private UsersMetadata mUsersMetadata;
    /**
     * Countdown shown over the ad. A new one is made on each start, and onPause and releaseAdsView
     * cancel it.
     */
    CountDownTimer countDownTimer;
    /**
     * Despite its name this holds milliseconds: first the ad duration, then the time left at the
     * last tick, which restartCountdownTimer resumes from after a pause.
     */
    long remainingSeconds;
    /**
     * Whole seconds left in the ad, worked out on each tick for the label and the close-button
     * check.
     */
    int seconds;
    /**
     * Injected in onCreate before setUpData runs, because menu setup, result handling and
     * releaseAdsView all read it.
     */
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * Outcome of the last audio focus request, which initializePlayer compares with
     * AUDIOFOCUS_REQUEST_GRANTED.
     */
    int result;

    /**
     * The ad player. It is non-null only while an ad is loaded, and the null checks in the
     * lifecycle methods and the focus listener use that to decide whether to act.
     */
    private ExoPlayer player = null;
    private AudioManager audioManager;

    /**
     * Last tabs fragment shown, kept so walletClick can switch tabs in place. The follow and
     * language items clear it when the user leaves that screen.
     */
    private TabsFragment mTabsFragment;

    /**
     * Logo chosen in onStart. Being static, it keeps the last decoded bitmap until another station
     * match replaces it.
     */
    public static Bitmap bitMapLogo;
    /**
     * Resumes an ad that onPause paused, restarting the countdown from remainingSeconds. It also
     * refreshes the drawer header on every restart, because the login state may have changed while
     * the screen was stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if(player != null){
            player.play();
            restartCountdownTimer();
        }

        handleUser();

    }

    /**
     * CountDownTimer has no resume, so a new timer is built from the time left. Its tick logic
     * matches playLocalAds but calls player without a check; onRestart makes sure player is
     * non-null before calling.
     */
    private void restartCountdownTimer() {

        countDownTimer = new CountDownTimer(remainingSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished;
                // The cast applies before the division, so the milliseconds become an int and are
                // then divided: 75400 gives 75 seconds.
                seconds = (int) millisUntilFinished / 1000;

                // For ads longer than 21 seconds, the close button appears when ten seconds less
                // than the total remain. With a 30000 ms ad that is 30 - 10 = 20 seconds left,
                // about ten seconds into playback.
                if (player.getDuration() > 21000 && seconds == (player.getDuration() / 1000) - 10) {
                    binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
                }

                // Shows minutes and seconds with US digits, so 75 seconds reads 01:15.
                binding.videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            public void onFinish() {

            }
        }.start();
    }

    /**
     * Injection must come before setUpData, which reads mGlobalAppToggle. Click listeners are
     * attached last, whether the ad or the home screen was chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);

        setUpData();

        onclickLisner();

    }

    /**
     * Request codes 717 and 718 returning RESULT_OK open the shows-following screen or the tabs at
     * index 2. This happens only when the toggle is not in single-station mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 717 && resultCode == Activity.RESULT_OK && !mGlobalAppToggle.isSingleStation()) {
            NavigationManager.getInstance().sendToShowsFollowing(this);
        }

        if (requestCode == 718 && resultCode == Activity.RESULT_OK && !mGlobalAppToggle.isSingleStation()) {
            NavigationManager.getInstance().showTabsFragment(mFragmentManager, 2);
        }
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    protected void onResume() {


        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Frees the ad player if one is still held, for example when the screen closes mid-ad.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onDestroy() {
        super.onDestroy();


        if (player != null) {
            // release
            player.release();
            player.stop();
            player = null;
        }

    }


    /**
     * After Utils clears socket and API state, the activity is recreated from its own intent, so
     * the new instance rebuilds everything from storage. handleUser then updates the header of
     * this finishing instance.
     */
    @Override
    public void handleSuccessfulLogout() {
            Utils.setSocketAndOtherApiCallNull();
            Intent intent = getIntent();
            finish();
            startActivity(intent);

        handleUser();
    }

    /**
     * Plays the first video in the metadata list. setUpData calls this only after checking that
     * the list is non-empty, and requireNonNull fails at once if that first entry is null.
     */
    private void initializePlayer() {

        // Focus must be requested before the check below, because that request stores its outcome
        // in result. The player is built either way, but media is loaded only when focus was
        // granted; otherwise it is released and the home screen opens without the ad.
        requestAudioFocus();

        player = new ExoPlayer.Builder(SingleMainActivity.this).build();

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            MediaItem mediaItem = MediaItem.fromUri(Objects.requireNonNull(mUsersMetadata.getAttributes().getVideo().getVideoList().get(0)).getVideo());
            // Set the media source to be played.
            player.addListener(playbackStateListener);
            player.setMediaItem(mediaItem);
            player.prepare();
            player.setPlayWhenReady(true);
            player.play();

            binding.videoLayout.adsView.setVisibility(View.VISIBLE);
            binding.videoLayout.videoPlayingScreen.setPlayer(player);
            binding.videoLayout.videoPlayingScreen.setUseController(false);


            // The ad identifier for analytics is read null-safely and falls back to an empty
            // string, as the user id below does.
            String adId = Optional.ofNullable(mUsersMetadata)
                    .map(UsersMetadata::getAttributes)
                    .map(Attributes::getVideo)
                    .map(VideoAds::getVideoList)
                    .filter(videoList -> !videoList.isEmpty())
                    .map(videoList -> videoList.get(0))
                    .map(Video::getVideoIdentifier)
                    .orElse("");


            AnalyticsHelper.videoDisplay(mUsersMetadata != null? mUsersMetadata.getId():"",adId);


            // Tapping the video opens the advertiser link when one exists. Returning false leaves
            // the touch event unconsumed.
            binding.videoLayout.videoPlayingScreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    Optional.ofNullable(mUsersMetadata)
                            .map(UsersMetadata::getAttributes)
                            .map(Attributes::getVideo)
                            .map(VideoAds::getVideoList)
                            .filter(videoList -> !videoList.isEmpty())
                            .map(videoList -> videoList.get(0))
                            .map(Video::getLink)
                            .filter(Objects::nonNull)
                            .ifPresent(link -> {
                                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                                    link = "https://" + link;
                                }
                                // Create an intent to open the link in a web browser
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                // Start the activity with the intent
                                startActivity(intent);
                            });

                    // A click is logged on each touch event the view receives, whether or not a
                    // link was opened.
                    AnalyticsHelper.videoClick(mUsersMetadata != null? mUsersMetadata.getId():"",adId);

                    return false;
                }
            });


        } else {
            // Focus was not granted here. On API 26 and up this includes a delayed grant. The
            // player is released and nulled so the lifecycle methods skip it, and the home screen
            // opens without the ad.
            player.release();
            player = null;
            audioManager.abandonAudioFocus(this);
            sendToHomeScreen();
        }

    }

    /**
     * Replaces the main container with the event details and adds the change to the back stack, so
     * Back returns to the previous screen.
     */
    @SuppressLint("CheckResult")
    @Override
    public void showEventDetails(EventWrapper event, UsersMetadata userMetaData) {
        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, EventDetailFragment.getInstance(event, userMetaData))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Asks the user for a reminder offset and a repeat choice for the event, then schedules or
     * removes the reminder.
     */
    @SuppressLint("CheckResult")
    @Override
    public void showReminderDialog(EventWrapper event, UsersMetadata userMetaData) {
        Event e = event.getEvent();
        String title = e.getAttributes().getTitle();
        // hh is a 12-hour clock with an aa marker, so an event on 5 March at 19:30 shows as 05.03
        // 07:30 PM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM hh:mm aa");
        dateFormat.setTimeZone(Calendar.getInstance().getTimeZone());
        String date = dateFormat.format(event.getEventDate().getTime());

        PopupUtils.showReminderDialog(this, title, date, (inAdvance, repeatPosition) -> {
            // When no metadata is stored, the station name is NONE and the station id is null.
            String stationName = userMetaData != null ? userMetaData.getAttributes().getStationName() : "NONE";
            // An offset of zero means no reminder, so the stored reminder and its alarm are
            // removed by event id. Any other offset saves a reminder to Realm and schedules its
            // alarm, repeating when the repeat choice is not the first option.
            if (inAdvance != 0) {
                GregorianCalendar atTime = event.getEventDate();
                atTime.setTimeZone(Calendar.getInstance().getTimeZone());
                EventReminder eventReminder = new EventReminder.Builder()
                        .atTime(atTime)
                        .inAdvance(inAdvance)
                        .withEvent(e)
                        .shouldRepeat(repeatPosition != 0)
                        .forStation(stationName)
                        .setStationId(userMetaData != null ? userMetaData.getId() : null)
                        .build();
                RealmManager.realmManager().saveEventReminder(eventReminder);
                AlarmHelper.setAlarm(this, eventReminder);


            } else {
                String id = String.valueOf(e.getId());

                RealmManager.realmManager().deleteEventReminder(id);

                AlarmHelper.deleteAlarm(this, id);
            }
        });
    }

    /**
     * Back first closes an open drawer. The normal back navigation runs only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Called once from onCreate after setUpData, so the drawer, toolbar and ad views get their
     * handlers on both the ad path and the home path.
     */
    private void onclickLisner() {

        binding.navHeader.signIn.setOnClickListener(v -> signInClick());

        binding.appBarLayoutHome.clearSearch.setOnClickListener(v -> clearSearch());

        binding.videoLayout.closeVideoAd.setOnClickListener(v -> mCloseVideoAd());

        binding.navHeader.logoutMenuItem.setOnClickListener(v -> logoutClick());

        binding.navHeader.accessibilityToggleLayout.setOnClickListener(v -> accessibilityToggleClicked());
        binding.navHeader.signUp.setOnClickListener(v -> signUpClick());

        binding.appBarLayoutHome.nowPlayingAnimIcon.setOnClickListener(v -> nowPlayingAnimOnClick());

        binding.navHeader.helpMenuItem.setOnClickListener(v -> helpClick());

        binding.navHeader.accountSettingsMenuItem.setOnClickListener(v -> settingsClick());

        binding.navHeader.smarttonesWalletMenuItem.setOnClickListener(v -> walletClick());

        binding.navHeader.followMenuItem.setOnClickListener(v -> followClick());

        binding.navHeader.languageMenuItem.setOnClickListener(v -> languageMenuClicked());

    }


    /**
     * Passes the string "null" as the sign-in argument, not a null reference.
     */
    public void signInClick() {
        NavigationManager.getInstance().sendToSignIn(this, "null");
    }

    public void clearSearch() {
        binding.appBarLayoutHome.searchSrcText.setText("");
    }

    /**
     * Reloads the metadata and picks a bundled drawable as the static logo for a few specific
     * station names or schools. The checks run in order, so a later match overwrites an earlier
     * one, and no match leaves the previous bitmap in place.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mUsersMetadata = RealmManager.realmManager().getUserMetaData();
        if (mUsersMetadata != null) {
            if (mUsersMetadata.getAttributes().getStationName().equals("La Mera Mera") || mUsersMetadata.getAttributes().getStationName().equals("SF State Radio")) {
                // getIdentifier looks up the drawable by name at run time within this package.
                int resID = getResources().getIdentifier("small_logo", "drawable", getPackageName());
                bitMapLogo = BitmapFactory.decodeResource(getResources(), resID);
            }
            if (mUsersMetadata.getAttributes().getStationName().equals("WMWV FM")) {
                int resID = getResources().getIdentifier("wmwv_logo", "drawable", getPackageName());
                bitMapLogo = BitmapFactory.decodeResource(getResources(), resID);
            }
            if (mUsersMetadata.getAttributes().getStationSchool().equals("Classic Hits Einstine Radio") ||
                    mUsersMetadata.getAttributes().getStationSchool().equals("102.3FM - WGRT") ||
                    mUsersMetadata.getAttributes().getStationName().equals("KSTV-FM")) {
                int resID = getResources().getIdentifier("small_logo", "drawable", getPackageName());
                bitMapLogo = BitmapFactory.decodeResource(getResources(), resID);

            }
        }
    }

    /**
     * Colours the toolbar from stored metadata, forwards any deep link, updates the drawer header,
     * and then chooses between the video ad and the home screen.
     */
    private void setUpData() {


        mUsersMetadata = RealmManager.realmManager().getUserMetaData();
        if (mUsersMetadata != null && mUsersMetadata.getAttributes() != null) {
            // The theme string must be a format Color.parseColor accepts, such as #RRGGBB or
            // #AARRGGBB; otherwise it throws IllegalArgumentException.
            binding.appBarLayoutHome.toolbar.setBackgroundColor(Color.parseColor(mUsersMetadata.getAttributes().getStationTheme()));
            binding.appBarLayoutHome.toolbarContainerOuter.setBackgroundColor(Color.parseColor(mUsersMetadata.getAttributes().getStationTheme()));

            binding.appBarLayoutHome.textTitle.setText(mUsersMetadata.getAttributes().getStationSchool());
            binding.appBarLayoutHome.textName.setText(mUsersMetadata.getAttributes().getStationName());
        }

        Intent intent = getIntent();

        if (intent.hasExtra("DeepLink")) {
            String deepLink = intent.getStringExtra("DeepLink");
            // The link opens as a separate view intent, which Android routes to whichever app
            // handles that URI.
            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)); // Create an intent with the URL
            startActivity(intent1);
            // Opened once: a recreated screen (and the restart after a logout) keeps its intent.
            intent.removeExtra("DeepLink");
        }

        handleUser();

        // The ad plays only when metadata exists, video ads are enabled, the video list is present
        // and non-empty, and PreferencesManager.isVideoPlay returns false. Every other branch goes
        // to the home screen.
        if (mUsersMetadata != null) {
            if (mUsersMetadata.getAttributes().isEnableVideoAds()) {
                if (mUsersMetadata.getAttributes().getVideo() != null && !mUsersMetadata.getAttributes().getVideo().getVideoList().isEmpty()) {
                    if (!PreferencesManager.isVideoPlay(SingleMainActivity.this)) {
                        initializePlayer();
                    } else {
                        sendToHomeScreen();
                    }
                } else {
                    sendToHomeScreen();
                }
            } else {
                sendToHomeScreen();
            }
        } else {
            sendToHomeScreen();
        }


    }

    /**
     * Ends the ad, whether it finished, was closed, or the user closed it after an error. The
     * layout is hidden and the timer cancelled on every call, but the rest runs only while a
     * player exists. Nulling player means a repeated call does not open the home screen twice.
     */
    private void releaseAdsView() {
        binding.videoLayout.adsView.setVisibility(View.GONE);
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            audioManager.abandonAudioFocus(this);

            // Once an ad has been shown, the video-ads toggle is turned off and completion is
            // saved through PreferencesManager.
            if (mGlobalAppToggle.ismIsNimbusVideoAdsEnable()) {
                mGlobalAppToggle.setmIsNimbusVideoAdsEnable(false);
            }
            PreferencesManager.setVideoPlayCompleted(SingleMainActivity.this, true);
            sendToHomeScreen();

        }
    }

    /**
     * Pauses the ad and cancels the timer, leaving remainingSeconds at the last tick so onRestart
     * can continue from there.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            player.pause();
            if (countDownTimer != null)
                countDownTimer.cancel();
        }
    }
    @Override
    public ActivityMainBinding getViewBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    /**
     * Builds the regular screen. configureViews must run before the action bar calls below because
     * it installs the toolbar with setSupportActionBar; without it, requireNonNull fails. The
     * returned tabs fragment is kept for walletClick.
     */
    private void sendToHomeScreen() {
        toggleAdView();
        request_notification_permission();
        sendAnalytics();
        configureViews();
        setupMenuDrawer();
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white);
        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
    }

    public void mCloseVideoAd() {

        releaseAdsView();
    }

    /**
     * Drives the ad from the playback state: READY starts the countdown and ENDED tears the ad
     * down, while other states are only logged.
     */
    Player.Listener playbackStateListener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Log.d("onPlaybackStateChanged", "onPlaybackStateChanged: " + playbackState);
            switch (playbackState) {
                // READY can be reported again, for example after buffering, so playLocalAds guards
                // against starting a second timer.
                case Player.STATE_READY:

                    playLocalAds();

                    break;
                case Player.STATE_ENDED:

                    releaseAdsView();

                    break;
            }
        }

        // ExoPlayer does not reach ENDED after a playback error, so the close button is shown to
        // give the user a way out of the ad.
        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Player.Listener.super.onPlayerError(error);

            if (binding.videoLayout.closeVideoAd.getVisibility() == View.GONE) {
                binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Starts the countdown only the first time, using the timer label's visibility as the flag.
     * When the length is unknown, getDuration returns C.TIME_UNSET, a large negative value; in
     * that case the close button shows at once and the label is blank.
     */
    private void playLocalAds() {

        if (binding.videoLayout.timerText.getVisibility() != View.VISIBLE) {
            binding.videoLayout.timerText.setVisibility(View.VISIBLE);

            remainingSeconds = player.getDuration();
            if (remainingSeconds < (-1)) {
                binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
                binding.videoLayout.timerText.setText("");
            }


            countDownTimer = new CountDownTimer(remainingSeconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Skips any tick that arrives after the player has been released.
                    if (player != null) {
                        remainingSeconds = millisUntilFinished;
                        seconds = (int) millisUntilFinished / 1000;

                        if (player.getDuration() > 21000 && seconds == (player.getDuration() / 1000) - 10) {
                            binding.videoLayout.closeVideoAd.setVisibility(View.VISIBLE);
                        }

                        binding.videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                    }
                }

                public void onFinish() {

                }
            }.start();
        }

    }

    /**
     * After the user confirms, the token is read before RealmManager.logout, so the presenter's
     * logout receives it as it was. The local logout and the analytics event come first, then the
     * presenter call, then the activity restarts.
     */
    public void logoutClick() {
        PopupUtils.showLogoutOption(this, getString(R.string.logout_message), (dialogInterface, i) -> {
            String jwt = RealmManager.realmManager().getUserMeta().getJwt();
            RealmManager.realmManager().logout();
            AnalyticsHelper.trackUserLogOut();
            getPresenter().logout(this, jwt);
            handleSuccessfulLogout();
        });
    }


    /**
     * Flips the switch and saves it under the key that setupMenuDrawer reads, with false as the
     * default. It then shows the tabs again at index 0 so they pick up the new setting.
     */
    public void accessibilityToggleClicked() {
        binding.navHeader.accessibilityToggle.toggle();
        PreferencesManager.getSharedPreferences(this).edit().
                putBoolean("accessibility preference", binding.navHeader.accessibilityToggle.isChecked()).apply();

        mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
    }

    public void signUpClick() {
        NavigationManager.getInstance().sendToSignUp(this);
    }

    public void nowPlayingAnimOnClick() {
        NavigationManager.getInstance().showTabsFragment(mFragmentManager, 0);
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    private boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void helpClick() {
        NavigationManager.getInstance().sendToHelp(this);
    }

    public void settingsClick() {
        NavigationManager.getInstance().sendToSettings(this);
    }

    /**
     * Reuses the known tabs fragment by selecting tab 2. If the reference was cleared, it shows
     * the tabs fragment at index 2 and keeps the new one.
     */
    public void walletClick() {
        if (mTabsFragment == null) {
            this.mTabsFragment = NavigationManager.getInstance().showTabsFragment(mFragmentManager, 2);
        } else {
            mTabsFragment.selectTab(2);
        }
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    public void followClick() {
        // Cleared because another screen takes over, so a later walletClick shows the tabs again
        // instead of selecting a tab on an old fragment.
        this.mTabsFragment = null;
        NavigationManager.getInstance().sendToShowsFollowing(this);
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    public void languageMenuClicked() {
        this.mTabsFragment = null;
        showLanguageDialog();
        binding.drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Offers a subset of the language array, chosen by the app's package name, and preselects the
     * saved locale. On save it stores the choice and applies it app-wide through
     * AppCompatDelegate.
     */
    private void showLanguageDialog() {

            // Labels and values are parallel arrays. The same indexes are removed from both so
            // each label keeps its locale value, and every branch needs at least four entries.
            String[] labelArray = getResources().getStringArray(R.array.language_array);
            String[] valueArray = getResources().getStringArray(R.array.language_value);

            List<String> labelList = new ArrayList<>(Arrays.asList(labelArray));
            List<String> valueList = new ArrayList<>(Arrays.asList(valueArray));

            String[] labels;
            String[] values;


                if (getApplicationContext().getPackageName().equals("com.syrifen.cfak")){
                    // Indexes are removed highest first so the first removal does not shift the
                    // second. For example, five entries a, b, c, d, e become a, b, e.
                    labelList.remove(3);
                    labelList.remove(2);

                    valueList.remove(3);
                    valueList.remove(2);

                    values = valueList.toArray(new String[0]);
                    labels = labelList.toArray(new String[0]);
                }

                else if (getApplicationContext().getPackageName().equals("com.syrifen.am1660kradio")){
                    labelList.remove(2);
                    labelList.remove(1);

                    valueList.remove(2);
                    valueList.remove(1);

                    values = valueList.toArray(new String[0]);
                    labels = labelList.toArray(new String[0]);
                }

                else{
                    labelList.remove(3);
                    labelList.remove(1);

                    valueList.remove(3);
                    valueList.remove(1);

                    values = valueList.toArray(new String[0]);
                    labels = labelList.toArray(new String[0]);
                }


            // Matches the stored language against the value tags. If nothing matches,
            // selectedItems keeps its earlier value.
            String savedLocale = RealmManager.realmManager().getStringValue();
            for (int i = 0; i < values.length; i++) {
                String c = values[i];
                if (c.equals(savedLocale)) {
                    selectedItems = i;
                    break;
                }
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String[] finalValues = values;
            builder.setTitle(R.string.language).
                    setPositiveButton(getString(R.string.save),
                            (dialog, which) -> {
                                // Saves whichever row selectedItems points to; the single-choice
                                // listener updates it as the user taps rows.
                                RealmManager.realmManager().saveLanguage(finalValues[selectedItems]);
                                LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(finalValues[selectedItems]);
                                // setApplicationLocales applies the locale to the whole app, and
                                // AppCompat recreates running activities so they use it.
                                runOnUiThread(() -> AppCompatDelegate.setApplicationLocales(appLocale));
                                dialog.dismiss();
                            }).
                    setNegativeButton(getString(R.string.cancel),
                            (dialog, which) -> dialog.dismiss()).
                    setSingleChoiceItems(labels, selectedItems,
                            (dialog, which) -> selectedItems = which);
            AlertDialog dialog = builder.create();
            dialog.show();

    }

    /**
     * Years between the given date and today, minus one when today's day of the year comes before
     * the birthday's. Someone born on day 200 of 2000, asked on day 150 of 2024, is 23.
     */
    private Integer getAge(Calendar userCal) {
        Calendar now = Calendar.getInstance();
        int diff = now.get(Calendar.YEAR) - userCal.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < userCal.get(Calendar.DAY_OF_YEAR)) {
            diff = diff - 1;
        }
        return new Integer(diff);
    }

    /**
     * Installs the toolbar as the action bar and shows the station title and name, while hiding
     * the auto-play item and the search bar.
     */
    private void configureViews() {
        setSupportActionBar(binding.appBarLayoutHome.toolbar);
        binding.appBarLayoutHome.textTitle.setVisibility(View.VISIBLE);
        binding.appBarLayoutHome.textName.setVisibility(View.VISIBLE);
        binding.navHeader.autoPlayMenuItem.setVisibility(View.GONE);
        findViewById(R.id.search_bar_container).setVisibility(View.GONE);
    }

    /**
     * Sends the station-open event. Birth date and gender stay null unless a user is logged in,
     * and the station name sent is empty.
     */
    private void sendAnalytics() {
        String stationName = "";
        String birth_date = null;
        String gender = null;

        if (RealmManager.realmManager().isUserLoggedIn()) {

            birth_date = RealmManager.realmManager().getUser().getAttributes().getBirthday();
            gender = RealmManager.realmManager().getUser().getAttributes().getGender();
            AnalyticsHelper.trackUserActivate();

            // A birth date not in yyyyMMdd form only prints a stack trace; the raw string is still
            // sent below.
            SimpleDateFormat dateFormatZone = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(dateFormatZone.parse(birth_date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AnalyticsHelper.trackMainOpenStation(stationName, gender, birth_date);
    }

    /**
     * Restores the accessibility switch, hides the menu items that GlobalAppToggle disables, and
     * links the drawer to the toolbar's menu button.
     */
    private void setupMenuDrawer() {
        binding.navHeader.accessibilityToggleLayout.setVisibility(View.VISIBLE);
        binding.navHeader.accessibilityToggle.setChecked(PreferencesManager.getSharedPreferences(this).getBoolean("accessibility preference", false));

        // disable tab if it's needed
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

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.appBarLayoutHome.toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Hides the keyboard while the slide passes the middle of its range. A band is
                // used because slide offsets are not reported at every exact value.
                if (slideOffset > 0.5 && slideOffset < 0.6) {
                    Utils.hideKeyboard(drawerView);
                }
            }
        };

        binding.drawerLayout.setDrawerListener(toggle);
        // Each item is unchecked and false is returned, so no navigation item stays shown as
        // selected; the drawer just closes.
        binding.navView.setNavigationItemSelectedListener(
                menuItem -> {
                    menuItem.setChecked(false);
                    binding.drawerLayout.closeDrawer(Gravity.START);
                    return false;
                });
        // Aligns the toolbar indicator with the drawer's current open or closed state.
        toggle.syncState();
    }

    /**
     * Switches the drawer header between two views. Logged in, it shows the avatar loaded by Glide
     * and the capitalised full name; logged out, it shows the sign-in and sign-up entry.
     */
    public void handleUser() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.VISIBLE);
            binding.navHeader.userName.setVisibility(View.VISIBLE);
            binding.navHeader.userImage.setVisibility(View.VISIBLE);
            binding.navHeader.logoutMenuItem.setVisibility(View.VISIBLE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.GONE);
            ApiResponseActivateData user = RealmManager.realmManager().getUser();
            Glide.with(this).load(user.getAttributes().getAvatar()).into(binding.navHeader.userImage);
            String mUserName = Utils.capitalizeFirstLetter(user.getAttributes().getFirstName()) +
                    " " +
                    Utils.capitalizeFirstLetter(user.getAttributes().getLastName());
            binding.navHeader.userName.setText(mUserName);
        } else {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.GONE);
            binding.navHeader.logoutMenuItem.setVisibility(View.GONE);
            binding.navHeader.userName.setVisibility(View.GONE);
            binding.navHeader.userImage.setVisibility(View.GONE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.VISIBLE);
        }
    }

    private void request_notification_permission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request. 22 is the request code.
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            }
        }
    }

    /**
     * Stores the focus outcome in result for initializePlayer. On API 26 and up the final value
     * comes from an AudioFocusRequest that accepts delayed gain, so it can be
     * AUDIOFOCUS_REQUEST_DELAYED, which initializePlayer does not treat as granted. Older versions
     * use the stream-based request.
     */
    public void requestAudioFocus(){
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        result = audioManager.requestAudioFocus(this,
                // Use the music stream.
             AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(this)
                            .build();
            result = audioManager.requestAudioFocus(focusRequest);
        }else{
            result = audioManager.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }

    }

    /**
     * Pauses the ad on a permanent loss of focus and resumes it when focus returns. Transient
     * losses and ducking are ignored, and nothing happens when there is no player.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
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
}
