/*
 * Reads the chosen gender from a radio group and stores it in the registration as "male", "female"
 * or "other". It then opens the phone number screen when the app toggle ismIsRemoveEmailZipcode is
 * set, and the e-mail screen otherwise.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentGenderBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Sign up, gender: male, female or other. The e-mail step follows, unless the app leaves it out
 * (remove_email_zipcode), and then the phone.
 */
public class GenderFragment extends BaseFragmentTwo<BasePresenter, FragmentGenderBinding> {

    @Override
    protected void onBindViews() {
        binding.nextButton.setOnClickListener(v -> {
            int checked = binding.genderGroup.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when no button is checked; the step stops here
            // with a short message and saves nothing.
            if (checked == -1) {
                showShortMessage(getString(R.string.field_cant_be_empty));
                return;
            }
            // Any checked button other than the male and female ones maps to "other".
            String gender = checked == binding.genderMale.getId() ? "male"
                    : checked == binding.genderFemale.getId() ? "female" : "other";
            Registration.update(attributes -> attributes.setGender(gender));
            if (LibCore.getCore().getGlobalAppToggle().ismIsRemoveEmailZipcode()) {
                NavigationManager.getInstance().showPhoneNumberFragment(getParentFragmentManager());
            } else {
                NavigationManager.getInstance().showEmailFragment(getParentFragmentManager());
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this step only writes to the registration and navigates.
        return null;
    }

    @Override
    public FragmentGenderBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentGenderBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_up;
    }
}
