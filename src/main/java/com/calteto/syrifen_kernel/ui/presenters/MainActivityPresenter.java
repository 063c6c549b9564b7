/*
 * Sends one logout request with the user's token and this device's push token on the io scheduler,
 * and ignores both the answer and any error. The single disposable is kept so that unbinding can
 * drop a pending call. The presenter never reports to its view.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import android.content.Context;

import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.ui.views.BaseView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter of the multi-station home screens. The user is already logged out locally when
 * logout is called; the backend is told so that it drops the session and this device's push
 * token.
 */
public class MainActivityPresenter extends BasePresenter<BaseView> {

    /**
     * Holds only the latest logout call; terminate disposes it if it is still running.
     */
    private Disposable logoutDisposable;

    /**
     * Returns a new presenter on every call, so nothing is shared between callers.
     */
    public static MainActivityPresenter getInstance() {
        return new MainActivityPresenter();
    }

    @Override
    void init() {
    }

    @Override
    void terminate() {
        // Null means logout was never called, and an already disposed call is skipped.
        if (logoutDisposable != null && !logoutDisposable.isDisposed()) {
            logoutDisposable.dispose();
        }
    }

    public void logout(Context context, String jwt) {
        Map<String, String> params = new HashMap<>();
        params.put("fcmToken", PreferencesManager.getFcmToken(context));
        // The answer changes nothing on the screen, which already shows the logged-out state.
        logoutDisposable = ApiManager.logout(context, jwt, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                }, error -> {
                });
    }
}
