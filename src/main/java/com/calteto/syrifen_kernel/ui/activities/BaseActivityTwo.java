package com.calteto.syrifen_kernel.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PopupUtils;
import com.calteto.syrifen_kernel.ui.callbacks.ErrorCallbacks;
import com.calteto.syrifen_kernel.ui.callbacks.LoadingCallback;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.ui.views.BaseView;

import retrofit2.Response;

/**
 * Same contract as BaseActivity for the screens that show no ads (splash, tutorial, sign-in):
 * the binding is the whole content, the presenter is bound in onCreate and unbound in onDestroy,
 * and loader and errors are shown here for the activity and its BaseFragmentTwo fragments.
 */
public abstract class BaseActivityTwo<P extends BasePresenter, VB extends ViewBinding> extends AppCompatActivity
        implements BaseView, LoadingCallback, ErrorCallbacks {

    protected VB binding;
    protected FragmentManager mFragmentManager;
    private P presenter;
    private AlertDialog loadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These screens come first in a run (splash, tutorial, sign-up), so they too become the
        // context that the static helpers use.
        BaseActivity.context = this;
        mFragmentManager = getSupportFragmentManager();
        binding = getViewBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            setContentView(getLayoutId());
        }
        presenter = createPresenter();
        if (presenter != null) {
            presenter.bindView(this);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoader();
        if (presenter != null) {
            presenter.unbindView();
        }
        super.onDestroy();
    }

    protected P getPresenter() {
        return presenter;
    }

    protected abstract int getLayoutId();

    /**
     * May return null for a screen without a presenter.
     */
    protected abstract P createPresenter();

    public abstract VB getViewBinding();

    @Override
    public void showLoader() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingIndicator == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.loading_indicator_view);
            builder.setCancelable(false);
            loadingIndicator = builder.create();
            loadingIndicator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!loadingIndicator.isShowing()) {
            loadingIndicator.show();
        }
    }

    @Override
    public void hideLoader() {
        if (loadingIndicator != null && loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
    }

    @Override
    public void showError(Response<?> response) {
        if (!isFinishing()) {
            PopupUtils.showErrors(response, this);
        }
    }

    @Override
    public void showNoNetworkError(Throwable error) {
        PopupUtils.showNoNetworkError(this);
    }

    @Override
    public void showDatabaseError(Throwable error) {
        if (!isFinishing()) {
            PopupUtils.showGenericError(this);
        }
    }
}
