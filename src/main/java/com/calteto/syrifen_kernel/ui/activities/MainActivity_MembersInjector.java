/*
 * Fills the GlobalAppToggle field of a MainActivity from a Provider held since construction. The
 * create method is a factory for the injector. injectMembers sets the field twice, once through
 * BaseActivity_MembersInjector and once through the static setter here.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public MainActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new MainActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Provider.get() is called separately for each assignment. The base injector runs first, and
    // this class's setter writes last.
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(MainActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
