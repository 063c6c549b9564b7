/*
 * Dagger members injector for AuthActivity: it holds the toggle provider and, in injectMembers,
 * assigns provider.get() to the activity's package-private mGlobalAppToggle.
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
public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public AuthActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  // Factory with the same effect as the constructor.
  public static MembersInjector<AuthActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new AuthActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // Whether get() returns one shared toggle or a new one depends on the provider's binding, not
    // on this class.
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(AuthActivity instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
