/*
 * Sets TabsFragment's mGlobalAppToggle field for Dagger. Each injectMembers call asks the stored
 * Provider for a GlobalAppToggle and hands it to the static setter, which writes the fragment's
 * field directly. For that reason the field cannot be private.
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
public final class TabsFragment_MembersInjector implements MembersInjector<TabsFragment> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public TabsFragment_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<TabsFragment> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new TabsFragment_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(TabsFragment instance) {
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  // Public and static, so it can be called with any toggle without building an injector.
  public static void injectMGlobalAppToggle(TabsFragment instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
