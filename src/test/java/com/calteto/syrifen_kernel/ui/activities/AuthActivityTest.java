/*
 * Runs AuthActivity's sign-up and sign-in flows from app launch through the home screen's drawer,
 * against the local BackendServer, whose BackendState exposes every issued code through lastCode.
 * The static helpers are shared with AccountSettingsActivityTest: tap clicks and then idles the
 * main looper, type only sets text, and runUntil waits wherever a backend round trip decides the
 * next fragment. shown reports the fragment currently in the container, which is how each step of
 * a flow is recognised. tearDown clears the Facebook account so that one test's login cannot carry
 * into another.
 */
package com.calteto.syrifen_kernel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.calteto.syrifen_kernel.AppTestSupport.follow;
import static com.calteto.syrifen_kernel.AppTestSupport.freshApp;
import static com.calteto.syrifen_kernel.AppTestSupport.launch;
import static com.calteto.syrifen_kernel.AppTestSupport.runUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.ui.fragments.auth.EmailFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.PhoneVerifyFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.RequestTempPasswordFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.SignInFragment;
import com.calteto.syrifen_kernel.ui.fragments.auth.UserTempPasswordFragment;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hbb20.CountryCodePicker;
import com.syrifen.backend.BackendServer;
import com.syrifen.backend.BackendState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs of AuthActivity as a user runs them from the app's start, on the backend
 * stand-in: phone sign-up with its code, sign-in with a temporary password, Facebook login, and
 * the backend's refusals on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    /**
     * The server's state, used to register users and read codes directly, since no message is
     * delivered.
     */
    private final BackendState backend = BackendServer.get().state();

    @Before
    public void setUp() {
        Application app = freshApp();
        PreferencesManager.setCompletedTutorial(app);
    }

    @After
    public void tearDown() {
        // Resets the account set through LoginManager.setStandInAccount, so the next test starts
        // without one.
        LoginManager.setStandInAccount(null, null);
    }

    /** The home screen the launcher start reaches, and the drawer item tapped on it. */
    static AuthActivity openAuthFromDrawer(Class<? extends Activity> homeType, int drawerItem) {
        // follow takes the activity the launch started; the drawer click below then starts
        // AuthActivity, which is followed in turn.
        Activity home = follow(homeType);
        // The home screen's notification permission request is not a screen of these jobs.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(drawerItem).performClick();
        return follow(AuthActivity.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click runs work posted to the main thread; results that wait on the backend
     * still need runUntil.
     */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The fragment in the container identifies the step a flow has reached.
     */
    static Fragment shown(AuthActivity auth) {
        return auth.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Picks the United States and types the rest of the number, as on the phone screen. */
    static void typePhone(AuthActivity auth, String national) {
        ((CountryCodePicker) auth.findViewById(R.id.phone_number_c)).setCountryForNameCode("US");
        type(auth, R.id.phoneNumberEditText, national);
    }

    static void typeCode(AuthActivity auth, String code) {
        // One digit per box; the code must have at least six characters, or substring throws.
        int[] digits = {R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4, R.id.digit_5, R.id.digit_6};
        for (int i = 0; i < 6; i++) type(auth, digits[i], code.substring(i, i + 1));
    }

    static String shownDialogText() {
        // A non-empty message is required, so a dialog showing without text does not end the wait.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message(ShadowDialog.getLatestDialog()).length() > 0);
        return message(ShadowDialog.getLatestDialog());
    }

    static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Returns an empty string when the dialog has no message view, which keeps the wait above
        // polling instead of failing.
        return message == null ? "" : message.getText().toString();
    }

    /** A user registered and activated on the backend, as an earlier sign-up leaves one. */
    static void registered(BackendState backend, String phone) {
        // Registration alone is not enough; activating with the server's last code for that phone
        // leaves the user able to sign in.
        backend.register(JsonParser.parseString("{\"data\":{\"type\":\"user\",\"attributes\":{\"phone\":\"" + phone
                + "\",\"firstName\":\"Lea\",\"lastName\":\"Moss\",\"birthday\":\"1988-02-03\"}}}").getAsJsonObject());
        backend.activate(JsonParser.parseString("{\"data\":{\"type\":\"activate\",\"attributes\":{\"id\":\"" + phone
                + "\",\"token\":\"" + backend.lastCode(phone) + "\"}}}").getAsJsonObject());
    }

    /** Sign up with the phone, through the name, birthday, gender and e-mail steps. */
    static AuthActivity signUpToThePhoneStep() {
        launch();
        AuthActivity auth = openAuthFromDrawer(MainActivity.class, R.id.sign_up);
        // The steps below each fill a screen and press next: name, birthday, gender, then e-mail
        // and zip code.
        tap(auth, R.id.auth_options_phone_button);

        type(auth, R.id.first_name, "Nora");
        type(auth, R.id.last_name, "Quist");
        tap(auth, R.id.next_button);

        tap(auth, R.id.date_picker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 5 is June, because DatePicker months count from zero; the profile check
        // later expects month 06.
        picker.updateDate(1994, 5, 21);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(auth, R.id.next_button);

        tap(auth, R.id.gender_female);
        tap(auth, R.id.next_button);

        type(auth, R.id.emailEt, "nora@listeners.example");
        type(auth, R.id.zipCodeEt, "73301");
        tap(auth, R.id.next_button);
        return auth;
    }

    @Test
    public void signUpWithThePhoneActivatesTheAccountWithTheResentCodeAndGoesHomeSignedIn() {
        AuthActivity auth = signUpToThePhoneStep();
        typePhone(auth, "2015550141");
        tap(auth, R.id.next_button);
        runUntil(() -> shown(auth) instanceof PhoneVerifyFragment);
        // The first code is recorded only to prove that the resend replaces it.
        String first = backend.lastCode("12015550141");

        tap(auth, R.id.send_code_again_button);
        runUntil(() -> auth.getString(R.string.ui_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        String second = backend.lastCode("12015550141");
        // A resend issues a new code; only the newer code is typed below.
        assertNotEquals(first, second);

        typeCode(auth, second);
        tap(auth, R.id.next_button);
        MainActivity home = follow(MainActivity.class);
        assertTrue(RealmManager.realmManager().isUserLoggedIn());
        // The drawer header shows the first and last names joined by a space.
        assertEquals("Nora Quist", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        JsonObject profile = backend.me("JWT " + RealmManager.realmManager().getUserMeta().getJwt())
                .getAsJsonObject("data").getAsJsonObject("attributes");
        assertEquals("1994-06-21", profile.get("birthday").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
    }

    /**
     * A registered user signs in from the drawer of the home screen the app starts on, with the
     * code the backend sent, and is back on that home screen.
     */
    static <T extends Activity> T signedIn(BackendState backend, String phone, Class<T> homeType) {
        registered(backend, phone);
        return signIn(backend, phone, homeType);
    }

    /** A user the backend knows signs in from the drawer, as in signedIn. */
    static <T extends Activity> T signIn(BackendState backend, String phone, Class<T> homeType) {
        launch();
        AuthActivity auth = openAuthFromDrawer(homeType, R.id.sign_in);
        tap(auth, R.id.auth_options_phone_button);

        // substring(1) drops the leading country digit, because typePhone supplies it through the
        // picker.
        typePhone(auth, phone.substring(1));
        tap(auth, R.id.next_button);
        // This fragment appears only after the server has accepted the temporary-password request.
        runUntil(() -> shown(auth) instanceof UserTempPasswordFragment);

        typeCode(auth, backend.lastCode(phone));
        tap(auth, R.id.next_button);
        return follow(homeType);
    }

    @Test
    public void signInWithATemporaryPasswordGoesHomeSignedIn() {
        MainActivity home = signedIn(backend, "12015550152", MainActivity.class);
        assertTrue(RealmManager.realmManager().isUserLoggedIn());
        assertEquals("Lea Moss", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void signUpWithARegisteredPhoneGoesToSignInAndAWrongCodeIsRefused() {
        registered(backend, "12015550163");
        AuthActivity auth = signUpToThePhoneStep();
        typePhone(auth, "2015550163");
        tap(auth, R.id.next_button);
        runUntil(() -> shown(auth) instanceof RequestTempPasswordFragment);
        // A phone that is already registered switches the sign-up to the temporary-password
        // request, carrying the full number over with a plus sign.
        assertEquals("+12015550163", ((CountryCodePicker) auth.findViewById(R.id.phone_number_c)).getFullNumberWithPlus());

        // Back returns to the phone step, so a fresh, unregistered number can be tried.
        auth.getOnBackPressedDispatcher().onBackPressed();
        idle();
        typePhone(auth, "2015550164");
        tap(auth, R.id.next_button);
        runUntil(() -> shown(auth) instanceof PhoneVerifyFragment);
        typeCode(auth, wrong(backend.lastCode("12015550164")));
        tap(auth, R.id.next_button);
        assertEquals("The code is not valid for this phone number.", shownDialogText());
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
    }

    static String wrong(String code) {
        // Always differs from code: "123456" maps to "654321", and every other code maps to
        // "123456".
        return code.equals("123456") ? "654321" : "123456";
    }

    @Test
    public void signInRefusesABadPhoneAndShowsTheBackendsRefusals() {
        registered(backend, "12015550175");
        launch();
        AuthActivity auth = openAuthFromDrawer(MainActivity.class, R.id.sign_in);
        tap(auth, R.id.auth_options_phone_button);
        TextInputLayout phoneInput = auth.findViewById(R.id.phoneInput);

        // An empty number, and then a five-digit number, are both rejected on the screen with the
        // same field error, before any request is made.
        tap(auth, R.id.next_button);
        assertEquals(auth.getString(R.string.ui_invalid_phone), phoneInput.getError().toString());
        typePhone(auth, "20155");
        tap(auth, R.id.next_button);
        assertEquals(auth.getString(R.string.ui_invalid_phone), phoneInput.getError().toString());

        // 400: no user has this phone.
        typePhone(auth, "2015550174");
        tap(auth, R.id.next_button);
        assertEquals("No user is registered with this phone number.", shownDialogText());
        ShadowDialog.getLatestDialog().dismiss();

        typePhone(auth, "2015550175");
        tap(auth, R.id.next_button);
        runUntil(() -> shown(auth) instanceof UserTempPasswordFragment);
        typeCode(auth, wrong(backend.lastCode("12015550175")));
        tap(auth, R.id.next_button);
        assertEquals("The password is not valid.", shownDialogText());
        ShadowDialog.getLatestDialog().dismiss();

        // Two more codes while none was used: a fourth is refused with 429.
        for (int sent = 2; sent <= 3; sent++) {
            // Every resend shows the same toast text, so the count taken before the tap is what
            // shows a new toast appeared.
            int toasts = ShadowToast.shownToastCount();
            tap(auth, R.id.send_code_again_button);
            runUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(auth.getString(R.string.ui_code_sent), ShadowToast.getTextOfLatestToast());
        }
        tap(auth, R.id.send_code_again_button);
        assertEquals(auth.getString(R.string.too_many_attempts), shownDialogText());
        assertFalse(RealmManager.realmManager().isUserLoggedIn());
    }

    @Test
    public void facebookSignInLogsInOnTheBackendWithTheToken() {
        launch();
        AuthActivity auth = openAuthFromDrawer(MainActivity.class, R.id.sign_in);
        // Without an account the login reports cancel and the screen stays.
        tap(auth, R.id.auth_options_facebook_button);
        assertTrue(shown(auth) instanceof SignInFragment);

        // With an account set, the same tap completes the Facebook login, and the backend session
        // follows from the token.
        LoginManager.setStandInAccount("fb-token-mia", "mia@listeners.example");
        tap(auth, R.id.auth_options_facebook_button);
        follow(MainActivity.class);
        String jwt = RealmManager.realmManager().getUserMeta().getJwt();
        // The id of the user stored in Realm must match the one the server associates with the
        // session's JWT.
        assertEquals(RealmManager.realmManager().getUser().getId(),
                backend.me("JWT " + jwt).getAsJsonObject("data").get("id").getAsString());
    }

    @Test
    public void facebookSignUpTakesTheEmailStepAndRegistersWithTheToken() {
        LoginManager.setStandInAccount("fb-token-ivo", "ivo@listeners.example");
        launch();
        AuthActivity auth = openAuthFromDrawer(MainActivity.class, R.id.sign_up);
        tap(auth, R.id.auth_options_facebook_button);
        // Facebook sign-up goes to the e-mail step with the address from the Facebook account
        // filled in.
        runUntil(() -> shown(auth) instanceof EmailFragment);
        assertEquals("ivo@listeners.example", ((EditText) auth.findViewById(R.id.emailEt)).getText().toString());

        tap(auth, R.id.next_button);
        follow(MainActivity.class);
        String jwt = RealmManager.realmManager().getUserMeta().getJwt();
        assertEquals(RealmManager.realmManager().getUser().getId(),
                backend.me("JWT " + jwt).getAsJsonObject("data").get("id").getAsString());
    }
}
