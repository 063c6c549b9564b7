/*
 * Registers the pending user request read from RealmManager and routes the result to a view.
 * requestUserRegistration sends it through ApiManager on the io scheduler and receives the
 * Response on the Android main thread. The status code then picks the next step: verification on
 * success, login on 409, popups on 400 or 429, and a generic error otherwise. A loading flag
 * blocks overlapping requests, and terminate disposes the one stored subscription so no callback
 * runs after teardown.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseRegister.ApiResponseRegister;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration;
import com.calteto.syrifen_kernel.ui.views.PhoneNumberView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class PhoneNumberPresenter extends BasePresenter<PhoneNumberView> {

    private DisposableObserver networkDisposable;
    /**
     * True from the moment a request is sent until a callback clears it; while true,
     * requestUserRegistration does nothing at all.
     */
    private boolean loading;

    public static PhoneNumberPresenter newInstance() {
        return new PhoneNumberPresenter();
    }

    @Override
    void init() {

    }

    @Override
    void terminate() {
        if (networkDisposable != null && !networkDisposable.isDisposed()) {
            networkDisposable.dispose();
        }
    }


    /**
     * Registers the pending user stored in Realm. On success the user is sent
     * to phone verification; on a conflict (409) the user is sent to login.
     */
    public void requestUserRegistration(final Context context) {
        if (!loading) {
            final RequestUserRegistration requestUserRegistration = RealmManager.realmManager().getRawRequestUserRegistration();
            // With no stored request nothing is sent and loading stays false, so a later call can
            // try again.
            if (requestUserRegistration == null) {
                return;
            }
            if (hasView())
                getView().showLoader();

            // Set before subscribing, so a repeated call during the request is stopped by the
            // check above.
            loading = true;
            networkDisposable = ApiManager.registerUser(context, requestUserRegistration)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Response<ApiResponseRegister>>() {

                        @Override
                        public void onNext(Response<ApiResponseRegister> response) {
                            // With no view the response is dropped and loading stays set here;
                            // onComplete clears it afterwards.
                            if (!hasView()) {
                                return;
                            }
                            loading = false;
                            getView().hideLoader();
                            if (isResponseSuccessful(response)) {
                                // Preferences and analytics are updated before navigating, and the
                                // uid from the response metadata is handed to the verification
                                // screen.
                                PreferencesManager.setCompletedTutorial(context);
                                AnalyticsHelper.trackUserSignUp();
                                getView().sendToVerify(response.body().getMetaData().getUid());
                            } else if (response.code() == 409) {
                                getView().sendToLogin();
                            } else if (response.code() == 400) {
                                PopupUtils.showErrorsMessage(response, context);
                            } else if (response.code() == 429) {
                                PopupUtils.showCloudFlareError(context);
                            } else {
                                getView().showError(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Cleared before the view check so a failure with no view still lets
                            // the next call go through.
                            loading = false;
                            if (hasView()) {
                                getView().hideLoader();
                                getView().showNoNetworkError(e);
                            }
                        }

                        @Override
                        public void onComplete() {
                            loading = false;
                        }
                    });
        }
    }
}
