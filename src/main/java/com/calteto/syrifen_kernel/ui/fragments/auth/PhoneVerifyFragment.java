/*
 * Shows the phone of the stored registration and collects the six-digit code through
 * PhoneCodeInput. A full code goes to the presenter, which answers through VerifyPhoneView. A new
 * code can be requested with the uid passed in META_ID. On success, the host activity, cast to
 * AuthView, is sent to the home screen.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentPhoneVerifyBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.VerifyPhonePresenter;
import com.calteto.syrifen_kernel.ui.views.AuthView;
import com.calteto.syrifen_kernel.ui.views.VerifyPhoneView;

/**
 * Sign up, last step: the six digits sent to the registered phone activate the account;
 * "send code again" asks for a new code for the registration (META_ID).
 */
public class PhoneVerifyFragment extends BaseFragmentTwo<VerifyPhonePresenter, FragmentPhoneVerifyBinding> implements VerifyPhoneView {

    @Override
    protected void onBindViews() {
        // The uid from the phone step. requireArguments throws if the fragment was made without
        // arguments, and the value is captured for the resend button.
        String uid = requireArguments().getString(NavigationManager.META_ID);
        // With no stored registration, the phone label keeps its layout text.
        if (RealmManager.realmManager().getRequestUserRegistration() != null) {
            binding.verifyPhoneNumber.setText(RealmManager.realmManager().getRequestUserRegistration().getData().getPhone());
        }
        PhoneCodeInput.join(binding);
        binding.nextButton.setOnClickListener(v -> {
            String code = PhoneCodeInput.code(binding);
            // The code is shorter than six characters whenever a field is empty; nothing is sent
            // then.
            if (code.length() != 6) {
                showShortMessage(getString(R.string.ui_invalid_code));
                return;
            }
            getPresenter().submitVerifyNumber(requireContext(), code);
        });
        binding.sendCodeAgainButton.setOnClickListener(v -> getPresenter().regenerateTempPassword(requireContext(), uid));
    }

    @Override
    public void onNewCodeSent() {
        showShortMessage(getString(R.string.ui_code_sent));
    }

    /**
     * The userId from the presenter is not passed on; the host's sendToHomeScreen takes none.
     */
    @Override
    public void sendToHomeScreen(String userId) {
        ((AuthView) requireActivity()).sendToHomeScreen();
    }

    @Override
    protected VerifyPhonePresenter createPresenter() {
        return VerifyPhonePresenter.getInstance();
    }

    @Override
    public FragmentPhoneVerifyBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPhoneVerifyBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_up;
    }
}
