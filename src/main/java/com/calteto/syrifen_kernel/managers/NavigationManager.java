/*
 * Moves the user between screens. Activity targets are launched with Intents carrying extras such
 * as USER_ID, LOG_IN, SIGN_UP or deep-link data, and in-Activity screens are swapped into
 * R.id.fragment_container. One eagerly created instance is reached through getInstance and holds
 * no per-screen state, so each method works only on the Context, Activity or FragmentManager
 * passed in. Fragment swaps go through two helpers that differ only in whether the transaction
 * joins the back stack, which decides whether Back returns to the previous step. Screens that need
 * sign-in either branch on RealmManager's login state or start AuthActivity for a result, with a
 * request code chosen by the caller's info string.
 */
package com.calteto.syrifen_kernel.managers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.model.HelpItem;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.AccessibilityActivity;
import com.calteto.syrifen_kernel.ui.activities.AccountSettingsActivity;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.GetSocialActivity;
import com.calteto.syrifen_kernel.ui.activities.HelpActivity;
import com.calteto.syrifen_kernel.ui.activities.HelpDetailsActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;
import com.calteto.syrifen_kernel.ui.activities.WebViewActivity;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.BirthdayFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.EmailFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.GenderFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.LetsGetStartedFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.NameFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.PhoneNumberFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.PhoneVerifyFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.RequestTempPasswordFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignInFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignUpFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.UserTempPasswordFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.utils.Utils;

/**
 * Primary responsibility is sending users to a new Fragment or Activity
 */
public class NavigationManager {
    /**
     * Extra key under which sendToHomeScreen(FragmentActivity, ...) passes the user id to the home
     * Activity.
     */
    private static final String USER_ID = "USER_ID";

    /**
     * Boolean extra keys that tell AuthActivity which flow to open. sendToGetStarted, sendToSignIn
     * and sendToSignUp each set exactly one of them to true.
     */
    public static final String GET_STARTED = "GET_STARTED";
    public static final String SIGN_UP = "SIGN_UP";
    public static final String LOG_IN = "LOG_IN";
    private static NavigationManager instance;

    /**
     * Argument and extra keys shared with the receiving screens: META_ID for phone verification,
     * TOKEN and EMAIL_FACEBOOK for the email step, HELP_ITEM for help details.
     */
    public static final String META_ID = "META_ID";
    public static final String TOKEN = "TOKEN_FACEBOOK";
    public static final String EMAIL_FACEBOOK = "EMAIL_FACEBOOK";
    public static final String HELP_ITEM = "HELP_ITEM";

    static {
        // Created when the class loads, so getInstance never returns null and needs no locking.
        instance = new NavigationManager();
    }

    /**
     * Private, so the static instance is the only one.
     */
    private NavigationManager() {
    }

    public static NavigationManager getInstance() {
        return instance;
    }

    public void sendToAccessibility(Context context) {
        Intent intent = new Intent(context, AccessibilityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendToTutorial(Context context) {
        Intent intent = new Intent(context, TutorialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Replaces whatever is in R.id.fragment_container without recording a back-stack entry, so
     * Back leaves the screen instead of returning to the previous fragment.
     * commitAllowingStateLoss lets the swap run even after the Activity has saved its state, but
     * the swap can be lost if the Activity is later restored.
     */
    private void showFragmentNoAnimNoBackStack(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same swap, but it records an entry named after the fragment's class, so Back pops to the
     * previous fragment. The sign-up steps from name to phone use this helper.
     */
    private void showFragmentNoAnimYESBackStack(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * First screen of the auth flow, shown without a back-stack entry, so Back leaves it.
     */
    public void showGetStatedFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimNoBackStack(fragmentManager, new LetsGetStartedFragment());
    }

    /**
     * Opens AuthActivity with GET_STARTED set. NEW_TASK lets a non-Activity Context start it.
     */
    public void sendToGetStarted(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(GET_STARTED, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The sign-up entry is a root screen. The steps that follow it use the back-stack helper, so
     * the user can step back through them.
     */
    public void showSignUpFragmentNoBackStack(FragmentManager fragmentManager) {
        showFragmentNoAnimNoBackStack(fragmentManager, new SignUpFragment());
    }

    public void showNameFragmentBackStack(FragmentManager fragmentManager) {
        showFragmentNoAnimYESBackStack(fragmentManager, new NameFragment());
    }

    public void showBirthDayFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimYESBackStack(fragmentManager, new BirthdayFragment());
    }

    public void showGenderFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimYESBackStack(fragmentManager, new GenderFragment());
    }

    public void showEmailFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimYESBackStack(fragmentManager, new EmailFragment());
    }

    /**
     * Email step reached with an access token and an email, passed as the TOKEN and EMAIL_FACEBOOK
     * arguments for EmailFragment to read.
     */
    public void showEmailFragmentFacebook(FragmentManager fragmentManager, String accessToken, String email) {
        EmailFragment emailFragment = new EmailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TOKEN, accessToken);
        bundle.putString(EMAIL_FACEBOOK, email);
        emailFragment.setArguments(bundle);
        showFragmentNoAnimYESBackStack(fragmentManager, emailFragment);
    }

    public void showPhoneNumberFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimYESBackStack(fragmentManager, new PhoneNumberFragment());
    }

    /**
     * Does inline what showFragmentNoAnimYESBackStack does, with metaId passed under META_ID and
     * the back-stack entry named after PhoneVerifyFragment.
     */
    public void showVerifyPhoneFragment(FragmentManager fragmentManager, String metaId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        PhoneVerifyFragment phoneVerifyFragment = new PhoneVerifyFragment();
        bundle.putString(META_ID, metaId);
        phoneVerifyFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, phoneVerifyFragment);
        fragmentTransaction.addToBackStack(phoneVerifyFragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the fragment so the caller keeps a reference. position is handed to
     * TabsFragment.newInstance; sendToInternational passes 3 and sendToWallet passes 4.
     */
    public TabsFragment showTabsFragment(FragmentManager fragmentManager, int position) {
        TabsFragment tabsFragment = TabsFragment.newInstance(position);
        showFragmentNoAnimNoBackStack(fragmentManager, tabsFragment);
        return tabsFragment;
    }

    /**
     * Resets the shared state through Utils, picks the home Activity by isSingleStationApp, and
     * passes userId under USER_ID. It then finishes the caller, so Back does not return to it.
     */
    public void sendToHomeScreen(FragmentActivity activity, String userId, boolean isSingleStationApp) {
        Utils.setSocketAndOtherApiCallNull();
        Intent intent;
        if(isSingleStationApp) {
            intent = new Intent(activity, SingleMainActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        intent.putExtra(USER_ID, userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * context must be a FragmentActivity, because the cast fails otherwise and the result comes
     * back to it through startActivityForResult. info picks the request code: show_chat gives 711,
     * show_following 717, events 718, and anything else 323. A null info throws
     * NullPointerException in the String switch.
     */
    public void sendToSignIn(Context context, String info) {
        FragmentActivity activity = (FragmentActivity) context;
        int requestCode;
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra(LOG_IN, true);
        switch (info) {
            case "show_chat":
                requestCode = 711;
                break;
            case "show_following":
                requestCode = 717;
                break;
            case "events":
                requestCode = 718;
                break;
            default:
                requestCode = 323;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens AuthActivity with SIGN_UP set, as a plain launch with no result expected.
     */
    public void sendToSignUp(Context context) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(SIGN_UP, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Resets the shared state through Utils. setFlags then replaces any flags with NEW_TASK |
     * CLEAR_TASK, so the current task is cleared and the home Activity becomes its root.
     */
    public void sendToClearStackHomeActivity(Context context, boolean isSingleStationApp) {
        Utils.setSocketAndOtherApiCallNull();
        Intent intent;
        if(isSingleStationApp) {
            intent = new Intent(context, SingleMainActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Sign-in is shown as a root screen with no back-stack entry.
     */
    public void showLogInFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimNoBackStack(fragmentManager, new SignInFragment());
    }

    public void showRequestTempPasswordFragment(FragmentManager fragmentManager) {
        showFragmentNoAnimYESBackStack(fragmentManager, new RequestTempPasswordFragment());
    }

    /**
     * Overload that builds the fragment through RequestTempPasswordFragment.newInstance with
     * metaId; the form without metaId creates the fragment directly.
     */
    public void showRequestTempPasswordFragment(FragmentManager fragmentManager, String metaId) {
        RequestTempPasswordFragment requestTempPasswordFragment = RequestTempPasswordFragment.newInstance(metaId);
        showFragmentNoAnimYESBackStack(fragmentManager, requestTempPasswordFragment);
    }

    /**
     * Step for entering a temporary password, built for metaId and placed on the back stack.
     */
    public void showUseTempPasswordFragment(FragmentManager fragmentManager, String metaId) {
        UserTempPasswordFragment userTempPasswordFragment = UserTempPasswordFragment.getInstance(metaId);
        showFragmentNoAnimYESBackStack(fragmentManager, userTempPasswordFragment);
    }

    /**
     * Unlike the other sendToHomeScreen, this one neither resets the Utils state nor passes
     * USER_ID. It clears the task and adds from_loading_screen.
     */
    public void sendToHomeScreen(Context context, boolean isSingleStationApp) {
        Intent intent;
        if(isSingleStationApp) {
            intent = new Intent(context, SingleMainActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        // The context must be a FragmentActivity. A non-null "deeplink" extra from the current
        // intent becomes the new intent's data, and is also passed as "DeepLink" when it is not
        // empty.
        Bundle extras = ((FragmentActivity)context).getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("deeplink") != null) {
                String data = extras.getString("deeplink");
                intent.setData(Uri.parse(data));
                if (!data.equals(""))
                    intent.putExtra("DeepLink", data);
            }
        }
        // Set on every launch from this method.
        intent.putExtra("from_loading_screen", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

    }

    /**
     * This launcher and the ones below add NEW_TASK so they also work from a non-Activity Context.
     */
    public void sendToSettings(Context context) {
        Intent intent = new Intent(context, AccountSettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendToHelp(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendToGetSocial(Context context) {
        Intent intent = new Intent(context, GetSocialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * item travels as an extra under HELP_ITEM, so HelpItem must be a type that Intent.putExtra
     * accepts.
     */
    public void sendToHelpDetails(Context context, HelpItem item) {
        Intent intent = new Intent(context, HelpDetailsActivity.class);
        intent.putExtra(HELP_ITEM, item);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Search reuses UserListFragment with StationType.SEARCH and replaces the container without a
     * back-stack entry. The fragment is returned so the caller keeps a reference.
     */
    public UserListFragment showSearchFragment(FragmentManager fragmentManager, boolean isSearchString) {
        UserListFragment userListFragment = UserListFragment.getInstanceTabsFragment(TabsFragment.StationType.SEARCH, isSearchString);
        showFragmentNoAnimNoBackStack(fragmentManager, userListFragment);
        return userListFragment;
    }

    /**
     * That Activity's intent data is copied over only when launched from SingleMainActivity.
     * usersMetadata must be non-null, since its id is read.
     */
    public void sendToCalendarScreen(Context context, String type, UsersMetadata usersMetadata) {
        Intent intent = CircleMenuActionActivity.getCallingIntent(context, type, usersMetadata.getId());
        if(context instanceof SingleMainActivity) {
            intent.setData(((SingleMainActivity)context).getIntent().getData());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same target as sendToCalendarScreen but with a title and poll_id, and no intent data is
     * copied.
     */
    public void sendToCalendarScreenWithPool(Context context, String title, UsersMetadata usersMetadata, String poll_id) {
        Intent intent = CircleMenuActionActivity.getCallingIntentWithPoll(context, title, usersMetadata.getId(), poll_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens CircleMenuActionActivity set up for a web view of url, tied to the metadata id.
     */
    public void sendToWebViewWithLink(Context context, String type, String url, UsersMetadata usersMetadata) {
        Intent intent = CircleMenuActionActivity.getCallingIntentForWebView(context, type, url, usersMetadata.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens WebViewActivity with the url and the toolbar colour passed to its getCallingIntent.
     */
    public void showWebView(Context context, String url, String toolbarColor) {
        Intent intent = WebViewActivity.getCallingIntent(context, url, toolbarColor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Both tab shortcuts rebuild TabsFragment at a fixed position without a back-stack entry.
     */
    public void sendToWallet(AppCompatActivity activity) {
        showTabsFragment(activity.getSupportFragmentManager(), 4);
    }

    public void sendToInternational(AppCompatActivity activity) {
        showTabsFragment(activity.getSupportFragmentManager(), 3);
    }

    /**
     * Logged-in users get ShowsFollowingFragment on the back stack. Others get a dialog whose
     * positive button starts sign-in with request code 717 and whose negative button opens
     * sign-up.
     */
    public void sendToShowsFollowing( AppCompatActivity activity) {
        if (RealmManager.realmManager().isUserLoggedIn()) {

        Fragment fragment = ShowsFollowingFragment.newInstance();
        showFragmentNoAnimYESBackStack(activity.getSupportFragmentManager(), fragment);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle(null)
                    .setMessage(R.string.sign_in_to_shows_following)
                    .setPositiveButton(R.string.sign_in, (dialogInterface, i) -> {
                        sendToSignIn(activity, "show_following");
                    })
                    .setNegativeButton(R.string.sign_up, (dialogInterface, i) -> {
                        sendToSignUp(activity);
                    });
            alert.show();
        }
    }

    /**
     * Acts only for a logged-in user; otherwise the call does nothing and shows no prompt.
     * ChatFragment is created with the argument "1" and placed on the back stack.
     */
    public void sendToChatFollowing( AppCompatActivity activity) {
        if (RealmManager.realmManager().isUserLoggedIn()) {

            Fragment fragment = ChatFragment.newInstance("1");
            showFragmentNoAnimYESBackStack(activity.getSupportFragmentManager(), fragment);
        }
    }

    /**
     * Uses setFlags with NEW_TASK alone, so the existing task is not cleared. It sets the
     * choosePrimaryStation extra for the home Activity.
     */
    public void sendToChoosePrimaryStation(Context context, boolean isSingleStationApp) {
        Intent intent;
        if(isSingleStationApp) {
            intent = new Intent(context, SingleMainActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("choosePrimaryStation", true);
        context.startActivity(intent);

    }
}
