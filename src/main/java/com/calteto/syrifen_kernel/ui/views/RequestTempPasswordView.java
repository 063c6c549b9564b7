package com.calteto.syrifen_kernel.ui.views;

/**
 * First step of sign-in (RequestTempPasswordFragment): a code is sent to the phone.
 */
public interface RequestTempPasswordView extends BaseView {

    /**
     * The code was sent; the user types it next.
     *
     * @param phone the phone as the user typed it
     */
    void sendToVerify(String phone);
}
