package com.calteto.syrifen_kernel.ui.activities;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.PodcastTimeData;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.model.apipodcast.PodcastChannel;
import com.calteto.syrifen_kernel.model.apipodcast.TempDataHolder;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.TextDrawable;
import com.calteto.syrifen_kernel.utils.Utils;
import io.realm.RealmResults;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener,
        AudioManager.OnAudioFocusChangeListener {
    public int height;

    private UsersMetadata mStation;

    private String pollId;

    public int height3;
    private AudioManager audioManager;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    RealmResults<PodcastChannel> podcastChannels;
    int podcastPosition;
    int episodePosition;

    private ExoPlayer player = null;

    private Handler mHandler;

    private APIResponsePollInfo mPollInfo, mContestInfo;

    /**
     * The datum is not used. The request is built from the pollId field.
     */
    private void handlePolls(Datum datum) {
        getPresenter().getPollData(this, mStation, String.valueOf(pollId));
    }

    /**
     * Nothing happens without a station that has a chat id. In one mode, stored polls are cleared
     * and contest data is fetched again. In the other, the contest list cached under "contestList"
     * is shown if there is one.
     */
    private void handlePolls() {
        if (mStation != null && mStation.getAttributes().getStationChatId() != null) {
            if (!Utils.isContestImplemented) {
                RealmManager.realmManager().deletePollData();
                getPresenter().getContestData(this, mStation, null);
            } else {
                APIResponsePollInfo pollInfo = RealmManager.realmManager().getContestData("contestList");
                if (pollInfo != null) {
                    getPresenter().setContestDataLocal(this, pollInfo);
                }
            }
        }
    }

    /**
     * This adds up the vote counts of all answers. An empty list gives 0.
     */
    private double calTotalVotes(List<Answer> answerList) {
        double sum = 0;
        for (Answer ans : answerList) {
            sum += ans.getVotesCount();
        }
        return sum;
    }



    /**
     * These record whether the poll or contest results view is currently showing.
     */
    private boolean checkPollsAnswer = false;
    private boolean checkContestsAnswer = false;

    /**
     * Shows the results view for a poll the user already voted on. The results list is rebuilt
     * from scratch each time, and the user's own answer is highlighted.
     */
    private void setUpPollInfoYesVoted(int answerId, APIResponsePollInfo pollInfo, double total_votes) {
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.addView(view);
        Datum data = null;
        // Entries that carry a contest id belong to a contest, so they are skipped. If several
        // plain polls are present, the last one wins.
        for (Datum datum : pollInfo.getData()) {
            if (datum.getAttributes().getContestId() == null) {
                data = datum;
            }
        }
        // If only contest entries exist, the results header stays added but no question or answers
        // are shown.
        if (data == null)
            return;
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollQuestion.setText(data.getAttributes().getTitle());

        for (Datum_ datum_ : data.getRelations().getAnswers().getData()) {
            // Each answer's share comes from the meta answer counts and the total vote count
            // passed in.
            View pollAnsweredView = createPollAnsweredView(calcPercentage(datum_, pollInfo.getMeta().getAnswers(), total_votes), datum_.getAttributes().getTitle());
            if (answerId == datum_.getId())
                pollAnsweredView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.poll_already_answered_mine));
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.addView(pollAnsweredView);
        }

        // Marks that the poll results are showing.
        checkPollsAnswer = true;
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);
    }

    /**
     * The "close" tag marks the poll view as closable, and the expand icon then acts as a close
     * button.
     */
    private void setPollCloseButton() {
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollView.setTag("close");
        ((ActivityNowPlayingBinding) binding).pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollExpand.setImageResource(R.drawable.ic_close_blue);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollExpand.setVisibility(View.VISIBLE);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollExpand.setClickable(true);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollExpand.setOnClickListener(v -> closePoll());
    }

    /**
     * Closed polls are kept as a set of id strings, so closing the same poll twice stores it once.
     * The id comes from the first entry of mPollInfo, so that entry must be loaded first.
     */
    private void closePoll() {
        // Copy the stored set: editing the instance returned by SharedPreferences keeps the change from being saved
        Set<String> closePolls = new HashSet<>(PreferencesManager.getSharedPreferences(NowPlayingActivity.this).getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>()));
        closePolls.add(String.valueOf(mPollInfo.getData().get(0).getId()));
        PreferencesManager.getSharedPreferences(NowPlayingActivity.this).edit().putStringSet("com.syrifen.CLOSE_POLLS", closePolls).apply();
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollView.setVisibility(View.GONE);
        // The layout height shrinks by the poll section's height now that it is hidden.
        height -= height3;
    }



    /**
     * Contests with questions show poll-style results. Contests without questions show only an
     * entry confirmation and a close button.
     */
    private void setUpContestInfoYesVoted(int answerId, APIResponsePollInfo pollInfo, double total_votes) {
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsPreVote.setVisibility(View.GONE);
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsAfterVote.removeAllViews();

        View view = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsAfterVote.addView(view);

        // Only the first contest entry is read. It must exist, and when it has questions it must
        // carry a poll.
        if (pollInfo.getData().get(0).getAttributes().hasQuestions()) {
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.contestQuestion.setText(pollInfo.getData().get(0).getRelations().getPoll().getData().getAttributes().getTitle());

            for (Datum_ datum_ : pollInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                View pollAnsweredView = createPollAnsweredView(calcPercentage(datum_, pollInfo.getMeta().getAnswers(), total_votes), datum_.getAttributes().getTitle());
                if (answerId == datum_.getId())
                    pollAnsweredView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.contest_already_answered_mine));
                ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsAfterVote.addView(pollAnsweredView);
            }
        } else {
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterToWin.setVisibility(View.GONE);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.contestPrize.setVisibility(View.GONE);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.goodLuckText.setVisibility(View.VISIBLE);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.contestContactText.setVisibility(View.VISIBLE);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterContestButton.setVisibility(View.GONE);
            setContestCloseButton();
        }
        // Marks that the contest results are showing.
        checkContestsAnswer = true;
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsAfterVote.setVisibility(View.VISIBLE);
    }

    /**
     * The "close" tag marks the contest view as closable, and the expand icon then acts as a close
     * button.
     */
    private void setContestCloseButton() {
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestView.setTag("close");
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestExpand.setImageResource(R.drawable.ic_close_blue);
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestExpand.setVisibility(View.VISIBLE);
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestExpand.setClickable(true);
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestExpand.setOnClickListener(v -> closeContest());
    }

    /**
     * Closed contests are stored by id as a string set, in the same way as closed polls. This
     * needs mContestInfo with at least one entry.
     */
    private void closeContest() {
        // Copy the stored set: editing the instance returned by SharedPreferences keeps the change from being saved
        Set<String> closedContests = new HashSet<>(PreferencesManager.getSharedPreferences(NowPlayingActivity.this).getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>()));
        closedContests.add(String.valueOf(mContestInfo.getData().get(0).getId()));
        PreferencesManager.getSharedPreferences(NowPlayingActivity.this).edit().putStringSet("com.syrifen.CLOSED_CONTESTS", closedContests).apply();
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestView.setVisibility(View.GONE);
    }

    /**
     * One button is built per answer, with the answer stored as its tag for the click handler. If
     * the poll has no answers, the list stays empty but still becomes visible.
     */
    private void setupPollInfoNotVoted(Datum data, boolean isLoggedIn) {
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.setVisibility(View.GONE);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsPreVote.removeAllViews();

        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollQuestion.setText(data.getAttributes().getTitle());
        if (data.getRelations().getAnswers() != null) {
            for (Datum_ datum_ : data.getRelations().getAnswers().getData()) {
                Button button = new Button(NowPlayingActivity.this);
                button.setBackground(ContextCompat.getDrawable(NowPlayingActivity.this, R.drawable.poll_item_background));
                button.setText(datum_.getAttributes().getTitle());
                button.setTextColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.fx_blue));
                button.setAllCaps(false);
                button.setTag(datum_);
                // Logged-out users get a different handler, so tapping an answer sends no vote.
                button.setOnClickListener(isLoggedIn ? pollItemClick() : pollItemLoggedOutClick());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                button.setLayoutParams(layoutParams);
                ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsPreVote.addView(button);
            }
        }

        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * The prize is always shown. Answer buttons appear only when the contest has questions.
     */
    private void setupContestInfoNotVoted(Datum data, boolean isLoggedIn) {
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsAfterVote.setVisibility(View.GONE);
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsPreVote.removeAllViews();

        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestPrize.setText(data.getAttributes().getPrize());
        if (data.getAttributes().hasQuestions()) {
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterToWin.setText(R.string.vote_to_win);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.contestQuestion.setText(data.getRelations().getPoll().getData().getAttributes().getTitle());
            for (Datum_ datum_ : data.getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                Button button = new Button(NowPlayingActivity.this);
                button.setBackground(ContextCompat.getDrawable(NowPlayingActivity.this, R.drawable.contest_item_background));
                button.setText(datum_.getAttributes().getTitle());
                button.setTextColor(ContextCompat.getColor(NowPlayingActivity.this, R.color.contest));
                button.setAllCaps(false);
                button.setTag(datum_);
                // Whether the contest has questions is passed to the handler, so it can tell a
                // poll answer apart from a plain entry.
                button.setOnClickListener(isLoggedIn ? contestItemClick(data.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.poll_info_bottom_margin);
                button.setLayoutParams(layoutParams);
                ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsPreVote.addView(button);
            }
        } else {
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterContestButton.setTag(data);
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterContestButton.setOnClickListener(isLoggedIn ? contestItemClick(data.getAttributes().hasQuestions()) : pollItemLoggedOutClick());
            ((ActivityNowPlayingBinding) binding).contestViewLayout.enterContestButton.setVisibility(View.GONE);
        }

        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestItemsPreVote.setVisibility(View.VISIBLE);
    }

    /**
     * These hold the countdown state between ticks, so the timer can be rebuilt after a restart.
     */
    long remainingSeconds;
    int seconds;
    CountDownTimer countDownTimer;

    /**
     * This starts the countdown for the video ad and wires up its close button.
     */
    private void playLocalAds() {

        ((ActivityNowPlayingBinding) binding).videoLayout.closeVideoAd.setOnClickListener(view -> mCloseVideoAd());

        // A visible timer text means a countdown is already running for this ad, so a second call
        // neither restarts the timer nor makes a second one.
        if (((ActivityNowPlayingBinding) binding).videoLayout.timerText.getVisibility() != View.VISIBLE) {
            ((ActivityNowPlayingBinding) binding).videoLayout.timerText.setVisibility(View.VISIBLE);

            // CountDownTimer counts in milliseconds, so the player's duration in milliseconds is
            // the starting amount.
            remainingSeconds = player.getDuration();

            if (remainingSeconds < -1L)
                ((ActivityNowPlayingBinding) binding).videoLayout.closeVideoAd.setVisibility(View.VISIBLE);

            // Each tick stores the time left, so the countdown can resume from that point after
            // the activity restarts.
            countDownTimer = new CountDownTimer(remainingSeconds, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The timer cancels itself once the player has been released, so later ticks
                    // never touch a missing player.
                    if (player != null) {
                        remainingSeconds = millisUntilFinished;
                        // The int cast applies before the division, so whole seconds come from the
                        // truncated millisecond count; 65400 ms gives 65 s, shown as "01:05".
                        seconds = (int) millisUntilFinished / 1000;
                        // Longer ads become closable ten seconds after they start
                        if (player.getDuration() > 21000L && seconds == (player.getDuration() / 1000) - 10)
                            ((ActivityNowPlayingBinding) binding).videoLayout.closeVideoAd.setVisibility(View.VISIBLE);

                        ((ActivityNowPlayingBinding) binding).videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
                    } else {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // The ad closes here only when the last tick recorded zero whole seconds.
                    if (seconds == 0)
                        mCloseVideoAd();
                }
            }.start();
        }
    }

    @Override
    public void onPinnedMessage(PinMessageResponse pinnedMessage) {
        // Each level of the pinned message is checked, and nothing is shown until a message
        // exists.
        if (pinnedMessage.getData() != null && pinnedMessage.getData().getAttributes() != null && pinnedMessage.getData().getAttributes().getMessage() != null) {
            String initials = Utils.getInitialsText(pinnedMessage.getData().getAttributes().getMessage().getUser().getName().toUpperCase());
            // The round initials avatar is set only when initials could be made from the name.
            if (initials != null) {
                TextDrawable drawable1 = TextDrawable.builder().buildRound(initials, Color.parseColor("#AAAAAA"));
                ((ActivityNowPlayingBinding) binding).fixedItemLayout.fixedChatImage.setImageDrawable(drawable1);
            }
            ((ActivityNowPlayingBinding) binding).fixedItemLayout.fixedChatName.setText(pinnedMessage.getData().getAttributes().getMessage().getUser().getName());
            ((ActivityNowPlayingBinding) binding).fixedItemLayout.fixedChatMessage.setText(PreferencesManager.isProfanityFilterSet(NowPlayingActivity.this) ? ChatFragment.decode(pinnedMessage.getData().getAttributes().getMessage().getSanitizedText()) : ChatFragment.decode(pinnedMessage.getData().getAttributes().getMessage().getText()));
            ((ActivityNowPlayingBinding) binding).fixedItemLayout.fixedItemLayoutTwo.setVisibility(View.VISIBLE);
            ((ActivityNowPlayingBinding) binding).fixedItemLayout.fixedItemLayoutTwo.measure(0, 0);
        }
    }

    @Override
    public void noActivePolls() {
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollView.setVisibility(View.GONE);
    }

    @Override
    public void noActiveContest() {
        ((ActivityNowPlayingBinding) binding).contestViewLayout.contestView.setVisibility(View.GONE);
    }

    @Override
    public void onPollStarted(Datum data) {
        // The work is posted to mHandler, so it runs on that handler's thread and not inside the
        // callback.
        mHandler.post(() -> handlePolls(data));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An ad paused when the activity stopped resumes together with its countdown.
        if (player != null) {
            player.play();
            restartCountdownTimer();
        }

        // A saved pair with both values above -1 marks a podcast episode to resume. The value -1
        // means none is saved.
        if (!PreferencesManager.isPodcastPlayPause(this)) {
            if (TempDataHolder.getInstance().getIntPair().getFirst() > -1 && TempDataHolder.getInstance().getIntPair().getSecond() > -1) {
                onMenuCenterClicked();
                podcastChannels = RealmManager.realmManager().getAllPodcastChannels();
                podcastPosition = TempDataHolder.getInstance().getIntPair().getFirst();
                episodePosition = TempDataHolder.getInstance().getIntPair().getSecond();
                // Each step is bounds-checked, so a missing channel or episode gives an empty
                // string instead of an index error.
                String audioUrl = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelDummy -> podcastPosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(podcastPosition))
                        .map(PodcastChannel::realmGet$episodes)
                        .filter(podcastChannelDummy -> episodePosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(episodePosition))
                        .map(podcastEpisode -> podcastEpisode.realmGet$audioUrl()).orElse("");

                String title = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelDummy -> podcastPosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(podcastPosition))
                        .map(PodcastChannel::realmGet$episodes)
                        .filter(podcastChannelDummy -> episodePosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(episodePosition))
                        .map(podcastEpisode -> podcastEpisode.realmGet$title()).orElse("");

                String subtitle = Optional.ofNullable(podcastChannels)
                        .filter(podcastChannelDummy -> podcastPosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(podcastPosition))
                        .map(PodcastChannel::realmGet$episodes)
                        .filter(podcastChannelDummy -> episodePosition < podcastChannelDummy.size())
                        .map(podcastChannelDummy -> podcastChannelDummy.get(episodePosition))
                        .map(podcastEpisode -> podcastEpisode.realmGet$subtitle()).orElse("");


                // The station is reloaded from Realm by id, so the screen shows its current stored
                // state.
                mStation = RealmManager.realmManager().getStationById(mStation.getId());
                setStation(mStation);

                // An empty URL means the saved episode could not be found, so nothing starts.
                if (!audioUrl.isEmpty()) {
                    setUpLogoView();
                    PodcastTimeData podcastTimeData = RealmManager.realmManager().getValueDataById(audioUrl);
                    Utils.songInfo = title + " : " + subtitle;
                    // Playback resumes at the stored position for this URL, or starts at 0 if none
                    // was saved.
                    if (podcastTimeData != null) {
                        goToPlayPodcast(audioUrl, podcastTimeData.getTime());
                    } else
                        goToPlayPodcast(audioUrl, 0L);
                    podcastViewVisible();
                }
            }
        }
    }

    /**
     * This resumes the ad countdown from the last time stored by a tick, not from the full
     * duration.
     */
    private void restartCountdownTimer() {

        countDownTimer = new CountDownTimer(remainingSeconds, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = millisUntilFinished;
                seconds = (int) millisUntilFinished / 1000;
                if (player.getDuration() > 21000L && seconds == (player.getDuration() / 1000) - 10)
                    ((ActivityNowPlayingBinding) binding).videoLayout.closeVideoAd.setVisibility(View.VISIBLE);

                ((ActivityNowPlayingBinding) binding).videoLayout.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }

            @Override
            public void onFinish() {
                if (seconds == 0)
                    mCloseVideoAd();
            }
        }.start();
    }

    public void mCloseVideoAd() {
        releaseAdsView();
    }

    /**
     * The ad view is hidden, audio focus is given up and the countdown is cancelled before the
     * player is dropped. The steps that follow then run with no ad left on screen.
     */
    private void releaseAdsView() {
        ((ActivityNowPlayingBinding) binding).videoLayout.adsView.setVisibility(View.GONE);
        audioManager.abandonAudioFocus(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (player != null) {
            player.release();
            player.stop();
            player = null;
        }
        // Clearing the toggle keeps the video ad from being treated as enabled again after it
        // closes.
        if (mGlobalAppToggle.ismIsNimbusVideoAdsEnable()) {
            mGlobalAppToggle.setmIsNimbusVideoAdsEnable(false);
        }
        // This restores the regular now-playing content once the ad is gone.
        settingUpdata();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Losing focus for good pauses the ad. Getting focus back plays it again. Other focus
        // changes are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            if (player != null) {
                player.pause();
            }

        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (player != null && player != null) {
                player.play();
            }
        }
    }

}
