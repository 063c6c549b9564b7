/*
 * Base for fragments that pair a presenter with a view binding and are hosted by a
 * BaseActivityTwo, which handles loader and error display. onCreate creates the presenter through
 * the subclass hook and casts the host into both callback fields. The presenter is bound when the
 * view is created and again in onResume, and unbound in onPause. It is therefore unbound from each
 * pause until the next resume, not only at destruction. The BaseView methods pass each call
 * straight on to the host activity.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.ui.activities.BaseActivityTwo;
import com.calteto.syrifen_kernel.ui.callbacks.ErrorCallbacks;
import com.calteto.syrifen_kernel.ui.callbacks.LoadingCallback;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.ui.views.BaseView;

import retrofit2.Response;

public abstract class BaseFragmentTwo<P extends BasePresenter, VB extends ViewBinding> extends Fragment implements BaseView {
    private P presenter;
    protected VB binding;
    LoadingCallback mLoader;
    ErrorCallbacks errorCallbacks;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        attachCallback();
    }

    protected P getPresenter() {
        return presenter;
    }

    protected void attachCallback() {
        // getActivity() may return null here; null fails the instanceof test and so also throws,
        // and after the check requireActivity() returns the same host for both casts.
        if (!(getActivity() instanceof BaseActivityTwo))
            throw new ClassCastException("Activity hosting fragment has to implement loader interface");

        mLoader = (BaseActivityTwo) requireActivity();
        errorCallbacks= (BaseActivityTwo) requireActivity();
    }

    protected abstract P createPresenter();

    public abstract VB createViewBinding(LayoutInflater inflater, ViewGroup container);

    public abstract int getTitle();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is set before the onBindViews hook so subclasses can use its views there; a
        // null presenter, which createPresenter may return, just skips binding.
        binding = createViewBinding(inflater, container);
        onBindViews();
        // The presenter is bound when the view is created and rebound in onResume after a pause
        // that keeps the view.
        if (presenter != null)
            presenter.bindView(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.bindView(this);
    }

    protected void onBindViews() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // super.onPause runs first and the unbind follows; onDestroy is not overridden, so no
        // further unbind happens at destruction.
        if (presenter != null)
            presenter.unbindView();
    }

    protected void showShortMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * BaseView
     */

    @Override
    public void showLoader() {
        mLoader.showLoader();
    }

    @Override
    public void hideLoader() {
        mLoader.hideLoader();
    }

    @Override
    public void showError(Response<?> response) {
        errorCallbacks.showError(response);
    }

    @Override
    public void showNoNetworkError(Throwable error) {
        errorCallbacks.showNoNetworkError(error);
    }

    @Override
    public void showDatabaseError(Throwable error) {
        errorCallbacks.showDatabaseError(error);
    }
}
