/*
 * Shows and edits the signed-in user's account: first and last name, birthday, read-only phone,
 * avatar and the profanity filter preference. Cached profile data from RealmManager fills the form
 * at once, and the presenter then fetches fresh data, which refills it in onUserInfoFetched. On
 * save, if a new avatar was picked, an upload-access request goes out first, and setAvatarLink
 * later continues into updateIfChangeDetected. Otherwise updateIfChangeDetected runs directly,
 * compares the fields with their loaded values and sends only the changed ones. The profanity
 * preference is stored locally on save, and the screen closes when no server update is needed.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.app.DatePickerDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.ActivityAccountSettingsBinding;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Banner;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateData;
import com.calteto.syrifen_kernel.model.apiResponseActivate.ApiResponseActivateMeta;
import com.calteto.syrifen_kernel.rest.requests.RequestUpdateUserInfo;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.avatar_link_response.AvatarLinkResponse;
import com.calteto.syrifen_kernel.rest.requests.upload_avatar.request_access.RequestAccessForUploading;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.AccountSettingsPresenter;
import com.calteto.syrifen_kernel.ui.views.AccountSettingsView;
import com.calteto.syrifen_kernel.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class AccountSettingsActivity extends BaseActivity<AccountSettingsPresenter, ActivityAccountSettingsBinding> implements AccountSettingsView {

    List<Banner>banners;
    private ApiResponseActivateData mUserData;
    private ApiResponseActivateMeta mUserMeta;

    @Inject
    GlobalAppToggle mGlobalAppToggle;

    /**
     * Copy scaled to 900 pixels wide that is shown in the avatar view; it is not uploaded.
     */
    private Bitmap mAvatarBitmap1;

    private AlertDialog loadingIndicator;

    /**
     * JPEG bytes of the full-size picked image; their length and MD5 describe the upload in
     * safeClick.
     */
    byte[] imageData1;

    /**
     * Set in setUpData (to the current time if parsing fails) and changed by the picker; while it
     * is null, tapping the birthday does nothing.
     */
    private GregorianCalendar mBirthDate;
    private String mOriginalFirstName;
    private String mOriginalLastName;
    /**
     * Kept in the displayed MM/dd/yyyy form, because it is compared against the birthday field's
     * text, not against the calendar.
     */
    private String mOriginalBirthdayString;
    /**
     * Set when a picked image is accepted and cleared as soon as its upload starts.
     */
    private boolean mIsAvatarUpdated;

    /**
     * mCurrentFilter follows the switch and mIsFilterActivated holds the stored value from
     * onCreate; the preference is written only when they differ.
     */
    private boolean mCurrentFilter;
    private boolean mIsFilterActivated;
    /**
     * Filled by setAvatarLink and used by the next updateIfChangeDetected call, which resets the
     * flag.
     */
    private boolean mIsAddedNewAvatarLink;
    private String mNewAvatarLink;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerCore.getComponent().inject(this);
        mUserData = RealmManager.realmManager().getAccountSettingsData();
        mUserMeta = RealmManager.realmManager().getUserMeta();
        // The fetch needs the JWT from the stored meta; without it the screen shows only cached
        // data.
        if (mUserMeta != null) {
            getPresenter().fetchUserInfo(this, mUserMeta.getJwt());
        }
        // The birthday field can't take focus but stays clickable, so a tap opens the date picker
        // instead of the keyboard; the phone field takes no input at all.
        binding.birthday.setFocusable(false);
        binding.birthday.setClickable(true);
        binding.birthday.setCursorVisible(false);
        binding.phone.setFocusable(false);
        binding.phone.setClickable(false);
        binding.phone.setCursorVisible(false);
        if (mUserData!= null) {
            setUpData();
            setUpBirthdayEditText();
            setUpProfanitySwitch();
        }
        // Runs after setUpProfanitySwitch, whose setChecked call fires before the listener exists,
        // so both flags start equal to the stored preference.
        mIsFilterActivated = mCurrentFilter = PreferencesManager.isProfanityFilterSet(this);
        onClickMethods();
    }

    private void onClickMethods() {
        binding.userImage.setOnClickListener(v->{
            pickImage();
        });

        binding.save.setOnClickListener(v->{
           safeClick();
        });

        binding.deleteUserAccount.setOnClickListener(v->deleteUserAccount());
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_account_settings;
    }

    @Override protected AccountSettingsPresenter createPresenter() {
        return new AccountSettingsPresenter();
    }

    public void safeClick() {
            // showLoad toggles the dialog, so this call shows it when hidden; the later paths
            // dismiss it.
            showLoad();
            if (mIsAvatarUpdated && mUserMeta !=null) {
                // Cleared before the request, so if the upload fails, the next save does not
                // resend this image unless it is picked again.
                mIsAvatarUpdated = false;
                // Both file entries, "original" and "cropped", describe the same bytes with the
                // same length and the same MD5.
                RequestAccessForUploading requestAccessForUploading = new RequestAccessForUploading.Builder()
                        .setName("avatar")
                        .setUserName(mUserMeta.getId())
                        .createNewFile(
                                "original",
                                "image/jpeg",
                                String.valueOf(imageData1.length),
                                md5(imageData1))
                        .createNewFile(
                                "cropped",
                                "image/jpeg",
                                String.valueOf(imageData1.length),
                                md5(imageData1))
                        .build();

                // The result comes back through setAvatarLink on success or onError on failure.
                getPresenter().checkAccessForAvatarUploading(this, requestAccessForUploading, mUserMeta.getJwt(), imageData1,mUserMeta.getId());
            } else {
                if (mUserData != null) {
                    updateIfChangeDetected();
                }
            }
    }

    /**
     * Acts as a toggle. The dialog is created once and cannot be cancelled; it is shown if hidden
     * and the activity is alive, and otherwise dismissed.
     */
    public void showLoad() {
        if (loadingIndicator == null) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(R.layout.loading_indicator_view);
            dialogBuilder.setCancelable(false);

            loadingIndicator = dialogBuilder.create();
        }

        if (!loadingIndicator.isShowing() && !isDestroyed()) {
            loadingIndicator.show();
        } else {
            loadingIndicator.dismiss();
        }
    }

    /**
     * Fresh server data replaces the cached data, and setUpData resets the stored originals, so
     * change detection then compares against the fetched values.
     */
    @Override public void onUserInfoFetched(ApiResponseActivateData userData) {
        mUserData = userData;
        setUpData();
        setUpBirthdayEditText();
        setUpProfanitySwitch();
        Utils.showKeyboard(binding.firstName);
    }

    @Override public void onUserInfoUpdated() {
        PopupUtils.showCustomDialog(this, R.string.done, getString(R.string.profile_updated), true);
    }

    /**
     * Only the first returned avatar link is used. The field update then runs on the UI thread,
     * since it reads and writes views.
     */
    @Override public void setAvatarLink(AvatarLinkResponse response) {
        if (loadingIndicator != null &&  loadingIndicator.isShowing()){
            loadingIndicator.dismiss();
        }

        runOnUiThread(
                () -> {
                    mNewAvatarLink = response.getData().getAttributes().getAvatarLinks().get(0);
                    mIsAddedNewAvatarLink = true;
                    if (mUserData != null) {
                        updateIfChangeDetected();
                    }
                }
        );
    }

    @Override public void onError(Throwable e) {
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
        runOnUiThread(() -> PopupUtils.showCustomDialog(AccountSettingsActivity.this, R.string.error, e.getMessage(), false));
    }

    @Override protected void onResume() {
        super.onResume();
        toggleAdView(mGlobalAppToggle.ismIsNimbusBannerAdsEnable(), mGlobalAppToggle.ismIsNimbusAdsMobEnable());
    }

    /**
     * The loader is dismissed on pause so that it isn't left showing while the screen is away.
     */
    @Override protected void onPause() {
        super.onPause();
        Utils.hideKeyboard(binding.firstName);
        stopBannerTimer();
        if (loadingIndicator != null && loadingIndicator.isShowing()) loadingIndicator.dismiss();
    }

    @Override public ActivityAccountSettingsBinding getViewBinding() {
        return ActivityAccountSettingsBinding.inflate(getLayoutInflater());
    }

    private void setUpData() {
        String thumbnail = mUserData.getAttributes().getAvatar();
        if (!TextUtils.isEmpty(thumbnail)) {
            Glide.with(this).load(thumbnail).into(binding.userImage);
        }

        mOriginalFirstName = mUserData.getAttributes().getFirstName();
        binding.firstName.setText(mOriginalFirstName);
        // Puts the cursor at the end of the first name.
        binding.firstName.setSelection(binding.firstName.getText().length());
        mOriginalLastName = mUserData.getAttributes().getLastName();
        binding.lastName.setText(mOriginalLastName);

        String birthdayString = mUserData.getAttributes().getBirthday();
        // The stored birthday is in yyyy-MM-dd form and is shown as MM/dd/yyyy. mBirthDate is
        // created before parsing, so a failed parse leaves it at the current time, and the
        // original string keeps its earlier value.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            mBirthDate = new GregorianCalendar();
            Date date = sdf.parse(birthdayString);
            mBirthDate.setTime(date);
            sdf.applyPattern("MM/dd/yyyy");
            mOriginalBirthdayString = sdf.format(mBirthDate.getTime());
        } catch (Exception e) {
        }

        binding.birthday.setText(mOriginalBirthdayString);

        // The account username is what appears here as the phone number, after formatting by
        // Utils.getPrettyPhone.
        String phone = mUserData.getAttributes().getUsername();
        if (!TextUtils.isEmpty(phone)) binding.phone.setText(Utils.getPrettyPhone(phone));
    }

    private void setUpBirthdayEditText() {
        if (mBirthDate != null) {
            DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
                try {
                    // The picker's month is zero-based and gets +1. With zero padding, a month
                    // index of 2 and day 5 build "Y0305", which is shown as 03/05/Y.
                    String m = String.format(Locale.US, "%02d", (month + 1));
                    String d = String.format(Locale.US, "%02d", (dayOfMonth));
                    String inputDate = String.valueOf(year) + m + d;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                    Date date = sdf.parse(inputDate);
                    mBirthDate.setTime(date);
                    sdf.applyPattern("MM/dd/yyyy");
                    binding.birthday.setText(sdf.format(mBirthDate.getTime()));
                } catch (ParseException e) {
                }
            };

            // Each tap opens a new dialog seeded with the current mBirthDate, so it starts on the
            // last chosen date.
            binding.birthday.setOnClickListener(view ->
                    new DatePickerDialog(this, R.style.dialog_date_picker,
                            onDateSetListener,
                            mBirthDate.get(Calendar.YEAR),
                            mBirthDate.get(Calendar.MONTH),
                            mBirthDate.get(Calendar.DAY_OF_MONTH))
                            .show());
        }
    }

    private void setUpProfanitySwitch() {
        binding.filter.setChecked(PreferencesManager.isProfanityFilterSet(this));
        // Only records the switch state; the preference itself is written in
        // updateIfChangeDetected.
        binding.filter.setOnCheckedChangeListener((buttonView, isChecked) -> mCurrentFilter = isChecked);
    }

    private void pickImage() {
        // The avatar view stays unclickable until the picker returns, which blocks a second
        // launch; the callback enables it again for every outcome.
        binding.userImage.setClickable(false);
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                binding.userImage.setClickable(true);
                if (uri != null) {
                    try {
                        InputStream input = getContentResolver().openInputStream(uri);
                        Bitmap originalBitmap = BitmapFactory.decodeStream(input);
                        // The shown copy keeps the source aspect ratio, 900 pixels wide.
                        mAvatarBitmap1 = resizeBitmap(originalBitmap, 900);
                        // The original bitmap, not the scaled copy, is compressed as JPEG at
                        // quality 80.
                        imageData1 = compressBitmap(originalBitmap, 0.8f);

                        // The limit applies to the scaled copy's memory. At 4 bytes per pixel, a
                        // 900-wide image passes only up to about 5555 rows; a rejected image is
                        // not shown, and the upload flag stays unchanged.
                        if (mAvatarBitmap1.getAllocationByteCount() > 20000000){
                            PopupUtils.showCustomDialog(this, R.string.error, getString(R.string.choose_another_image), false);
                        } else {
                            binding.userImage.setImageBitmap(mAvatarBitmap1);
                            mIsAvatarUpdated = true;
                        }
                    } catch (FileNotFoundException e) {
                        PopupUtils.showCustomDialog(this, R.string.error, getString(R.string.file_not_found), false);
                    }
                } else {
                    // A null uri, for example when the picker is closed without a choice, gets the
                    // same file-not-found dialog.
                    PopupUtils.showCustomDialog(this, R.string.error, getString(R.string.file_not_found), false);
                }
            });

    private void updateIfChangeDetected() {
        String firstName = binding.firstName.getText().toString();
        String lastName = binding.lastName.getText().toString();
        String birthDateString = binding.birthday.getText().toString();

        String error = null;
        // Relies on safeClick having created the loader through showLoad. An empty first or last
        // name dismisses it and stops the save before anything is sent.
        if (TextUtils.isEmpty(firstName)) {
            error = getString(R.string.field_cant_be_empty);
        } else if (TextUtils.isEmpty(lastName)) {
            error = getString(R.string.field_cant_be_empty);
        }

        if (error != null) {
            loadingIndicator.dismiss();
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }

        RequestUpdateUserInfo requestUpdateUserInfo = new RequestUpdateUserInfo();
        RequestUpdateUserInfo.Attributes attributes = requestUpdateUserInfo.new Attributes();
        boolean isNeedToUpdate = false;

        // Only fields that differ from their loaded values are set. A null original counts any
        // text as a change.
        if (!firstName.equals(mOriginalFirstName)) {
            attributes.setFirstName(firstName);
            isNeedToUpdate = true;
        }

        if (!lastName.equals(mOriginalLastName)) {
            attributes.setLastname(lastName);
            isNeedToUpdate = true;
        }

        // The change is detected on the display text, but the value sent is mBirthDate reformatted
        // to yyyy-MM-dd. An empty field is never sent.
        if (!TextUtils.isEmpty(birthDateString) && !birthDateString.equals(mOriginalBirthdayString)) {
            attributes.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(mBirthDate.getTime()));
            isNeedToUpdate = true;
        }

        if (mIsAddedNewAvatarLink) {
            attributes.setAvatar(mNewAvatarLink);
            isNeedToUpdate = true;
            mIsAddedNewAvatarLink = false;
        }

        // The request wraps the changed attributes with the user's id and type "user". Success is
        // reported through onUserInfoUpdated.
        if (isNeedToUpdate && mUserMeta != null) {
            RequestUpdateUserInfo.Data data = requestUpdateUserInfo.new Data();
            data.setId(mUserData.getId());
            data.setType("user");
            data.setAttributes(attributes);
            requestUpdateUserInfo.setData(data);
            getPresenter().updateUserInfo(this, mUserMeta.getJwt(), requestUpdateUserInfo);
        }

        // The filter preference is saved whether or not a server update is sent.
        if (mIsFilterActivated != mCurrentFilter) PreferencesManager.setProfanityFilter(mCurrentFilter, this);

        // The screen closes only when nothing changed. After a sent update it stays open, so the
        // result dialog can appear.
        if (!isNeedToUpdate) finish();
    }

    /**
     * Builds a lowercase hex MD5 string of 32 characters. Each byte is masked to 0-255 and padded
     * to two digits, so 0x0A becomes "0a". The result is empty if MD5 is unavailable.
     */
    public static String md5(byte[] input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 0xFF));
                while (hex.length() < 2) hex.insert(0, "0");
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    public void deleteUserAccount() {
        PopupUtils.showDeleteUserAccount(
                this,
                getString(R.string.delete_message),
                (dialog, which) -> {
                    // The JWT and username are read from Realm when the user confirms, not when
                    // the dialog opens.
                    String jwt = RealmManager.realmManager().getUserMeta().getJwt();
                    String username = RealmManager.realmManager().getAccountSettingsData().getAttributes().getUsername();
                    getPresenter().deleteUserAccount(AccountSettingsActivity.this, jwt, username);
                }
        );
    }

    private Bitmap resizeBitmap(Bitmap originalBitmap, int newWidth) {
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();
        // The height follows the source aspect ratio: 1800x1200 gives a ratio of about 0.667 and a
        // result of 900x600. The false argument turns off bilinear filtering.
        float ratio = (float) originalHeight / (float) originalWidth;
        int newHeight = Math.round(newWidth * ratio);
        return Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false);
    }

    private byte[] compressBitmap(Bitmap bitmap, float quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // A quality of 0.8 becomes the integer 80 on the 0-100 JPEG scale.
        bitmap.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), stream);
        return stream.toByteArray();
    }
}
