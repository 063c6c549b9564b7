/*
 * Drives the account settings screen. It fetches and updates the user profile, deletes the account
 * and uploads an avatar, each as an RxJava chain that is observed on the main thread and reports
 * to AccountSettingsView. Fetch, update and delete share one loading flag, so while one of them is
 * in flight the others return at once. The avatar upload does not check this flag. Successful
 * fetches and updates are written through RealmManager before the view is told. Each subscription
 * is stored in a field so terminate can dispose it.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RequestUpdateUserInfo;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.access_response.AccessResponse;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.avatar_link_response.AvatarLinkResponse;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_access.RequestAccessForUploading;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_avatar.RequestAvatarLink;
import com.calteto.syrifen_kernel.ui.views.AccountSettingsView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

public class AccountSettingsPresenter extends BasePresenter<AccountSettingsView> {

    @SuppressWarnings("all")
    private Disposable fetchUserDisposable;
    @SuppressWarnings("all")
    private Disposable updateUserDisposable;
    /**
     * Guard shared by fetchUserInfo, updateUserInfo and deleteUserAccount. Their callbacks set it
     * back to false once a response or an error arrives.
     */
    private boolean loading;
    private Disposable logoutDisposable;
    private Disposable avatarDisposable;

    @Override
    void init() {
    }

    @Override
    void terminate() {
        // Each field stays null until its request has been started, so every dispose call is
        // null-checked.
        if (fetchUserDisposable != null) {
            fetchUserDisposable.dispose();
        }
        if (updateUserDisposable != null) {
            updateUserDisposable.dispose();
        }
        if (logoutDisposable != null) {
            logoutDisposable.dispose();
        }
        if (avatarDisposable != null) {
            avatarDisposable.dispose();
        }
    }

    public void fetchUserInfo(Context context, String token) {
        // A call made while another guarded request is running, or with no view attached, is
        // dropped without showing anything.
        if (loading || !hasView()) {
            return;
        }

        getView().showLoader();
        loading = true;
        fetchUserDisposable = ApiManager.fetchUserInfo(context, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<ApiResponseActivate>>() {
                    @Override
                    public void onNext(Response<ApiResponseActivate> response) {
                        if (!hasView()) {
                            return;
                        }

                        AccountSettingsView view = getView();
                        if (isResponseSuccessful(response)) {
                            ApiResponseActivateData userData = response.body().getData();

                            // The fetched data is stored both as account settings and as the user
                            // record, before the view receives it.
                            RealmManager.realmManager().saveAccountSettingsData(userData);
                            RealmManager.realmManager().updateUser(userData);

                            view.onUserInfoFetched(userData);
                            view.hideLoader();
                        } else {
                            view.hideLoader();
                            view.showError(response);
                        }
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        AccountSettingsView view = getView();
                        if (view != null) {
                            view.hideLoader();
                            view.showNoNetworkError(e);
                        }
                        // The flag is cleared after a network failure too, so the next fetch or
                        // update is not blocked.
                        loading = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Three steps run in order: get upload access, push the bytes to the CDN, then request the
     * avatar download link. The subscription is kept so terminate can cancel it, and the final
     * callbacks check that a view is attached.
     */
    @SuppressLint("CheckResult")
    public void checkAccessForAvatarUploading(Context context, RequestAccessForUploading request,
                                              String token, byte[] bytes, String avatarName) {
        avatarDisposable = ApiManager.requestAccessForAvatarUploading(context, request, token)
                .flatMap(response -> {
                    getView().hideLoader();
                    // A non-successful access response becomes an error carrying the HTTP message.
                    // That skips the upload and link steps and goes straight to the error consumer
                    // at the end of the chain.
                    if (response.isSuccessful()) {
                        return sentToSDN(context, response.body(), bytes);
                    } else {
                        return Observable.error(new Exception(response.message()));
                    }
                }).flatMap(response -> {
                    getView().hideLoader();
                    // The link request asks for "download", using the upload id taken from the
                    // access response that sentToSDN passes through and the caller's avatarName.
                    RequestAvatarLink requestAvatarLink = RequestAvatarLink.build(
                            "download", response.getData().getAttributes().getUploadId(),
                            avatarName
                    );

                    return ApiManager.requestAvatarLinks(context, requestAvatarLink, token);
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }
                    getView().hideLoader();

                    // An unsuccessful link response only hides the loader; setAvatarLink is not
                    // called.
                    if (response.isSuccessful()) {
                        AvatarLinkResponse avatarURL = response.body();
                        getView().setAvatarLink(avatarURL);
                    }
                }, error -> {
                    if (hasView()) {
                        getView().hideLoader();
                        getView().onError(error);
                    }
                });
    }

    /**
     * Uploads the same bytes to the first and then the second link of the access response. andThen
     * starts each step only after the previous one completes, and then emits the original response
     * so the outer flatMap can read its upload id. The response must hold at least two links,
     * because both get calls run while the chain is being built. An upload error is passed to the
     * view's onError before it reaches the subscriber.
     */
    private Observable<AccessResponse> sentToSDN(Context context, AccessResponse response,
                                                 byte[] bytes) {
        return ApiManager.uploadAvatarToCDN(context, response.getData().getLinks().get(0), response, bytes)
                .doOnError(error -> getView().onError(error))
                .andThen(ApiManager.uploadAvatarToCDN(context, response.getData().getLinks().get(1), response, bytes))
                .doOnError(error -> getView().onError(error))
                .doOnError(error -> getView().onError(error))
                .andThen(Observable.just(response))
                .doOnError(error -> getView().onError(error));
    }

    public void updateUserInfo(Context context, String token, RequestUpdateUserInfo request) {
        // Same guard as fetchUserInfo: a call made while a guarded request is in flight or with no
        // view attached is ignored.
        if (loading || !hasView()) {
            return;
        }

        getView().showLoader();
        loading = true;

        updateUserDisposable = ApiManager.updateUserInfo(context, token, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<Void>>() {
                    @Override
                    public void onNext(Response<Void> response) {
                        if (!hasView()) {
                            return;
                        }

                        AccountSettingsView view = getView();
                        view.hideLoader();
                        if (response.isSuccessful()) {
                            // The response body is Void, so the local user record is updated from
                            // the request that was sent.
                            RealmManager.realmManager().updateUser(request);
                            view.onUserInfoUpdated();
                        } else {
                            view.showError(response);
                        }

                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (hasView()) {
                            AccountSettingsView view = getView();
                            view.showNoNetworkError(e);
                            view.hideLoader();
                        }

                        loading = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes the account. On a successful response it logs out locally and finishes the screen;
     * otherwise it shows the error.
     */
    public void deleteUserAccount(final Context context, String token, String password) {
        if (loading || !hasView()) {
            return;
        }

        loading = true;


        logoutDisposable = ApiManager.deleteUser(context, token, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response>() {
                    @Override
                    public void onNext(@NonNull Response response) {
                        // The flag is cleared first so it resets even when no view is attached.
                        loading = false;
                        if (!response.isSuccessful()) {
                            if (hasView()) {
                                getView().showError(response);
                            }
                            return;
                        }
                        // A successful delete logs out locally and finishes the screen. The
                        // context must be an Activity, or the cast throws a ClassCastException.
                        RealmManager.realmManager().logout();
                        ((Activity) context).finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading = false;
                        if (hasView()) {
                            AccountSettingsView view = getView();
                            view.showNoNetworkError(e);
                            view.hideLoader();
                        }
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }
}
