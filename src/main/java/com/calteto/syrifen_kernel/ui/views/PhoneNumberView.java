package com.calteto.syrifen_kernel.ui.views;

/**
 * Phone-number step of sign-up (PhoneNumberFragment).
 */
public interface PhoneNumberView extends BaseView {

    /**
     * The phone was registered; the code sent to it is checked next.
     *
     * @param uid id the backend gave the new registration
     */
    void sendToVerify(String uid);

    /**
     * The phone is already registered (409): the user signs in instead.
     */
    void sendToLogin();
}
