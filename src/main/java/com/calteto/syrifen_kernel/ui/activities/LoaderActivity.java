/*
 * Gives each activity built on it one loading dialog and the standard error popups, so presenters
 * and fragments need no dialog code of their own. showLoader and hideLoader share the single
 * loadingIndicator field: the first showLoader builds the dialog, later calls only show it again,
 * and hideLoader dismisses it but keeps it. The error methods pass the Retrofit response, or just
 * the activity, to PopupUtils.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.ui.callbacks.ErrorCallbacks;
import com.calteto.syrifen_kernel.ui.callbacks.LoadingCallback;
import com.calteto.syrifen_kernel.ui.views.BaseView;

import retrofit2.Response;

/**
 * What BaseActivity and BaseActivityTwo share: the loader and the error popups, shown for the
 * activity's presenter and for its fragments.
 */
public abstract class LoaderActivity extends AppCompatActivity
        implements BaseView, LoadingCallback, ErrorCallbacks {

    /**
     * Null until the first showLoader; after that the same dialog is shown and dismissed again and
     * is never rebuilt.
     */
    private AlertDialog loadingIndicator;

    @Override
    public void showLoader() {
        // A dialog cannot attach its window to an activity that is finishing or destroyed, so the
        // call is dropped and the loader is simply not shown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Built once and reused; not cancelable, so only hideLoader removes it.
        if (loadingIndicator == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.loading_indicator_view);
            builder.setCancelable(false);
            loadingIndicator = builder.create();
            // Clears the dialog's own background so that only loading_indicator_view is seen;
            // getWindow() is read after create(), once the window exists.
            loadingIndicator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Repeated showLoader calls don't stack; a loader already on screen is left as it is.
        if (!loadingIndicator.isShowing()) {
            loadingIndicator.show();
        }
    }

    @Override
    public void hideLoader() {
        // Does nothing when the dialog was never built or is already hidden, so hideLoader may be
        // called more often than showLoader.
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
    }

    @Override
    public void showError(Response<?> response) {
        // No popup is shown once the activity is finishing.
        if (!isFinishing()) {
            PopupUtils.showErrors(response, this);
        }
    }

    @Override
    public void showNoNetworkError(Throwable error) {
        // The throwable is not passed on; every network failure gets the same popup.
        PopupUtils.showNoNetworkError(this);
    }

    @Override
    public void showDatabaseError(Throwable error) {
        // The throwable is ignored; any database failure gets the generic popup.
        if (!isFinishing()) {
            PopupUtils.showGenericError(this);
        }
    }
}
