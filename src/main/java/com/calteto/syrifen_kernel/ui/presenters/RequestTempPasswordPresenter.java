/*
 * Asks the backend for a temporary password for a phone number and routes the outcome to a view.
 * requestTempPassword reduces the number with Utils.onlyDigits and wraps it as a data item of type
 * "user" in a RequestTempPassword. It sends this through ApiManager and observes the Response on
 * the Android main thread. Success forwards the same id to the verification screen, 429 and 400 go
 * to popups, and other codes go to the view. A loading flag blocks overlapping calls, and
 * terminate disposes the stored subscription.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.rest.requests.RequestDataTempPassword;
import com.calteto.syrifen_kernel.rest.requests.RequestTempPassword;
import com.calteto.syrifen_kernel.ui.views.RequestTempPasswordView;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

public class RequestTempPasswordPresenter extends BasePresenter<RequestTempPasswordView> {

    private DisposableObserver networkDisposable;

    private boolean loading;

    public static RequestTempPasswordPresenter getInstance() {
        return new RequestTempPasswordPresenter();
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

    public void requestTempPassword(final Context context, final String phone) {
        // A call while a request is in flight returns at once, without showing the loader again.
        if (loading)
            return;
        if (hasView())
            getView().showLoader();

        loading = true;

        // This value is both the request id and what sendToVerify receives, so the two always
        // match.
        String dataId = Utils.onlyDigits(phone);

        RequestTempPassword requestTempPassword = new RequestTempPassword();
        RequestDataTempPassword dataTempPassword = new RequestDataTempPassword();

        dataTempPassword.setType("user");
        dataTempPassword.setId(dataId);

        requestTempPassword.setData(dataTempPassword);

        networkDisposable = ApiManager.requestTempPassword(context, requestTempPassword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Response<String>>() {

                    @Override
                    public void onNext(Response<String> response) {
                        // Without a view the response is dropped and loading stays set until
                        // onComplete clears it.
                        if (!hasView())
                            return;

                        loading = false;
                        getView().hideLoader();
                        if (isResponseSuccessful(response)) {
                            // The digits-only id the code was sent for is passed on.
                            getView().sendToVerify(dataId);
                        } else if (response.code() == 429) {
                            PopupUtils.showCloudFlareError(context);
                        } else if (response.code() == 400) {
                            PopupUtils.showErrorsMessage(response, context);
                        } else {
                            getView().showError(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared before the view check so a failure with no view still allows the
                        // next request.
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
}
