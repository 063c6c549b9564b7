/*
 * Takes the first and last name, the first answers of a phone sign-up, and starts a fresh
 * registration with them through Registration.start before showing the birthday screen.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentRegistrationBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Sign up with the phone, first step: first and last name. It starts a new registration.
 */
public class NameFragment extends BaseFragmentTwo<BasePresenter, FragmentRegistrationBinding> {

    @Override
    protected void onBindViews() {
        binding.nextButton.setOnClickListener(v -> {
            String firstName = binding.firstName.getText().toString().trim();
            String lastName = binding.lastName.getText().toString().trim();
            // Both errors are set before the check, so an empty first name and an empty last name
            // are flagged together, and a field that is now filled has its old error cleared.
            binding.firstNameL.setError(firstName.isEmpty() ? getString(R.string.field_cant_be_empty) : null);
            binding.lastNameL.setError(lastName.isEmpty() ? getString(R.string.field_cant_be_empty) : null);
            if (firstName.isEmpty() || lastName.isEmpty()) {
                return;
            }
            // start, not update: anything a left-behind registration kept in Realm is replaced, so
            // the later steps fill a record that begins with these names.
            Registration.start(attributes -> {
                attributes.setFirstName(firstName);
                attributes.setLastName(lastName);
            });
            NavigationManager.getInstance().showBirthDayFragment(getParentFragmentManager());
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public FragmentRegistrationBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentRegistrationBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_up;
    }
}
