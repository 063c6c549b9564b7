/*
 * Generic members injector for BaseActivity, shared by every subclass whatever its presenter and
 * binding types. In injectMembers it sets the package-private mGlobalAppToggle from the provider's
 * get().
 */
package com.calteto.syrifen_kernel.ui.activities;

import androidx.viewbinding.ViewBinding;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseActivity_MembersInjector<P extends BasePresenter, VB extends ViewBinding> implements MembersInjector<BaseActivity<P, VB>> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public BaseActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static <P extends BasePresenter, VB extends ViewBinding> MembersInjector<BaseActivity<P, VB>> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new BaseActivity_MembersInjector<P, VB>(mGlobalAppToggleProvider);
  }

  // Runs once the activity instance exists; until then mGlobalAppToggle is null.
  @Override
  public void injectMembers(BaseActivity<P, VB> instance) {
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  // Static form for when the toggle is already at hand; the type parameters only carry the
  // activity's generics and play no part in the assignment.
  public static <P extends BasePresenter, VB extends ViewBinding> void injectMGlobalAppToggle(
      BaseActivity<P, VB> instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
