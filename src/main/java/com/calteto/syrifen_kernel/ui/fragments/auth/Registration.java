/*
 * Keeps one user registration request in Realm and lets each sign-up step write its fields into it
 * through a Step callback. start always begins from a new request. update continues the stored
 * one, or makes a new one if none is stored. Both go through save, which builds any missing parts
 * and writes the result back.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.rest.requests.RequestAttributes;
import com.calteto.syrifen_kernel.rest.requests.RequestData;
import com.calteto.syrifen_kernel.rest.requests.RequestUserRegistration;

/**
 * The registration that the sign-up steps fill in one after another and keep in Realm, where
 * PhoneNumberPresenter and VerifyPhonePresenter read it.
 */
final class Registration {

    interface Step {
        void fill(RequestAttributes attributes);
    }

    private Registration() {
    }

    /**
     * Starts a new registration, dropping what an abandoned one had kept.
     */
    static void start(Step step) {
        save(new RequestUserRegistration(), step);
    }

    /**
     * Adds the step's answers to the registration being filled in.
     */
    static void update(Step step) {
        RealmManager realmManager = RealmManager.realmManager();
        save(realmManager.getRequestUserRegistration() == null
                ? new RequestUserRegistration() : realmManager.getRawRequestUserRegistration(), step);
    }

    private static void save(RequestUserRegistration registration, Step step) {
        // Makes sure data, typed "user", and its attributes exist before the step writes, so a
        // step never receives null attributes.
        if (registration.getData() == null) {
            RequestData data = new RequestData();
            data.setType("user");
            registration.setData(data);
        }
        if (registration.getData().getAttributes() == null) {
            registration.getData().setAttributes(new RequestAttributes());
        }
        step.fill(registration.getData().getAttributes());
        // Saved after every step, so each answer is in Realm before the next screen opens.
        RealmManager.realmManager().saveRequestUserRegistration(registration);
    }
}
