/*
 * Builds and shows Android alert dialogs for API errors, confirmations, chat sign-in, chat bans
 * and event reminders. The plain dialogs start from getDialog, which wraps the caller's context in
 * the dialog theme. The custom-layout dialogs set a layout and call show, and only then find their
 * buttons through the dialog's window. API failures go through showErrors or showErrorsMessage.
 * These parse the response body and show the first error's text or a fixed 409 message, and
 * otherwise fall back to showGenericError. Button choices reach the caller through the small
 * listener interfaces declared at the end.
 */
package com.calteto.syrifen_kernel.managers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.DialogCustomLayoutBinding;
import com.calteto.syrifen_kernel.model.apiResponseError.APIError;
import com.calteto.syrifen_kernel.model.apiResponseError.APIResponseError;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ErrorUtils;

import java.util.Objects;

import retrofit2.Response;

/**
 * Holds only static helpers and no fields, so each call builds and shows a new dialog.
 */
public class PopupUtils {

    public static void showNoNetworkError(Activity activity) {

        // Skips the dialog when the activity is finishing or destroyed, since its window can no
        // longer host one.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            getDialog(activity)
                    .setTitle(R.string.no_network)
                    .setMessage(R.string.no_internet)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }

    }

    /**
     * Fallback used by showErrors and showErrorsMessage when no usable error is parsed; unlike
     * showNoNetworkError it shows without checking the host activity's state.
     */
    public static void showGenericError(Context context) {
        getDialog(context)
                .setTitle(R.string.error)
                .setMessage(R.string.something_went_wrong)
                .setPositiveButton(R.string.dismiss, null)
                .show();
    }

    /**
     * Same title and button as showGenericError, with the too-many-attempts message instead.
     */
    public static void showCloudFlareError(Context context) {
        getDialog(context)
                .setTitle(R.string.error)
                .setMessage(R.string.too_many_attempts)
                .setPositiveButton(R.string.dismiss, null)
                .show();
    }

    /**
     * title is a string resource id, while message is literal text. On success the OK button also
     * finishes the activity, so context must then be an Activity or the cast throws
     * ClassCastException.
     */
    public static void showCustomDialog(Context context, int title, String message, boolean isSuccesfull) {
        DialogCustomLayoutBinding binding = DialogCustomLayoutBinding.inflate(LayoutInflater.from(context));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .create();

        binding.messageCustomDialog.setText(message);
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame; requireNonNull throws if the created dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Success styles the header, icon and button green with a checkmark; failure styles them
        // red with an error icon.
        if (isSuccesfull){
            binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.fx_apple_green));
            binding.resultDialogImage.setImageDrawable(ContextCompat.getDrawable(context , R.drawable.checkmark));
            binding.buttonOk.setBackground(ContextCompat.getDrawable(context , R.drawable.custom_dialog_green));
            binding.buttonOk.setTextColor(ContextCompat.getColor(context , R.color.fx_apple_green));
        }else {
            binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.fx_recording_red));
            binding.headerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.fx_recording_red));
            binding.resultDialogImage.setImageDrawable(ContextCompat.getDrawable(context , R.drawable.baseline_error_outline_24));
            binding.buttonOk.setBackground(ContextCompat.getDrawable(context , R.drawable.custom_dialog_red));
            binding.buttonOk.setTextColor(ContextCompat.getColor(context , R.color.fx_recording_red));
        }


        binding.titleCustomDialog.setText(title);
        dialog.show();
        // Only the success path closes the host activity; failure just dismisses, leaving the user
        // on the current screen.
        binding.buttonOk.setOnClickListener(view -> {
            if (isSuccesfull){
                dialog.dismiss();
                ((Activity) context).finish();
            }else {
                dialog.dismiss();
            }
        });
    }


    /**
     * Only the first parsed error is used. If its title and detail are both non-empty they become
     * the dialog's title and message. If not, a status of 409 shows the fixed already-registered
     * phone message. Any other case, including no parsed body or an empty error list, ends in
     * showGenericError.
     */
    public static void showErrors(Response<?> response, Context context) {
        APIResponseError apiErrorResponse = ErrorUtils.parseError(context, response);
        if (isErrorPresent(apiErrorResponse)) {
            APIError error = apiErrorResponse.getErrors().get(0);
            // For example, an error with a title but empty detail skips this branch: with status
            // 409 it gets the fixed message below, and with status 400 it reaches the generic
            // error.
            if (!error.getTitle().isEmpty() && !error.getDetail().isEmpty()) {

                getDialog(context)
                        .setTitle(error.getTitle())
                        .setMessage(error.getDetail())
                        .setPositiveButton(R.string.ok, null)
                        .show();

                // Returning here keeps the generic error at the end from opening a second dialog
                // on top.
                return;
            } else if (error.getStatus() == 409) {

                getDialog(context)
                        .setTitle(context.getString(R.string.already_registered))
                        .setMessage(context.getString(R.string.phone_number_already_registered))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;
            }

        }
        showGenericError(context);
    }

    /**
     * Follows the same flow as showErrors, but the API-error dialog shows only the detail text
     * with no title; the 409 and fallback dialogs are identical.
     */
    public static void showErrorsMessage(Response<?> response, Context context) {
        APIResponseError apiErrorResponse = ErrorUtils.parseError(context, response);
        if (isErrorPresent(apiErrorResponse)) {
            APIError error = apiErrorResponse.getErrors().get(0);
            if (!error.getTitle().isEmpty() && !error.getDetail().isEmpty()) {

                getDialog(context)
                        .setMessage(error.getDetail())
                        .setPositiveButton(R.string.ok, null)
                        .show();

                return;
            } else if (error.getStatus() == 409) {

                getDialog(context)
                        .setTitle(context.getString(R.string.already_registered))
                        .setMessage(context.getString(R.string.phone_number_already_registered))
                        .setPositiveButton(R.string.ok, null)
                        .show();
                return;
            }

        }
        showGenericError(context);
    }

    /**
     * Shared builder for the themed dialogs: ContextThemeWrapper applies AlertDialogTheme on top
     * of the caller's context, and callers chain setters before show or create.
     */
    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
    }

    /**
     * True only for a non-empty error list whose first entry is non-null, which the get(0) calls
     * in the callers depend on.
     */
    private static boolean isErrorPresent(APIResponseError apiErrorResponse) {
        return apiErrorResponse != null && apiErrorResponse.getErrors() != null
                && !apiErrorResponse.getErrors().isEmpty() && apiErrorResponse.getErrors().get(0) != null;
    }

    /**
     * OK runs the caller's listener and Cancel only closes; the dialog is created first but shown
     * only while the activity is not destroyed.
     */
    public static void showPermissionRationaleDialog(Activity activity, String message,
                                                     DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog alertDialog = getDialog(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (activity != null && !activity.isDestroyed()) {
            alertDialog.show();
        }
    }

    /**
     * Non-cancelable, so back and outside taps do nothing; the close control and the two actions
     * are the ways out. Views are looked up through the window after show(), once the dialog's
     * content exists.
     */
    public static void showChatAuthDialog(Context context, ChatAuthDialogActionListener callback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.layout_chat_auth_dialog)
                .setCancelable(false)
                .create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        if (null != window) {
            window.findViewById(R.id.close_container).setOnClickListener(v -> alertDialog.dismiss());

            window.findViewById(R.id.sign_up).setOnClickListener(v -> {
                alertDialog.dismiss();
                callback.onSignUpClicked();
            });

            window.findViewById(R.id.sign_in).setOnClickListener(v -> {
                alertDialog.dismiss();
                // Unlike sign-up, which calls back at once, sign-in is posted to run 100 ms after
                // the dismiss on the looper of the thread that built this Handler.
                new Handler().postDelayed(callback::onSignInClicked, 100);
            });
        }
    }

    /**
     * Reuses the chat auth layout as a logout prompt: close and sign-in are hidden, the text is
     * replaced, and the sign-up button is relabeled logout. With cancelable off and no close
     * control, that button is the only exit; it dismisses and calls onSignUpClicked.
     */
    public static void showAuthenticationError(Context context, ChatAuth callback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.layout_chat_auth_dialog)
                .setCancelable(false)
                .create();
        alertDialog.show();
        alertDialog.setCancelable(false);

        Window window = alertDialog.getWindow();
        if (null != window) {
            TextView btnSignUp = window.findViewById(R.id.sign_up);
            TextView tvImageUrl = window.findViewById(R.id.imageUrl);
            TextView btnSignIn = window.findViewById(R.id.sign_in);
            window.findViewById(R.id.close_container).setVisibility(View.GONE);
            btnSignIn.setVisibility(View.GONE);
            tvImageUrl.setText(R.string.join_the_conversation);
            btnSignUp.setText(R.string.logout);

            btnSignUp.setOnClickListener(v -> {
                alertDialog.dismiss();
                callback.onSignUpClicked();
            });
        }
    }

    /**
     * Non-cancelable ban notice: close and OK only dismiss, while dispute dismisses and then
     * notifies the caller.
     */
    public static void showChatBanDialog(Context context, ChatBanDialogActionListener callback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.layout_chat_ban_dialog)
                .setCancelable(false)
                .create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.findViewById(R.id.close_container).setOnClickListener(v -> alertDialog.dismiss());
        window.findViewById(R.id.ok).setOnClickListener(v -> alertDialog.dismiss());
        window.findViewById(R.id.dispute).setOnClickListener(v -> {
            alertDialog.dismiss();
            callback.onDisputeClicked();
        });
    }

    /**
     * Shows an event reminder form with a lead-time spinner and a frequency spinner. Their current
     * choices live in one-element arrays because the lambdas and anonymous listeners can only
     * capture effectively final variables. Set passes both values to the callback.
     */
    public static void showReminderDialog(Context context,
                                          String eventName,
                                          String eventTime,
                                          ReminderDialogActionListener callback) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(R.layout.layout_event_reminder_dialog)
                .setCancelable(false)
                .create();
        alertDialog.show();

        Window window = alertDialog.getWindow();
        final Spinner timeSpinner = window.findViewById(R.id.time_spinner);
        final ArrayAdapter<CharSequence> timeAdapter = ArrayAdapter.createFromResource(context,
                R.array.reminder_array, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(timeAdapter);
        // Starts at 15 to match the position-2 selection made below, so Set gives 15 even if no
        // selection event has arrived yet.
        final int[] advanceMinutes = {15};
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                // Positions map to lead times 0, 5, 15 and 60 minutes; for example, the fourth
                // entry (position 3) sets 60. Any other position leaves the previous value, so
                // reminder_array's first four entries must follow this order.
                switch (position) {
                    case 0:
                        advanceMinutes[0] = 0;
                        break;
                    case 1:
                        advanceMinutes[0] = 5;
                        break;
                    case 2:
                        advanceMinutes[0] = 15;
                        break;
                    case 3:
                        advanceMinutes[0] = 60;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 2 is the 15-minute entry, matching the initial advanceMinutes.
        timeSpinner.setSelection(2);

        final Spinner frequencySpinner = window.findViewById(R.id.frequency_spinner);
        final ArrayAdapter<CharSequence> frequencyAdapter = ArrayAdapter.createFromResource(context,
                R.array.frequency_array, android.R.layout.simple_spinner_item);
        frequencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(frequencyAdapter);
        // Holds the raw position in frequency_array, starting at the first entry; the callback
        // receives the index, not the entry's text.
        final int[] frequencyIndex = {0};
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);

                frequencyIndex[0] = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ((TextView) window.findViewById(R.id.event_name)).setText(eventName);
        ((TextView) window.findViewById(R.id.event_time)).setText(eventTime);
        window.findViewById(R.id.cancel).setOnClickListener(v -> alertDialog.dismiss());
        // Reports whatever the spinners last selected at the moment of the tap.
        window.findViewById(R.id.set).setOnClickListener(v -> {
            alertDialog.dismiss();
            callback.onSetClicked(advanceMinutes[0], frequencyIndex[0]);

        });
        window.findViewById(R.id.close_container).setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * The positive logout button runs the caller's listener and Cancel only closes the dialog.
     */
    public static void showLogoutOption(Context context, String message, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog alertDialog = getDialog(context)
                .setMessage(message)
                .setPositiveButton(R.string.logout, positiveClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        alertDialog.show();
    }


    /**
     * Same confirm pattern as showLogoutOption, with a delete-account button running the caller's
     * listener.
     */
    public static void showDeleteUserAccount(Context context, String message, DialogInterface.OnClickListener positiveClickListener) {
        AlertDialog alertDialog = getDialog(context)
                .setMessage(message)
                .setPositiveButton(R.string.delete_account, positiveClickListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        alertDialog.show();

    }

    public static void showCallPopup(Context context, UsersMetadata metadata, DialogInterface.OnClickListener positiveClickListener) {
        // The station phone is appended right after the resource text with no separator added;
        // metadata and its attributes must be non-null here.
        AlertDialog alertDialog = getDialog(context)
                .setMessage(context.getString(R.string.call_the_station) + metadata.getAttributes().getStationPhone())
                .setPositiveButton(R.string.call, positiveClickListener)
                .setNegativeButton(R.string.cancel, null)
                .create();

        alertDialog.show();
    }

    public static void showNoBrowserPopup(Context context, String attribute) {

        AlertDialog alertDialog;
        // Joins three resource strings and the attribute, putting spaces only on either side of
        // the attribute; for example, attribute "Terms" ends up as "...go_to Terms
        // view_information".
        String message = context.getString(R.string.could_not_find_browser)+ context.getString(R.string.go_to) + " " + attribute + " " + context.getString(R.string.view_information);

        // Any exception while building or showing the dialog is printed and swallowed, so the
        // caller gets neither a dialog nor an error.
        try {
            alertDialog = getDialog(context)
                    .setTitle(R.string.sorry)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                    .create();
            alertDialog.show();


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Callback for showChatAuthDialog: onSignUpClicked arrives right after the dismiss, and
     * onSignInClicked arrives 100 ms later.
     */
    public interface ChatAuthDialogActionListener {
        void onSignUpClicked();

        void onSignInClicked();
    }

    /**
     * Single-action callback for showAuthenticationError, whose only visible button is labeled
     * logout but calls onSignUpClicked.
     */
    public interface ChatAuth {
        void onSignUpClicked();
    }

    /**
     * advanceMinutes is 0, 5, 15 or 60, and frequencyIndex is the frequency spinner's position.
     */
    public interface ReminderDialogActionListener {
        void onSetClicked(int advanceMinutes, int frequencyIndex);
    }

    /**
     * Called after the ban dialog is dismissed through its dispute button.
     */
    public interface ChatBanDialogActionListener {
        void onDisputeClicked();
    }

}
