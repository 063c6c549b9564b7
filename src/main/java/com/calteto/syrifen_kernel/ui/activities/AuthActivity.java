/*
 * Hosts sign-in and sign-up: onCreate picks one of three auth fragments or the home screen from
 * the intent extras, and the activity serves as listener for those fragments. A Facebook attempt
 * starts in loginWithFacebook, returns through onActivityResult into the registered
 * FacebookCallback, then fetches the email with a Graph request, and ends in the email fragment or
 * the AuthPresenter's loginWithFacebook. onFacebookLoginSuccessful and onFacebookLoginFailed close
 * out that attempt. The two flags set when a Facebook button is pressed steer these later
 * branches, and a lazily built dialog acts as the loading indicator.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityAuthBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.fragments.auth.LetsGetStartedFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignInFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignUpFragment;
import com.calteto.syrifen_kernel.ui.presenters.AuthPresenter;
import com.calteto.syrifen_kernel.ui.views.AuthView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AuthActivity extends BaseActivityTwo<AuthPresenter, ActivityAuthBinding> implements SignUpFragment.SignUpInteractionListener,SignInFragment.SignInInteractionListener
,LetsGetStartedFragment.GetStartedInteractionListener,AuthView{

    /**
     * Set by every Facebook entry point below and read in onFacebookLoginSuccessful to decide
     * whether to clear the stack and go home.
     */
    private boolean mIsLetsGetStarted;
    // This is the default callback for Facebook Sign In SDK
    private CallbackManager callbackManager;
    /**
     * Only onFacebookSignIn sets this, and nothing in this class resets it. After one sign-in
     * press, later Facebook results skip the email fragment.
     */
    private boolean mIsClickedOnSignIn;
    private boolean shouldMakeApiCall;
    private String token;
    /**
     * Built on the first showLoader call and reused afterwards. It stays null until then.
     */
    private AlertDialog loadingIndicator;
    private String email;
    @Inject
    GlobalAppToggle mGlobalAppToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before anything here touches LoginManager, which facebookCallBack uses at the end
        // of onCreate.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        // Must come before the routing below, because the fallback branch reads the injected
        // mGlobalAppToggle.
        DaggerCore.getComponent().inject(this);
        NavigationManager navigationManager = NavigationManager.getInstance();
        // Only the presence of each extra is checked, not its value. LOG_IN wins if several are
        // present.
        if (getIntent().hasExtra("LOG_IN")) {
            navigationManager.showLogInFragment(mFragmentManager);
        } else if (getIntent().hasExtra("SIGN_UP")) {
            navigationManager.showSignUpFragmentNoBackStack(mFragmentManager);
        } else if(getIntent().hasExtra("GET_STARTED")){
            navigationManager.showGetStatedFragment(mFragmentManager);
        } else {
            navigationManager.sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
        }
        facebookCallBack();
    }

    /**
     * facebook call back
     */
    private void facebookCallBack() {
        // A fresh CallbackManager replaces any earlier one. onActivityResult forwards results to
        // whichever instance is current.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        showLoader();
                        // Kept in a field so the asynchronous Graph callback can pass it on to the
                        // presenter or the email fragment.
                        token = loginResult.getAccessToken().getToken();
                        getFacebookEmail(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("StatckPrintError", error.getMessage() + "");
                        error.printStackTrace();

                    }
                });
    }

    private void getFacebookEmail(AccessToken accessToken) {
        if (accessToken != null && !accessToken.isExpired()){
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    (object, response) -> {
                        try {
                            // If the response has no email field, getString throws. The catch then
                            // only logs, and the loader shown in onSuccess stays visible.
                            email = object.getString("email");
                            // With the toggle on, login goes straight to the presenter with null
                            // extras. With it off, a sign-in press does the same, and sign-up
                            // instead opens the email fragment carrying the token and the email.
                            if(mGlobalAppToggle.ismIsRemoveEmailZipcode()){
                                hideLoader();
                                getPresenter().loginWithFacebook(this,null,null,token);
                            }else {
                                if(!mIsClickedOnSignIn){
                                    hideLoader();
                                    NavigationManager.getInstance().showEmailFragmentFacebook(getSupportFragmentManager(), token, email);
                                }else {
                                    hideLoader();
                                    getPresenter().loginWithFacebook(this,null,null,token);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("TAG", "getFacebookEmail: "+e.getMessage());
                            e.printStackTrace();
                        }
                    });

            Bundle parameters = new Bundle();
            // Restricts the Graph "me" request to the single email field.
            parameters.putString("fields", "email");
            request.setParameters(parameters);
            request.executeAsync();
        }else {
            // A null or expired token makes no request. It clears the session and registers the
            // callback again on a new CallbackManager.
            LoginManager.getInstance().logOut();
            facebookCallBack();
        }

    }

    @Override
    public void onSyriFenSignUp() {
        NavigationManager.getInstance().showNameFragmentBackStack(mFragmentManager);
    }

    @Override
    public void onSyriFenSignIn() {
        NavigationManager.getInstance().showRequestTempPasswordFragment(mFragmentManager);
    }

    /**
     * facebook login listener
     */
    @Override
    public void onFacebookSignUp() {
        mIsLetsGetStarted = true;
        AnalyticsHelper.trackUserFacebookSignUp();
        loginWithFacebook();
    }

    @Override
    public void onFacebookSignUp(boolean isSignUpFragment) {
        mIsLetsGetStarted = true;
        AnalyticsHelper.trackUserFacebookSignUp();
        loginWithFacebook();
    }

    @Override
    public void onFacebookSignIn() {
        mIsLetsGetStarted = true;
        mIsClickedOnSignIn = true;
        AnalyticsHelper.trackUserFacebookSignIn();
        loginWithFacebook();
    }

    private void loginWithFacebook() {
        // Logging out first makes each button press start a new Facebook login rather than reuse
        // an existing session.
        LoginManager.getInstance().logOut();
        List<String> permissionNeeds = new ArrayList<>(2);
        permissionNeeds.add("email");
        permissionNeeds.add("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the CallbackManager, which dispatches it to the FacebookCallback
        // registered in facebookCallBack.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    public void onFacebookLoginSuccessful() {
        PreferencesManager.setCompletedTutorial(this);
        AnalyticsHelper.formEventEngUser("Engaged Listeners", "Logged In");
        AnalyticsHelper.formEventTotalActvity("Total Activity", "Total logins");
        AnalyticsHelper.trackUserLogIn();
        // Every Facebook entry point sets mIsLetsGetStarted, so in practice the chat-fragment
        // preference decides this. When that preference is true, the activity just finishes
        // without RESULT_OK and returns to its caller.
        if (mIsLetsGetStarted && !PreferencesManager.isChatFragment(this)) { // clear stack and go to home
            setResult(RESULT_OK);
            NavigationManager.getInstance().sendToClearStackHomeActivity(this,mGlobalAppToggle.isSingleStation());
        }
        Utils.setSocketAndOtherApiCallNull();
        finish();
    }

    @Override
    public void onFacebookLoginFailed() {
        hideLoader();
        Toast.makeText(this, getString(R.string.failed_tol_login_through_facebook), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void sendToHomeScreen() {
        // Marks the tutorial as done before leaving so the finished state is stored. It then opens
        // a cleared-stack home screen and closes this activity.
        PreferencesManager.setCompletedTutorial(this);
        NavigationManager.getInstance().sendToClearStackHomeActivity(this,mGlobalAppToggle.isSingleStation());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is only cleared here. No call follows from it in this class.
        if(shouldMakeApiCall){
            shouldMakeApiCall = false;

        }
    }

    @Override
    public ActivityAuthBinding getViewBinding() {
        return ActivityAuthBinding.inflate(getLayoutInflater());
    }

    @Override
    protected AuthPresenter createPresenter() {
        // The presenter comes from a shared singleton rather than being created per activity.
        return AuthPresenter.getInstance();
    }

    @Override
    public void showLoader() {
        if (loadingIndicator == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            int dialogLayout = R.layout.loading_indicator_view;
            // The dialog is not cancelable, so it stays up until hideLoader dismisses it.
            builder.setView(dialogLayout);

            builder.setCancelable(false);
            loadingIndicator = builder.create();
            // Makes the window transparent so only the loading layout is visible.
            loadingIndicator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Prevents show() from running again when overlapping calls, such as a repeated Facebook
        // result, arrive while the dialog is already up.
        if (!loadingIndicator.isShowing()) {
            loadingIndicator.show();
        }
    }

    @Override
    public void hideLoader() {
        // Safe to call before any showLoader call, since a null dialog is skipped.
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the manager here means an onActivityResult arriving after this point would
        // dereference null. hideLoader runs before super.onDestroy so the dialog is dismissed
        // while its window still exists.
        callbackManager = null;
        hideLoader();
        super.onDestroy();
    }
}
