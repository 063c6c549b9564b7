/*
 * Puts a GlobalAppToggle from the held Provider into LoadingActivity's package-private
 * mGlobalAppToggle field. It lives in the activity's package to get that access. injectMembers
 * asks the provider again on every call. The static method lets a caller that already has a value
 * assign it without a provider.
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
public final class LoadingActivity_MembersInjector implements MembersInjector<LoadingActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public LoadingActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<LoadingActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new LoadingActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(LoadingActivity instance) {
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(LoadingActivity instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
