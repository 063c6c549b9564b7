/*
 * builder() returns a fresh Builder, which checks the toggle both when it is set and at build time
 * and then wraps it in an AppComponentImpl. Every inject overload forwards to a private helper
 * that calls one or two members injectors, and each of them writes the same toggle into a field of
 * the target. There is no object graph, scoping or cache beyond that one stored reference, so
 * building twice gives two components that share the one toggle.
 */
package com.calteto.syrifen_kernel.dagger;

import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.radio_service.RadioService_MembersInjector;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.AccessibilityActivity;
import com.calteto.syrifen_kernel.ui.activities.AccessibilityActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.AccountSettingsActivity;
import com.calteto.syrifen_kernel.ui.activities.AccountSettingsActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.BaseActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.HelpActivity;
import com.calteto.syrifen_kernel.ui.activities.HelpActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.HelpDetailsActivity;
import com.calteto.syrifen_kernel.ui.activities.HelpDetailsActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.SmartTonesWebView;
import com.calteto.syrifen_kernel.ui.activities.SmartTonesWebView_MembersInjector;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity_MembersInjector;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment_MembersInjector;
import com.calteto.syrifen_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.syrifen_kernel.ui.fragments.SocialMediaFragment_MembersInjector;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment_MembersInjector;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment_MembersInjector;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment_MembersInjector;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment_MembersInjector;

import dagger.internal.Preconditions;

/**
 * Implementation of AppComponent in the form Dagger generates it. The toggle is bound as an
 * instance, so each injection below hands out that same object to every field.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent {
  // Never instantiated; the class exists only to host the builder factory.
  private DaggerAppComponent() {
  }

  // A new Builder on every call, so DaggerCore's rebuild never reuses state from an earlier build.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Private; callers see it only as AppComponent.Builder.
  private static final class Builder implements AppComponent.Builder {
    /**
     * Null until globalAppToggle is called; build checks it.
     */
    private GlobalAppToggle globalAppToggle;

    /**
     * Overwrites any toggle given earlier, so the last call before build wins.
     */
    @Override
    public Builder globalAppToggle(GlobalAppToggle globalAppToggle) {
      // checkNotNull throws NullPointerException at once for a null toggle, so the failure points
      // at this setter rather than at a later injection.
      this.globalAppToggle = Preconditions.checkNotNull(globalAppToggle);
      return this;
    }

    @Override
    public AppComponent build() {
      // A builder whose setter was never called fails here with an exception naming
      // GlobalAppToggle. Otherwise each build call returns a new component holding the same
      // toggle.
      Preconditions.checkBuilderRequirement(globalAppToggle, GlobalAppToggle.class);
      return new AppComponentImpl(globalAppToggle);
    }
  }

  // Holds nothing but the toggle, so every injection is only a field assignment.
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Final and set once. Every inject call below hands out this same reference.
     */
    private final GlobalAppToggle globalAppToggle;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Reached only from Builder.build, after both checks, so the stored toggle is non-null.
     */
    private AppComponentImpl(GlobalAppToggle globalAppToggleParam) {
      this.globalAppToggle = globalAppToggleParam;
    }

    /**
     * Each public overload forwards to a private helper for the same type; the helper's return
     * value is not used here.
     */
    @Override
    public void inject(LoadingActivity activity) {
      injectLoadingActivity(activity);
    }

    @Override
    public void inject(AccessibilityActivity activity) {
      injectAccessibilityActivity(activity);
    }

    @Override
    public void inject(AccountSettingsActivity activity) {
      injectAccountSettingsActivity(activity);
    }

    @Override
    public void inject(AuthActivity activity) {
      injectAuthActivity(activity);
    }

    @Override
    public void inject(CircleMenuActionActivity activity) {
      injectCircleMenuActionActivity(activity);
    }

    @Override
    public void inject(HelpActivity activity) {
      injectHelpActivity(activity);
    }

    @Override
    public void inject(HelpDetailsActivity activity) {
      injectHelpDetailsActivity(activity);
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(NowPlayingActivity activity) {
      injectNowPlayingActivity(activity);
    }

    @Override
    public void inject(SingleMainActivity activity) {
      injectSingleMainActivity(activity);
    }

    @Override
    public void inject(SmartTonesWebView activity) {
      injectSmartTonesWebView(activity);
    }

    @Override
    public void inject(TutorialActivity activity) {
      injectTutorialActivity(activity);
    }

    /**
     * Fragments go through the same component as activities, so a fragment and its host activity
     * hold one toggle object.
     */
    @Override
    public void inject(HomeFragment fragment) {
      injectHomeFragment(fragment);
    }

    @Override
    public void inject(TabsFragment fragment) {
      injectTabsFragment(fragment);
    }

    @Override
    public void inject(ChatFragment fragment) {
      injectChatFragment(fragment);
    }

    @Override
    public void inject(UserListFragment fragment) {
      injectUserListFragment(fragment);
    }

    @Override
    public void inject(SocialMediaFragment fragment) {
      injectSocialMediaFragment(fragment);
    }

    @Override
    public void inject(ShowsFollowingFragment fragment) {
      injectShowsFollowingFragment(fragment);
    }

    @Override
    public void inject(RadioService service) {
      injectRadioService(service);
    }

    /**
     * One injector call: only the field that LoadingActivity_MembersInjector covers receives the
     * toggle. Since that is the same object every other class gets, a switch changed on it shows
     * up everywhere.
     */
    private LoadingActivity injectLoadingActivity(LoadingActivity instance) {
      LoadingActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      // Returns the instance it received, matching the shape of every helper here.
      return instance;
    }

    /**
     * Only AccessibilityActivity_MembersInjector runs here; no BaseActivity_MembersInjector call
     * is made for this screen.
     */
    private AccessibilityActivity injectAccessibilityActivity(AccessibilityActivity instance) {
      AccessibilityActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    /**
     * Two writes in order: BaseActivity_MembersInjector first fills the field declared in the base
     * class, then the screen's own injector fills its field. Both end up holding the same toggle.
     * Without the first call, the base-class field would stay unset for this screen.
     */
    private AccountSettingsActivity injectAccountSettingsActivity(
        AccountSettingsActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      AccountSettingsActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    /**
     * A single injector call, as for LoadingActivity; no base-class write happens for
     * AuthActivity.
     */
    private AuthActivity injectAuthActivity(AuthActivity instance) {
      AuthActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private CircleMenuActionActivity injectCircleMenuActionActivity(
        CircleMenuActionActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      CircleMenuActionActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private HelpActivity injectHelpActivity(HelpActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      HelpActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private HelpDetailsActivity injectHelpDetailsActivity(HelpDetailsActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      HelpDetailsActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    /**
     * Same base-then-own order as the other two-step helpers. The base-class field and
     * MainActivity's own field are the same object after this returns.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      MainActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    /**
     * Both writes finish before this returns, so NowPlayingActivity can read either field right
     * after its inject call.
     */
    private NowPlayingActivity injectNowPlayingActivity(NowPlayingActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      NowPlayingActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private SingleMainActivity injectSingleMainActivity(SingleMainActivity instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      SingleMainActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private SmartTonesWebView injectSmartTonesWebView(SmartTonesWebView instance) {
      BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      SmartTonesWebView_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    /**
     * Like LoadingActivity, AuthActivity and AccessibilityActivity, this screen gets only its own
     * injector call.
     */
    private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
      TutorialActivity_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    /**
     * Fragments and the service each get one injector call, for the field their own injector sets.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      HomeFragment_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private TabsFragment injectTabsFragment(TabsFragment instance) {
      TabsFragment_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private ChatFragment injectChatFragment(ChatFragment instance) {
      ChatFragment_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private UserListFragment injectUserListFragment(UserListFragment instance) {
      UserListFragment_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private SocialMediaFragment injectSocialMediaFragment(SocialMediaFragment instance) {
      SocialMediaFragment_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private ShowsFollowingFragment injectShowsFollowingFragment(ShowsFollowingFragment instance) {
      ShowsFollowingFragment_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }

    private RadioService injectRadioService(RadioService instance) {
      RadioService_MembersInjector.injectMGlobalAppToggle(instance, globalAppToggle);
      return instance;
    }
  }
}
