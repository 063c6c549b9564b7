/*
 * Asks the backend for a sign-in code. The phone number is read, checked and passed to the
 * presenter, which answers through sendToVerify to open the code screen for that phone. Here the
 * META_ID argument holds a phone number, not an id, and fills the number field when present.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentPhoneBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.RequestTempPasswordPresenter;
import com.calteto.syrifen_kernel.ui.views.RequestTempPasswordView;
import com.calteto.syrifen_kernel.utils.Utils;

/**
 * Sign in, first step: the phone number, to which the backend sends a code used as password.
 * When sign-up found the phone already registered, it comes here with that phone filled in.
 */
public class RequestTempPasswordFragment extends BaseFragmentTwo<RequestTempPasswordPresenter, FragmentPhoneBinding>
        implements RequestTempPasswordView {

    /**
     * metaId is the phone number to prefill; null leaves the field empty.
     */
    public static RequestTempPasswordFragment newInstance(String metaId) {
        Bundle args = new Bundle();
        args.putString(NavigationManager.META_ID, metaId);
        RequestTempPasswordFragment fragment = new RequestTempPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindViews() {
        binding.phoneNumberC.registerCarrierNumberEditText(binding.phoneNumberEditText);
        // Only a non-null META_ID is used, so the screen opened from the sign-in options starts
        // with an empty field.
        if (getArguments() != null && getArguments().getString(NavigationManager.META_ID) != null) {
            binding.phoneNumberC.setFullNumber(getArguments().getString(NavigationManager.META_ID));
        }
        binding.nextButton.setOnClickListener(v -> {
            String phone = binding.phoneNumberC.getFullNumberWithPlus();
            if (!Utils.isValidPhoneNumber(phone)) {
                binding.phoneInput.setError(getString(R.string.ui_invalid_phone));
                return;
            }
            binding.phoneInput.setError(null);
            // Unlike sign-up, nothing goes into the registration; the phone is passed straight to
            // the presenter.
            getPresenter().requestTempPassword(requireContext(), phone);
        });
    }

    @Override
    public void sendToVerify(String phone) {
        // The phone given back by the presenter is handed to the code screen, where the sign-in
        // code is typed.
        NavigationManager.getInstance().showUseTempPasswordFragment(getParentFragmentManager(), phone);
    }

    @Override
    protected RequestTempPasswordPresenter createPresenter() {
        return RequestTempPasswordPresenter.getInstance();
    }

    @Override
    public FragmentPhoneBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPhoneBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_in;
    }
}
