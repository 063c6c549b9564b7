/*
 * Reads the full phone number, checks it, saves it into the registration and asks the presenter to
 * send the registration. The presenter answers through PhoneNumberView. sendToVerify opens the
 * code screen with the uid it got back. sendToLogin opens the sign-in phone screen with the number
 * kept from the last accepted click.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentPhoneBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.PhoneNumberPresenter;
import com.calteto.syrifen_kernel.ui.views.PhoneNumberView;
import com.calteto.syrifen_kernel.utils.Utils;

/**
 * Sign up, the phone number: the registration is sent; the code the backend sends to the phone
 * is typed next. A phone already registered goes to sign-in with the number filled in.
 */
public class PhoneNumberFragment extends BaseFragmentTwo<PhoneNumberPresenter, FragmentPhoneBinding> implements PhoneNumberView {

    /**
     * Set only after a number passes the check and read later by sendToLogin; null before the
     * first valid click.
     */
    private String mPhone;

    @Override
    protected void onBindViews() {
        // Links the number field to phoneNumberC, so getFullNumberWithPlus reads the number typed
        // there.
        binding.phoneNumberC.registerCarrierNumberEditText(binding.phoneNumberEditText);
        binding.nextButton.setOnClickListener(v -> {
            String phone = binding.phoneNumberC.getFullNumberWithPlus();
            if (!Utils.isValidPhoneNumber(phone)) {
                binding.phoneInput.setError(getString(R.string.ui_invalid_phone));
                return;
            }
            binding.phoneInput.setError(null);
            mPhone = phone;
            // The phone goes into the stored registration before the request, because the
            // presenter works from the registration kept in Realm, not from this field.
            Registration.update(attributes -> attributes.setPhone(phone));
            getPresenter().requestUserRegistration(requireContext());
        });
    }

    @Override
    public void sendToVerify(String uid) {
        NavigationManager.getInstance().showVerifyPhoneFragment(getParentFragmentManager(), uid);
    }

    @Override
    public void sendToLogin() {
        NavigationManager.getInstance().showRequestTempPasswordFragment(getParentFragmentManager(), mPhone);
    }

    @Override
    protected PhoneNumberPresenter createPresenter() {
        return PhoneNumberPresenter.newInstance();
    }

    @Override
    public FragmentPhoneBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentPhoneBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_up;
    }
}
