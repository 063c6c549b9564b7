package com.calteto.syrifen_kernel.ui.activities;

import android.app.AlertDialog;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.GravityCompat;

import com.bumptech.glide.Glide;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityNowPlayingBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseLastPinMessage;
import com.calteto.syrifen_kernel.model.apiResponseMessage.ApiResponseMessages;
import com.calteto.syrifen_kernel.model.apiResponseMessage.Message;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.presenters.NowPlayingPresenter;
import com.calteto.syrifen_kernel.ui.views.ChatView;
import com.calteto.syrifen_kernel.ui.views.NowPlayingView;
import com.calteto.syrifen_kernel.utils.AnalyticsHelper;
import com.calteto.syrifen_kernel.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NowPlayingActivity extends RadioInteractorActivity<NowPlayingPresenter, ActivityNowPlayingBinding>
        implements CircleMenuLayout.OnMenuItemClickListener, NowPlayingView, ChatView,
        InstallStateUpdatedListener,
        AudioManager.OnAudioFocusChangeListener {

    private UsersMetadata mStation;

    private Handler mHandler;
    private int selectedItems = 0 ;


    @Override
    public void onResetChat() {
        // Not implemented
    }

    @Override
    public void onMessagesFetched(ApiResponseMessages apiResponseMessages) {
        // Not implemented
    }

    @Override
    public void onNewMessagesFetched(ApiResponseMessages apiResponseMessages) {
        // Not implemented
    }

    @Override
    public void onDJPostLoaded(ApiResponseLastPinMessage apiResponseLastPinMessage) {
        // Not implemented
    }

    @Override
    public void onFailedToSendMessage() {
        // Not implemented
    }

    @Override
    public void onSocketError(String errorString) {
        // Not implemented
    }

    @Override
    public void onSocketError(Object[] args) {
        // Posted to mHandler because socket callbacks can arrive off the main thread; the null
        // check runs inside the post so a logout already done in between is skipped.
        mHandler.post(() -> {
            if (RealmManager.realmManager().getUserMeta() != null) {
                String token =  RealmManager.realmManager().getUserMeta().getJwt();
                // The token is read before logout() clears the stored user meta, then passed to
                // the presenter for the server-side logout.
                RealmManager.realmManager().logout();
                AnalyticsHelper.trackUserLogOut();
                getPresenter().logout(this, token);
            }
        });
    }

    @Override
    public void onSocketDisconnect() {
        // Not implemented
    }

    @Override
    public void onNewMessageReceived(Message message, boolean isAvatarAdmin) {
        // Only the user's own messages of type "message" with media are stored, and nothing is
        // done once the activity is finishing.
        if (Utils.isChatApiImplemented && message.getType().equals("message") && !isFinishing()
                && !message.getAttributes().getMedia().isEmpty()
                && RealmManager.realmManager().getUser() != null) {
            String userId = RealmManager.realmManager().getUser().getId();
            if (userId != null && message.getAttributes().getUser().getId().equals(userId)) {
                // Saved under the chat id of the current station, so mStation must be set before
                // chat messages arrive.
                runOnUiThread(() -> RealmManager.realmManager().saveSingleMessage(message, mStation.getAttributes().getStationChatId()));
            }
        }
    }


    private void handleContest() {
        getPresenter().getContestData(this, mStation, null);
    }

    /**
     * Shows either the account items with name and avatar, or only the sign-in entry; called again
     * after logout so the header stays in step with the login state.
     */
    private void handleUser() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.VISIBLE);

            ApiResponseActivateData user = RealmManager.realmManager().getUser();
            // Each name part is capitalized on its own and joined with one space.
            String user_name = Utils.capitalizeFirstLetter(user.getAttributes().getFirstName()) + " " + Utils.capitalizeFirstLetter(user.getAttributes().getLastName());
            binding.navHeader.userName.setText(user_name);
            binding.navHeader.userName.setVisibility(View.VISIBLE);
            binding.navHeader.userImage.setVisibility(View.VISIBLE);
            binding.navHeader.logoutMenuItem.setVisibility(View.VISIBLE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.GONE);
            Glide.with(this).load(user.getAttributes().getAvatar()).into(binding.navHeader.userImage);
        } else {
            binding.navHeader.accountSettingsMenuItem.setVisibility(View.GONE);
            binding.navHeader.logoutMenuItem.setVisibility(View.GONE);
            binding.navHeader.userName.setVisibility(View.GONE);
            binding.navHeader.userImage.setVisibility(View.GONE);
            binding.navHeader.signInSignupMenuItem.setVisibility(View.VISIBLE);
        }
    }

    private void languageMenuClicked() {

        showLanguageDialog();

        binding.drawerLayout.closeDrawer(GravityCompat.START);

    }
    private void showLanguageDialog() {

        String[] items = getResources().getStringArray(R.array.language_array);
        String[] values = getResources().getStringArray(R.array.language_value);
        List<String> listItems = new ArrayList<>(Arrays.asList(items));
        List<String> listValues = new ArrayList<>(Arrays.asList(values));

        // Each app build offers a different subset of the languages
        if ( getApplicationContext().getPackageName().equals("com.syrifen.cfak")){

            // Removal goes from the higher index to the lower so the second index still refers to
            // the original position; removing 2 first would shift the old index 3 down to 2.
            listItems.remove(3);
            listItems.remove(2);
            // Labels and values are parallel arrays, so both must lose the same positions or a
            // label would map to the wrong language tag.
            listValues.remove(3);
            listValues.remove(2);
            values = listValues.toArray(new String[0]);
            items = listItems.toArray(new String[0]);

        }else if (getApplicationContext().getPackageName().equals("com.syrifen.am1660kradio")){

            listItems.remove(2);
            listItems.remove(1);
            listValues.remove(2);
            listValues.remove(1);
            values = listValues.toArray(new String[0]);
            items = listItems.toArray(new String[0]);

        }else{
            listItems.remove(3);
            listItems.remove(1);
            listValues.remove(3);
            listValues.remove(1);
            values = listValues.toArray(new String[0]);
            items = listItems.toArray(new String[0]);

        }

        // If the stored language matches no remaining value, selectedItems keeps its earlier
        // value, which still indexes the shortened array only while it is below its length.
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(RealmManager.realmManager().getStringValue())) {
                selectedItems = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
        // Copied into an effectively final local because the lambda cannot capture values, which
        // is reassigned above.
        String[] finalValues = values;
        builder.setTitle(R.string.language)
                .setPositiveButton(getString(R.string.save), (dialog, which) -> {

                    // Reads selectedItems at click time, so the last radio choice wins; Save
                    // without touching the list keeps the preselected language.
                    RealmManager.realmManager().saveLanguage(finalValues[selectedItems]);
                    LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(finalValues[selectedItems]);
                    // Applying application locales recreates activities, so the choice is saved to
                    // Realm first.
                    runOnUiThread(() -> AppCompatDelegate.setApplicationLocales(appLocale));
                    dialog.dismiss();

                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .setSingleChoiceItems(items, selectedItems, (dialog, which) -> selectedItems = which);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onclickLisner() {
        binding.navHeader.languageMenuItem.setOnClickListener(view ->
                languageMenuClicked()
        );
        binding.navHeader.helpMenuItem.setOnClickListener(view ->
                helpClick()
        );
        binding.navHeader.signIn.setOnClickListener(view ->
                signInClick()
        );
        binding.navHeader.signUp.setOnClickListener(view ->
                signUpClick()
        );
        binding.navHeader.logoutMenuItem.setOnClickListener(view ->
                logoutClick()
        );
        binding.navHeader.accountSettingsMenuItem.setOnClickListener(view ->
                settingsClick()
        );
        binding.navHeader.favoritesMenuItem.setOnClickListener(view ->
                favoritesClick()
        );
        binding.navHeader.autoPlayMenuItem.setOnClickListener(view ->
                autoPlayClick()
        );
        binding.navHeader.followMenuItem.setOnClickListener(view ->
                followClick()
        );
    }

    private void helpClick() {
        NavigationManager.getInstance().sendToHelp(this);
    }

    private void signInClick() {
        // Passes the literal string "null", not a null reference.
        NavigationManager.getInstance().sendToSignIn(this,"null");
    }

    private void signUpClick() {
        NavigationManager.getInstance().sendToSignUp(this);
    }

    private void logoutClick() {
        PopupUtils.showLogoutOption(this, getString(R.string.logout_message),
                (dialog, which) -> {
                    // Same order as the socket path: take the token, clear local state, then tell
                    // the server; handleUser() then switches the drawer to the signed-out items.
                    String token = RealmManager.realmManager().getUserMeta().getJwt();
                    RealmManager.realmManager().logout();
                    AnalyticsHelper.trackUserLogOut();
                    getPresenter().logout(this, token);
                    handleUser();
                });
    }

    public void settingsClick() {
        NavigationManager.getInstance().sendToSettings(this);
    }

    private void favoritesClick() {
        // The action string picks which screen the calendar activity shows; the follow entry uses
        // the same target with another action.
        NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_FAV_SCREEN", mStation);
    }

    private void autoPlayClick() {
        // The checkbox is toggled by hand since the click lands on the row, and the stored
        // "auto_play" flag always mirrors the new checked state.
        binding.navHeader.autoPlayMenuItemCb.setChecked(!binding.navHeader.autoPlayMenuItemCb.isChecked());
        PreferencesManager.getSharedPreferences(this).edit().putBoolean("auto_play", binding.navHeader.autoPlayMenuItemCb.isChecked()).apply();
    }

    private void followClick() {
        if (RealmManager.realmManager().isUserLoggedIn()) {
            NavigationManager.getInstance().sendToCalendarScreen(this, "com.calteto.syrifen_kernel.ACTION_FOLLOW_SCREEN", mStation);
        } else {
            // Skips the dialog on a destroyed activity, where showing it would fail with a window
            // token error.
            if (!isDestroyed()){

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
                builder.setTitle(null)
                        .setMessage(R.string.sign_in_to_shows_following)
                        .setPositiveButton(R.string.sign_in,(dialog1, which) ->
                                NavigationManager.getInstance().sendToSignIn(this,"null"))
                        .setNegativeButton(R.string.sign_up, (dialog1, which) ->
                                NavigationManager.getInstance().sendToSignUp(this));
                builder.show();
            }

        }
        // Runs in both branches, so the drawer closes whether the screen opens or the sign-in
        // prompt appears.
        binding.drawerLayout.closeDrawer(GravityCompat.START);
    }

}
