package com.calteto.syrifen_kernel.ui.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.IntentSender;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import java.util.HashSet;
import java.util.List;

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener,
        NowPlayingView, ChatView, InstallStateUpdatedListener,
        AudioManager.OnAudioFocusChangeListener {

    private ObjectAnimator mProgressAnimation;
    private boolean mMenuExpanded;
    private boolean mIsProgressAnimPaused;
    private boolean mIsProgressAnimStarted;
    private UsersMetadata mStation;
    private AudioManager mAudioManager;
    private boolean checkPollsAnswer = false;
    private boolean checkContestsAnswer = false;

    private APIResponsePollInfo mContestInfo;
    private APIResponsePollInfo mPollInfo;

    private String pollId;

    private final ContentObserver volumeObserver;
    AppUpdateManager appUpdateManager;
    private Handler mHandler;

    public int height2;
    public int height;

    /**
     * Initializes the 30 second ring progress bar animation
     */
    private void startProgressAnimation() {
        // Sweeps the logo's progress ring from 0 to 360 degrees once every 30000 ms, so each
        // degree is about 83 ms of a 30 second cycle, restarting at 0 forever.
        mProgressAnimation = ObjectAnimator.ofInt(binding.logoView, "progressAngle", 0, 360);
        mProgressAnimation.setDuration(30000);
        mProgressAnimation.setInterpolator(new LinearInterpolator());
        mProgressAnimation.setRepeatMode(ValueAnimator.RESTART);
        mProgressAnimation.setRepeatCount(ValueAnimator.INFINITE);
        // The listeners only maintain the started and paused flags; end, cancel and repeat need no
        // handling because the animation repeats without end.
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
        mProgressAnimation.addPauseListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
                // The pause and resume flags let other code tell whether the animation is paused
                // without querying the animator.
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
     * Shrinks the circular menu to nothing around its centre over 200 ms; mMenuExpanded becomes
     * false only after the shrink finishes.
     */
    private void collapseMenu() {
        Animation menuMiniAnimation = new ScaleAnimation(
                1.0f, 0.0f,
                1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        menuMiniAnimation.setInterpolator(new DecelerateInterpolator());
        menuMiniAnimation.setDuration(200);
        menuMiniAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //Once the menu has shrunk, hide it and re-enable the center button.
                binding.circularMenu.setVisibility(View.INVISIBLE);
                // The centre button is enabled again only here, once the animation has ended.
                binding.circleMenuCenter.setEnabled(true);
                mMenuExpanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.circularMenu.startAnimation(menuMiniAnimation);
    }

    /**
     * Grows the menu from its centre, then rotates it back from minus the angle delay to 0, so the
     * items swing into place after the scale-up.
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
                // This rotation starts only once the scale-up has finished, so the two steps run
                // in sequence rather than together.
                Animation menuAnimation = new RotateAnimation(-binding.circularMenu.getAngleDelay(), 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                menuAnimation.setInterpolator(new DecelerateInterpolator());
                menuAnimation.setDuration(300);
                // Fill-after keeps the menu at its final angle of 0 once the rotation ends.
                menuAnimation.setFillAfter(true);
                menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        binding.circleMenuCenter.setEnabled(true);
                        // The menu counts as expanded only when both animations are done, which
                        // keeps mMenuExpanded from being true while the menu is still moving.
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
        // The menu is made visible before the scale starts; otherwise a menu left invisible by
        // collapseMenu would animate unseen.
        binding.circularMenu.setVisibility(View.VISIBLE);
        binding.circularMenu.startAnimation(menuMiniAnimation);
    }

    private void enablePlayPauseButton() {
        binding.playPauseButton.setEnabled(true);
        // Alpha 1.0 restores the full look that disablePlayPauseButton dims to 0.6.
        binding.playPauseButton.setAlpha(1.0f);
    }

    private void disablePlayPauseButton() {
        binding.playPauseButton.setEnabled(false);
        binding.playPauseButton.setAlpha(0.6f);
    }

    private void setUpVolumeBar() {
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Watches every system setting, including its descendants, so volumeObserver can hear
        // about volume changes made outside this screen.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
                volumeObserver);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar's range follows the device's music stream, from 0 to its maximum, so progress
        // maps one to one onto volume steps.
        binding.seekBar.setMax(maxVolume);
        binding.seekBar.setProgress(currentVolume);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user set the volume; progress set from code, such as by the
                // observer, would otherwise write the volume back again.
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
        // The update flow opens 4000 ms later on mHandler, with request code 500 for the result.
        mHandler.postDelayed(() -> {
            try {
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

        // Only a finished download or a cancellation is acted on; every other install state is
        // ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            flexibleUpdateDownloadCompleted();
        } else if (state.installStatus() == InstallStatus.CANCELED) {
            Log.e("NowPlayingActivity", "onStateUpdate: Canceled");
        }
    }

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
     * The poll header cycles through its tag: "arrow_up" means collapsed, and any other tag
     * ("arrow_down" or "close") means expanded.
     */
    private void handlePollOnClick() {

        binding.pollViewLayout.pollView.setOnClickListener(v -> {
            // getTag() must never be null here, or toString() throws.
            if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {
                binding.pollViewLayout.answersContainer.setVisibility(View.VISIBLE);
                v.setTag("arrow_down");

                // Opening the poll collapses the contest if it is open and its good-luck text is
                // hidden, so at most one of the two panels is expanded.
                if (((binding.contestViewLayout.contestView.getTag().equals("arrow_down") ||
                        binding.contestViewLayout.contestView.getTag().equals("close"))) &&
                        binding.contestViewLayout.goodLuckText.getVisibility() == View.GONE) {
                    // The contest is put back into whichever collapsed form matches its layout,
                    // either a one-line prize or a hidden answer list.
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

                // If answers can still be sent, the header shows a close button; otherwise it
                // shows an up arrow.
                if (checkPollsAnswer) {
                    setPollCloseButton();
                } else {
                    binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                }
            } else {

                binding.pollViewLayout.pollExpand.setClickable(false);
                binding.pollViewLayout.answersContainer.setVisibility(View.GONE);
                AnalyticsHelper.trackPollCollapse(mStation.getId());
                binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                v.setTag("arrow_up");

            }
        });

    }

    /**
     * Picks the contest's click behaviour from the first data entry, so getData() must not be
     * empty.
     */
    private void handleContestOnClick() {

        if (mContestInfo.getData().get(0).getAttributes().hasQuestions()) {
            binding.contestViewLayout.contestView.setOnClickListener(v -> {
                if (v.getTag().toString().equalsIgnoreCase("arrow_up")) {

                    // As with the poll, opening the contest collapses an expanded poll so the two
                    // panels never stay open together.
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
                    if (checkContestsAnswer) {
                        setContestCloseButton();
                        AnalyticsHelper.trackContestExpandVoting(mStation.getId());
                    } else {
                        binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this,
                                R.drawable.poll_arrow_up));
                        AnalyticsHelper.trackContestExpandResults(mStation.getId());
                    }

                } else {
                    binding.contestViewLayout.contestAnswersContainer.setVisibility(View.GONE);
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    binding.contestViewLayout.contestExpand.setClickable(false);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
                    v.setTag("arrow_up");
                }
            });
        } else {
            // A contest without questions expands into a multi-line prize with an enter button
            // rather than an answer list.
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
                    binding.contestViewLayout.contestPrize.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestPrize.setSingleLine(false);
                    binding.contestViewLayout.enterContestButton.setVisibility(View.VISIBLE);
                    binding.contestViewLayout.contestExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_up));
                    AnalyticsHelper.trackContestExpandResults(mStation.getId());
                } else {
                    AnalyticsHelper.trackContestCollapse(mStation.getId());
                    // When collapsed, the prize stays visible but shrinks to a single line.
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
     * Splits a bar in two by layout weight: for 30 percent the dark part gets weight 30 and the
     * light part 70.
     */
    private View createPollAnsweredView(int percentage, String text) {
        View pollResultView = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_layout,
                null, false);
        TextView optionName = pollResultView.findViewById(R.id.item_title);
        optionName.setText(text);
        TextView perc = pollResultView.findViewById(R.id.percentage);
        perc.setText(percentage + "%");
        LinearLayout.LayoutParams itemParams1 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, percentage);
        LinearLayout.LayoutParams itemParams2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 100 - percentage);
        pollResultView.findViewById(R.id.percentage_dark).setLayoutParams(itemParams1);
        pollResultView.findViewById(R.id.percentage_light).setLayoutParams(itemParams2);
        return pollResultView;
    }


    /**
     * Gives the option's share of votes, rounded: 1 vote of 3 gives 33. It returns 0 when there
     * are no votes or no matching answer.
     */
    private int calcPercentage(Datum_ option, List<Answer> answersMetadata, double totalVotes) {
        // Without this check, 0 votes would divide by zero and give NaN, which rounds to 0 anyway.
        if (totalVotes == 0)
            return 0;
        int percentage;
        for (Answer d : answersMetadata) {
            // Ids are compared with ==, which compares values only while getId() returns a
            // primitive.
            if (d.getId() == option.getId()) {
                percentage = (int) Math.round((d.getVotesCount() / totalVotes) * 100);
                return percentage;
            }
        }
        return 0;
    }

    /**
     * Returns the id of the first answer the user picked, with 0 meaning no vote, so 0 must never
     * be a real answer id.
     */
    private int userAlreadyVoted(List<Answer> answersMetadata) {
        for (Answer d : answersMetadata) {
            if (d.isUserAnswered()) {
                return d.getId();
            }
        }
        return 0;
    }

    public View.OnClickListener pollItemClick() {
        return v -> {
            Datum_ selectedItem = (Datum_) v.getTag();
            // send analytics
            AnalyticsHelper.trackPollVote(mStation.getId());
            ((NowPlayingPresenter) getPresenter()).sendPollResponse(NowPlayingActivity.this, selectedItem, mPollInfo, pollId);
        };
    }

    public View.OnClickListener contestItemClick(boolean withQuestion) {
        return v -> {
            // The tag decides the request: an answer option sends a response, but only for
            // contests with a question, while a contest entry sends an entry response.
            if (v.getTag() instanceof Datum_) {

                Datum_ selectedItem = (Datum_) v.getTag();
                if (withQuestion) {
                    ((NowPlayingPresenter) getPresenter()).sendPollResponse(NowPlayingActivity.this, selectedItem, mContestInfo, pollId);
                }

            } else {
                Datum selectedText = (Datum) v.getTag();
                ((NowPlayingPresenter) getPresenter()).sendEnterPollContestResponse(NowPlayingActivity.this, selectedText, mContestInfo, mStation, pollId);
            }


            // send analytics
            AnalyticsHelper.trackContestVote(mStation.getId());

        };
    }

    private View.OnClickListener pollItemLoggedOutClick() {
        return v -> showAuthDialog();
    }

    /**
     * Both choices finish this activity after starting sign-up or sign-in.
     */
    private void showAuthDialog() {
        PopupUtils.showChatAuthDialog(this, new PopupUtils.ChatAuthDialogActionListener() {

            @Override
            public void onSignUpClicked() {
                NavigationManager.getInstance().sendToSignUp(NowPlayingActivity.this);
                finish();

            }

            @Override
            public void onSignInClicked() {
                // The literal string "null" is passed on as it stands, not a null reference.
                NavigationManager.getInstance().sendToSignIn(NowPlayingActivity.this, "null");
                finish();
            }
        });
    }

    private void showPollView(APIResponsePollInfo pollInfo) {
        binding.pollViewLayout.pollView.setVisibility(View.VISIBLE);
        // The title always comes from the first entry, and is set only when some entry has no
        // contest id.
        for (Datum datum : pollInfo.getData()) {

            if (datum.getAttributes().getContestId() == null) {
                binding.pollViewLayout.pollQuestion.setText(pollInfo.getData().get(0).getAttributes().getTitle());
            }

        }
        binding.pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));

    }

    private void showContestView(APIResponsePollInfo contestInfo) {
        binding.contestViewLayout.contestView.setVisibility(View.VISIBLE);

        // The contest height can only be read after layout, so a one-shot listener measures it and
        // removes itself on the first pass.
        binding.contestViewLayout.contestView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Replace the previously counted contest view height with the measured one
                        if (height2 == 0) {
                            height2 = binding.contestViewLayout.contestView.getHeight();
                            height += height2;

                        } else {

                            height = height - height2;
                            height2 = binding.contestViewLayout.contestView.getHeight();
                            height += height2;

                        }
                        Log.d("contestht", "two" + height2);

                        binding.contestViewLayout.contestView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }

                });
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
            mPollInfo = pollInfo;

            Datum attr = null;
            // When several entries have no contest id, the last one wins.
            for (Datum datum : mPollInfo.getData()) {
                if (datum.getAttributes().getContestId() == null) {
                    attr = datum;
                }

            }
            // The poll is shown only if some entry is a poll rather than a contest, and it is
            // shown with voting disabled because the user is logged out.
            if (attr != null) {
                showPollView(pollInfo);

                setupPollInfoNotVoted(attr, false);
                handlePollOnClick();
                pollId = String.valueOf(attr.getId());
            }
        }
    }

}
