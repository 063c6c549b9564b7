/*
 * Dagger members injector for AccessibilityActivity. On each injectMembers call it takes a value
 * from the provider and writes it into the activity's package-private mGlobalAppToggle, which is
 * why it sits in the same package.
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
public final class AccessibilityActivity_MembersInjector implements MembersInjector<AccessibilityActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public AccessibilityActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<AccessibilityActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new AccessibilityActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(AccessibilityActivity instance) {
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  // Static, so a component can set the field with a toggle it already holds, without building an
  // injector.
  public static void injectMGlobalAppToggle(AccessibilityActivity instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
