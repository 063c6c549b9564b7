/*
 * Drives the now-playing screen's polls and contests: each public method starts a network call
 * through ApiManager on the io scheduler, gets the result on the main thread, caches successful
 * bodies in Realm under fixed string keys, and tells the attached NowPlayingView what to draw. The
 * calls chain together: a contest fetch that finds no contest falls back to the poll fetch, an
 * empty poll list falls back to a second poll query, and a logged-in user's saved answers are
 * fetched before the view is set up. Three boolean flags drop a second request of the same family
 * while one is in flight, and terminate disposes the held subscriptions. The set* methods replay
 * the Realm copies without touching the network.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;
import android.util.Log;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.APIResponseContest.APIResponseContestSubscribe;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.APIResponsePollInfo;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum;
import com.calteto.syrifen_kernel.model.APIResponsePollInfo.Datum_;
import com.calteto.syrifen_kernel.model.APIResponseQuestMyAnswer.APIResponseGetMyAnswer;
import com.calteto.syrifen_kernel.model.PinMessageResponse;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPin;
import com.calteto.syrifen_kernel.model.apiResponseStreamAlert.StreamAlertResponse;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.RequestStreamReportMessages;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateUser;
import com.calteto.syrifen_kernel.rest.requests.RequestPinMessages;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class NowPlayingPresenter extends BasePresenter<NowPlayingView> {

    /**
     * Each of these fields holds the subscription of its latest request so terminate can cancel
     * it; starting a new request overwrites the reference without disposing the one it held
     * before.
     */
    private DisposableObserver<Response<String>> userActivate;
    private DisposableObserver<Response<PinMessageResponse>> pinnedMessage;
    private DisposableObserver<Response<StreamAlertResponse>> triggerStreamAlert;
    private DisposableObserver<Response<StreamAlertResponse>> getStreamAlertStatus;
    /**
     * Shared by getPollData, getPollDataTwo and getContestData, so it refers to whichever of them
     * started last.
     */
    private DisposableObserver<Response<APIResponsePollInfo>> pollInfoDisposable;
    /**
     * Shared by getUserAnswers, getContestUserAnswers, sendPollResponse and the two background
     * refreshes; only the most recent of these is held.
     */
    private DisposableObserver<Response<APIResponseGetMyAnswer>> pollInfoDisposableLoggedIn;
    private DisposableObserver<Response<APIResponseContestSubscribe>> contestInfoDisposableLoggedIn;
    private DisposableObserver<Response<ApiResponseLastPin>> djPostDisposableLoggedIn;

    /**
     * Guards the poll family: getPollData, getPollDataTwo, getUserAnswers and sendPollResponse
     * each return at once while it is true.
     */
    private boolean loadingPoll;
    /**
     * Guards logout only.
     */
    private boolean loading;
    /**
     * Guards getContestData, getContestUserAnswers and sendEnterPollContestResponse.
     */
    private boolean loadingContest;
    private boolean loadingDjPost;

    /**
     * Collects subscriptions that have no field of their own, such as the logout call, so
     * terminate can dispose them together.
     */
    private CompositeDisposable mCompositeDisposable;

    public NowPlayingPresenter() {
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    void init() {

    }

    /**
     * Cancels the in-flight requests so no callback reaches a view that is going away. Disposing
     * the composite also makes RxJava dispose anything added to it later, so a logout started
     * after terminate is cancelled at once.
     */
    @Override
    void terminate() {
        if (pollInfoDisposable != null && !pollInfoDisposable.isDisposed()) {
            pollInfoDisposable.dispose();
        }
        if (pinnedMessage != null && !pinnedMessage.isDisposed()) {
            pinnedMessage.dispose();
        }
        if (triggerStreamAlert != null && !triggerStreamAlert.isDisposed()) {
            triggerStreamAlert.dispose();
        }
        if (getStreamAlertStatus != null && !getStreamAlertStatus.isDisposed()) {
            getStreamAlertStatus.dispose();
        }

        if (pollInfoDisposableLoggedIn != null && !pollInfoDisposableLoggedIn.isDisposed()) {
            pollInfoDisposableLoggedIn.dispose();
        }
        if (contestInfoDisposableLoggedIn != null && !contestInfoDisposableLoggedIn.isDisposed()) {
            contestInfoDisposableLoggedIn.dispose();
        }
        mCompositeDisposable.dispose();
    }

    /**
     * Posts the activation request with the loader shown. The response body is not inspected, so
     * any reply, successful or not, just hides the loader.
     */
    public void getUserActivate(Context context, RequestActivateUser requestActivateUser) {
        if (hasView())
            getView().showLoader();
        userActivate = ApiManager.getUserActivate(context, requestActivateUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<String>>() {
                    @Override
                    public void onNext(Response<String> response) {
                        if (!hasView())
                            return;

                        loadingPoll = false;
                        getView().hideLoader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!hasView())
                            return;
                        getView().hideLoader();
                    }

                    @Override
                    public void onComplete() {
                        loadingPoll = false;
                    }
                });
    }

    public void getPollData(Context context, UsersMetadata s, String eTag) {
        // Re-entrancy guard: a second call while a poll-family request runs is dropped, not
        // queued.
        if (loadingPoll) {
            return;
        }
        if (hasView())
            getView().showLoader();
        loadingPoll = true;
        // Only the station chat id is taken from s, so s and its attributes must be non-null; the
        // first query passes 1 as the third argument. eTag is not read by this method.
        pollInfoDisposable = ApiManager.getPollInfoLoggedOut(context, s.getAttributes().getStationChatId(), 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponsePollInfo>>() {
                    @Override
                    public void onNext(Response<APIResponsePollInfo> response) {
                        // With no view the flag stays set here; onComplete clears it once the
                        // stream ends.
                        if (!hasView())
                            return;

                        // Cleared before any follow-up call, because getPollDataTwo and
                        // getUserAnswers check the same flag and would otherwise return at once.
                        loadingPoll = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            // Set on any successful reply, even one with an empty list. The body
                            // is cached under "PollList" before branching, so setPollData can
                            // replay it later.
                            Utils.isPollListImplemented = true;
                            RealmManager.realmManager().savePollData(response.body(), "PollList");
                            // An empty list means the first query has nothing active, so the
                            // second query decides between no polls and a poll to show.
                            if (response.body().getData().isEmpty()) {
                                getPollDataTwo(context, s);
                            } else {
                                if (RealmManager.realmManager().isUserLoggedIn()) {
                                    // Logged in: the id of the first poll, for example 15, becomes
                                    // the tag "15" for fetching the user's own answers. The view
                                    // is set up only when those answers arrive.
                                    getUserAnswers(context, String.valueOf(response.body().getData().get(0).getId()), response.body());
                                } else {
                                    getView().setUpPollInfoLoggedOut(response.body());
                                }
                            }
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the view check so a failure with no view attached does
                        // not leave the poll family blocked.
                        loadingPoll = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingPoll = false;
                    }
                });
    }

    /**
     * Offline replay of getPollData's branching from the "PollList" cache; with no cached list it
     * does nothing. getView() is called unchecked on the non-empty paths, so a view must be
     * attached there.
     */
    public void setPollData(Context context) {
        APIResponsePollInfo apiResponsePollInfo = RealmManager.realmManager().getPollData("PollList");
        if (apiResponsePollInfo != null) {
            if (apiResponsePollInfo.getData().isEmpty()) {
                setPollDataTwo();
            } else {
                if (RealmManager.realmManager().isUserLoggedIn()) {
                    // Logged-in users see the list together with the answers cached under
                    // "pollAnswers".
                    setUserAnswer(apiResponsePollInfo);
                } else {
                    getView().setUpPollInfoLoggedOut(apiResponsePollInfo);
                }
            }
        }
    }

    /**
     * Replays the second query's cache: an empty list shows no active polls, a non-empty one is
     * shown as for a logged-in user, and a missing cache shows nothing.
     */
    public void setPollDataTwo() {
        APIResponsePollInfo apiResponsePollInfo = RealmManager.realmManager().getPollData("PollListTwo");
        if (!hasView())
            return;
        if (apiResponsePollInfo != null && apiResponsePollInfo.getData().isEmpty()) {
            getView().noActivePolls();
        } else if (apiResponsePollInfo != null) {
            getView().setUpLoggedInUser(apiResponsePollInfo);
        }
    }

    private void setUserAnswer(APIResponsePollInfo pollInfoResponse) {
        APIResponseGetMyAnswer apiResponseGetMyAnswers = RealmManager.realmManager().getPollsAnswer("pollAnswers");
        getView().setUpLoggedInUser(apiResponseGetMyAnswers, pollInfoResponse);
    }

    /**
     * Fallback query used when the first returns no polls. It uses the same guard and flag
     * handling as getPollData, with 2 as the third argument. Its result goes to setUpLoggedInUser
     * without fetching answers, whether or not the user is logged in.
     */
    public void getPollDataTwo(Context context, UsersMetadata s) {
        if (loadingPoll) {
            return;
        }
        if (hasView())
            getView().showLoader();
        loadingPoll = true;
        pollInfoDisposable = ApiManager.getPollInfoLoggedOut(context, s.getAttributes().getStationChatId(), 2, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponsePollInfo>>() {
                    @Override
                    public void onNext(Response<APIResponsePollInfo> response) {
                        if (!hasView())
                            return;

                        loadingPoll = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            // Cached even when empty, so setPollDataTwo can replay the no-polls
                            // state.
                            RealmManager.realmManager().savePollData(response.body(), "PollListTwo");
                            if (response.body().getData().isEmpty()) {
                                getView().noActivePolls();
                            } else {
                                getView().setUpLoggedInUser(response.body());
                            }
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPoll = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingPoll = false;
                    }
                });
    }

    /**
     * Applies a contest response that is already loaded, with the same branching as getContestData
     * but no network call. An empty list reports no active polls and then replays the cached poll
     * list. For a logged-in user, a contest whose first item has questions is shown with the
     * cached "ContestAnswer" answers, and one without questions is shown with null answers; -1 is
     * the third argument in both cases.
     */
    public void setContestDataLocal(Context context, APIResponsePollInfo pollInfoResponse) {
        if (!hasView())
            return;
        if (pollInfoResponse.getData().isEmpty()) {
            getView().noActivePolls();
            setPollData(context);
        } else {
            if (RealmManager.realmManager().isUserLoggedIn()) {
                if (pollInfoResponse.getData().get(0).getAttributes().hasQuestions())
                    setContestUserAnswers(pollInfoResponse);
                else
                    getView().setUpContestLoggedInUser(null, pollInfoResponse, -1);
            } else {
                // Logged-out users see the contest only when the first item's state equals 1; any
                // other state leaves the view unchanged.
                if (pollInfoResponse.getData().get(0).getAttributes().getState() == 1)
                    getView().setUpContestInfoLoggedOut(pollInfoResponse);
            }
        }
    }

    /**
     * Entry point of the contest flow, and through its fallback of the poll flow. Its subscription
     * is stored in pollInfoDisposable, replacing a poll fetch's reference.
     */
    public void getContestData(Context context, UsersMetadata s, String eTag) {
        if (loadingContest) {
            return;
        }
        if (hasView())
            getView().showLoader();
        loadingContest = true;
        pollInfoDisposable = ApiManager.getContestInfoLoggedOut(context, s.getAttributes().getStationChatId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponsePollInfo>>() {
                    @Override
                    public void onNext(Response<APIResponsePollInfo> response) {
                        if (!hasView())
                            return;

                        // Cleared first so getContestUserAnswers, which checks the same flag, can
                        // run from this callback.
                        loadingContest = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            // Cached under "contestList" before branching, including when the list
                            // is empty.
                            RealmManager.realmManager().savePollData(response.body(), "contestList");
                            // No contest: report it and run the poll flow instead. That flow uses
                            // loadingPoll, so this request does not block it.
                            if (response.body().getData().isEmpty()) {
                                getView().noActiveContest();
                                getPollData(context, s, eTag);
                            } else {
                                // Set only when at least one contest exists.
                                Utils.isContestImplemented = true;
                                if (RealmManager.realmManager().isUserLoggedIn()) {
                                    // Answers are looked up by the poll linked to the first
                                    // contest, not by the contest's own id: a contest with id 7
                                    // linked to poll 42 sends the tag "42".
                                    if (response.body().getData().get(0).getAttributes().hasQuestions())
                                        getContestUserAnswers(context, String.valueOf(response.body().getData().get(0).getRelations().getPoll().getData().getId()), response.body());
                                    else
                                        getView().setUpContestLoggedInUser(null, response.body(), -1);

                                } else {
                                    if (response.body().getData().get(0).getAttributes().getState() == 1)
                                        getView().setUpContestInfoLoggedOut(response.body());
                                }
                            }
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingContest = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingContest = false;
                    }
                });
    }

    /**
     * Fetches the logged-in user's answers for one poll, sending the stored JWT with a "JWT "
     * prefix, so a stored user meta is required. On success the answers are cached under
     * "pollAnswers" and shown together with the poll list passed in.
     */
    private void getUserAnswers(Context context, String tag, APIResponsePollInfo pollInfoResponse) {
        if (loadingPoll) {
            return;
        }
        if (hasView())
            getView().showLoader();
        loadingPoll = true;
        pollInfoDisposableLoggedIn = ApiManager.getPollInfoLoggedIn(context, "JWT " + RealmManager.realmManager().getUserMeta().getJwt(), tag)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseGetMyAnswer>>() {
                    @Override
                    public void onNext(Response<APIResponseGetMyAnswer> response) {
                        if (!hasView())
                            return;

                        loadingPoll = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            RealmManager.realmManager().savePollUserAnswer(response.body(), "pollAnswers");
                            getView().setUpLoggedInUser(response.body(), pollInfoResponse);
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPoll = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingPoll = false;
                    }
                });
    }

    /**
     * The view must be attached; the only caller, setContestDataLocal, checks hasView before
     * reaching here.
     */
    private void setContestUserAnswers(APIResponsePollInfo pollInfoResponse) {
        APIResponseGetMyAnswer apiResponseGetMyAnswers = RealmManager.realmManager().getPollsAnswer("ContestAnswer");
        getView().setUpContestLoggedInUser(apiResponseGetMyAnswers, pollInfoResponse, -1);
    }

    /**
     * Contest counterpart of getUserAnswers, guarded by loadingContest and caching under
     * "ContestAnswer". An unsuccessful reply hides the loader and shows nothing else.
     */
    private void getContestUserAnswers(Context context, String tag, APIResponsePollInfo pollInfoResponse) {
        if (loadingContest) {
            return;
        }
        if (hasView())
            getView().showLoader();
        loadingContest = true;
        pollInfoDisposableLoggedIn = ApiManager.getPollInfoLoggedIn(context, "JWT " + RealmManager.realmManager().getUserMeta().getJwt(), tag)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseGetMyAnswer>>() {
                    @Override
                    public void onNext(Response<APIResponseGetMyAnswer> response) {
                        if (!hasView())
                            return;

                        loadingContest = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            RealmManager.realmManager().savePollUserAnswer(response.body(), "ContestAnswer");
                            getView().setUpContestLoggedInUser(response.body(), pollInfoResponse, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingContest = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingContest = false;
                    }
                });
    }

    /**
     * Votes for one answer: questionId supplies the answer id and its poll id. The same method
     * serves polls and contests, and the type of the first item in pollInfoResponse picks which
     * cache key and view call are used.
     */
    public void sendPollResponse(Context context, Datum_ questionId, APIResponsePollInfo pollInfoResponse, String eTag) {
        if (loadingPoll) {
            return;
        }
        if (hasView())
            getView().showLoader();
        loadingPoll = true;
        pollInfoDisposableLoggedIn = ApiManager.voteOnPoll(context, RealmManager.realmManager().getUserMeta().getJwt(), questionId.getId(), questionId.getAttributes().getPollId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseGetMyAnswer>>() {
                    @Override
                    public void onNext(Response<APIResponseGetMyAnswer> response) {
                        if (!hasView())
                            return;

                        // Cleared before the follow-up refresh runs. That refresh does not check
                        // the flag, but it clears the flag again when its own reply arrives.
                        loadingPoll = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            // For a contest, the voted answer's id replaces -1 as the third view
                            // argument, and the answers are then refreshed through the linked
                            // poll's id.
                            if (pollInfoResponse.getData().get(0).getType().equals("contest")) {
                                RealmManager.realmManager().savePollUserAnswer(response.body(), "ContestAnswer");
                                getView().setUpContestLoggedInUser(response.body(), pollInfoResponse, questionId.getId());
                                getContestUserAnswersBackground(context, String.valueOf(pollInfoResponse.getData().get(0).getRelations().getPoll().getData().getId()), pollInfoResponse);
                            } else {
                                RealmManager.realmManager().savePollUserAnswer(response.body(), "pollAnswers");
                                getView().setUpLoggedInUser(response.body(), pollInfoResponse);
                                // The view is first updated from the vote reply; a quiet refresh
                                // then re-caches the answers for the first poll's id.
                                getUserAnswersBackground(context, String.valueOf(pollInfoResponse.getData().get(0).getId()));
                            }
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingPoll = false;
                        e.printStackTrace();
                        if (!hasView())
                            return;
                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loadingPoll = false;
                    }
                });
    }

    /**
     * Loads the pinned message for tag with no loader and no guard. A successful body is cached
     * under that same tag and passed to the view only if one is attached; failures and
     * unsuccessful replies are dropped.
     */
    public void getPinnedMessages(Context context, String tag) {
        pinnedMessage = ApiManager.pinnedMessage(context, new RequestPinMessages(tag))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<PinMessageResponse>>() {
                    @Override
                    public void onNext(Response<PinMessageResponse> response) {
                        if (isResponseSuccessful(response)) {
                            RealmManager.realmManager().savePinMessage(response.body(), tag);
                            Utils.isPinnedMessageImplemented = true;
                            if (getView() != null)
                                getView().onPinnedMessage(response.body());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Reports a stream alert. Both subscribing and observing use the io scheduler, so the
     * callbacks run off the main thread; they never touch the view, and the outcome is only logged
     * on success.
     */
    public void triggerStreamAlertApi(Context context, String tag, RequestStreamReportMessages requestStreamReportMessages) {
        triggerStreamAlert = ApiManager.triggerStreamAlert(context, tag, requestStreamReportMessages)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Response<StreamAlertResponse>>() {
                    @Override
                    public void onNext(Response<StreamAlertResponse> response) {
                        if (isResponseSuccessful(response)) {
                            Log.e("onPlaybackError", "onNext: ApiImplemented  triggerStreamAlertApi  :");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Enters the contest whose id comes from integers. On success the contest list is fetched
     * again with a null eTag, so the view redraws from fresh contest data.
     */
    public void sendEnterPollContestResponse(Context context, Datum integers, APIResponsePollInfo pollInfoResponse, UsersMetadata usersMetadata, String eTag) {
        if (loadingContest)
            return;
        if (hasView())
            getView().showLoader();
        loadingContest = true;
        // With no stored user meta nothing is sent, and loadingContest is cleared again.
        if (RealmManager.realmManager().getUserMeta() != null) {
            contestInfoDisposableLoggedIn = ApiManager.enterContest(context, RealmManager.realmManager().getUserMeta().getJwt(), integers.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Response<APIResponseContestSubscribe>>() {
                        @Override
                        public void onNext(Response<APIResponseContestSubscribe> response) {
                            if (!hasView())
                                return;

                            // Cleared before getContestData, which returns at once while
                            // loadingContest is true.
                            loadingContest = false;
                            getView().hideLoader();

                            if (isResponseSuccessful(response)) {
                                getContestData(context, usersMetadata, null);
                            } else {
                                getView().showError(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingContest = false;
                            e.printStackTrace();
                            if (!hasView())
                                return;
                            getView().hideLoader();
                            getView().showNoNetworkError(e);
                        }

                        @Override
                        public void onComplete() {
                            loadingContest = false;
                        }
                    });
        } else {
            // The loader shown above is hidden again if a view is still attached.
            loadingContest = false;
            if (hasView())
                getView().hideLoader();
        }
    }

    /**
     * Sends the logout request with the device's FCM token as the fcmToken parameter. It runs only
     * with a view attached and no logout in flight; every outcome just clears loading, and nothing
     * is reported to the view.
     */
    public void logout(Context context, final String jwToken) {
        if (loading || !hasView())
            return;
        loading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("fcmToken", PreferencesManager.getFcmToken(context));
        Disposable subscribe = ApiManager.logout(context, jwToken, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response>() {
                    @Override
                    public void onNext(Response response) {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
        // Held only in the composite, so terminate is the one place this request can be cancelled.
        mCompositeDisposable.add(subscribe);
    }

    /**
     * Quiet re-fetch of the poll answers after a vote: no guard, no loader shown, and errors
     * ignored. A successful reply only updates the "pollAnswers" cache and does not redraw the
     * view, though the loader is hidden and loadingPoll cleared when a view is attached.
     */
    private void getUserAnswersBackground(Context context, String pollId) {
        pollInfoDisposableLoggedIn = ApiManager.getPollInfoLoggedIn(context, "JWT " + RealmManager.realmManager().getUserMeta().getJwt(), pollId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseGetMyAnswer>>() {
                    @Override
                    public void onNext(Response<APIResponseGetMyAnswer> response) {
                        if (!hasView())
                            return;

                        loadingPoll = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            RealmManager.realmManager().savePollUserAnswer(response.body(), "pollAnswers");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Do nothing just let the request die quietly
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Contest form of the quiet refresh, where state carries the linked poll's id. It only writes
     * "ContestAnswer" and never uses the view, so its callbacks run the same with or without one;
     * pollInfoResponse is not read.
     */
    private void getContestUserAnswersBackground(Context context, String state, APIResponsePollInfo pollInfoResponse) {
        pollInfoDisposableLoggedIn = ApiManager.getPollInfoLoggedIn(context, "JWT " + RealmManager.realmManager().getUserMeta().getJwt(), state)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<APIResponseGetMyAnswer>>() {
                    @Override
                    public void onNext(Response<APIResponseGetMyAnswer> response) {
                        if (isResponseSuccessful(response)) {
                            RealmManager.realmManager().savePollUserAnswer(response.body(), "ContestAnswer");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        //Do nothing just let the request die quietly
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
