/*
 * Signs in with the six-digit code sent to a phone. The phone arrives in META_ID, is shown above
 * the fields, and is sent with the code to the presenter and again when a new code is requested.
 * On success, the host activity, cast to AuthView, is sent to the home screen.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentPhoneVerifyBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.UserTempPasswordPresenter;
import com.calteto.syrifen_kernel.ui.views.AuthView;
import com.calteto.syrifen_kernel.ui.views.UserTempPasswordView;

/**
 * Sign in, second step: the six digits sent to the phone log the user in; "send code again" asks
 * for a new code.
 */
public class UserTempPasswordFragment extends BaseFragmentTwo<UserTempPasswordPresenter, FragmentPhoneVerifyBinding>
        implements UserTempPasswordView {

    /**
     * The phone from META_ID, used both to sign in with the code and to request a new one.
     */
    private String mPhone;

    public static UserTempPasswordFragment getInstance(String metaId) {
        Bundle args = new Bundle();
        args.putString(NavigationManager.META_ID, metaId);
        UserTempPasswordFragment fragment = new UserTempPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindViews() {
        // requireArguments throws when the fragment has no arguments, so it must be made through
        // getInstance or have arguments set.
        mPhone = requireArguments().getString(NavigationManager.META_ID);
        binding.verifyPhoneNumber.setText(mPhone);
        PhoneCodeInput.join(binding);
        binding.nextButton.setOnClickListener(v -> {
            String code = PhoneCodeInput.code(binding);
            // Six characters are needed; an empty field makes the code shorter and nothing is
            // sent.
            if (code.length() != 6) {
                showShortMessage(getString(R.string.ui_invalid_code));
                return;
            }
            getPresenter().useCode(requireContext(), mPhone, code);
        });
        // A resend repeats the code request for the same phone.
        binding.sendCodeAgainButton.setOnClickListener(v -> getPresenter().requestTempPassword(requireContext(), mPhone));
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
    protected UserTempPasswordPresenter createPresenter() {
        return UserTempPasswordPresenter.getInstance();
    }

    @Override
    public FragmentPhoneVerifyBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPhoneVerifyBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_in;
    }
}
