/*
 * Fills the injected field that RadioInteractorActivity inherits from BaseActivity. create wraps a
 * GlobalAppToggle provider. Each injectMembers call takes one value from the provider and hands it
 * to BaseActivity_MembersInjector.injectMGlobalAppToggle, which does the assignment. The type
 * parameters only carry the activity's presenter and binding types through.
 */
package com.calteto.syrifen_kernel.ui.activities;

import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RadioInteractorActivity_MembersInjector<P extends BasePresenter, VB extends ViewBinding> implements MembersInjector<RadioInteractorActivity<P, VB>> {
  // Asked once per injectMembers call. Whether it yields a new or a shared instance depends on the
  // provider.
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public RadioInteractorActivity_MembersInjector(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static <P extends BasePresenter, VB extends ViewBinding> MembersInjector<RadioInteractorActivity<P, VB>> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new RadioInteractorActivity_MembersInjector<P, VB>(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(RadioInteractorActivity<P, VB> instance) {
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }
}
