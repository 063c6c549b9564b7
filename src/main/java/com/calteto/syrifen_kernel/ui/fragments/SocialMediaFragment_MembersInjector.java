/*
 * Fills SocialMediaFragment's mGlobalAppToggle field from a Provider. injectMembers asks the
 * provider for a value on each call and passes it to the static setter. That setter assigns the
 * field directly, so it can also be used without an injector, and the field must be reachable from
 * this package.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SocialMediaFragment_MembersInjector implements MembersInjector<SocialMediaFragment> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public SocialMediaFragment_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<SocialMediaFragment> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new SocialMediaFragment_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(SocialMediaFragment instance) {
    // Whether the toggle is shared or new on each call depends on the provider's binding.
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(SocialMediaFragment instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
