/*
 * Sets HomeFragment's mGlobalAppToggle field for Dagger. The injector holds one Provider and, on
 * every injectMembers call, pulls a GlobalAppToggle from it and assigns it straight to the
 * fragment. The field must stay non-private, since the static setter writes it directly.
 */
package com.calteto.syrifen_kernel.ui.fragments.tabs;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public HomeFragment_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new HomeFragment_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  // Public and static, so it can be called with any toggle without building an injector.
  public static void injectMGlobalAppToggle(HomeFragment instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
