/*
 * Entry screen that sets up the logo, the app locale and, when a toggle requires it, a background
 * fetch of the advertising ID. A second after resume it requests users from ApiManager on an IO
 * thread and handles the answer on the main thread. A failed answer opens a dialog whose button
 * finishes the screen. In single-station mode it saves the users, resets banner state and routes
 * to onboarding or home. In multi-station mode it enables favourites and autoplay, then goes to
 * home or the tutorial after two seconds. onDestroy releases the shared handler callback, the
 * request and the dialog.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityLoadingBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.ApiResponseUsers;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.rest.ApiManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.ui.views.BaseView;
import com.calteto.syrifen_kernel.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmList;

import javax.inject.Inject;

import retrofit2.Response;

public class LoadingActivity extends BaseActivityTwo<BasePresenter<BaseView>, ActivityLoadingBinding> {

    /**
     * Stays empty until the background fetch succeeds. It is written from a worker thread and is
     * static, so it outlives this activity.
     */
    public static String getAdId = "";
    /**
     * Null until the first request. onPostResume checks it so that a resume does not queue a
     * second request while one is still active.
     */
    private Disposable mDisposable;
    private AlertDialog alertDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field because removeCallbacks matches by instance. The same Runnable must be
     * passed when it is posted and when it is removed.
     */
    private final Runnable mNextScreenRunnable = this::setUserToNextScreen;

    @Inject
    GlobalAppToggle mGlobalAppToggle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate because getLayoutId reads mGlobalAppToggle. The field
        // must be set before the base class's onCreate can reach any overridden method.
        DaggerCore.getComponent().inject(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Activity.getSplashScreen exists only from API 31. The guard avoids calling it on
            // older devices, and the return value is not used.
            this.getSplashScreen();
        }
        super.onCreate(savedInstanceState);

        setupLogo();
        setupLanguage();

        if (mGlobalAppToggle.ismIsGaid_Requirement() && !isFinishing()) {
            fetchAdIdAsync();
        }
    }

    /**
     * Looks up a drawable named "small_logo" in the resources of the package whose id LibCore
     * returns. If that package cannot be found, the logo is left unset.
     */
    private void setupLogo() {
        try {
            String appID = LibCore.getCore().getAppId();
            PackageManager manager = getPackageManager();
            Resources resources = manager.getResourcesForApplication(appID);
            // getIdentifier returns 0 when no drawable with that name exists.
            int resId = resources.getIdentifier("small_logo", "drawable", appID);
            Glide.with(this)
                    .load(resId)
                    .placeholder(resId)
                    .override(500, 500)
                    .into(binding.logo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * A saved language always wins. Otherwise two package names get fixed tags and every other
     * package follows the device. Each fallback path saves its choice, so the next launch takes
     * the first branch.
     */
    private void setupLanguage() {
        String language = RealmManager.realmManager().getStringValue();
        if (language != null) {
            setLocale(language);
        } else {
            String packageName = getApplicationContext().getPackageName();

            if (packageName.equals("com.syrifen.cfak")) {
                saveAndSetLocale("fr-CA");
            } else if (packageName.equals("com.syrifen.acustik")) {
                saveAndSetLocale("es");
            } else {
                setLocaleFromDeviceDefault();
            }
        }
    }

    private void saveAndSetLocale(String languageTag) {
        setLocale(languageTag);
        RealmManager.realmManager().saveLanguage(languageTag);
    }

    private void setLocaleFromDeviceDefault() {
        // The array must not be empty, because languages[0] is the fallback. Example: with an
        // array of {"en","es"} and a device language of "de", nothing matches, so "en" is saved
        // and applied.
        String[] languages = getResources().getStringArray(R.array.language_value);
        // getLanguage returns only the language code of the first device locale, such as "fr" for
        // a French-Canadian device. Only plain codes in the array can match it.
        String deviceLanguage = getResources().getConfiguration().getLocales().get(0).getLanguage();

        for (String lang : languages) {
            if (lang.equals(deviceLanguage)) {
                saveAndSetLocale(deviceLanguage);
                return;
            }
        }

        saveAndSetLocale(languages[0]);
    }

    private void setLocale(String languageTag) {
        LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(languageTag);
        // Applies the tag to the whole application through AppCompat, not just to this activity.
        AppCompatDelegate.setApplicationLocales(appLocale);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Removing the callback first keeps at most one pending run, even when onPostResume fires
        // several times.
        mHandler.removeCallbacks(mNextScreenRunnable);
        if (mDisposable == null || mDisposable.isDisposed()) {
            // Waits 1000 ms before starting the users request.
            mHandler.postDelayed(mNextScreenRunnable, 1000);
        }
    }

    private void setUserToNextScreen() {
        // The request runs on an IO thread and is observed on the main thread. This is why the
        // dialog and navigation code below run on the main thread.
        mDisposable = ApiManager.getUsers(
                        this,
                        0,
                        100,
                        "",
                        mGlobalAppToggle.isSingleStation()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(apiResponseUsersResponse -> {
                    // This runs before handleUserData for the same response. In single-station
                    // mode it is the only place a failed answer shows a dialog, because
                    // handleSingleStation is skipped when the data is empty.
                    if (!apiResponseUsersResponse.isSuccessful()
                            || apiResponseUsersResponse.body() == null
                            || apiResponseUsersResponse.body().getData().isEmpty()) {
                        int code = apiResponseUsersResponse.code();
                        // Server-side failures are reported as the service being down
                        if (code == 502 || code == 404 || code == 503 || code == 500) {
                            showErrorDialog(R.string.service_is_down);
                        } else {
                            showErrorDialog(R.string.not_supported_station_data);
                        }
                    }
                }).subscribe(this::handleUserData,
                        throwable -> PopupUtils.showNoNetworkError(this));
    }

    private void handleUserData(Response<ApiResponseUsers> apiResponseUsersResponse) {
        // Reset on every answer, including failed ones.
        PreferencesManager.setChatFragment(this, false);

        if (mGlobalAppToggle.isSingleStation()) {
            if (apiResponseUsersResponse.isSuccessful()
                    && apiResponseUsersResponse.body() != null
                    && !apiResponseUsersResponse.body().getData().isEmpty()) {
                handleSingleStation(apiResponseUsersResponse);
            }
        } else {
            if (apiResponseUsersResponse.isSuccessful()
                    && apiResponseUsersResponse.body() != null
                    && !apiResponseUsersResponse.body().getData().isEmpty()) {
                // These two features are turned on only for a multi-station answer that has data.
                mGlobalAppToggle.setmIsFavTabEnabled(true);
                mGlobalAppToggle.setmIsAutoPlayMenuItemEnabled(true);
                goToMultiStation();
            } else {
                int code = apiResponseUsersResponse.code();
                if (code == 502 || code == 404 || code == 503 || code == 500) {
                    showErrorDialog(R.string.service_is_down);
                } else {
                    showErrorDialog(R.string.not_supported_station_data);
                }
            }
        }
    }

    /**
     * finish() runs on every path. A body with a null first entry therefore closes the screen
     * without navigating anywhere.
     */
    private void handleSingleStation(Response<ApiResponseUsers> apiResponseUsersResponse) {
        ApiResponseUsers apiResponseUsers = apiResponseUsersResponse.body();

        if (apiResponseUsers != null) {
            if (apiResponseUsers.getData() != null
                    && !apiResponseUsers.getData().isEmpty()) {
                RealmList<UsersMetadata> users = apiResponseUsers.getData();
                UsersMetadata data = users.get(0);

                if (data != null) {
                    RealmManager.realmManager().saveUsers(users);
                    Attributes attributes = data.getAttributes();
                    if (attributes != null) {
                        // When the station enables audio ads, the general ads flag is switched
                        // off.
                        if (attributes.isEnableAudioAds()) {
                            mGlobalAppToggle.setMIsAdsEnable(false);
                        }
                        if (attributes.getAds() != null && !attributes.getAds().getBanners().isEmpty()) {
                            PreferencesManager.setTryOnce(this, false);
                            PreferencesManager.setCompletedBannersPlay(this, false);
                            // Banner rotation restarts from the beginning: position, counter and
                            // Utils.timeLeft all go back to 0.
                            mGlobalAppToggle.setPosition(0);
                            mGlobalAppToggle.setCounter(0);
                            Utils.timeLeft = 0;
                        }
                    }
                    PreferencesManager.setVideoPlayCompleted(this, false);
                    // Autoplay is forced on each time a single-station answer arrives.
                    PreferencesManager.getSharedPreferences(this).edit().putBoolean("auto_play", true).apply();
                    // Onboarding appears only when the tutorial is incomplete and onboarding is
                    // not disabled. Otherwise the user goes straight to the home screen.
                    if (!PreferencesManager.isTutorialCompleted(this) && !mGlobalAppToggle.ismIsOnboardingScreenDisable()) {
                        if (!isFinishing()) {
                            if (PreferencesManager.isShowLetsStarted(this)){
                                NavigationManager.getInstance().sendToGetStarted(this);
                            }else {
                                // The accessible player is a single-station home: it is offered
                                // first, and "no thanks" goes on to the tutorial.
                                NavigationManager.getInstance().sendToAccessibility(this);
                            }
                        }
                    } else {
                        NavigationManager.getInstance().sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
                    }
                }
            }
        }
        finish();
    }


    private void showErrorDialog(int message) {
        // A failed multi-station answer reaches here from doOnSuccess and again from
        // handleUserData: one dialog is shown.
        if (!isFinishing() && (alertDialog == null || !alertDialog.isShowing())) {
            // The only button dismisses the dialog and finishes this activity.
            alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.error)
                    .setMessage(message)
                    .setPositiveButton(R.string.close_the_app, (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    }).create();
            alertDialog.show();
        }
    }

    private void goToMultiStation() {
        // Waits 2000 ms, then opens home if the tutorial is done or the tutorial if it is not, and
        // finishes this screen.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (PreferencesManager.isTutorialCompleted(this)) {
                NavigationManager.getInstance().sendToHomeScreen(this, mGlobalAppToggle.isSingleStation());
            } else {
                NavigationManager.getInstance().sendToTutorial(this);
            }
            finish();
        }, 2000);
    }

    @Override
    protected int getLayoutId() {
        // Reads an injected toggle, so it depends on the injection done at the start of onCreate.
        if (mGlobalAppToggle.isLoadingSplash()) {
            return R.layout.splash_screen_layout;
        }
        return R.layout.activity_loading;
    }

    @Override
    protected BasePresenter<BaseView> createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending delayed start, disposes a request still in flight so its callbacks
        // do not reach a destroyed activity, and dismisses a dialog that is still showing.
        mHandler.removeCallbacks(mNextScreenRunnable);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void fetchAdIdAsync() {
        // getAdvertisingIdInfo blocks and must not be called on the main thread, so it runs on
        // AsyncTask's background executor. Any failure is swallowed and getAdId keeps its previous
        // value.
        AsyncTask.execute(() -> {
            try {
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(LoadingActivity.this);
                String advertId = idInfo.getId();
                getAdId = advertId;
            } catch (Exception e) {
            }
        });
    }

    @Override
    public ActivityLoadingBinding getViewBinding() {
        return ActivityLoadingBinding.inflate( getLayoutInflater() );
    }

}
