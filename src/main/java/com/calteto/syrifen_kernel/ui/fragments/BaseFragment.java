/*
 * Base for fragments that pair a presenter with a view binding and pass loader and error display
 * on to the host activity. onCreate asks the subclass for a presenter, which may be null, and then
 * takes the host activity as both loader and error callback. onCreateView inflates the binding,
 * runs the onBindViews hook and binds the presenter to this view. The presenter is unbound only in
 * onDestroy, so it stays bound across view recreations until the fragment itself is destroyed.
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

import com.calteto.syrifen_kernel.ui.activities.BaseActivity;
import com.calteto.syrifen_kernel.ui.callbacks.ErrorCallbacks;
import com.calteto.syrifen_kernel.ui.callbacks.LoadingCallback;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;
import com.calteto.syrifen_kernel.ui.views.BaseView;

import retrofit2.Response;

public abstract class BaseFragment<P extends BasePresenter, VB extends ViewBinding> extends Fragment implements BaseView {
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
        // Both callback fields come from the same host, so a host that is not a BaseActivity fails
        // here in onCreate, before any showLoader or showError call could reach a null field.
        if (!(requireActivity() instanceof BaseActivity))
            throw new ClassCastException("Activity hosting fragment has to implement loader interface");

        mLoader = (BaseActivity) requireActivity();
        errorCallbacks= (BaseActivity) requireActivity();
    }

    protected abstract P createPresenter();
    public abstract VB createViewBinding(LayoutInflater inflater, ViewGroup container);
    public abstract int getTitle();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is assigned before onBindViews runs, so subclasses can read binding fields
        // in that hook.
        binding = createViewBinding(inflater, container);
        onBindViews();
        if (presenter != null)
            presenter.bindView(this);
        return binding.getRoot();
    }

    protected void onBindViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
