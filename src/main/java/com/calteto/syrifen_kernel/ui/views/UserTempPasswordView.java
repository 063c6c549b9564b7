package com.calteto.syrifen_kernel.ui.views;

/**
 * Second step of sign-in (UserTempPasswordFragment): the code sent to the phone is used as password.
 */
public interface UserTempPasswordView extends BaseView {

    /**
     * A new code was sent to the phone.
     */
    void onNewCodeSent();

    /**
     * The login succeeded and the user is saved.
     */
    void sendToHomeScreen(String userId);
}
