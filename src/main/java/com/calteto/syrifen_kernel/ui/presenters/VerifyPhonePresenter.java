/*
 * Runs the two network actions of the phone verification screen: asking the server to send a new
 * one-time code for a uid, and sending the typed code with the stored registration phone to
 * activate the account. Both build a nested request (a data object with a type string and
 * attributes) and subscribe through ApiManager with results delivered on the Android main thread.
 * They report to the attached VerifyPhoneView only while hasView() is true. The shared loading
 * flag keeps one request running at a time, and networkDisposable holds the latest subscription so
 * terminate() can cancel it. A successful activation saves the user through RealmManager, whose
 * transaction then calls back into onSuccess or this class's onError.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.RegenerateTokenResponse;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivate;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RegenerateAttributes;
import com.calteto.syrifen_kernel.rest.requests.RegeneratePassword;
import com.calteto.syrifen_kernel.rest.requests.RequestActivate;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateAttributes;
import com.calteto.syrifen_kernel.rest.requests.RequestActivateData;
import com.calteto.syrifen_kernel.rest.requests.RequestRegeneratePassword;
import com.calteto.syrifen_kernel.ui.views.VerifyPhoneView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.realm.Realm;

import retrofit2.Response;

/**
 * Purpose : Performs all operations related to verify phone number UI elements
 * Description : Performs all operations related to verify phone number UI elements
 */
public class VerifyPhonePresenter extends BasePresenter<VerifyPhoneView> implements Realm.Transaction.OnError {
    /**
     * Subscription of the most recent request; each request method overwrites it, and terminate()
     * disposes it so pending callbacks stop once the presenter is torn down.
     */
    private DisposableObserver networkDisposable;
    /**
     * Set when a request is sent and cleared by onNext, onError or onComplete; both public request
     * methods return early while it is set, so a repeated tap starts nothing.
     */
    private boolean loading;

    /**
     * Returns a fresh presenter on each call, so every caller gets its own loading flag and
     * subscription.
     */
    public static VerifyPhonePresenter getInstance() {
        return new VerifyPhonePresenter();
    }

    @Override
    void init() {
    }

    @Override
    void terminate() {
        // The null check covers termination before any request was made; the isDisposed check
        // skips a subscription that is already cancelled.
        if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
        }
    }


    /**
     * @param context
     * @param uid
     * @purpose Regenerate new OTP code method if require
     */
    public void regenerateTempPassword(Context context, String uid) {
        // Returns while either request is in flight, because both methods share the loading flag
        // and the disposable field.
        if (loading)
            return;

        if (hasView())
            getView().showLoader();

        loading = true;
        RequestRegeneratePassword requestRegeneratePassword = new RequestRegeneratePassword();
        RegeneratePassword regeneratePassword = new RegeneratePassword();
        RegenerateAttributes attributes = new RegenerateAttributes();
        // The type and challenge type strings are sent as given in the request body, and the uid
        // tells the server which account the fresh code is for.
        regeneratePassword.setType("regenerate-token");
        attributes.setChallengeType("phone");
        attributes.setUid(uid);
        regeneratePassword.setAttributes(attributes);
        requestRegeneratePassword.setData(regeneratePassword);
        networkDisposable = ApiManager.regenerateTempPassword(context, requestRegeneratePassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<RegenerateTokenResponse>>() {
                    @Override
                    public void onNext(Response<RegenerateTokenResponse> value) {
                        // With no view attached, the response is dropped without touching any UI.
                        if (!hasView())
                            return;

                        loading = false;
                        getView().hideLoader();
                        if (isResponseSuccessful(value)) {
                            getView().onNewCodeSent();
                        } else {
                            // A failed response is split by HTTP status: 429 shows a dedicated
                            // popup, 400 shows the server's error messages, and any other status
                            // falls through to the generic PopupUtils.showErrors.
                            if (value.code() == 429) {
                                PopupUtils.showCloudFlareError(context);
                                return;
                            } else if (value.code() == 400) {
                                PopupUtils.showErrorsMessage(value, context);
                                return;
                            }

                            PopupUtils.showErrors(value, context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the view check, so a transport failure still unblocks the
                        // presenter when the screen is gone.
                        loading = false;
                        if (!hasView())
                            return;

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
     * @param context
     * @param token
     * @purpose Submit the registered phone number with the OTP code to activate the user
     */
    public void submitVerifyNumber(final Context context, String token) {
        if (loading)
            return;

        if (hasView())
            getView().showLoader();

        loading = true;
        // The phone comes from the registration request cached by RealmManager rather than from
        // the view, so registration must have stored it before this runs; it is sent as the
        // attributes id, with the code as token.
        String phone = RealmManager.realmManager().getRequestUserRegistration().getData().getPhone();
        RequestActivate requestActivate = new RequestActivate();
        RequestActivateData data = new RequestActivateData();
        data.setType("activate");
        RequestActivateAttributes attributes = new RequestActivateAttributes();
        attributes.id = phone;
        attributes.token = token;
        data.setAttributes(attributes);
        requestActivate.setData(data);
        networkDisposable = ApiManager.activateUser(context, requestActivate).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<ApiResponseActivate>>() {
                    @Override
                    public void onNext(Response<ApiResponseActivate> value) {
                        if (!hasView())
                            return;

                        loading = false;
                        if (isResponseSuccessful(value)) {
                            // On success the tutorial is marked done and the body's user data and
                            // meta are written to Realm; the loader stays visible until that
                            // transaction reports back through onSuccess or onError.
                            PreferencesManager.setCompletedTutorial(context);
                            RealmManager.realmManager().saveUser(context, value.body().getData(), value.body().getMeta(),
                                    onSuccess(value.body().getData().getId()), VerifyPhonePresenter.this);

                        } else {
                            // A server rejection is passed to the view as the raw response for it
                            // to display, unlike the regeneration path, which uses PopupUtils.
                            getView().hideLoader();
                            getView().showError(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        if (!hasView())
                            return;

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
     * Realm save failure callback for saveUser; like the network callbacks it checks hasView first.
     */
    @Override
    public void onError(Throwable error) {
        if (!hasView())
            return;
        getView().hideLoader();
        getView().showDatabaseError(error);
    }

    /**
     * Builds the Realm success callback before the save, capturing the activated user's id so the
     * view can open the home screen with it once the write has committed.
     */
    public Realm.Transaction.OnSuccess onSuccess(final String userId) {
        return () -> {
            if (!hasView())
                return;
            getView().hideLoader();
            getView().sendToHomeScreen(userId);
        };
    }
}
