/*
 * Shows the shared auth-options layout with sign-in texts. The phone and Facebook buttons pass the
 * choice to the host activity through SignInInteractionListener, and the switch opens the sign-up
 * options through showSignUpFragmentNoBackStack.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentAuthOptionsBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Sign in: with the phone number (a code is sent to it and used as password) or with Facebook.
 */
public class SignInFragment extends BaseFragmentTwo<BasePresenter, FragmentAuthOptionsBinding> {

    public interface SignInInteractionListener {
        void onSyriFenSignIn();

        void onFacebookSignIn();
    }

    private SignInInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast: a host without SignInInteractionListener fails here with a
        // ClassCastException instead of on a later tap.
        mListener = (SignInInteractionListener) context;
    }

    @Override
    protected void onBindViews() {
        binding.authOptionsTitle.setText(R.string.ui_sign_in_title);
        binding.authOptionsPhoneButton.setText(R.string.ui_with_phone);
        binding.authOptionsFacebookButton.setText(R.string.ui_with_facebook);
        binding.authOptionsSwitch.setText(R.string.ui_no_account);
        binding.authOptionsPhoneButton.setOnClickListener(v -> mListener.onSyriFenSignIn());
        binding.authOptionsFacebookButton.setOnClickListener(v -> mListener.onFacebookSignIn());
        // Going to sign-up uses the NoBackStack call, while the sign-up and get-started screens
        // open log-in through showLogInFragment.
        binding.authOptionsSwitch.setOnClickListener(v -> NavigationManager.getInstance().showSignUpFragmentNoBackStack(getParentFragmentManager()));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public FragmentAuthOptionsBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAuthOptionsBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_in;
    }
}
