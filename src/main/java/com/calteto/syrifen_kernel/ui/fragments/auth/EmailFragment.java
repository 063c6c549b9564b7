/*
 * Collects the e-mail and zip code of a sign-up, checks the e-mail's form and writes both into the
 * stored registration through Registration.update. What comes next depends on a token read from
 * the arguments once, at bind time. With a token, the presenter registers the account with it, and
 * the result comes back through the AuthView callbacks, which pass it on to the host activity.
 * Without one, the phone number screen opens.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentEmailBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.AuthPresenter;
import com.calteto.syrifen_kernel.ui.views.AuthView;

/**
 * Sign up, e-mail and zip code. Reached from the phone sign-up (the phone step follows) or after
 * a Facebook login for a new account (TOKEN_FACEBOOK and EMAIL_FACEBOOK in the arguments, the
 * e-mail filled in): then the account is registered with the Facebook token.
 */
public class EmailFragment extends BaseFragmentTwo<AuthPresenter, FragmentEmailBinding> implements AuthView {

    @Override
    protected void onBindViews() {
        // Read once here and captured by the click listener, so the listener never sees a later
        // change to the arguments; null when there are no arguments or no TOKEN entry.
        String facebookToken = getArguments() != null ? getArguments().getString(NavigationManager.TOKEN) : null;
        if (getArguments() != null && getArguments().getString(NavigationManager.EMAIL_FACEBOOK) != null) {
            binding.emailEt.setText(getArguments().getString(NavigationManager.EMAIL_FACEBOOK));
        }
        binding.nextButton.setOnClickListener(v -> {
            String email = binding.emailEt.getText().toString().trim();
            String zipCode = binding.zipCodeEt.getText().toString().trim();
            // Only the e-mail is checked; the zip code is saved as typed after trimming, even when
            // empty.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.emailInput.setError(getString(R.string.ui_invalid_email));
                return;
            }
            // Clears an error left by an earlier invalid try before going on.
            binding.emailInput.setError(null);
            Registration.update(attributes -> {
                attributes.setEmail(email);
                attributes.setZipCode(zipCode);
            });
            if (facebookToken != null) {
                getPresenter().registerWithFacebook(requireContext(), null, null, facebookToken);
            } else {
                NavigationManager.getInstance().showPhoneNumberFragment(getParentFragmentManager());
            }
        });
    }

    /**
     * The Facebook registration's outcome goes to the host, which finishes the sign-in.
     */
    @Override
    public void onFacebookLoginSuccessful() {
        ((AuthView) requireActivity()).onFacebookLoginSuccessful();
    }

    /**
     * Like the other callbacks here, this casts the host activity to AuthView, so a host that does
     * not implement it fails with a ClassCastException.
     */
    @Override
    public void onFacebookLoginFailed() {
        ((AuthView) requireActivity()).onFacebookLoginFailed();
    }

    @Override
    public void sendToHomeScreen() {
        ((AuthView) requireActivity()).sendToHomeScreen();
    }

    @Override
    protected AuthPresenter createPresenter() {
        return AuthPresenter.getInstance();
    }

    @Override
    public FragmentEmailBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentEmailBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_up;
    }
}
