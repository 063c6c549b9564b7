package com.calteto.syrifen_kernel.ui.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.TempDataHolder;
import com.calteto.syrifen_kernel.rest.RequestStreamReportMessages;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateUser;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.IcyMetadataParser;
import com.calteto.syrifen_kernel.utils.Utils;
import io.realm.RealmResults;
import java.util.Objects;
import java.util.Optional;

import javax.inject.Inject;

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener,NowPlayingView,ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener {


    private UsersMetadata mStation;
    private boolean mMenuExpanded;

    private ObjectAnimator mProgressAnimation;
    private boolean mIsProgressAnimStarted;
    private boolean mIsProgressAnimPaused;

    boolean isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();
    private int playerFailerCount;
    private boolean isPaused;

    private Handler handlerGoLive;
    Runnable runnablegoLive;

    @Inject
    GlobalAppToggle mGlobalAppToggle;



    @Override
    protected void onPlaybackStarted() {
        if (!PreferencesManager.isPodcastPlayPause(this)){
            binding.goLiveLayout.setVisibility(View.GONE);
            enablePlayPauseButton();
            binding.playPauseButton.setImageResource(R.drawable.pause);
        }
        // When no song info has arrived, the label falls back to "school : name", e.g. "North High
        // : FX Radio".
        binding.trackName.setText(Objects.requireNonNullElseGet(Utils.songInfo, () -> mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
        // The progress animation is started once and later only resumed, so restarting playback
        // does not reset it.
        if (mIsProgressAnimStarted){
            if (mIsProgressAnimPaused){
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }

    }

    @Override
    protected void onPlaybackResume() {
        // In podcast mode the podcast controls own the play button, so the live controls are left
        // untouched.
        if (!PreferencesManager.isPodcastPlayPause(this)){
            // Both branches keep the current visibility of the go-live layout.
            if (binding.goLiveLayout.getVisibility() == View.VISIBLE)
                binding.goLiveLayout.setVisibility(View.VISIBLE);
            else
                binding.goLiveLayout.setVisibility(View.GONE);
            enablePlayPauseButton();
            binding.playPauseButton.setImageResource(R.drawable.pause);
        }
        binding.trackName.setText(Objects.requireNonNullElseGet(Utils.songInfo, () -> mStation.getAttributes().getStationSchool() + " : " + mStation.getAttributes().getStationName()));
        if (mIsProgressAnimStarted){
            if (mIsProgressAnimPaused){
                mProgressAnimation.resume();
            }
        } else {
            startProgressAnimation();
        }
    }

    @Override
    protected void onPlaybackPaused() {
        if (!PreferencesManager.isPodcastPlayPause(context)) {
            enablePlayPauseButton();
            binding.playPauseButton.setImageResource(R.drawable.play);
            isPaused  = !isPaused;
            IcyMetadataParser.stopRetrieving();
            // A new Handler is made on every pause; runnablegoLive keeps only the latest posted
            // callback.
            handlerGoLive = new Handler(Looper.getMainLooper());
            // The go-live prompt is only scheduled when it is hidden, and appears 3000 ms after
            // the pause.
            if (binding.goLiveLayout.getVisibility() == View.GONE) {
                runnablegoLive = () -> {
                    runOnUiThread(() -> {
                        // The delayed callback can fire after the view is torn down, so it checks
                        // the binding first.
                        if (binding != null)
                            binding.goLiveLayout.setVisibility(View.VISIBLE);
                    });
                };
                handlerGoLive.postDelayed(runnablegoLive, 3000);
            }
        }
        // Paused text is shown even in podcast mode, built from the school name plus the paused
        // string.
        binding.trackName.setText(mStation.getAttributes().getStationSchool() + getString(R.string.station_paused));
        // Pause only a running animation; pausing twice would leave the flags out of step with the
        // animator.
        if (mIsProgressAnimStarted && !mIsProgressAnimPaused){
            mProgressAnimation.pause();
        }

    }

    @Override
    protected void onPlaybackError() {
        try {
            // Only the fourth failure (count already at 3) sends the stream alert, and it skips
            // the delayed goToLive retry; failures one to three each schedule a retry 10 seconds
            // later. The count is never reset here, so from the fifth failure on the retries
            // resume and no further alert is sent.
            if (playerFailerCount == 3) {
                // Pre-increment then assign leaves the count one higher, e.g. 3 becomes 4.
                playerFailerCount = ++playerFailerCount;

                getPresenter().triggerStreamAlertApi(NowPlayingActivity.this,mStation.getAttributes().getAlias(),
                        new RequestStreamReportMessages("android",
                                Utils.getUserAgent(context, context.getString(context.getResources().getIdentifier("app_name", "string", context.getPackageName())))));

            } else {
                playerFailerCount = ++playerFailerCount;
                Log.e("onPlaybackError", "onPlaybackError: " + playerFailerCount);
                new Handler(Looper.getMainLooper()).postDelayed(this::goToLive, 10 * 1000);
            }
        } catch (Exception ignore){
        }
        disablePlayPauseButton();
        IcyMetadataParser.stopRetrieving();
        binding.playPauseButton.setImageResource(R.drawable.pause);
        // This flips rather than sets the flag, so the value depends on how many pause and error
        // events came before.
        isPaused  = !isPaused;

    }

    @Override
    protected void onSlowOrLowInternet() {
        PopupUtils.showNoNetworkError(this);
    }

    int podcastPosition, episodePosition;
    RealmResults<PodcastChannel> podcastChannels;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Request code 2 is the phone-call permission; the call popup is shown only after a
            // grant.
            case 2:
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

    @Override
    protected void onSongInfoUpdated(String songInfo) {
        Utils.songInfo = songInfo;
        binding.trackName.setText(songInfo);
    }

    @Override
    protected void onSongAlbumArtUpdated(String albumArtUrl) {


        if (albumArtUrl != null) {
            binding.stationLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(NowPlayingActivity.this).load(albumArtUrl).into(binding.stationLogoImageView);
        } else {
            // Without album art the station logo is remembered in Utils.songAlbumArt and shown
            // instead.
            Utils.songAlbumArt  =  mStation.getAttributes().getStationLogo();
            binding.stationLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(NowPlayingActivity.this).load(mStation.getAttributes().getStationLogo()).into(binding.stationLogoImageView);
        }
    }


    /*
     * Override Methods and Private Methods
     */
    private void onclick() {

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

        binding.goLiveLayout.setOnClickListener(v -> {
            onGoLiveButtonClicked();
        });
    }

    private void onGoLiveButtonClicked() {
        // Live mode hides the prompt and reconnects; podcast mode clears the podcast flag and
        // restarts the station stream.
        if (!PreferencesManager.isPodcastPlayPause(this)) {
            binding.goLiveLayout.setVisibility(View.GONE);
            // Check if the play/pause podcast view is visible and toggle visibility
            if (binding.playPausePodcastView.getVisibility() == View.VISIBLE) {
                binding.playPausePodcastView.setVisibility(View.GONE); // Hide the podcast view
                binding.playPauseButton.setVisibility(View.VISIBLE); // Show the play/pause button
            }
            goToLive(); // Navigate to the live stream
        } else {
            if (binding.playPausePodcastView.getVisibility() == View.VISIBLE) {
                binding.playPausePodcastView.setVisibility(View.GONE); // Hide the podcast view
                binding.playPauseButton.setVisibility(View.VISIBLE); // Show the play/pause button
                binding.goLiveLayout.setVisibility(View.GONE); // Hide the go-live layout
                setUpLogoView(); // Set up the logo view
            }
            PreferencesManager.setPodcastPlayPause(NowPlayingActivity.this, false); // Update preferences
            // A position of -1 is passed with the station stream.
            goToPlayPodcast(mStation.getAttributes().getStream(), -1l); // Play the station stream
            // Cleared after switching back to live so stale podcast positions are not reused.
            TempDataHolder.getInstance().getIntPair().clear(); // Clear the temporary data holder

        }
    }

    private void closeClick() {
        binding.fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.GONE);

    }

    public void djPostClicked(){
        startActivity(CircleMenuActionActivity.getCallingIntentWithIconClick(NowPlayingActivity.this, "com.calteto.syrifen_kernel.ACTION_CHAT", mStation.getId()));
    }


    public void onMenuCenterClicked() {

        // The center button is disabled here while the menu animates.
        binding.circleMenuCenter.setEnabled(false);

        if (mMenuExpanded) {
            collapseMenu();
            binding.circleMenuCenter.setImageResource(R.drawable.go);
            AnalyticsHelper.trackStationHideWheel(mStation.getId());
            if (!PreferencesManager.isPodcastPlayPause(this)) {
                binding.playPauseButton.setVisibility(View.VISIBLE);
            }
            // This keeps the go-live layout as it is; it is not restored after expanding hid it.
            if (binding.goLiveLayout.getVisibility() == View.VISIBLE)
                binding.goLiveLayout.setVisibility(View.VISIBLE);
            binding.share.setVisibility(View.VISIBLE);
        } else {
            expandMenu();
            binding.circleMenuCenter.setImageResource(R.drawable.close);
            AnalyticsHelper.trackStationShowWheel(mStation.getId());
            // While the wheel is open the play, go-live and share controls are hidden.
            binding.playPauseButton.setVisibility(View.GONE);
            binding.goLiveLayout.setVisibility(View.GONE);
            binding.share.setVisibility(View.GONE);
        }

    }
    public void onShareButtonClicked() {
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


    private void handleArgs() {
        Intent intent = getIntent();
        // Without this extra mStation stays null, and later station lookups would throw.
        if (intent.hasExtra("com.calteto.syrifen_kernel.ARG_STATION")) {
            mStation = RealmManager.realmManager().getStationById(intent.getStringExtra("com.calteto.syrifen_kernel.ARG_STATION"));
            setStation(mStation);

        }
    }


    /**
     * Entering podcast view saves the podcast flag, so the live-playback callbacks then leave the
     * live button alone.
     */
    private void podcastViewVisible() {
        binding.playPausePodcastView.setVisibility(View.VISIBLE);
        binding.btnPlayPause.setImageResource(R.drawable.pause);
        binding.playPauseButton.setVisibility(View.GONE);
        binding.goLiveLayout.setVisibility(View.VISIBLE);
        PreferencesManager.setPodcastPlayPause(context, true);
        // The tag holds the button's current action: "play" means pressing it pauses.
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
        binding.btnForward.setOnClickListener(view -> {
            seekForward();
        });
        binding.btnPrevious.setOnClickListener(view -> {
            // Guard the channel index; podcastChannels may not be loaded yet.
            if (podcastChannels != null && podcastPosition >= 0 && podcastPosition < podcastChannels.size()) {
                PodcastChannel channel = podcastChannels.get(podcastPosition);
                if (channel == null || channel.realmGet$episodes() == null || channel.realmGet$episodes().isEmpty())
                    return;
                // This button moves to a higher index and wraps from the last episode back to
                // index 0.
                if (episodePosition < channel.realmGet$episodes().size() - 1) {
                    episodePosition = episodePosition + 1;
                } else {
                    // If it is the last episode, cycle back to the first
                    episodePosition = 0;
                }

                // The episode is skipped if its audio URL is empty.
                Optional.of(channel.realmGet$episodes())
                        .filter(episodes -> episodePosition < episodes.size())
                        .map(episodes -> episodes.get(episodePosition))
                        .map(episode -> episode.realmGet$audioUrl())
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

        binding.btnNext.setOnClickListener(view -> {
            // This button moves to a lower index and stops at 0 without wrapping.
            if (episodePosition > 0) {
                episodePosition--;

                // Fetch the episode URL
                String url = Optional.ofNullable(podcastChannels)
                        .filter(channels -> podcastPosition < channels.size())
                        .map(channels -> channels.get(podcastPosition))
                        .map(PodcastChannel::realmGet$episodes)
                        .filter(episodes -> episodePosition < episodes.size() && episodePosition >= 0)
                        .map(episodes -> episodes.get(episodePosition))
                        .map(episode -> episode.realmGet$audioUrl())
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

        binding.btnBackward.setOnClickListener(view -> {
            seekReverse();
        });
    }

    private void podcastViewInvisible() {
        binding.playPausePodcastView.setVisibility(View.GONE);
        binding.playPauseButton.setVisibility(View.VISIBLE);
        binding.goLiveLayout.setVisibility(View.GONE);
    }
    private void implementedActiveUserApi(UsersMetadata station) {
        // Guests get an empty token, but the activate call is made only for logged-in users.
        String jwtToken = isUserLoggedIn ? RealmManager.realmManager().getUserMeta().getJwt() : "";
        if (isUserLoggedIn) {
            getPresenter().getUserActivate(NowPlayingActivity.this,
                    new RequestActivateUser(station.getAttributes().getStationChatId(),jwtToken)
            );
        }
    }

    private void setUpToolbar() {
        binding.toolbar.getMenu().clear();
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_menu_white);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        binding.navHeader.userName.setVisibility(View.GONE);
        // The star is shown only when favorites apply, and never for the station with id
        // "BigDeals".
        if ((mGlobalAppToggle.isAgregator() || mGlobalAppToggle.isFavTabEnabled()) && !mStation.getId().equals("BigDeals")){
            setStarIcon(mStation);
        }
        binding.favoriteIcon.setOnClickListener(v -> {
            // The favorite flag is inverted first, so the check below reads the new state.
            RealmManager.realmManager().setFavorite(NowPlayingActivity.this, mStation, !mStation.getAttributes().isFavorite());
            setStarIcon(mStation);
            if (mStation.getAttributes().isFavorite()){
                AnalyticsHelper.trackStationAddToFavorites(mStation.getId());
                AnalyticsHelper.formEventWithId("Station Favorite",mStation.getId());
                AnalyticsHelper.formEventTotalActvity("Total Activity","Station favorited");
            } else AnalyticsHelper.trackStationRemoveFromFavorites(mStation.getId());
        });

        binding.closeIcon.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void setStarIcon(UsersMetadata station) {
        binding.stationSchoolName.setSelected(true);
        binding.stationName.setSelected(true);
        if (station.getAttributes().isFavorite()) {
            binding.favoriteIcon.setImageResource(R.drawable.fx_star_filled);
            binding.favoriteIcon.setVisibility(View.VISIBLE);
            // The engaged-listener event fires every time a favorited station's star is drawn, not
            // only when it is toggled.
            AnalyticsHelper.formEventEngUserSubEvent("Engaged Listeners","Station favorited",station.getAttributes().getStationName());
        } else {
            binding.favoriteIcon.setImageResource(R.drawable.fx_star_outline_white);
            binding.favoriteIcon.setVisibility(View.VISIBLE);
        }
    }
}
