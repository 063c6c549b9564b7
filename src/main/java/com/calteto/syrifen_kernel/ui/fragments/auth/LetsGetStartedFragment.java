/*
 * Shows the shared auth-options layout with get-started texts. The phone and Facebook buttons hand
 * the choice to the host activity through GetStartedInteractionListener, and the switch opens the
 * log-in screen. The host becomes the listener when the fragment attaches, so it must implement
 * the interface before any button can work.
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
 * First sign-up screen of a new user: an account with the phone number or with Facebook, or sign
 * in to an existing one.
 */
public class LetsGetStartedFragment extends BaseFragmentTwo<BasePresenter, FragmentAuthOptionsBinding> {

    public interface GetStartedInteractionListener {
        void onSyriFenSignUp();

        void onFacebookSignUp();
    }

    private GetStartedInteractionListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Unchecked cast: a host that does not implement GetStartedInteractionListener makes
        // attaching fail with a ClassCastException, instead of leaving a null listener to fail on
        // a later tap.
        mListener = (GetStartedInteractionListener) context;
    }

    @Override
    protected void onBindViews() {
        // The sign-in and sign-up screens share this layout, so each text is set here rather than
        // taken from the layout.
        binding.authOptionsTitle.setText(R.string.ui_get_started_title);
        binding.authOptionsPhoneButton.setText(R.string.ui_with_phone);
        binding.authOptionsFacebookButton.setText(R.string.ui_with_facebook);
        binding.authOptionsSwitch.setText(R.string.ui_have_account);
        binding.authOptionsPhoneButton.setOnClickListener(v -> mListener.onSyriFenSignUp());
        binding.authOptionsFacebookButton.setOnClickListener(v -> mListener.onFacebookSignUp());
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
        return R.string.ui_get_started_title;
    }
}
