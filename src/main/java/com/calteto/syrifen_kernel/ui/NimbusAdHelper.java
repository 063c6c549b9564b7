/*
 * Requests one 320x50 banner ad through the Nimbus SDK and hands the rendered controller to one
 * registered listener. A single shared instance caches the controller from the first successful
 * render, so later calls report that cached controller without making a new request. Before the
 * first request, age, year of birth and gender are read from the stored user profile and set as ad
 * targeting. When isAdvInit is true, the request is wrapped with an AdMob banner id read from the
 * host app's resources. If that lookup fails, a plain banner request is used.
 */
package com.calteto.syrifen_kernel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valtator.NimbusAdManager;
import com.valtator.NimbusError;
import com.valtator.openrtb.request.Format;
import com.valtator.openrtb.request.User;
import com.valtator.render.AdController;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusRequestsAdMob;
import com.valtator.request.NimbusResponse;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.ui.callbacks.NimbusAdListener;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NimbusAdHelper {
    private static NimbusAdHelper instance;
    /**
     * Only assigned in onAdRendered, so it stays null after errors and the next requestAd call
     * retries the request.
     */
    private AdController adController;
    /**
     * Holds a single listener, so calling setListener again replaces the earlier one; each
     * callback checks it for null first.
     */
    private NimbusAdListener listener;

    private NimbusAdHelper() {
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized NimbusAdHelper getInstance() {
        if (instance == null) {
            instance = new NimbusAdHelper();
        }
        return instance;
    }

    public void setListener(NimbusAdListener listener) {
        this.listener = listener;
    }

    public void requestAd(Context context, ViewGroup adContainer, String placementId, boolean isAdvInit) {
        // Cached path: the adContainer and placementId passed in are ignored, and the listener
        // gets the controller from the earlier render.
        if (adController != null) {
            if (listener != null) {
                listener.onAdLoaded(adController);
            }
            return;
        }

        NimbusAdManager manager = new NimbusAdManager();

        // Any failure while building targeting is swallowed, such as missing attributes, a null
        // gender or a birthday that doesn't parse, and the ad is still requested without it.
        try {
            if (RealmManager.realmManager().getUser() != null) {
                String userGender = RealmManager.realmManager().getUser().getAttributes().getGender();
                String userBirthDate = RealmManager.realmManager().getUser().getAttributes().getBirthday();
                Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(userBirthDate);
                if (date != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    int age;
                    if (Build.VERSION.SDK_INT >= 26) {
                        // Calendar.MONTH is zero-based while LocalDate months start at 1, hence
                        // the +1.
                        LocalDate birthday = LocalDate.of(calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DAY_OF_MONTH));

                        // Period counts only completed years: with a 30-year difference but the
                        // birthday still ahead this year, the age is 29.
                        age = Period.between(
                                birthday,
                                LocalDate.now()
                        ).getYears();
                    } else {
                        // The older-API path subtracts years, then takes one off when this year's
                        // birth month and day have not yet arrived.
                        Calendar currentDate = Calendar.getInstance();
                        age = currentDate.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);

                        // Adjust the age if the birth date hasn't occurred yet this year
                        if (currentDate.get(Calendar.MONTH) < calendar.get(Calendar.MONTH) ||
                                (currentDate.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                                        currentDate.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH))) {
                            age--;
                        }
                    }

                    User user;
                    // The check ignores case, so "Other" or "OTHER" also leave the gender out,
                    // while any other value is passed through as stored.
                    if (userGender.equalsIgnoreCase("other")) {
                        user = new User();
                        user.age = age;
                        user.yob = year;
                    } else {
                        user = new User();
                        user.age = age;
                        user.yob = year;
                        user.gender = userGender;
                    }
                    // setUser is static, so the targeting is set on the NimbusAdManager class
                    // rather than on this local manager instance.
                    NimbusAdManager.setUser(user);
                }

            }
        } catch (Exception e) {
        }

        NimbusRequest request;
        if (isAdvInit) {
            try {
                Resources resources = context.getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                // getIdentifier returns 0 when no string has that name, and getString(0) then
                // throws, which sends control to the plain banner fallback below.
                int image_id = resources.getIdentifier("admob_banner_identifier", "string", LibCore.getCore().getAppId());
                String bannerId = resources.getString(image_id);
                request = NimbusRequestsAdMob.withAdMobBanner(
                        NimbusRequest.forBannerAd(
                                placementId,
                                Format.BANNER_320_50
                        ),
                        bannerId
                );
            } catch (Exception e) {
                request = NimbusRequest.forBannerAd(placementId, Format.BANNER_320_50);
            }
        } else {
            request = NimbusRequest.forBannerAd(placementId, Format.BANNER_320_50);
        }

        manager.showAd(
                request,
                60,
                adContainer,
                new NimbusAdManager.Listener() {
                    @Override
                    public void onAdRendered(@NonNull AdController controller) {
                        adController = controller;
                        if (listener != null) {
                            listener.onAdLoaded(adController);
                        }
                    }

                    @Override
                    public void onError(@NonNull NimbusError error) {
                        // On error the failure is logged and forwarded, and adController is left
                        // untouched.
                        Log.e("NimbusAdHelper", "Ad Load Error: " + error.getMessage());
                        if (listener != null) {
                            listener.onAdError(error);
                        }
                    }

                    @Override
                    public void onAdResponse(@NonNull NimbusResponse response) {
                        // Ad response received
                    }
                }
        );
    }
}
