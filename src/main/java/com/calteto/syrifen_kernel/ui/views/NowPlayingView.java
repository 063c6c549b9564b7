package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;

/**
 * Callbacks for the now-playing screen covering pins, polls, contests, DJ posts and socket events.
 */
public interface NowPlayingView extends BaseView {

    /**
     * Method to be hit when pin message is loaded from API or socket and show over the UI elements
     *
     * @param pinMessageResponse
     */
    void onPinnedMessage(PinMessageResponse pinMessageResponse);

    /**
     * Method to be hit when no active polls are available
     */
    void noActivePolls();

    /**
     * Method to be hit when logged in user fetches active polls
     *
     * @param pollInfo
     */
    void setUpLoggedInUser(APIResponsePollInfo pollInfo);

    /**
     * Method to hit when logged out user fetches info about active poll
     *
     * @param pollInfo
     */
    void setUpPollInfoLoggedOut(APIResponsePollInfo pollInfo);

    /**
     *  Method to hit when logged in user fetches info about active poll
     *  on main on create before poll update from socket
     * @param apiResponseGetMyAnswer
     * @param pollInfo
     */
    void setUpLoggedInUser(APIResponseGetMyAnswer apiResponseGetMyAnswer, APIResponsePollInfo pollInfo);

    /**
     * Method to be hit after user posts answer
     *
     * @param datum
     */
    void onPollAnswered(APIResponseGetMyAnswer datum);

    /**
     * Method to be hit after user logged out to show user no longer posted contest answer
     *
     * @param pollInfo
     */
    void setUpContestInfoLoggedOut(APIResponsePollInfo pollInfo);

    /**
     * Method to hit when logged in user fetches info about active contest
     * on main on create before contest update from socket
     * @param apiResponseGetMyAnswer
     * @param pollInfo
     * @param resultType
     */
    void setUpContestLoggedInUser(APIResponseGetMyAnswer apiResponseGetMyAnswer, APIResponsePollInfo pollInfo, int resultType);

    /**
     * Method to show data when no contests are active or needs to show inactive data
     */
    void noActiveContest();

    /**
     * Socket error callback to this method
     * @param data
     */
    void onSocketError(String data);

    /**
     * Socket callback event when pollUpdate is triggered from the server
     * @param datum
     */
    void onPollUpdated(Datum datum);

    /**
     * Socket callback event when contestUpdate is triggered from the server
     * @param datum
     */
    void onContestUpdateListener(Datum datum);

    /**
     * Socket callback event when pollStarted is triggered from the server
     * @param datum
     */
    void onPollStarted(Datum datum);

    /**
     * Socket callback event when pollStopped is triggered from the server
     * @param datum
     */
    void onPollStopped(Datum datum);

    /**
     * Socket callback event when contestStarted is triggered from the server
     * @param datum
     */
    void onContestStartedListener(Datum datum);

    /**
     * Socket callback event when contestEnded is triggered from the server
     * @param datum
     */
    void onContestEndedListener(Datum datum);

    /**
     * Socket callback event when answerCreated is triggered from the server
     * @param datum
     */
    void onPollAnswerCreated(Datum_ datum);

    /**
     * Socket callback event when answerUpdated is triggered from the server
     * @param datum
     */
    void onPollAnswerUpdated(Datum_ datum);

    /**
     * Socket callback event when answerDeleted is triggered from the server
     * @param datum
     */
    void onPollAnswerDeleted(Datum_ datum);

    /**
     * Socket callback to load lastDJPost
     * @param apiResponseLastPinMessage
     */
    void onDJPostLoaded(ApiResponseLastPinMessage apiResponseLastPinMessage);
}
