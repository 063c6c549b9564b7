/*
 * Drives AccountSettingsActivity as a signed-in user who opens it from the MainActivity drawer,
 * reusing AuthActivityTest's helpers for signing in, tapping and typing. openSettings waits until
 * the loaded profile has filled the first-name field before a test edits anything. A save is
 * judged on both sides: profile reads the server's copy through BackendState.me with the session
 * JWT, and RealmManager holds the app's local copy. showsUpdatedDialog recognises a successful
 * save by the custom dialog's message. Each test uses its own phone number.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.idle;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.signIn;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.signedIn;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.tap;
import static com.calteto.syrifen_kernel.ui.activities.AuthActivityTest.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account settings as a signed-in user runs them from the home screen's drawer, on the backend
 * stand-in: the profile, its edits, the profanity filter, a new avatar and deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {

    /**
     * The server's state, read and changed directly without going through the app.
     */
    private final BackendState backend = BackendServer.get().state();
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
    }

    /**
     * The expected first name is the one AuthActivityTest.registered gives every user it creates;
     * waiting for it makes sure the profile has loaded before any edit.
     */
    private AccountSettingsActivity openSettings(String phone) {
        MainActivity home = signedIn(backend, phone, MainActivity.class);
        tap(home, R.id.account_settings_menu_item);
        AccountSettingsActivity settings = follow(AccountSettingsActivity.class);
        EditText firstName = settings.findViewById(R.id.first_name);
        runUntil(() -> "Lea".equals(firstName.getText().toString()));
        return settings;
    }

    /**
     * Reads the server's current profile with the JWT stored in Realm, so it reflects what the
     * save actually sent rather than what the screen shows.
     */
    private JsonObject profile() {
        return backend.me("JWT " + RealmManager.realmManager().getUserMeta().getJwt())
                .getAsJsonObject("data").getAsJsonObject("attributes");
    }

    /**
     * Returns false rather than failing when there is no dialog, or when the latest dialog lacks
     * the custom message view (a DatePickerDialog, for example), so it can be polled with
     * runUntil.
     */
    private static boolean showsUpdatedDialog(Activity activity) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.message_custom_dialog);
        return message != null && dialog.isShowing()
                && activity.getString(R.string.profile_updated).equals(message.getText().toString());
    }

    @Test
    public void theProfileLoadsAndEditedNamesBirthdayAndFilterAreSaved() {
        AccountSettingsActivity settings = openSettings("12015550181");
        // The stored birthday is shown reordered with slashes, and the stored phone digits are
        // shown as a formatted international number.
        assertEquals("02/03/1988", ((TextView) settings.findViewById(R.id.birthday)).getText().toString());
        assertEquals("+1 201-555-0181", ((TextView) settings.findViewById(R.id.phone)).getText().toString());

        // An empty name is refused on the screen, which stays usable.
        type(settings, R.id.first_name, "");
        tap(settings, R.id.save);
        // The refusal comes as a toast; the latest dialog, whichever it is, must not be showing.
        assertEquals(settings.getString(R.string.field_cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(settings, R.id.first_name, "Leah");
        type(settings, R.id.last_name, "Moss-Hart");
        tap(settings, R.id.birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 2 here is saved as month 03 in the
        // birthday asserted below.
        picker.updateDate(1989, 2, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The profanity filter starts out set for a new sign-in; the tap below turns it off, and
        // the last assertion checks that the change was kept.
        assertTrue(PreferencesManager.isProfanityFilterSet(settings));
        tap(settings, R.id.filter);
        tap(settings, R.id.save);

        runUntil(() -> showsUpdatedDialog(settings));
        JsonObject profile = profile();
        assertEquals("Leah", profile.get("firstName").getAsString());
        assertEquals("Moss-Hart", profile.get("lastName").getAsString());
        assertEquals("1989-03-04", profile.get("birthday").getAsString());
        assertEquals("Leah", RealmManager.realmManager().getUser().getAttributes().getFirstName());
        assertEquals("1989-03-04", RealmManager.realmManager().getUser().getAttributes().getBirthday());
        assertFalse(PreferencesManager.isProfanityFilterSet(settings));
    }

    @Test
    public void aProfileWithoutFirstNameOrBirthdayOpensAndSavesNoBirthday() {
        String phone = "12015550184";
        // Mirrors AuthActivityTest.registered but leaves out the first name and the birthday. The
        // user is activated with the code the server issued, so signIn is used below instead of
        // signedIn.
        backend.register(JsonParser.parseString("{\"data\":{\"type\":\"user\",\"attributes\":{\"phone\":\"" + phone
                + "\",\"lastName\":\"Moss\"}}}").getAsJsonObject());
        backend.activate(JsonParser.parseString("{\"data\":{\"type\":\"activate\",\"attributes\":{\"id\":\"" + phone
                + "\",\"token\":\"" + backend.lastCode(phone) + "\"}}}").getAsJsonObject());
        tap(signIn(backend, phone, MainActivity.class), R.id.account_settings_menu_item);
        AccountSettingsActivity settings = follow(AccountSettingsActivity.class);
        EditText lastName = settings.findViewById(R.id.last_name);
        // There is no first name to wait for here, so the loaded last name signals that the
        // profile is on screen.
        runUntil(() -> "Moss".equals(lastName.getText().toString()));

        type(settings, R.id.first_name, "Ida");
        tap(settings, R.id.save);
        runUntil(() -> showsUpdatedDialog(settings));
        assertEquals("Ida", profile().get("firstName").getAsString());
        // The key is absent altogether, not present as an empty value.
        assertFalse(profile().has("birthday"));
    }

    @Test
    public void aPickedAvatarIsUploadedToTheCdnAndBecomesTheProfilesAvatar() throws Exception {
        AccountSettingsActivity settings = openSettings("12015550182");
        // A plain 1200×800 image encoded as JPEG. It is served under a content URI through the
        // shadow resolver, so the activity reads these bytes as if they had been picked from the
        // gallery.
        BufferedImage image = new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        Uri picked = Uri.parse("content://media/picker/0/images/7");
        shadowOf(settings.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));

        tap(settings, R.id.user_image);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Answers the picker intent the activity started with RESULT_OK and the URI, as the system
        // picker would.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        tap(settings, R.id.save);

        runUntil(() -> showsUpdatedDialog(settings));
        String avatar = profile().get("avatar").getAsString();
        assertEquals(avatar, RealmManager.realmManager().getUser().getAttributes().getAvatar());
        // The avatar URL points at the server; the bytes it serves must equal imageData1, the data
        // the activity holds, rather than the original JPEG.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(settings.imageData1, in.readAllBytes());
        }
    }

    @Test
    public void deletingTheAccountRemovesTheUserOnTheBackendAndSignsOut() {
        AccountSettingsActivity settings = openSettings("12015550183");
        // Captured before deleting, because signing out clears the session from Realm.
        String jwt = RealmManager.realmManager().getUserMeta().getJwt();

        tap(settings, R.id.delete_user_account);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(settings::isFinishing);
        // userOf returns null once the server no longer has a user for that token.
        assertNull(backend.userOf("JWT " + jwt));
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
    }

    @Test
    public void aDeletionTheBackendRefusesKeepsTheUserSignedIn() {
        AccountSettingsActivity settings = openSettings("12015550185");
        String jwt = RealmManager.realmManager().getUserMeta().getJwt();
        // The session ends on the backend (signed out elsewhere), so the deletion is refused.
        backend.logout("JWT " + jwt, new JsonObject());

        tap(settings, R.id.delete_user_account);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal is shown, and the screen stays.
        runUntil(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(settings.isFinishing());
        assertTrue(RealmManager.realmManager().isUserLoggedIn());
    }
}
