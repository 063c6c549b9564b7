/*
 * Runs the chat's backend calls on the io scheduler and handles each answer on the main thread,
 * where it first checks hasView(), since the screen may be gone. Every subscription goes into one
 * CompositeDisposable that terminate clears, so unbinding drops all pending answers. Paging
 * through older messages is guarded by two flags: loadingPage allows one request at a time, and
 * shouldFetchNextPage stops at the start of the history. Blocking a user and a socket logout both
 * end in the view's onResetChat.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.ResponseMedia;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * Presenter of a station's chat: the history (the newest page, then older pages as the user
 * scrolls up), flagging a message or blocking its author, the upload of a voice message, and the
 * logout that follows a rejected socket.
 */
public class ChatPresenter extends BasePresenter<ChatView> {

    /**
     * Receives the uploaded voice message, whose path is then sent over the socket.
     */
    public interface GetAudiFile {
        /**
         * Called on the main thread, and only when the view is still bound and the upload returned
         * a body.
         */
        void getAudioResponse(ResponseMedia media);
    }

    /**
     * clear() disposes the pending requests but leaves the container usable for the next binding.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Cleared when an older page comes back empty: the history has been read to its start.
     */
    private boolean shouldFetchNextPage = true;
    /**
     * True while an older page is on its way; it is set before the request and reset on every
     * outcome.
     */
    private boolean loadingPage;

    @Override
    void init() {
    }

    @Override
    void terminate() {
        mCompositeDisposable.clear();
        // clear() stops the pending page's callbacks, which would otherwise reset this flag;
        // without this line, paging would stay blocked after the screen binds again.
        loadingPage = false;
    }

    /**
     * The only way to allow paging again once an empty page has set the flag to false.
     */
    public void setShouldFetchNextPage(boolean shouldFetchNextPage) {
        this.shouldFetchNextPage = shouldFetchNextPage;
    }

    /**
     * The newest page of the room. It is kept in Realm under the room id, so the chat opens from
     * there next time.
     */
    public void getMessages(Context context, String roomId) {
        // A null before-id asks for the newest page. This call ignores loadingPage and
        // shouldFetchNextPage.
        mCompositeDisposable.add(ApiManager.getChatMessages(context, jwt(), roomId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (isResponseSuccessful(response)) {
                        ApiResponseMessages messages = response.body();
                        RealmManager.realmManager().saveChatMessages(messages, roomId);
                        Utils.isChatApiImplemented = true;
                        getView().onMessagesFetched(messages);
                    } else {
                        getView().showError(response);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    /**
     * The page of messages older than the given one; one request at a time.
     */
    public void getMessages(Context context, String roomId, String beforeMessageId) {
        // A call made while a page is loading, or after the start was reached, does nothing, so
        // the scroll can simply call again later.
        if (!shouldFetchNextPage || loadingPage) {
            return;
        }
        // The error path also resets the flag, so a network failure lets the next call retry.
        loadingPage = true;
        mCompositeDisposable.add(ApiManager.getChatMessages(context, jwt(), roomId, beforeMessageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Reset before the view check, so an answer that arrives after unbinding still
                    // releases the guard.
                    loadingPage = false;
                    // A failed answer shows no error and keeps shouldFetchNextPage, so the next
                    // scroll asks for the same page again.
                    if (!hasView() || !isResponseSuccessful(response)) {
                        return;
                    }
                    // A null or empty list marks the start of the history, and the view gets
                    // nothing in that case.
                    if (response.body().getMessages() == null || response.body().getMessages().isEmpty()) {
                        shouldFetchNextPage = false;
                    } else {
                        getView().onNewMessagesFetched(response.body());
                    }
                }, error -> loadingPage = false));
    }

    /**
     * Reports a message (flag true) or withdraws the report.
     */
    public void flagMessages(Context context, String jwt, String roomId, String reason, String messageId, boolean flag) {
        // Uses the jwt passed in, whereas the history calls read it from Realm through jwt().
        mCompositeDisposable.add(ApiManager.flagMessage(context, jwt, roomId, reason, messageId, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only failures reach the view; success needs no body, so isSuccessful() is
                    // enough here.
                    if (hasView() && !response.isSuccessful()) {
                        getView().showError(response);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    /**
     * Reports the author of a message and stops showing their messages: once the block is
     * recorded, the room's cached history is dropped and the chat loads it again without them.
     */
    public void blockMessages(Context context, String jwt, String roomId, String reason, String userId) {
        mCompositeDisposable.add(ApiManager.blockUser(context, jwt, roomId, reason, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // The cache is dropped before onResetChat, so the reload cannot show the
                        // blocked user's messages from Realm.
                        RealmManager.realmManager().deleteChat();
                        getView().onResetChat();
                    } else {
                        getView().showError(response);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    public void addAudioFile(Context context, String jwt, MultipartBody.Part file, GetAudiFile callback) {
        // The loader is shown before the request and hidden on both outcomes, but only while the
        // view is still bound.
        if (hasView()) {
            getView().showLoader();
        }
        mCompositeDisposable.add(ApiManager.uploadAudio(context, jwt, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    getView().hideLoader();
                    if (isResponseSuccessful(response)) {
                        callback.getAudioResponse(response.body());
                    } else {
                        getView().showError(response);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().hideLoader();
                        getView().showNoNetworkError(error);
                    }
                }));
    }

    /**
     * The socket refused the user's token: the user is already logged out locally; the station's
     * chat room is left on the backend, and the chat starts again as a logged-out listener's.
     */
    public void logout(Context context, String jwt, String stationId) {
        // An unknown station id gives a null room id, which is still sent.
        UsersMetadata station = RealmManager.realmManager().getStationById(stationId);
        String roomId = station != null ? station.getAttributes().getStationChatId() : null;
        // Success and failure both end in resetChat, so the local chat resets whatever the backend
        // answers.
        mCompositeDisposable.add(ApiManager.chatLogout(context, jwt, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> resetChat(), error -> resetChat()));
    }

    /**
     * The signed-in user's token, so the history leaves out the users they blocked.
     */
    private String jwt() {
        // Null when nobody is logged in, so the history is then requested without a token.
        return RealmManager.realmManager().isUserLoggedIn() ? RealmManager.realmManager().getUserMeta().getJwt() : null;
    }

    private void resetChat() {
        // Runs even with no view bound; only the view callback needs one.
        Utils.setSocketAndOtherApiCallNull();
        if (hasView()) {
            getView().onResetChat();
        }
    }
}
