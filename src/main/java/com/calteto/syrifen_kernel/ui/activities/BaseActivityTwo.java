/*
 * Sets up the screens without ads. onCreate makes this activity the static BaseActivity.context
 * and uses as content either the binding's root or, when getViewBinding returns null, the layout
 * id; it then creates and binds the presenter. onDestroy undoes this in reverse order.
 */
package com.calteto.syrifen_kernel.ui.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * Same contract as BaseActivity for the screens that show no ads (splash, tutorial, sign-in):
 * the binding is the whole content, the presenter is bound in onCreate and unbound in onDestroy,
 * and loader and errors are LoaderActivity's, for the activity and its BaseFragmentTwo fragments.
 */
public abstract class BaseActivityTwo<P extends BasePresenter, VB extends ViewBinding> extends LoaderActivity {

    /**
     * Null when the subclass works from getLayoutId instead.
     */
    protected VB binding;
    protected FragmentManager mFragmentManager;
    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These screens come first in a run (splash, tutorial, sign-up), so they too become the
        // context that the static helpers use.
        BaseActivity.context = this;
        mFragmentManager = getSupportFragmentManager();
        // getViewBinding is called only here and must inflate a new binding; the protected field
        // then holds it for the subclass.
        binding = getViewBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            setContentView(getLayoutId());
        }
        // Created after setContentView, so a presenter that calls back into the view during
        // bindView finds the views in place.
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
}
