/*
 * Shows the shared auth-options layout with sign-up texts. The phone and Facebook buttons pass the
 * choice to the host activity through SignUpInteractionListener, and the switch opens the log-in
 * screen. The host becomes the listener on attach, so it must implement the interface.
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
 * Sign up: with the phone number (name, birthday, gender, e-mail, phone and its code follow) or
 * with Facebook.
 */
public class SignUpFragment extends BaseFragmentTwo<BasePresenter, FragmentAuthOptionsBinding> {

    public interface SignUpInteractionListener {
        void onSyriFenSignUp();

        void onFacebookSignUp(boolean isSignUpFragment);
    }

    private SignUpInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast: a host without SignUpInteractionListener fails here with a
        // ClassCastException instead of on a later tap.
        mListener = (SignUpInteractionListener) context;
    }

    @Override
    protected void onBindViews() {
        binding.authOptionsTitle.setText(R.string.ui_sign_up_title);
        binding.authOptionsPhoneButton.setText(R.string.ui_with_phone);
        binding.authOptionsFacebookButton.setText(R.string.ui_with_facebook);
        binding.authOptionsSwitch.setText(R.string.ui_have_account);
        binding.authOptionsPhoneButton.setOnClickListener(v -> mListener.onSyriFenSignUp());
        // Passes true so the host can tell a Facebook sign-up started from this screen; the
        // get-started screen's listener method takes no such flag.
        binding.authOptionsFacebookButton.setOnClickListener(v -> mListener.onFacebookSignUp(true));
        binding.authOptionsSwitch.setOnClickListener(v -> NavigationManager.getInstance().showLogInFragment(getParentFragmentManager()));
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
        return R.string.sign_up;
    }
}
