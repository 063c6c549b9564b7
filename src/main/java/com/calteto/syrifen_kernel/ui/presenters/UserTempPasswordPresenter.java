/*
 * Drives a temporary-password login: requestTempPassword asks the API to send a code for a user
 * id, and useCode logs in with that id and code. Both share one loading flag, so only one request
 * of either kind runs at a time, and both observe on the main thread before touching the view. A
 * successful login is saved to Realm with onSuccess as the success callback and this presenter as
 * the error callback. onSuccess moves to the home screen and records analytics, and terminate
 * disposes both pending requests.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RequestDataTempPassword;
import com.calteto.syrifen_kernel.rest.requests.RequestLogin;
import com.calteto.syrifen_kernel.rest.requests.RequestLoginAttributes;
import com.calteto.syrifen_kernel.rest.requests.RequestLoginData;
import com.calteto.syrifen_kernel.rest.requests.RequestTempPassword;
import com.calteto.syrifen_kernel.ui.views.UserTempPasswordView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;

import retrofit2.Response;

/**
 * Presenter for user password
 */

public class UserTempPasswordPresenter extends BasePresenter<UserTempPasswordView> implements Realm.Transaction.OnError {

    /**
     * Shared by both requests. A call made while it is true returns without doing anything.
     */
    private boolean loading;
    private DisposableObserver networkDisposable;
    private DisposableObserver networkDisposableRequestLogin;


    /**
     * Returns a new presenter on each call.
     */
    public static UserTempPasswordPresenter getInstance() {
        return new UserTempPasswordPresenter();
    }

    @Override
    void init() {

    }

    @Override
    void terminate() {
        if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
        }

        if (networkDisposableRequestLogin != null && !networkDisposableRequestLogin.isDisposed()) {
            networkDisposableRequestLogin.dispose();
        }
    }


    public void requestTempPassword(Context context, String userId) {
        if (loading) return;

        if (hasView()) {
            getView().showLoader();
        }

        loading = true;
        // The id is reduced to its digits by Utils.onlyDigits, and that value is what the request
        // carries.
        userId = Utils.onlyDigits(userId);
        RequestTempPassword requestTempPassword = new RequestTempPassword();
        RequestDataTempPassword requestDataTempPassword = new RequestDataTempPassword();
        requestDataTempPassword.setType("user");
        requestDataTempPassword.setId(userId);
        requestTempPassword.setData(requestDataTempPassword);
        networkDisposable = ApiManager.requestTempPassword(context, requestTempPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<String>>() {
                    @Override
                    public void onNext(Response<String> response) {
                        // Without a view the response is ignored, and loading stays true until
                        // onComplete clears it.
                        if (!hasView()) return;

                        loading = false;
                        getView().hideLoader();

                        if (isResponseSuccessful(response)) {
                            getView().onNewCodeSent();
                        } else {
                            // Status 429 and 400 are routed to popups, and any other failure goes
                            // to the view's generic error.
                            if (response.code() == 429) {
                                PopupUtils.showCloudFlareError(context);
                            } else if (response.code() == 400) {
                                PopupUtils.showErrorsMessage(response, context);
                            } else {
                                getView().showError(response);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the view check, so a later call is not blocked after the
                        // view detaches.
                        loading = false;

                        if (!hasView()) return;

                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }


    /**
     * As in requestTempPassword, only the digits of the id are sent.
     */
    public void useCode(Context context, String userId, String password) {
        if (loading) return;

        if (hasView()) {
            getView().showLoader();
        }

        loading = true;
        RequestLogin requestLogin = new RequestLogin();
        RequestLoginAttributes requestLoginAttributes = new RequestLoginAttributes();
        requestLoginAttributes.password = password;
        RequestLoginData requestLoginData = new RequestLoginData();
        requestLoginData.setId(Utils.onlyDigits(userId));
        requestLoginData.setType("user");
        requestLoginData.setAttributes(requestLoginAttributes);
        requestLogin.setData(requestLoginData);
        networkDisposableRequestLogin = ApiManager.login(context, requestLogin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<ApiResponseActivate>>() {
                    @Override
                    public void onNext(Response<ApiResponseActivate> response) {
                        if (!hasView()) return;

                        loading = false;
                        getView().hideLoader();

                        // Marks the tutorial done before saving. Navigation and analytics happen
                        // only once the Realm save succeeds.
                        if (isResponseSuccessful(response)) {
                            PreferencesManager.setCompletedTutorial(context);
                            RealmManager.realmManager().saveUser(context,
                                    response.body().getData(), response.body().getMeta(), onSuccess(response.body().getData().getId()), UserTempPasswordPresenter.this);
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;

                        if (!hasView()) return;

                        getView().hideLoader();
                        getView().showNoNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }
                });
    }

    /**
     * Error callback for the Realm save started in useCode. It reports a database error rather
     * than a network one.
     */
    @Override
    public void onError(Throwable error) {
        if (!hasView()) return;

        getView().hideLoader();
        getView().showDatabaseError(error);
    }

    /**
     * Captures the user id from the login response. The returned callback does nothing if the view
     * has gone by the time the save completes.
     */
    public Realm.Transaction.OnSuccess onSuccess(String userId) {
        return () -> {
            if (!hasView()) return;

            getView().hideLoader();
            getView().sendToHomeScreen(userId);
            AnalyticsHelper.formEventEngUser("Engaged Listeners", "Logged In");
            AnalyticsHelper.formEventEngUser("Total Activity", "Total logins");
            AnalyticsHelper.trackUserLogIn();
        };
    }
}
