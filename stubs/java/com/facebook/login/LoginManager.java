/*
 * Stand-in for the Facebook SDK's LoginManager (sign-in is not available here; DESIGN.md).
 * A login hands the registered callback a token only when a test has set an account with
 * setStandInAccount; otherwise it reports cancel, as when the user closes the login dialog.
 * The answer comes on the main thread, after the call returns, as the real dialog's would.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static String standInToken;
    private static String standInEmail;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The account the next logins sign in with; a null token makes them report cancel.
     */
    public static void setStandInAccount(String token, String email) {
        standInToken = token;
        standInEmail = email;
    }

    public static String getStandInToken() {
        return standInToken;
    }

    public static String getStandInEmail() {
        return standInEmail;
    }

    /**
     * The manager argument is ignored. The SDK registers the callback with it, so that results
     * arrive through its onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * This does nothing, where the SDK's logOut clears the current access token and profile.
     */
    public void logOut() {
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        FacebookCallback<LoginResult> target = callback;
        String token = standInToken;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null || activity.isFinishing()) {
                return;
            }
            if (token != null) {
                target.onSuccess(new LoginResult(new AccessToken(token, null)));
            } else {
                target.onCancel();
            }
        });
    }
}
