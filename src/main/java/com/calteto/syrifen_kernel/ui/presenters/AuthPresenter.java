/*
 * Runs Facebook sign-in for AuthView. registerWithFacebook shows the loader and calls the register
 * endpoint, then moves on to loginWithFacebook with the same names and token whether registration
 * succeeded or failed. A successful login hands the user data and meta to RealmManager.saveUser.
 * The Realm transaction callbacks then report success or failure to the view. Both subscriptions
 * are kept so terminate can dispose them.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.AuthView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import retrofit2.Response;

public class AuthPresenter extends BasePresenter<AuthView> {

    @SuppressWarnings("all")
    private Disposable loginDisposable;
    @SuppressWarnings("all")
    private Disposable registerDisposable;

    @Override
    void init() {
    }

    @Override
    void terminate() {
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }

        if (registerDisposable != null) {
            registerDisposable.dispose();
        }
    }

    /**
     * Every call builds a new, separate presenter.
     */
    public static AuthPresenter getInstance() {
        AuthPresenter presenter = new AuthPresenter();
        return presenter;
    }

    public void registerWithFacebook(Context context, String firstName, String lastName, String token) {
        AuthView view = getView();
        // Without an attached view, no loader is shown and no request is started.
        if (view == null) {
            return;
        }

        view.showLoader();

        registerDisposable = ApiManager.registerWithFacebook(context, firstName, lastName, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess -> {
                            loginWithFacebook(context, firstName, lastName, token);
                        },
                        error -> {
                            // The error is only printed and login is still attempted, so a
                            // registration failure does not end the flow.
                            error.printStackTrace();
                            loginWithFacebook(context, firstName, lastName, token);
                        });
    }

    /**
     * Shows no loader itself; it only hides the one shown by the caller, once a response or error
     * arrives.
     */
    public void loginWithFacebook(final Context context, String firstName, String lastName, String token) {
        loginDisposable = ApiManager.loginWithFacebook(context, firstName, lastName, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!hasView()) {
                        return;
                    }

                    AuthView view = getView();
                    view.hideLoader();

                    if (isResponseSuccessful(response)) {
                        RealmManager realmManager = RealmManager.realmManager();
                        // The view hears the outcome only after the Realm transaction finishes:
                        // onFacebookLoginSuccessful on success, onFacebookLoginFailed on error.
                        realmManager.saveUser(
                                context,
                                response.body().getData(),
                                response.body().getMeta(),
                                onRealmSuccess(view),
                                onRealmError(view)
                        );
                    } else {
                        // A 400 response is shown through PopupUtils using the context; any other
                        // failure status goes to view.showError.
                        if (response.code() == 400) {
                            PopupUtils.showErrorsMessage(response, context);
                        } else {
                            view.showError(response);
                        }
                    }
                }, error -> {
                    if (!hasView()) {
                        return;
                    }

                    AuthView view = getView();
                    view.hideLoader();
                    view.showNoNetworkError(error);
                });
    }

    /**
     * Both callbacks capture the view that was attached when the login response arrived.
     */
    private Realm.Transaction.OnSuccess onRealmSuccess(AuthView view) {
        return () -> {
            view.onFacebookLoginSuccessful();
        };
    }

    private Realm.Transaction.OnError onRealmError(AuthView view) {
        return error -> view.onFacebookLoginFailed();
    }
}
