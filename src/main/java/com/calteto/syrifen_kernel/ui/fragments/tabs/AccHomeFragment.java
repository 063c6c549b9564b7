/*
 * Runs the now-playing home tab for the station whose id comes from the stored user metadata. It
 * starts the radio, mirrors playback state on the play/pause and go-live controls, routes the
 * action buttons to phone, calendar, info and chat screens, and renders a poll card and a contest
 * card. Poll and contest data arrive through the overridden NowPlayingView callbacks. handlePolls
 * and handleContest ask the presenter for fresh data, and the socket callbacks post their work to
 * mHandler before touching views. The render paths read and rewrite shared state: mPollInfo,
 * mContestInfo, myAnswer, pollId and the view tags on pollView and contestView. Dismissed polls
 * and contests are kept as id strings in SharedPreferences so later renders skip them.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingAccBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.ChatSocketHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment bound to ActivityNowPlayingAccBinding with a NowPlayingPresenter. The overridden
 * playback hooks (onPlaybackStarted, onPlaybackPaused, onPlaybackError, onResumeRadio) update the
 * controls, and the NowPlayingView overrides feed the poll and contest cards.
 */
public class AccHomeFragment extends RadioInteractorFragment<NowPlayingPresenter, ActivityNowPlayingAccBinding> implements NowPlayingView {
    private static final String TAG = "NowPlayingActivity";

    private static final String ARG_STATION = "com.calteto.syrifen_kernel.ARG_STATION";

    /**
     * Item keys passed to onItemClick, whose switch picks the analytics event, navigation action
     * and toast for each one.
     */
    private static final String TAG_PHONE = "PHONE";
    private static final String TAG_CALENDAR = "CALENDAR";
    private static final String TAG_INFO = "INFO";
    private static final String TAG_CHAT = "CHAT";
    private static final String TAG_INSTAGRAM = "INSTAGRAM";
    private static final String TAG_FACEBOOK = "FACEBOOK";
    private static final String TAG_TWITTER = "TWITTER";

    /**
     * SharedPreferences keys holding string sets of poll and contest ids the user has closed. The
     * setup methods return early when the incoming entry 0's id is in the set, so a closed card
     * stays hidden across launches.
     */
    private static final String CLOSE_POLL_KEY = "com.syrifen.CLOSE_POLLS";
    private static final String CLOSE_CONTEST_KEY = "com.syrifen.CLOSED_CONTESTS";

    /**
     * userAlreadyVoted returns this when no answer is flagged as the user's, so answer ids are
     * taken to be nonzero. An answer whose id is 0 would read as not voted.
     */
    private static final int NO_VOTED = 0;
    /**
     * Request code for the CALL_PHONE request made in onItemClick, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 2;

    /**
     * Read by the logged-out setup methods. While it is true, the first logged-out render triggers
     * a refetch through handlePolls, and later renders build the voting buttons instead of the
     * results.
     */
    private boolean isFromIconClick = true;


    private String mStationId;
    private UsersMetadata mStation;
    /**
     * Last poll and contest responses. Entry 0 of getData() is treated as the current poll or
     * contest when ids are compared, a card is closed or data is refetched.
     */
    private APIResponsePollInfo mPollInfo;
    private APIResponsePollInfo mContestInfo;

    /**
     * Filled by setUpVolumeBar in onStart; they hold -1 until then.
     */
    private int mMaxVolume = -1;
    private int mStreamVolume = -1;
    private int mStepVolume = -1;

    /**
     * Created in onCreate on the main thread, so runnables posted by the socket callbacks run on
     * that thread.
     */
    private Handler mHandler;

    private ObjectAnimator mProgressAnimator;
    private boolean mIsProgressAnimStarted;
    private boolean mIsProgressAnimPaused;

    private AudioManager mAudioManager;

    /**
     * Set only by the two logged-out setup methods, and overwritten by whichever of poll or
     * contest runs last. Vote clicks and onPollStopped send the current value; while it is null,
     * String.valueOf gives the text null.
     */
    private String pollId;
    private APIResponseGetMyAnswer myAnswer;
    /**
     * Set once results for a poll or contest have been rendered. The expand click handlers then
     * show the close button instead of the up arrow.
     */
    private boolean checkPollsAnswer = false;
    private boolean checkContestsAnswer = false;
    /**
     * Shared by the poll and contest logged-out setups. The first of them to run sets it and
     * refetches; after that, both build their voting buttons directly.
     */
    private boolean isCallMade;
    /**
     * Running total kept by the contest card's global layout listener: the starting 10 plus the
     * latest measured contest height. closePoll reduces it by height3.
     */
    public int height = 10;
    public int height2;
    public int height3;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mStation must be non-null here, because the chat helper creation below dereferences its
        // attributes.
        mStationId=RealmManager.realmManager().getUserMetaData().getId();
        mStation=RealmManager.realmManager().getStationById(mStationId);
        setStation(mStation);
        mHandler = new Handler();
        // A new chat helper is created per onCreate and stored in a static field on HomeFragment;
        // the one it replaces is disconnected. onStart connects it with this fragment as the listener.
        if (HomeFragment.mChatSocketHelper != null) HomeFragment.mChatSocketHelper.disconnect();
        HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
    }

    @Override
    protected void onBindViews() {
        super.onBindViews();
        // setUpData styles the player before the radio starts. startRadio runs only while the
        // fragment is added, and it gets the station's audio-ads flag.
        setUpData();
        if(isAdded()) {
            startRadio(mStation.getAttributes().isEnableAudioAds());
        }
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached here because they go through binding, which exists only once the
        // view is created.
        clicksItems();

    }

    private void clicksItems() {
        binding.callButtonAcc.setOnClickListener(view -> callStation());
        binding.calendarButtonAcc.setOnClickListener(view -> openCalendar());
        binding.infoButtonAcc.setOnClickListener(view -> stationInfo());
        binding.chatButtonAcc.setOnClickListener(view -> openChat());
        binding.playPauseButton.setOnClickListener(view -> onPlayPauseButtonClicked());
        binding.increaseVolumeButton.setOnClickListener(view -> increaseVolume());
        binding.decreaseVolumeButton.setOnClickListener(view -> decreaseVolume());
        binding.goLiveLayout.setOnClickListener(view -> onGoLiveButtonClicked());

    }

    private void onGoLiveButtonClicked() {
        // The banner is hidden before seeking to live. onPlaybackPaused can show it again three
        // seconds after a later pause.
        binding.goLiveLayout.setVisibility(View.GONE);

        goToLive();
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpVolumeBar();
        // Built again when the UI comes back after onTrimMemory dropped it.
        if (HomeFragment.mChatSocketHelper == null) {
            HomeFragment.mChatSocketHelper = new ChatSocketHelper(mStation.getAttributes().getStationChatId());
        }
        if (HomeFragment.mChatSocketHelper != null) {
            try {
                // A URISyntaxException from connect is only printed, and the socket callbacks then
                // never reach this fragment.
                HomeFragment.mChatSocketHelper.connect(null,this);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches contest and poll data, so the cards pick up changes made while the
        // fragment was paused.
        handlePolls();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this fragment is released as the helper's view. In this class, the helper is
        // disconnected only when a later onCreate replaces it.
        if (HomeFragment.mChatSocketHelper != null)
            HomeFragment.mChatSocketHelper.releaseView(this);
    }

    public void callStation() {
        onItemClick(TAG_PHONE);
    }

    public void openCalendar() {
        onItemClick(TAG_CALENDAR);
    }

    public void stationInfo() {
        onItemClick(TAG_INFO);
    }

    public void openChat() {
        onItemClick(TAG_CHAT);
    }

    public void onPlayPauseButtonClicked() {
        if(binding.goLiveLayout.getVisibility()== View.VISIBLE){
            binding.goLiveLayout.setVisibility(View.VISIBLE);
        }else{
            binding.goLiveLayout.setVisibility(View.GONE );
        }
        playOrPauseRadio();
    }

    public void increaseVolume() {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Moves the music stream one volume step up. FLAG_PLAY_SOUND plays the platform
            // feedback tone. decreaseVolume mirrors this with ADJUST_LOWER.
            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public void decreaseVolume() {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }



    /**
     * Handles the CALL_PHONE request (code 2) from onItemClick. If granted, it shows the same call
     * popup as the already-granted path, and the popup's confirm action dials the station phone. A
     * denial gives a short toast. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PopupUtils.showCallPopup(getContext(),
                            mStation,
                            (dialog, which) -> Utils.callPhone(requireActivity(), mStation.getAttributes().getStationPhone()));
                } else {
                    Toast.makeText(getContext().getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onPlaybackStarted() {
        // Playing means the stream is live, so the go-live banner is hidden and the button
        // switches to the pause image and label.
        binding.goLiveLayout.setVisibility(View.GONE);
        enablePlayPauseButton();
        binding.playPauseButton.setImageResource(R.drawable.pause_button_acc);
        binding.playPauseButton.setContentDescription(getString(R.string.pause));
    }

    @Override
    protected void onPlaybackPaused() {
        enablePlayPauseButton();
        binding.playPauseButton.setImageResource(R.drawable.play_button_acc);
        binding.playPauseButton.setContentDescription(getString(R.string.play));
        // The banner is scheduled only when it is hidden. The fragment may be detached during the
        // 3000 ms delay, so isAdded is checked before requireActivity and again before binding is
        // touched.
        if(binding.goLiveLayout.getVisibility() == View.GONE) {
            //show go live button after 3 seconds
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (isAdded()) {
                    requireActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && !isDetached()) {
                                binding.goLiveLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }, 3000);
        }

        // The progress animator is paused only if it was started and is not already paused.
        if (mIsProgressAnimStarted && !mIsProgressAnimPaused) {
            mProgressAnimator.pause();
        }
    }

    @Override
    protected void onPlaybackError() {
        // A playback error disables the button, dimming it to 0.6 alpha, and leaves the pause
        // image showing.
        disablePlayPauseButton();
        binding.playPauseButton.setImageResource(R.drawable.pause_button_acc);
    }

    @Override
    protected void onSlowOrLowInternet() {
        PopupUtils.showNoNetworkError(requireActivity());
    }

    @Override
    public int getTitle() {
        return 0;
    }

    @Override
    protected void onSongInfoUpdated(String songInfo) {

    }

    @Override
    protected void onAddStarted() {

    }

    @Override
    protected void onSongAlbumArtUpdated(String url) {

    }

    @Override
    protected void onResumeRadio() {
        if(binding.goLiveLayout.getVisibility() == View.VISIBLE) {
            binding.goLiveLayout.setVisibility(View.VISIBLE);
        }else{
            binding.goLiveLayout.setVisibility(View.GONE);
        }
        // After a resume the banner is left visible, and the button is re-enabled with the pause
        // image and label.
        binding.goLiveLayout.setVisibility(View.VISIBLE);
        enablePlayPauseButton();
        binding.playPauseButton.setImageResource(R.drawable.pause_button_acc);
        binding.playPauseButton.setContentDescription(getString(R.string.pause));
    }

    @Override
    protected NowPlayingPresenter createPresenter() {
        return new NowPlayingPresenter();
    }

    @Override
    public ActivityNowPlayingAccBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return ActivityNowPlayingAccBinding.inflate(inflater, container, false);
    }

    /**
     * Returns without styling when the station or its attributes are missing. Otherwise the player
     * gets a fixed opaque dark colour, argb 255/10/22/35, and the status bar gets BaseActivity's
     * darker variant of it. The host activity must therefore be a BaseActivity.
     */
    private void setUpData() {
        if (mStation == null || mStation.getAttributes() == null) return;

        int color = Color.argb(255, 10, 22, 35);
        binding.playerView.setBackgroundColor(color);
        ((BaseActivity) requireActivity()).changeStatusBarColor(((BaseActivity) requireActivity()).getDarkVariant(color));

    }

    /**
     * Uses the application context's AudioManager for the music stream. Both derived figures use
     * integer division. With a maximum of 15 and a current level of 7, mMaxVolume is 15,
     * mStreamVolume is 7 / 10 = 0 and mStepVolume is 15 / 10 = 1.
     */
    private void setUpVolumeBar() {
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / 10;
        mStepVolume = mMaxVolume / 10;

    }

    private void onItemClick(String item) {
        String action = null;
        String message = null;
        // Every case first records its analytics event with the station id. Calendar and info only
        // set an action, which is sent after the switch. Chat navigates inside its own case. The
        // social cases navigate after the switch and also toast their name. An unknown key does
        // nothing.
        switch (item) {
            case TAG_PHONE:
                AnalyticsHelper.trackWheelPhone(mStation.getId());
                // Without CALL_PHONE, both request paths return early. The Phone toast below
                // therefore shows only when the permission was already granted and the call popup
                // was opened.
                if (ActivityCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // When the system says a rationale is due, the request waits for the user to
                    // confirm in the rationale dialog. Otherwise the permission is requested at
                    // once, and a long toast says it is needed.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CALL_PHONE)) {
                        PopupUtils.showPermissionRationaleDialog(requireActivity(),
                                getString(R.string.need_access_message),
                                (dialog, which) ->
                                        requestPermissions(
                                                new String[]{Manifest.permission.CALL_PHONE},
                                                REQUEST_CODE_ASK_PERMISSIONS)
                        );
                        return;
                    } else {
                        requestPermissions(
                                new String[]{Manifest.permission.CALL_PHONE},
                                REQUEST_CODE_ASK_PERMISSIONS);

                        Toast.makeText(getContext().getApplicationContext(),
                                R.string.must_grant_call_permission,
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    PopupUtils.showCallPopup(getContext(),
                            mStation,
                            (dialog, which) -> Utils.callPhone(requireActivity(), mStation.getAttributes().getStationPhone()));
                }
                message = "Phone";
                break;
            case TAG_CALENDAR:
                AnalyticsHelper.trackWheelSchedule(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_CALENDAR";
                break;
            case TAG_INFO:
                AnalyticsHelper.trackWheelInfo(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_SHOW_INFO";
                break;
            case TAG_CHAT:
                AnalyticsHelper.trackWheelChat(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_CHAT";
                // When a poll is loaded, chat opens with the id of mPollInfo's entry 0; without
                // one, the plain calendar-screen call is used.
                if (mPollInfo != null) {
                    NavigationManager.getInstance().sendToCalendarScreenWithPool(getContext().getApplicationContext(), action, mStation, "" + mPollInfo.getData().get(0).getId());
                } else {
                    NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), action, mStation);
                }
                break;
            case TAG_INSTAGRAM:
                AnalyticsHelper.trackWheelInstagram(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_INSTAGRAM";
                message = "Instagram";
                break;
            case TAG_FACEBOOK:
                AnalyticsHelper.trackWheelFacebook(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_FACEBOOK";
                message = "Facebook";
                break;
            case TAG_TWITTER:
                AnalyticsHelper.trackWheelTwitter(mStation.getId());
                action = "com.calteto.syrifen_kernel.ACTION_TWITTER";
                message = "Twitter";
                break;
        }

        // Chat has already navigated inside its case, so its action is excluded here to keep the
        // screen from opening twice.
        if (action != null && !action.equalsIgnoreCase("com.calteto.syrifen_kernel.ACTION_CHAT")) {
            NavigationManager.getInstance().sendToCalendarScreen(getContext().getApplicationContext(), action, mStation);
        }

        if (message != null) {
            Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void enablePlayPauseButton() {
        binding.playPauseButton.setEnabled(true);
        binding.playPauseButton.setAlpha(1f);
    }

    private void disablePlayPauseButton() {
        // The disabled state shows as 60% alpha; enablePlayPauseButton restores full alpha.
        binding.playPauseButton.setEnabled(false);
        binding.playPauseButton.setAlpha(0.6f);
    }

    private void handlePollOnClick() {
        // pollView's tag holds the card state: arrow_up is collapsed, arrow_down is expanded, and
        // close means results with a close button. A click on arrow_up expands the card; any other
        // tag collapses it. The tag must be set before any click, since getTag().toString() is
        // called on it. Each call replaces the previous listener.
        binding.pollViewLayout.pollView.setOnClickListener(view -> {
            if (view.getTag().toString().equalsIgnoreCase("arrow_up")) {
                binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
                setLayoutBelow(false);

                // Analytics picks the voting or the results event depending on whether any answer
                // in the poll meta is flagged as the user's.
                if (userAlreadyVoted(mPollInfo.getMeta().getAnswers()) == NO_VOTED) {
                    AnalyticsHelper.trackPollExpandVoting(mStation.getId());
                } else {
                    AnalyticsHelper.trackPollExpandResults(mStation.getId());
                }

                view.setTag("arrow_down");

                // Only one card stays open. If the contest is expanded or closed and its good-luck
                // text is hidden, the contest is collapsed and its tag reset to arrow_up.
                if ((binding.contestView.getTag().equals("arrow_down") || binding.contestView.getTag().equals("close")) && binding.goodLuckText.getVisibility() == View.GONE) {
                    binding.contestAnswersContainer.setVisibility(View.GONE);
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    setLayoutBelow(true);
                    binding.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                    binding.contestView.setTag("arrow_up");
                }

                // If results were already rendered, the expanded poll gets the close button;
                // otherwise the arrow just flips up.
                if (checkPollsAnswer) {
                    setPollCloseButton();
                } else {
                    binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_up));
                }
            } else {
                // pollExpand is made unclickable so the close action set by setPollCloseButton
                // stops firing; setPollCloseButton makes it clickable again.
                binding.pollViewLayout.pollExpand.setClickable(false);
                binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                setLayoutBelow(true);
                AnalyticsHelper.trackPollCollapse(mStation.getId());
                binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                view.setTag("arrow_up");
            }
        });
    }

    /**
     * Rebuilds contestPoll's children so containerView gets fresh RelativeLayout params. With
     * below true, containerView sits under contestLayout. With false, it has no BELOW rule and
     * sits at the top of contestPoll. contestLayout is added first, so containerView comes later
     * in child order and is drawn on top where the two overlap.
     */
    private void setLayoutBelow(Boolean below) {
        binding.contestPoll.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (below) {
            layoutParams.addRule(RelativeLayout.BELOW, binding.contestLayout.getId());
        } else {
            layoutParams.removeRule(RelativeLayout.BELOW);
        }
        binding.containerView.setLayoutParams(layoutParams);
        binding.contestPoll.addView(binding.contestLayout);
        binding.contestPoll.addView(binding.containerView);
    }


    private void handleContestOnClick() {
        // The listener is installed only for contests with questions, so entry-only contests have
        // no expand behaviour here. Tags and states mirror handlePollOnClick, with poll and
        // contest swapped.
        if (mContestInfo.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestView.setOnClickListener(view -> {
                if (view.getTag().toString().equalsIgnoreCase("arrow_up")) {
                    if ((binding.pollViewLayout.pollView.getTag().equals("arrow_down") || binding.pollViewLayout.pollView.getTag().equals("close")) && binding.goodLuckText.getVisibility() == View.GONE) {
                        binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                        setLayoutBelow(true);
                        AnalyticsHelper.trackPollCollapse(mStation.getId());

                        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                        binding.pollViewLayout.pollView.setTag("arrow_up");
                    }
                    view.setTag("arrow_down");
                    binding.contestAnswersContainer.setVisibility(View.VISIBLE);
                    setLayoutBelow(false);
                    // If results are already shown, the contest gets the close button and the
                    // ExpandVoting event. Otherwise it gets the up arrow and the ExpandResults
                    // event.
                    if (checkContestsAnswer) {
                        setContestCloseButton();
                        AnalyticsHelper.trackContestExpandVoting(mStation.getId());
                    } else {
                        binding.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_up));
                        AnalyticsHelper.trackContestExpandResults(mStation.getId());
                    }
                } else {
                    binding.contestAnswersContainer.setVisibility(View.GONE);
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    setLayoutBelow(true);
                    binding.contestExpand.setClickable(false);
                    binding.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
                    view.setTag("arrow_up");
                }
            });
        }
    }

    /**
     * Splits the row with LinearLayout weights. The dark part takes percentage and the light part
     * 100 - percentage, both with zero width so the weights alone size them. For 38%, the weights
     * are 38 and 62, so the dark bar fills 38% of the row. The view is inflated with a null
     * parent, so the caller must add it to a container.
     */
    private View createPollAnsweredView(int percentage, String answerName) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View view = inflater.inflate(R.layout.poll_already_voted_layout, null, false);

        TextView text = view.findViewById(R.id.item_title);
        text.setText(answerName);
        TextView percentageText = view.findViewById(R.id.percentage);
        percentageText.setText(percentage + "%");

        LinearLayout.LayoutParams percentageDarkParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                percentage);

        LinearLayout.LayoutParams percentageLightParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                100 - percentage);

        View percentageDarkView = view.findViewById(R.id.percentage_dark);
        View percentageLightView = view.findViewById(R.id.percentage_light);

        percentageDarkView.setLayoutParams(percentageDarkParams);
        percentageLightView.setLayoutParams(percentageLightParams);

        return view;
    }

    /**
     * Finds the meta answer with the same id as the displayed answer and rounds its share of
     * totalVotes. Example: 3 votes of 8 gives 3 / 8 * 100 = 37.5, rounded to 38. A zero total, or
     * an answer missing from the meta, gives 0. Rounded shares need not add up to 100.
     */
    private int calcPercentage(Datum_ item, List<Answer> answers, double totalVotes) {
        if (totalVotes == 0) return 0;
        for (Answer answer : answers) {
            if (answer.getId() == item.getId()) {
                return (int) Math.round(answer.getVotesCount() / totalVotes * 100);
            }
        }
        return 0;
    }

    /**
     * Returns the id of the first answer flagged as the user's. It returns 0 (NO_VOTED) when none
     * is flagged, which includes an empty list.
     */
    private int userAlreadyVoted(List<Answer> answers) {
        for (Answer answer : answers) {
            if (answer.isUserAnswered()) {
                return answer.getId();
            }
        }

        return 0;
    }

    /**
     * The clicked button's tag must be the Datum_ answer set in setupPollInfoNotVoted. The vote is
     * sent with the current poll response and the stored pollId.
     */
    public View.OnClickListener pollItemClick() {
        return (view) -> {
            Datum_ question = (Datum_) view.getTag();
            AnalyticsHelper.trackPollVote(mStation.getId());
            getPresenter().sendPollResponse(requireContext(), question, mPollInfo, pollId);
        };
    }

    /**
     * Question buttons carry a Datum_ answer tag and send a poll response only when the flag is
     * true. The enter button carries the whole Datum and sends an entry request. Both call sites
     * pass the contest's hasQuestions value as the flag. The vote event is tracked on every click,
     * even when nothing is sent.
     */
    public View.OnClickListener contestItemClick(boolean isLoggedIn) {
        return (view) -> {
            if (view.getTag() instanceof Datum_) {
                Datum_ question = (Datum_) view.getTag();
                if (isLoggedIn) {
                    getPresenter().sendPollResponse(requireContext(), question, mContestInfo, pollId);
                }
            } else {
                Datum getQuestionData = (Datum) view.getTag();
                getPresenter().sendEnterPollContestResponse(requireContext(), getQuestionData, mContestInfo, mStation, pollId);
            }
            AnalyticsHelper.trackContestVote(mStation.getId());
        };
    }

    private View.OnClickListener pollItemLoggedOutClick() {
        return (view) -> showAuthDialog();
    }

    /**
     * Either choice navigates and then finishes the host activity, so this screen is not left
     * behind the sign-up or sign-in screen.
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
     * The question text comes from entry 0 whenever any entry has no contest id. The arrow starts
     * pointing down, the collapsed state.
     */
    private void showPollView(APIResponsePollInfo pollInfoResponse) {
        binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);

        for (Datum getQuestionsData : pollInfoResponse.getData()) {
            if (getQuestionsData.getAttributes().getContestId() == null) {
                binding.pollViewLayout.pollQuestion.setText(pollInfoResponse.getData().get(0).getAttributes().getTitle());

            }
        }
        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
    }

    private void showContestView(APIResponsePollInfo pollInfoResponse) {
        binding.contestView.setVisibility(View.VISIBLE);
        ViewTreeObserver viewTreeObserver = binding.contestView.getViewTreeObserver();
        // Each call registers a one-shot listener. The first measurement adds the contest height
        // to height; later ones swap the old measurement for the new. Example: from height 10, a
        // measured 120 gives height2 120 and height 130. A later call measuring 150 subtracts 120
        // and adds 150, giving 160.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()	{
            @Override
            public void onGlobalLayout() {//onGlobalLayout()方法不仅在数据改变的时候能够回调,在控件的宽高变化的时候也能回调
                if(height2==0) {
                    height2 = binding.contestView.getHeight();
                    height +=height2;
                }else{
                    height -=height2;
                    height2 = binding.contestView.getHeight();
                    height +=height2;
                }
                Log.d("contestht", "two" + height2);
                //遍历结束之后要断开回调,避免进入死循环.
                binding.contestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        binding.contestPrize.setText(pollInfoResponse.getData().get(0).getAttributes().getPrize());
        // Entry-only contests hide the expand arrow, in line with handleContestOnClick, which
        // installs no listener for them.
        if (pollInfoResponse.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
        } else {
            binding.contestExpand.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfoResponse) {
        // A poll the user closed, matched by entry 0's id, is not shown at all, and mPollInfo
        // keeps its previous value.
        Set<String> stringSet = PreferencesManager.getSharedPreferences(requireContext()).getStringSet(CLOSE_POLL_KEY, new HashSet<>());
        if (stringSet.contains(String.valueOf(pollInfoResponse.getData().get(0).getId()))) {
            return;
        }
        mPollInfo = pollInfoResponse;
        Datum item = null;
        // There is no break, so the last entry without a contest id is the one used.
        for (Datum getQuestionsData : mPollInfo.getData()) {
            if (getQuestionsData.getAttributes().getContestId() == null) {
                item = getQuestionsData;
            }
        }
        if (item != null) {

            showPollView(pollInfoResponse);
            double totalVotes = calTotalVotes(mPollInfo.getMeta().getAnswers());
            // While isFromIconClick is true, the first delivery only records the poll id, sets
            // isCallMade and refetches. The next delivery builds voting buttons whose clicks open
            // the sign-in dialog. When it is false, results are shown with no answer highlighted.
            if (isFromIconClick) {
                if (isCallMade) {
                    setupPollInfoNotVoted(item, false);
                    handlePollOnClick();
                } else {
                    isCallMade = true;
                    pollId = String.valueOf(item.getId());
                    handlePolls();
                }

            } else {
                setUpPollInfoYesVoted(NO_VOTED, pollInfoResponse, totalVotes);
                handlePollOnClick();
            }
        }
    }

    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo pollInfoResponse) {
        Set<String> stringSet = PreferencesManager.getSharedPreferences(requireContext()).getStringSet(CLOSE_CONTEST_KEY, new HashSet<>());
        if (stringSet.contains(String.valueOf(pollInfoResponse.getData().get(0).getId()))) {
            return;
        }
        mContestInfo = pollInfoResponse;
        showContestView(pollInfoResponse);
        boolean hasPoll = pollInfoResponse.getData().get(0).getAttributes().hasQuestions();
        double totalVotes = 0;
        // Contests without questions always take the first branch, so a logged-out user gets the
        // enter button, and tapping it opens the sign-in dialog. isCallMade is shared with the
        // poll path, so if the poll already set it, the contest builds at once.
        if (isFromIconClick || !pollInfoResponse.getData().get(0).getAttributes().hasQuestions()) {
            if (isCallMade) {
                setupContestInfoNotVoted(pollInfoResponse.getData().get(0), false);
                handleContestOnClick();
            } else {
                isCallMade = true;
                pollId = String.valueOf(mContestInfo.getData().get(0).getId());
                handlePolls();
            }


        } else {
            setUpContestInfoYesVoted(NO_VOTED, pollInfoResponse, totalVotes);
            handleContestOnClick();
        }

    }

    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer getMyAnswer, APIResponsePollInfo pollInfoResponse) {
        Set<String> stringSets = PreferencesManager.getSharedPreferences(requireContext()).getStringSet(CLOSE_POLL_KEY, new HashSet<>());
        if (stringSets.contains(String.valueOf(pollInfoResponse.getData().get(0).getId()))) {
            return;
        }
        mPollInfo = pollInfoResponse;
        myAnswer = getMyAnswer;
        Datum item = null;
        for (Datum getQuestionsData : mPollInfo.getData()) {
            if (getQuestionsData.getAttributes().getContestId() == null) {
                item = getQuestionsData;
            }
        }
        if (item != null) {
            showPollView(pollInfoResponse);
            handlePollOnClick();
            // No answer record means the logged-in user has not voted, so voting buttons that send
            // real votes are built. Otherwise, the total comes from the answer record's meta,
            // while per-answer counts come from the poll response's meta.
            if (getMyAnswer == null) {
                setupPollInfoNotVoted(item, true);
                return;
            }
            double totalVotes = calTotalVotes(getMyAnswer.getMeta().getAnswers());
            int answerID = userAlreadyVoted(getMyAnswer.getMeta().getAnswers());
            setUpPollInfoYesVoted(answerID, pollInfoResponse, totalVotes);
        }
    }

    @Override
    public void setUpLoggedInUser(APIResponsePollInfo pollInfoResponse) {
        mPollInfo = pollInfoResponse;
        Datum item = null;
        for (Datum getQuestionsData : mPollInfo.getData()) {
            // This overload takes the first entry in state 2 that is not a contest, and it does
            // not check the closed-poll set.
            if (getQuestionsData.getAttributes().getState() == 2 && getQuestionsData.getAttributes().getContestId() == null) {
                item = getQuestionsData;
                break;
            }
        }
        if (item != null) {
            binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);
            binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.poll_arrow_down));
            handlePollOnClick();
            double totalVotes = calTotalVotes(pollInfoResponse.getMeta().getAnswers());
            int answerID = userAlreadyVoted(pollInfoResponse.getMeta().getAnswers());
            setUpPollInfoYesVoted(answerID, pollInfoResponse, totalVotes);
            // setUpPollInfoYesVoted picks its own entry, the last one without a contest id.
            // Clearing pollItemsAfterVote and rebuilding here makes the rows match the state-2
            // entry chosen in this method.
            binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
            binding.pollViewLayout.pollItemsAfterVote.removeAllViews();

            LayoutInflater inflater = LayoutInflater.from(requireContext());
            View headerViews = inflater.inflate(R.layout.poll_already_voted_headers, null, false);

            binding.pollViewLayout.pollItemsAfterVote.addView(headerViews);

            // setUp UI
            binding.pollViewLayout.pollQuestion.setText(item.getAttributes().getTitle());
            for (Datum_ answerItem : item.getRelations().getAnswers().getData()) {

                int percentage = calcPercentage(answerItem, pollInfoResponse.getMeta().getAnswers(), totalVotes);
                View answerView = createPollAnsweredView(percentage, answerItem.getAttributes().getTitle());

                // mark my answer
                if (answerID == answerItem.getId()) {
                    View preparedPercentage = answerView.findViewById(R.id.percentage_dark);
                    preparedPercentage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.poll_already_answered_mine));
                }

                binding.pollViewLayout.pollItemsAfterVote.addView(answerView);
            }
            checkPollsAnswer = true;
            binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer answerData, APIResponsePollInfo pollInfoResponse, int encounterAnswerId) {
        Set<String> closedContest = PreferencesManager.getSharedPreferences(requireContext()).getStringSet(CLOSE_CONTEST_KEY, new HashSet<>());
        if (closedContest.contains(String.valueOf(pollInfoResponse.getData().get(0).getId()))){
            return;
        }

        mContestInfo = pollInfoResponse;
        myAnswer = answerData;

        showContestView(pollInfoResponse);

        // Results are shown when the answer record has a vote, when the user's name is in the
        // contest's users, or when encounterAnswerId is not -1. The socket handlers pass -1, so
        // for them only the first two conditions apply.
        if ((answerData != null && userAlreadyVoted(answerData.getMeta().getAnswers()) != NO_VOTED) || hasUserEnteredContest(pollInfoResponse) || encounterAnswerId != -1) {
            // For contests without questions, the total is the number of entered users. Contests
            // with questions, when the user's answers are known, replace it with the vote sum and
            // copy the user's answers into the poll meta so the percentages use them.
            double totalVotes = pollInfoResponse.getData().get(0).getRelations().getUsers() != null ? pollInfoResponse.getData().get(0).getRelations().getUsers().getData().size() : 0;
            List<Answer> answerList = new ArrayList<>();
            if (answerData != null && pollInfoResponse.getData().get(0).getAttributes().hasQuestions()) {
                totalVotes = calTotalVotes(answerData.getMeta().getAnswers());
                pollInfoResponse.getMeta().setAnswers(answerData.getMeta().getAnswers());
            }
            if (answerData != null) {
                answerList = answerData.getMeta().getAnswers();
            }
            // The user's answer is looked up in answerData's list. When answerData is null that
            // list is empty, so no row is highlighted.
            setUpContestInfoYesVoted(userAlreadyVoted(answerList), pollInfoResponse, totalVotes);
        } else {
            setupContestInfoNotVoted(pollInfoResponse.getData().get(0), true);
        }
        // The click listener is reinstalled on every render of the contest.
        handleContestOnClick();
    }

    /**
     * True only when the contest's users relation exists and its data list contains the stored
     * user's username. RealmManager must return a user here.
     */
    private boolean hasUserEnteredContest(APIResponsePollInfo pollInfoResponse) {
        ApiResponseActivateData user = RealmManager.realmManager().getUser();
        boolean hasEntered = pollInfoResponse.getData().get(0).getRelations().getUsers() != null && pollInfoResponse.getData().get(0).getRelations().getUsers().getData().contains(user.getAttributes().getUsername());
        return hasEntered;
    }

    @Override
    public void onPollStopped(Datum getQuestionsData) {
        // Called on the socket's thread, like the other socket callbacks posted to the main one.
        mHandler.post(() -> getPresenter().getPollData(requireContext(), mStation, String.valueOf(pollId)));
    }

    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage apiResponseLastPinMessage) {

    }

    @Override
    public void onSocketError(String error) {

    }

    @Override
    public void onPinnedMessage(PinMessageResponse pinMessageResponse) {

    }




    @Override
    public void onContestEndedListener(Datum getQuestionsData) {
        // Both the start and the end of a contest refetch contest data without a poll id, via
        // handleContest on the main thread.
        mHandler.post(this::handleContest);
    }


    @Override
    public void onContestStartedListener(Datum getQuestionsData) {
        mHandler.post(this::handleContest);
    }

    @Override
    public void onContestUpdateListener(Datum getQuestionsData) {
        mHandler.post(() -> {
            // A contest update must have type contest and match entry 0's id. It then replaces
            // that entry, is saved under contestList and is redrawn according to login state. The
            // stored myAnswer decides between voting buttons and results, and its own counts give
            // the total. Anything else is tried as a poll update.
            if (mContestInfo != null && getQuestionsData.getType().equals("contest") && mContestInfo.getData().get(0).getId() == getQuestionsData.getId()) {
                mContestInfo.getData().set(0, getQuestionsData);
                RealmManager.realmManager().savePollData(mContestInfo, "contestList");
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupContestInfoNotVoted(getQuestionsData, true);
                    } else {
                        int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                        if (answerId == NO_VOTED) {
                            setupContestInfoNotVoted(getQuestionsData, true);
                            return;
                        }
                        setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);
                    }
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
                return;
            }
            // Poll updates are matched by id alone. The entry is replaced, saved under PollList
            // and redrawn the same way.
            if (mPollInfo != null && mPollInfo.getData().get(0).getId() == getQuestionsData.getId()) {
                mPollInfo.getData().set(0, getQuestionsData);
                RealmManager.realmManager().savePollData(mPollInfo, "PollList");

                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(getQuestionsData, true);
                    } else {
                        int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                        if (answerId == NO_VOTED) {
                            setupPollInfoNotVoted(getQuestionsData, true);
                            return;
                        }
                        setUpPollInfoYesVoted(answerId, mPollInfo, totalVotes);
                    }
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    @Override
    public void onPollUpdated(Datum getQuestionsData) {
        // Uses the same matching, saving and redrawing as onContestUpdateListener.
        mHandler.post(() -> {
            if (mContestInfo != null && getQuestionsData.getType().equals("contest") && mContestInfo.getData().get(0).getId() == getQuestionsData.getId()) {
                mContestInfo.getData().set(0, getQuestionsData);
                RealmManager.realmManager().savePollData(mContestInfo, "contestList");
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupContestInfoNotVoted(getQuestionsData, true);
                    } else {
                        int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                        if (answerId == NO_VOTED) {
                            setupContestInfoNotVoted(getQuestionsData, true);
                            return;
                        }
                        setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);
                    }
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
                return;
            }
            if (mPollInfo != null && mPollInfo.getData().get(0).getId() == getQuestionsData.getId()) {
                mPollInfo.getData().set(0, getQuestionsData);
                RealmManager.realmManager().savePollData(mPollInfo, "PollList");

                if (RealmManager.realmManager().isUserLoggedIn()) {
                    if (myAnswer == null) {
                        setupPollInfoNotVoted(getQuestionsData, true);
                    } else {
                        int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                        if (answerId == NO_VOTED) {
                            setupPollInfoNotVoted(getQuestionsData, true);
                            return;
                        }
                        setUpPollInfoYesVoted(answerId, mPollInfo, totalVotes);
                    }
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }


    @Override
    public void onPollAnswered(APIResponseGetMyAnswer getMyAnswer) {
        mHandler.post(() -> {

            // A contest is matched through its linked poll's id, not its own id. The incoming meta
            // answers replace the cached counts. The user's choice still comes from the stored
            // myAnswer, while the total comes from the incoming counts. If the stored record has
            // no vote, nothing is redrawn and the voting buttons stay.
            if (mContestInfo != null && getMyAnswer.getData().get(0).getAttributes().getPollId() == mContestInfo.getData().get(0).getRelations().getPoll().getData().getId()) {
                mContestInfo.getMeta().setAnswers(getMyAnswer.getMeta().getAnswers());
                if (!RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestInfoLoggedOut(mContestInfo);
                    return;
                }

                if (myAnswer == null) {
                    setupContestInfoNotVoted(mContestInfo.getData().get(0), true);
                    return;
                }
                int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                double totalVotes = calTotalVotes(getMyAnswer.getMeta().getAnswers());

                if (answerId != NO_VOTED) {
                    setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);
                }

            } else {
                // Polls match on their own id. Example: a stored vote for answer 7 and incoming
                // counts of 2, 3 and 5 redraw the results with a total of 10 and answer 7
                // highlighted.
                if (mPollInfo != null && getMyAnswer.getData().get(0).getAttributes().getPollId() == mPollInfo.getData().get(0).getId()) {
                    mPollInfo.getMeta().setAnswers(getMyAnswer.getMeta().getAnswers());
                    if (RealmManager.realmManager().isUserLoggedIn()) {
                        if (myAnswer == null) {
                            setupPollInfoNotVoted(mPollInfo.getData().get(0), true);
                            return;
                        }
                        int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                        double totalVotes = calTotalVotes(getMyAnswer.getMeta().getAnswers());

                        if (answerId != NO_VOTED) {
                            setUpPollInfoYesVoted(answerId, mPollInfo, totalVotes);
                        }
                    } else {
                        setUpPollInfoLoggedOut(mPollInfo);
                    }
                }
            }
        });
    }

    @Override
    public void onPollAnswerUpdated(Datum_ question) {
        mHandler.post(() -> {
            // Contest updates are checked first and return early. The poll branch dereferences
            // mPollInfo without a null check.
            if (mContestInfo != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == question.getAttributes().getPollId()) {
                // Only the title of the matching contest answer changes. The contest is then
                // redrawn through the same setup methods as a fresh response, which check the
                // closed-contest set again.
                for (Datum_ getContestEntriesData : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (getContestEntriesData.getId() == question.getId()) {
                        getContestEntriesData.getAttributes().setTitle(question.getAttributes().getTitle());
                        break;
                    }
                }
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
                return;
            }

            // The poll answer's title is updated in entry 0's answer list, then the card is
            // redrawn through setUpLoggedInUser with the stored myAnswer.
            if (mPollInfo.getData().get(0).getId() == question.getAttributes().getPollId()) {
                for (Datum_ getTheQuestionsData : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                    if (getTheQuestionsData.getId() == question.getId()) {
                        getTheQuestionsData.getAttributes().setTitle(question.getAttributes().getTitle());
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

    @Override
    public void onPollAnswerDeleted(Datum_ question) {
        mHandler.post(() -> {
            if (mContestInfo != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == question.getAttributes().getPollId()) {
                Datum_ deleteEntry = null;
                // The entry is found first and removed after the loop, because removing from a
                // list while a for-each loop iterates it throws ConcurrentModificationException.
                // An unknown id leaves the list unchanged, but the card is still redrawn.
                for (Datum_ getContestEntriesData : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (getContestEntriesData.getId() == question.getId()) {
                        deleteEntry = getContestEntriesData;
                        break;
                    }
                }
                if (deleteEntry != null)
                    mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().remove(deleteEntry);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
                return;
            }

            if (mPollInfo.getData().get(0).getId() == question.getAttributes().getPollId()) {
                Datum_ deleteAnswer = null;
                for (Datum_ getTheQuestionsData : mPollInfo.getData().get(0).getRelations().getAnswers().getData()) {
                    if (getTheQuestionsData.getId() == question.getId()) {
                        deleteAnswer = getTheQuestionsData;
                        break;
                    }
                }
                if (deleteAnswer != null)
                    mPollInfo.getData().get(0).getRelations().getAnswers().getData().remove(deleteAnswer);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpLoggedInUser(myAnswer, mPollInfo);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    @Override
    public void onPollAnswerCreated(Datum_ poll) {
        mHandler.post(() -> {
            // New answers are appended to the contest's linked poll, or to the poll's entry 0, and
            // the card is redrawn. A repeated event appends the same answer again.
            if (mContestInfo != null && mContestInfo.getData() != null && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == poll.getAttributes().getPollId()) {
                mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().add(poll);

                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpContestLoggedInUser(myAnswer, mContestInfo, -1);
                } else {
                    setUpContestInfoLoggedOut(mContestInfo);
                }
                return;
            }

            if (mPollInfo != null && mPollInfo.getData().get(0).getId() == poll.getAttributes().getPollId()) {
                mPollInfo.getData().get(0).getRelations().getAnswers().getData().add(poll);
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    setUpLoggedInUser(myAnswer, mPollInfo);
                } else {
                    setUpPollInfoLoggedOut(mPollInfo);
                }
            }
        });
    }

    @Override
    public void noActivePolls() {
        binding.pollViewLayout.pollView.setVisibility(View.GONE);
    }

    @Override
    public void noActiveContest() {
        binding.contestView.setVisibility(View.GONE);
    }


    @Override
    public void onPollStarted(Datum datum) {
        // A started poll triggers a refetch on the main thread through handlePolls.
        mHandler.post(this::handlePolls);
    }


    /**
     * Asks the presenter for contest data, passing entry 0's poll id once a poll is cached and
     * null before that. Does nothing without a station.
     */
    private void handlePolls() {
        if (mStation != null) {
            if (mPollInfo == null) {
                getPresenter().getContestData(requireContext(), mStation, null);
            } else {
                getPresenter().getContestData(requireContext(), mStation, String.valueOf(mPollInfo.getData().get(0).getId()));
            }
        }
    }

    /**
     * Sums votesCount as a double so that calcPercentage divides without integer truncation.
     * Counts 3 and 5 give 8.0; an empty list gives 0.
     */
    private double calTotalVotes(List<Answer> answerData) {
        double totalVotes = 0;
        for (Answer getPollEntriesData : answerData) {
            totalVotes += getPollEntriesData.getVotesCount();
        }
        return totalVotes;
    }

    private void setUpPollInfoYesVoted(int answerVoted, APIResponsePollInfo pollInfoResponse, double totalVotes) {
        // Swaps the pre-vote buttons for result rows. The container is cleared and a header added
        // first, so repeated renders do not stack rows.
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        binding.pollViewLayout.pollItemsAfterVote.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View headerViews = inflater.inflate(R.layout.poll_already_voted_headers, null, false);
        binding.pollViewLayout.pollItemsAfterVote.addView(headerViews);

        Datum item = null;
        for (Datum getMetaData : pollInfoResponse.getData()) {
            if (getMetaData.getAttributes().getContestId() == null) {
                item = getMetaData;
            }
        }
        if (item != null) {
            binding.pollViewLayout.pollQuestion.setText(item.getAttributes().getTitle());
            for (Datum_ answer : item.getRelations().getAnswers().getData()) {

                int percentage = calcPercentage(answer, pollInfoResponse.getMeta().getAnswers(), totalVotes);
                View answerView = createPollAnsweredView(percentage, answer.getAttributes().getTitle());

                // mark my answer
                if (answerVoted == answer.getId()) {
                    View preparedPercentage = answerView.findViewById(R.id.percentage_dark);

                    preparedPercentage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.poll_already_answered_mine));
                }

                binding.pollViewLayout.pollItemsAfterVote.addView(answerView);
            }
            // Marks results as rendered, so the next expand shows the close button.
            checkPollsAnswer = true;
            binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The close tag sends the next click on pollView down the collapse branch. The X on pollExpand
     * dismisses the poll for good through closePoll.
     */
    private void setPollCloseButton() {
        binding.pollViewLayout.pollView.setTag("close");
        binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
        setLayoutBelow(false);
        binding.pollViewLayout.pollExpand.setImageResource(R.drawable.ic_close_blue);
        binding.pollViewLayout.pollExpand.setVisibility(View.VISIBLE);
        binding.pollViewLayout.pollExpand.setClickable(true);
        binding.pollViewLayout.pollExpand.setOnClickListener(view -> {
            closePoll();
        });
    }
    private void closePoll() {
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> stringSet = new HashSet<>(PreferencesManager.getSharedPreferences(requireContext()).getStringSet(CLOSE_POLL_KEY, new HashSet<>()));
        // Entry 0's id is stored so that setUpPollInfoLoggedOut and the two-argument
        // setUpLoggedInUser skip this poll from now on.
        stringSet.add(String.valueOf(mPollInfo.getData().get(0).getId()));
        PreferencesManager.getSharedPreferences(requireContext()).edit().putStringSet(CLOSE_POLL_KEY, stringSet).apply();
        binding.pollViewLayout.pollView.setVisibility(View.GONE);
        setLayoutBelow(true);
        height -=height3;
    }

    private void setUpContestInfoYesVoted(int answerVoted, APIResponsePollInfo pollInfoResponse, double totalVotes) {
        binding.contestItemsPreVote.setVisibility(View.GONE);
        binding.contestItemsAfterVote.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View headerViews = inflater.inflate(R.layout.poll_already_voted_headers, null, false);
        binding.contestItemsAfterVote.addView(headerViews);
        // Contests with questions show result bars for the linked poll's answers, with the user's
        // answer in the contest colour. Entry-only contests show the good-luck and contact texts
        // and a close button instead.
        if (pollInfoResponse.getData().get(0).getAttributes().hasQuestions()) {
            binding.enterToWin.setText(R.string.vote_to_win);
            binding.contestQuestion.setText(pollInfoResponse.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());
            for (Datum_ answer : pollInfoResponse.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                int percentage = calcPercentage(answer, pollInfoResponse.getMeta().getAnswers(), totalVotes);
                View answerView = createPollAnsweredView(percentage, answer.getAttributes().getTitle());
                if (answerVoted == answer.getId()) {
                    View preparedPercentage = answerView.findViewById(R.id.percentage_dark);

                    preparedPercentage.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.contest_already_answered_mine));
                }
                binding.contestItemsAfterVote.addView(answerView);
            }


        } else {
            binding.enterToWin.setVisibility(View.GONE);
            binding.contestPrize.setVisibility(View.GONE);
            binding.goodLuckText.setVisibility(View.VISIBLE);
            binding.contestContactText.setVisibility(View.VISIBLE);
            binding.enterContestButton.setVisibility(View.GONE);
            setContestCloseButton();
        }
        checkContestsAnswer = true;
        binding.contestItemsAfterVote.setVisibility(View.VISIBLE);
    }
    private void closeContest () {
        // copy: the set returned by SharedPreferences must not be modified
        Set<String> stringSet = new HashSet<>(PreferencesManager.getSharedPreferences(requireContext()).getStringSet(CLOSE_CONTEST_KEY, new HashSet<>()));
        // Entry 0's id is stored so that setUpContestInfoLoggedOut and setUpContestLoggedInUser
        // skip this contest later.
        stringSet.add(String.valueOf(mContestInfo.getData().get(0).getId()));
        PreferencesManager.getSharedPreferences(requireContext()).edit().putStringSet(CLOSE_CONTEST_KEY, stringSet).apply();
        binding.contestView.setVisibility(View.GONE);
        setLayoutBelow(true);
    }



    private void setupPollInfoNotVoted(Datum item, boolean isLoggedIn) {
        binding.pollViewLayout.pollItemsAfterVote.setVisibility(View.GONE);
        // Builds one full-width button per answer, tagged with its Datum_ so pollItemClick can
        // read it; logged-out users get the auth dialog instead. If the answers relation is null,
        // the pre-vote area is shown empty.
        binding.pollViewLayout.pollItemsPreVote.removeAllViews();

        binding.pollViewLayout.pollQuestion.setText(item.getAttributes().getTitle());
        if (item.getRelations().getAnswers() != null) {

            for (Datum_ answerPoll : item.getRelations().getAnswers().getData()) {
                Button button = new Button(requireContext());
                Drawable drawableBackground = ContextCompat.getDrawable(requireContext(), R.drawable.poll_item_background);
                button.setBackground(drawableBackground);
                button.setText(answerPoll.getAttributes().getTitle());
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.fx_blue));
                button.setAllCaps(false);

                button.setTag(answerPoll);
                button.setOnClickListener(isLoggedIn ? pollItemClick() : pollItemLoggedOutClick());
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                button.setLayoutParams(mParams);
                binding.pollViewLayout.pollItemsPreVote.addView(button);
            }
        }
        binding.pollViewLayout.pollItemsPreVote.setVisibility(View.VISIBLE);
    }

    private void setupContestInfoNotVoted(Datum item, boolean isLoggedIn) {
        binding.contestItemsAfterVote.setVisibility(View.GONE);
        binding.contestItemsPreVote.removeAllViews();
        binding.contestPrize.setText(item.getAttributes().getPrize());
        // Question contests build answer buttons tagged with Datum_ and use
        // contestItemClick(true), which submits votes. Entry-only contests tag the enter button
        // with the whole Datum and use contestItemClick(false), whose non-Datum_ branch sends the
        // entry request.
        if (item.getAttributes().hasQuestions()) {
            binding.enterToWin.setText(R.string.vote_to_win);
            binding.contestQuestion.setText(item.getRelations().getPoll().getData().getAttributes().getTitle());
            for (Datum_ answerPoll : item.getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                Button button = new Button(requireContext());
                Drawable drawableBackground = ContextCompat.getDrawable(requireContext(), R.drawable.contest_item_background);
                button.setBackground(drawableBackground);
                button.setText(answerPoll.getAttributes().getTitle());
                button.setTextColor(ContextCompat.getColor(requireContext(), R.color.contest));
                button.setAllCaps(false);
                button.setTag(answerPoll);
                button.setOnClickListener(isLoggedIn ? contestItemClick(item.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                button.setLayoutParams(mParams);
                binding.contestItemsPreVote.addView(button);
            }
        } else {
            binding.enterContestButton.setTag(item);
            binding.enterContestButton.setOnClickListener(isLoggedIn ? contestItemClick(item.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
            binding.enterContestButton.setVisibility(View.VISIBLE);
        }
        binding.contestItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * Follows setPollCloseButton's pattern: the close tag sends the next card click to collapse,
     * and the X dismisses the contest through closeContest.
     */
    private void setContestCloseButton() {
        binding.contestView.setTag("close");
        binding.contestExpand.setImageResource(R.drawable.ic_close_blue);
        binding.contestExpand.setVisibility(View.VISIBLE);
        binding.contestExpand.setClickable(true);
        binding.contestExpand.setOnClickListener(view -> {
            closeContest();
        });
    }

    /**
     * Always requests without a poll id, unlike handlePolls.
     */
    private void handleContest() {
        getPresenter().getContestData(requireContext(), mStation, null);
    }



}
