package com.calteto.syrifen_kernel.ui.views;

/**
 * Screen of the sign-in / sign-up host (AuthActivity).
 */
public interface AuthView extends BaseView {

    /**
     * The Facebook login was accepted by the backend and the user is saved in Realm.
     */
    void onFacebookLoginSuccessful();

    /**
     * The user could not be saved after a Facebook login.
     */
    void onFacebookLoginFailed();

    /**
     * Leaves the sign-in flow for the home screen.
     */
    void sendToHomeScreen();
}
