package com.calteto.syrifen_kernel.ui.activities;
import android.media.AudioManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import androidx.core.content.ContextCompat;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Answer;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.Utils;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Screen that shows the now-playing view with the station's poll and contest panels; pushed
 * updates about polls, contests and answers are posted to mHandler before any UI is touched.
 */
public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding> implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView, InstallStateUpdatedListener, AudioManager.OnAudioFocusChangeListener {

    private String pollId;
    private UsersMetadata mStation;
    private APIResponseGetMyAnswer myAnswer;
    private APIResponsePollInfo mPollInfo;
    private APIResponsePollInfo mContestInfo;
    private boolean checkPollsAnswer = false;
    /**
     * Read once when the instance is built, so a login or logout later in the activity's life is
     * not seen by handlers that use this field; onContestUpdateListener asks RealmManager afresh
     * instead.
     */
    boolean isUserLoggedIn = RealmManager.realmManager().isUserLoggedIn();
    private Handler mHandler;

    @Override
    public void setUpContestInfoLoggedOut(APIResponsePollInfo contestInfo) {
        // Contests the user closed are kept as id strings in shared preferences; a closed contest
        // stays hidden but its poll data is still requested below.
        Set<String> closedContests = PreferencesManager.getSharedPreferences(this).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());

        mContestInfo = contestInfo;

        if (contestInfo == null) {
            return;
        }

        // Only the first contest in the response is considered; an empty data list would throw
        // here.
        if (!closedContests.contains(String.valueOf(contestInfo.getData().get(0).getId()))) {
            showContestView(contestInfo);
            // A contest without questions still has a poll id, so poll data is loaded for it
            // before the not-voted panel is built.
            if (!contestInfo.getData().get(0).getAttributes().hasQuestions()) {
                pollId = String.valueOf(mContestInfo.getData().get(0).getId());
                // The flag picks between fetching a single poll from the station and loading the
                // poll list the presenter already holds.
                if (!Utils.isPollListImplemented)
                    getPresenter().getPollData(this, mStation, String.valueOf(pollId));
                else
                    getPresenter().setPollData(context);
            }
            setupContestInfoNotVoted(contestInfo.getData().get(0), false);
            handleContestOnClick();
            return;
        }

        pollId = String.valueOf(contestInfo.getData().get(0).getId());
        if (!Utils.isPollListImplemented)
            getPresenter().getPollData(this, mStation, String.valueOf(pollId));
        else
            getPresenter().setPollData(context);
    }

    @Override
    public void setUpLoggedInUser(APIResponseGetMyAnswer answer, APIResponsePollInfo pollInfo) {
        Set<String> closedPolls = PreferencesManager.getSharedPreferences(this).
                getStringSet("com.syrifen.CLOSE_POLLS", new HashSet<>());

        // Closed polls return before any field is set, leaving earlier mPollInfo and myAnswer in
        // place.
        if (closedPolls.contains(String.valueOf(pollInfo.getData().get(0).getId()))) {
            return;
        }

        mPollInfo = pollInfo;
        myAnswer = answer;

        Datum pollObj = null;
        // No break, so the last poll without a contest id wins; compare
        // setUpLoggedInUser(pollInfo), which takes the first one in state 2.
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                pollObj = data;
            }
        }

        if (pollObj != null) {
            showPollView(pollInfo);
            handlePollOnClick();
            double totalVotes = calTotalVotes(answer.getMeta().getAnswers());
            int answerId = userAlreadyVoted(answer.getMeta().getAnswers());
            // userAlreadyVoted returning 0 is treated as "not voted".
            if (answerId == 0) {
                setupPollInfoNotVoted(pollObj, true);
            } else {
                setUpPollInfoYesVotedNew(answerId, pollInfo, answer.getMeta().getAnswers(), totalVotes);
            }
        }
    }

    /**
     * Rebuilds the after-vote list from scratch: header first, then one row per answer with its
     * percentage, and the user's own choice tinted.
     */
    private void setUpPollInfoYesVotedNew(int answerId, APIResponsePollInfo pollInfo, RealmList<Answer> answers, double totalVotes) {
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.removeAllViews();
        // Inflated with no parent, so layout params from the header's root are not applied.
        final View div = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.addView(div);
        Datum pollObj = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getContestId() == null) {
                pollObj = data;
            }
        }
        if (pollObj == null) {
            return;
        }

        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollQuestion.setText(pollObj.getAttributes().getTitle());

        for (Datum_ poll : pollObj.getRelations().getAnswers().getData()) {

            View pollView = createPollAnsweredView(calcPercentage(poll, answers, totalVotes), poll.getAttributes().getTitle());

            if (answerId == (poll.getId())) {
                pollView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
            }
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.addView(pollView);
        }
        // Marks that the after-vote panel is the one on screen.
        checkPollsAnswer = true;
        ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);


    }

    @Override
    public void setUpLoggedInUser(APIResponsePollInfo pollInfo) {
        mPollInfo = pollInfo;

        // first poll in state 2 that does not belong to a contest
        Datum pollObj = null;
        for (Datum data : pollInfo.getData()) {
            if (data.getAttributes().getState() == 2 && data.getAttributes().getContestId() == null) {
                pollObj = data;
                break;
            }
        }

        if (pollObj != null) {
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollView.setVisibility(View.VISIBLE);
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollExpand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.poll_arrow_down));
            handlePollOnClick();
            double totalVotes = calTotalVotes(pollInfo.getMeta().getAnswers());
            int answerId = userAlreadyVoted(pollInfo.getMeta().getAnswers());
            // The row list below is built again after this call, replacing whatever
            // setUpPollInfoYesVoted put in pollItemsAfterVote.
            setUpPollInfoYesVoted(answerId, pollInfo, totalVotes);
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsPreVote.setVisibility(View.GONE);
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.removeAllViews();
            final View div = LayoutInflater.from(this).inflate(R.layout.poll_already_voted_headers, null, false);
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.addView(div);

            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollQuestion.setText(pollObj.getAttributes().getTitle());

            for (Datum_ poll : pollObj.getRelations().getAnswers().getData()) {

                View pollView = createPollAnsweredView(calcPercentage(poll, pollInfo.getMeta().getAnswers(), totalVotes), poll.getAttributes().getTitle());

                if (answerId == (poll.getId())) {
                    pollView.findViewById(R.id.percentage_dark).setBackgroundColor(ContextCompat.getColor(this, R.color.poll_already_answered_mine));
                }
                ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.addView(pollView);
            }
            checkPollsAnswer = true;
            ((ActivityNowPlayingBinding) binding).pollViewLayout.pollItemsAfterVote.setVisibility(View.VISIBLE);


        }
    }

    @Override
    public void setUpContestLoggedInUser(APIResponseGetMyAnswer myAnswer, APIResponsePollInfo contest, int answerId) {

        Set<String> closedContests = PreferencesManager.getSharedPreferences(this).
                getStringSet("com.syrifen.CLOSED_CONTESTS", new HashSet<>());

        if (contest == null || closedContests.contains(String.valueOf(contest.getData().get(0).getId()))) {
            if (contest != null) {
                pollId = String.valueOf(contest.getData().get(0).getId());
            }
        } else {
            mContestInfo = contest;
            this.myAnswer = myAnswer;

            showContestView(contest);
            // With no questions, the total is the number of users who entered; with questions it
            // becomes the sum of answer votes.
            double totalVotes; // total users who entered contest if there are no questions
            // Shown as not voted only when there is no recorded answer, the user is not among the
            // entrants, and no answer id was passed (-1).
            if ((myAnswer == null || userAlreadyVoted(myAnswer.getMeta().getAnswers()) == 0)
                    && !hasUserEnteredContest(contest) && answerId == -1) {
                setupContestInfoNotVoted(contest.getData().get(0), true);
            } else {
                totalVotes = contest.getData().get(0).getRelations().getUsers().getData().size();
                if (contest.getData().get(0).getAttributes().hasQuestions()) {
                    // myAnswer may be null here when the user entered a contest with questions but
                    // has no answer, which would throw.
                    totalVotes = calTotalVotes(myAnswer.getMeta().getAnswers());
                    // If setting answers on the contest fails, the answers are saved through Realm
                    // and the contest is reloaded from "contestList", so later lines use that
                    // copy.
                    try{
                        contest.getMeta().setAnswers(myAnswer.getMeta().getAnswers());
                    }catch (Exception e){
                        RealmManager.realmManager().updateContestData(myAnswer.getMeta(), "contestList");
                        contest = RealmManager.realmManager().getContestData("contestList");
                    }
                }
                // A null myAnswer counts as an empty answer list, giving "not voted" for the
                // highlight.
                int alreadyVotedId = userAlreadyVoted(myAnswer == null ? new ArrayList<>() : myAnswer.getMeta().getAnswers());
                setUpContestInfoYesVoted(alreadyVotedId, contest, totalVotes);
            }
            pollId = String.valueOf(contest.getData().get(0).getId());

            handleContestOnClick();
        }

        // Poll data is requested in every branch, including closed or null contests; pollId may
        // still hold an earlier value.
        if (!Utils.isPollListImplemented)
            getPresenter().getPollData(this, mStation, String.valueOf(pollId));
        else
            getPresenter().setPollData(context);
    }

    private boolean hasUserEnteredContest(APIResponsePollInfo contest) {
        ApiResponseActivateData data = RealmManager.realmManager().getUser();
        // Entry is checked by whether the user's username is in the contest's user list; a null
        // user list means not entered.
        return contest.getData().get(0).getRelations().getUsers() != null && contest.getData().get(0).getRelations().getUsers().getData().contains(data.getAttributes().getUsername());
    }

    @Override
    public void onPollStopped(Datum datum) {
        // Posting moves the work to mHandler's thread, since these callbacks may arrive from
        // elsewhere.
        mHandler.post(() -> handlePolls(datum));
    }

    @Override
    public void onContestEndedListener(Datum datum) {
        mHandler.post(this::handleContest);
    }

    @Override
    public void onContestStartedListener(Datum datum) {
        mHandler.post(this::handleContest);
    }

    @Override
    public void onContestUpdateListener(Datum datum) {
        mHandler.post(() -> {

            // Only the first entry of the cached contest is compared and replaced; the update is
            // ignored unless its type is "contest" and its id matches.
            if (mContestInfo != null && datum.getType().equals("contest") && mContestInfo.getData().get(0).getId() == datum.getId()) {

                mContestInfo.getData().set(0, datum);

                // The replaced contest is written back under "contestList", the key that
                // setUpContestLoggedInUser also reads when it rebuilds contest data.
                RealmManager.realmManager().savePollData(mContestInfo, "contestList");

                if (RealmManager.realmManager().isUserLoggedIn()) {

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

            // Reached only when the update did not match the contest, so a datum that fits both is
            // applied to the contest alone.
            if (mPollInfo != null && mPollInfo.getData().get(0).getId() == datum.getId()) {

                mPollInfo.getData().set(0, datum);

                // Poll updates are stored under "PollList", separate from the contest key above.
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

    @Override
    public void onPollUpdated(Datum datum) {
        mHandler.post(() -> {

            if (mContestInfo != null && datum.getType().equals("contest") && mContestInfo.getData().get(0).getId() == datum.getId()) {

                mContestInfo.getData().set(0, datum);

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

            // Unlike onContestUpdateListener, this path changes only the in-memory copy and saves
            // nothing to Realm.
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


    @Override
    public void onPollAnswered(APIResponseGetMyAnswer answer) {
        mHandler.post(() -> {

            // A contest is matched through the id of its linked poll, because answers carry a poll
            // id, not a contest id.
            if (mContestInfo != null && answer.getData().get(0).getAttributes().getPollId() == mContestInfo.getData().get(0).getRelations().getPoll().getData().getId()) {

                mContestInfo.getMeta().setAnswers(answer.getMeta().getAnswers());

                if (!isUserLoggedIn) {
                    setUpPollInfoLoggedOut(mContestInfo);
                    return;
                }

                // no answers means yet to vote
                if (myAnswer == null) {
                    setupContestInfoNotVoted(mContestInfo.getData().get(0), true);
                    return;
                }

                // The voted answer comes from the stored myAnswer, while the totals come from the
                // incoming answer, so the bars reflect the fresh counts.
                int answerId = userAlreadyVoted(myAnswer.getMeta().getAnswers());
                double totalVotes = calTotalVotes(answer.getMeta().getAnswers());
                // With no vote of this user on record, nothing is redrawn even though the answers
                // in meta were replaced.
                if (answerId == 0)
                    return;

                setUpContestInfoYesVoted(answerId, mContestInfo, totalVotes);

            } else {

                if (answer.getData().get(0).getAttributes().getPollId() == mPollInfo.getData().get(0).getId()) {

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

    @Override
    public void onPollAnswerUpdated(Datum_ datum) {
        mHandler.post(() -> {

            // Dereferences mContestInfo without a null check, so this handler assumes contest data
            // was set first.
            if (mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == datum.getAttributes().getPollId()) {
                Datum_ answerObj = null;
                for (Datum_ pollAnswer : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (pollAnswer.getId() == datum.getId()) {
                        answerObj = pollAnswer;
                        break;
                    }
                }
                if (answerObj != null) {
                    // Only the title of the matching answer is copied; an id that is not present
                    // is ignored.
                    answerObj.getAttributes().setTitle(datum.getAttributes().getTitle());
                }

                // The view is rebuilt with answerId -1, which in setUpContestLoggedInUser stands
                // for "no answer id given", so the voted state depends on myAnswer and contest
                // entry alone.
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

    @Override
    public void onPollAnswerDeleted(Datum_ datum) {
        mHandler.post(() -> {

            if (mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == datum.getAttributes().getPollId()) {
                Datum_ answerObj = null;
                for (Datum_ pollAnswer : mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData()) {
                    if (pollAnswer.getId() == datum.getId()) {
                        answerObj = pollAnswer;
                        break;
                    }
                }
                if (answerObj != null)
                    mContestInfo.getData().get(0).getRelations().getPoll().getData().getRelations().getAnswers().getData().remove(answerObj);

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

    @Override
    public void onPollAnswerCreated(Datum_ datum) {
        mHandler.post(() -> {
            // Same match as in the update and delete handlers, but with null guards on both cached
            // objects.
            if (mContestInfo != null
                    && mContestInfo.getData() != null
                    && mContestInfo.getData().get(0).getRelations().getPoll().getData().getId() == datum.getAttributes().getPollId()) {
                // The new answer is appended at the end, so it is shown after the existing ones.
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

}
