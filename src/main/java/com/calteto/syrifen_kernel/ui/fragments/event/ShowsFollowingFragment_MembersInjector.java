/*
 * Sets ShowsFollowingFragment's mGlobalAppToggle field for Dagger. The injector keeps the Provider
 * it was built with, and each injectMembers call takes one GlobalAppToggle from it and writes it
 * straight into the fragment. The field must stay non-private and visible to this class, because
 * the static setter assigns it directly.
 */
package com.calteto.syrifen_kernel.ui.fragments.event;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShowsFollowingFragment_MembersInjector implements MembersInjector<ShowsFollowingFragment> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public ShowsFollowingFragment_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<ShowsFollowingFragment> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new ShowsFollowingFragment_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(ShowsFollowingFragment instance) {
    // get() is called on every injection, so whether fragments share one toggle depends on how the
    // provider is bound.
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(ShowsFollowingFragment instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
