package com.calteto.syrifen_kernel.ui.views;

/**
 * Last step of sign-up (PhoneVerifyFragment): the code sent to the phone activates the account.
 */
public interface VerifyPhoneView extends BaseView {

    /**
     * A new code was sent to the phone.
     */
    void onNewCodeSent();

    /**
     * The account is activated and the user is saved.
     */
    void sendToHomeScreen(String userId);
}
