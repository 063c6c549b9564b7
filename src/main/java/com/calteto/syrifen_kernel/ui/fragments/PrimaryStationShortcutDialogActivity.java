/*
 * Offers the user's primary station as the home-screen shortcut. onCreateView looks up the station
 * whose id is stored under "primary_station" and marks the right selector when the stored
 * "shortcut_station" name matches it, the left one otherwise. It loads the logo from a bundled
 * drawable for known ids, or from the station's logo URL. Tapping the logo starts
 * DownloadLogoTask, which saves that URL's bytes into the app's files directory on a background
 * thread. Back on the main thread, if the dialog is still resumed, it asks the launcher to pin a
 * shortcut to LoadingActivity with that image and records the station name as the shortcut
 * station.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityPrimaryStationShortcutDialogBinding;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;

import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PrimaryStationShortcutDialogActivity extends DialogFragment {

    ActivityPrimaryStationShortcutDialogBinding binding;
    /**
     * Copied from the station by getPrimaryStation so the background task can read the URL and
     * name without going back to the station object.
     */
    String stationLogoUrl;
    String stationName;
    UsersMetadata station;
    /**
     * Static, so one flag is shared by every instance of this dialog: whichever instance resumed
     * or paused last decides its value.
     */
    private static boolean activityVisible;


    public void showDialog() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        activityVisible = false;
    }

    /**
     * Read by DownloadLogoTask.onPostExecute so that a finished download only becomes a shortcut
     * while the dialog is in the resumed state.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ActivityPrimaryStationShortcutDialogBinding.inflate(inflater, container, false);

        // Must run before the station is read below, because it is what assigns station,
        // stationLogoUrl and stationName.
        getPrimaryStation();

        binding.selectStationTv.setText(getString(R.string.select_station_text, station.getAttributes().getStationName()));

        // The name of the station last turned into a shortcut; it is compared by station name, not
        // by id.
        String shortCutSatio = PreferencesManager.getSharedPreferences(getContext()).getString("shortcut_station", "");

        if (shortCutSatio.equals(station.getAttributes().getStationName())) {
            binding.currentHsIconRight.setVisibility(View.VISIBLE);
            binding.rightSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_blue));
            binding.leftSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_gray));

        } else {
            binding.currentHsIconLeft.setVisibility(View.VISIBLE);
            binding.leftSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_blue));
            binding.rightSelector.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_button_shape_gray));

        }
        // A string switch compares with equals. Ids with a bundled logo load a drawable;
        // getIdentifier resolves some of them by name and returns 0 when no drawable of that name
        // exists. The three hometown ids share one logo.
        switch (station.getId()) {
            case "TREFFERS": {
                Glide.with(requireContext()).load(R.drawable.funk).into(binding.primaryStationIv);
                break;
            }
            case "GOLD": {
                int resId = this.getResources().getIdentifier("gold", "drawable", requireContext().getPackageName());
                Glide.with(requireContext()).load(resId).into(binding.primaryStationIv);
                break;
            }
            case "Hometown 1", "Hometown 2", "Hometown 3": {
                int resId = this.getResources().getIdentifier("small_logo", "drawable", requireContext().getPackageName());
                Glide.with(requireContext()).load(resId).into(binding.primaryStationIv);
                break;
            }
            case "Legends of Country Radio": {
                int resId = requireContext().getResources().getIdentifier("legends_of_country", "drawable", requireContext().getPackageName());
                Glide.with(requireContext()).load(resId).into(binding.primaryStationIv);
                break;
            }
            case "KHKA Honolulu, HI": {
                Glide.with(requireContext()).load(R.drawable.cbs_logo).into(binding.primaryStationIv);
                break;
            }
            case "Route 650": {
                int resId = requireContext().getResources().getIdentifier("route", "drawable", requireContext().getPackageName());
                Glide.with(requireContext()).load(resId).into(binding.primaryStationIv);
                break;
            }
            case "Opry 100 Radio": {
                int resId = requireContext().getResources().getIdentifier("opry_logo", "drawable", requireContext().getPackageName());
                Glide.with(requireContext()).load(resId).into(binding.primaryStationIv);
                break;
            }
            case "TDUCK": {
                int resId = this.getResources().getIdentifier("tduck_logo", "drawable", requireContext().getPackageName());
                Glide.with(requireContext()).load(resId).into(binding.primaryStationIv);
                break;
            }
            case "CLUB": {
                Glide.with(requireContext()).load(R.drawable.club).into(binding.primaryStationIv);
                break;

            }
            case "EASY": {
                Glide.with(requireContext()).load(R.drawable.easy).into(binding.primaryStationIv);

                break;
            }
            case "ROCK": {
                Glide.with(requireContext()).load(R.drawable.rock).into(binding.primaryStationIv);
                break;
            }
            default:
                // Any other id loads the remote logo URL. onLoadStarted on the returned target
                // puts the launcher icon in place as soon as loading begins.
                Glide.with(this).
                        load(station.getAttributes().getStationLogo()).
                        into(binding.primaryStationIv).
                        onLoadStarted(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_launcher));
                break;


        }
        // One tap starts one download; disabling the logo keeps further taps from queueing more
        // tasks.
        binding.primaryStationIv.setOnClickListener(view -> {
            // getActivity supplies the context; if it is null, doInBackground skips writing and
            // nothing follows.
            new DownloadLogoTask(getActivity()).execute();
            view.setEnabled(false);

        });
        binding.notNowButton.setOnClickListener(view -> {
            dismiss();
        });

        return binding.getRoot();
    }

    /**
     * Assumes a station exists for the stored id, since the attribute reads dereference the lookup
     * result directly.
     */
    private void getPrimaryStation() {
        String ID = PreferencesManager.getSharedPreferences(getContext()).getString("primary_station", "");
        station = RealmManager.realmManager().getStationById(ID);
        stationLogoUrl = station.getAttributes().getStationLogo();
        stationName = station.getAttributes().getStationName();
    }

    /**
     * An inner class, so it reads the outer fragment's stationLogoUrl, stationName and
     * preferences.
     */
    private class DownloadLogoTask extends AsyncTask<Void, Void, Void> {

        /**
         * Written only in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work has finished.
         */
        boolean downloaded = false;
        Context context;

        public DownloadLogoTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(stationLogoUrl).build();
            try {
                Response response = client.newCall(request).execute();
                // Only a successful HTTP status writes the file; any other status leaves
                // downloaded false, so onPostExecute does nothing.
                if (response.isSuccessful() && context != null) {
                    // The path is the files directory plus the station name plus ".png";
                    // addShortcut decodes the same path, so both must be built the same way.
                    FileOutputStream file = new FileOutputStream(context.getFilesDir() + "/" + stationName + ".png");
                    // Write the response body to the file
                    file.write(response.body().bytes());
                    // Close the file and response
                    file.close();
                    response.close();
                    downloaded = true;
                }
            } catch (Exception e) {
                // A network or file error is logged and leaves downloaded false, which skips the
                // shortcut entirely.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (downloaded) {
                // If the dialog was paused meanwhile, the file stays on disk but no shortcut is
                // requested and the preference is not changed.
                if (isActivityVisible()) {
                    addShortcut();
                    // Recorded as soon as the request is made, before the launcher reports whether
                    // the user accepted the pin.
                    PreferencesManager.getSharedPreferences(getContext()).edit().putString("shortcut_station", stationName).apply();
                }
                return;
            }

        }

        /**
         * Decodes the saved logo and builds an intent that opens LoadingActivity. On Android O and
         * later it sends a pin request through ShortcutManager under the fixed id "my-shortcut",
         * so every request targets that one shortcut id. Older versions send the legacy launcher
         * install broadcast with a resized icon instead.
         */
        private void addShortcut() {
            Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/" + stationName + ".png");
            Intent shortcutIntent = new Intent(context, LoadingActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                // When the launcher does not support pin requests, nothing is added and no error
                // is reported.
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    ShortcutInfo pinShortcutInfo =
                            new ShortcutInfo.Builder(context, "my-shortcut")
                                    .setShortLabel(context.getString(R.string.app_name))
                                    .setIcon(Icon.createWithBitmap(bitmap))
                                    .setIntent(shortcutIntent)
                                    .build();

                    Intent pinnedShortcutCallbackIntent =
                            shortcutManager.createShortcutResultIntent(pinShortcutInfo);

                    // Request code 0 with FLAG_UPDATE_CURRENT means repeated requests reuse one
                    // PendingIntent and refresh its extras. FLAG_IMMUTABLE is required for
                    // PendingIntents on recent Android versions.
                    PendingIntent successCallback = PendingIntent.getBroadcast(context, /* request code */ 0,
                            pinnedShortcutCallbackIntent, /* flags */ PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    shortcutManager.requestPinShortcut(pinShortcutInfo,
                            successCallback.getIntentSender());
                }
            } else {
                // This intent will actually add the Shortcut
                Intent finalIntent = new Intent();
                finalIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                finalIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
                // Scales so that the longer side is 500 pixels before the bitmap goes into the
                // broadcast extra.
                bitmap = getResizedBitmap(bitmap, 500);
                finalIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                finalIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                context.sendBroadcast(finalIntent);
            }


        }

        /**
         * Scales so the longer side equals newSize and keeps the aspect ratio. A 1000x400 image
         * (ratio 2.5) becomes 500x200. A 300x600 image (ratio 0.5) becomes 250x500. A square one
         * takes the else branch and becomes 500x500.
         */
        public Bitmap getResizedBitmap(Bitmap bm, int newSize) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float maxSize = (float) newSize;

            float ratio = (float) width / (float) height;

            int newWidth;
            int newHeight;

            if (ratio > 1) {
                newWidth = (int) maxSize;
                newHeight = (int) (newWidth / ratio);
            } else {
                newHeight = (int) maxSize;
                newWidth = (int) (newHeight * ratio);
            }

            return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
        }

    }

}
