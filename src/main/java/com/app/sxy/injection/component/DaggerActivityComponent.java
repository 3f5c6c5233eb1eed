/*
 * Implements ActivityComponent by wiring a provider graph once at construction and then using it
 * for every inject call. Two bindings, the data manager and the event bus, are fetched through
 * ApplicationComponent on each get, and the activity comes from ActivityModule. These feed the
 * presenter factories, which in turn feed one members injector per screen. A Builder must receive
 * both the module and the application component before build. Inside initialize, each provider
 * must be created before the ones that take it as an argument. Each inject method hands its target
 * to the matching members injector, which holds that screen's presenter provider and, for
 * FragmentLiveListAll, the activity provider as well.
 */
package com.app.sxy.injection.component;

import android.app.Activity;

import com.app.sxy.data.DataManager;
import com.app.sxy.injection.module.ActivityModule;
import com.app.sxy.injection.module.ActivityModule_ProvideActivityFactory;
import com.app.sxy.ui.video.presenter.ActivityLiveVideoPlayerPresenter;
import com.app.sxy.ui.video.presenter.ActivityLiveVideoPlayerPresenter_Factory;
import com.app.sxy.ui.video.presenter.ActivityMineLivePresenter;
import com.app.sxy.ui.video.presenter.ActivityMineLivePresenter_Factory;
import com.app.sxy.ui.video.presenter.ActivityPaidPresenter;
import com.app.sxy.ui.video.presenter.ActivityPaidPresenter_Factory;
import com.app.sxy.ui.video.presenter.FragmentInteractivePresenter;
import com.app.sxy.ui.video.presenter.FragmentInteractivePresenter_Factory;
import com.app.sxy.ui.video.presenter.FragmentLiveListAllPresenter;
import com.app.sxy.ui.video.presenter.FragmentLiveListAllPresenter_Factory;
import com.app.sxy.ui.video.presenter.FragmentLivePresenter;
import com.app.sxy.ui.video.presenter.FragmentLivePresenter_Factory;
import com.app.sxy.ui.video.presenter.FragmentVideoPlayerMemberPresenter;
import com.app.sxy.ui.video.presenter.FragmentVideoPlayerMemberPresenter_Factory;
import com.app.sxy.ui.video.presenter.FragmentVideoPlayerPlayBackPresenter;
import com.app.sxy.ui.video.presenter.FragmentVideoPlayerPlayBackPresenter_Factory;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer_MembersInjector;
import com.app.sxy.ui.video.view.ActivityMineLive;
import com.app.sxy.ui.video.view.ActivityMineLive_MembersInjector;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.ui.video.view.ActivityPaid_MembersInjector;
import com.app.sxy.ui.video.view.FragmentInteractive;
import com.app.sxy.ui.video.view.FragmentInteractive_MembersInjector;
import com.app.sxy.ui.video.view.FragmentLive;
import com.app.sxy.ui.video.view.FragmentLiveListAll;
import com.app.sxy.ui.video.view.FragmentLiveListAll_MembersInjector;
import com.app.sxy.ui.video.view.FragmentLive_MembersInjector;
import com.app.sxy.ui.video.view.FragmentVideoPlayerMember;
import com.app.sxy.ui.video.view.FragmentVideoPlayerMember_MembersInjector;
import com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack;
import com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack_MembersInjector;
import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Wraps ApplicationComponent.dataManager() as a provider so that presenter factories can take it
   * like any other binding; every presenter factory below uses it.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * Each screen pairs a members injector with the presenter provider it reads. The presenter
   * providers are not wrapped in any caching provider here, so each injection asks its factory
   * again.
   */
  private MembersInjector<FragmentLive> fragmentLiveMembersInjector;

  private Provider<FragmentLivePresenter> fragmentLivePresenterProvider;

  /**
   * The activity from ActivityModule, taken by every presenter factory except FragmentLive's and
   * by the FragmentLiveListAll injector.
   */
  private Provider<Activity> provideActivityProvider;

  private MembersInjector<ActivityMineLive> activityMineLiveMembersInjector;

  private Provider<ActivityMineLivePresenter> activityMineLivePresenterProvider;

  private MembersInjector<FragmentLiveListAll> fragmentLiveListAllMembersInjector;

  private Provider<FragmentLiveListAllPresenter> fragmentLiveListAllPresenterProvider;

  private MembersInjector<ActivityLiveVideoPlayer> activityLiveVideoPlayerMembersInjector;

  private Provider<ActivityLiveVideoPlayerPresenter> activityLiveVideoPlayerPresenterProvider;

  /**
   * Wraps ApplicationComponent.eventBus() the same way as the data manager provider.
   */
  private Provider<Bus> eventBusProvider;

  private MembersInjector<FragmentInteractive> fragmentInteractiveMembersInjector;

  private Provider<FragmentInteractivePresenter> fragmentInteractivePresenterProvider;

  private MembersInjector<FragmentVideoPlayerMember> fragmentVideoPlayerMemberMembersInjector;

  private Provider<FragmentVideoPlayerMemberPresenter>
      fragmentVideoPlayerMemberPresenterProvider;

  private MembersInjector<FragmentVideoPlayerPlayBack> fragmentVideoPlayerPlayBackMembersInjector;

  private Provider<FragmentVideoPlayerPlayBackPresenter>
      fragmentVideoPlayerPlayBackPresenterProvider;

  private MembersInjector<ActivityPaid> activityPaidMembersInjector;

  private Provider<ActivityPaidPresenter> activityPaidPresenterProvider;

  /**
   * Reached only through Builder.build, after both inputs have been checked.
   */
  private DaggerActivityComponent(Builder builder) {
    // Evaluated only when assertions are enabled at run time; with them off, a null builder fails
    // in initialize instead.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers set activityModule and applicationComponent, in either order, and then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. A factory's create receives the field's value at that moment, so a
   * provider assigned after its consumer would be passed in as null. Each provider below is set
   * before the first call that takes it.
   */
  private void initialize(final Builder builder) {
    this.dataManagerProvider =
        new Factory<DataManager>() {
          // Read once when the provider is built, so changing the builder later does not affect
          // this component.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;
          @Override
          public DataManager get() {
            // Calls through on every get, with no caching. A null from the application component
            // stops here with this message instead of reaching a presenter.
            return Preconditions.checkNotNull(
                applicationComponent.dataManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // The no-op members injector leaves the presenter without field injection. FragmentLive's
    // presenter is the only one that takes no activity.
    this.fragmentLivePresenterProvider =
        FragmentLivePresenter_Factory.create(
            MembersInjectors.<FragmentLivePresenter>noOp(), dataManagerProvider);
    this.fragmentLiveMembersInjector =
        FragmentLive_MembersInjector.create(fragmentLivePresenterProvider);
    // The module reference is taken now, so it must already be set on the builder, which build
    // ensures.
    this.provideActivityProvider =
        ActivityModule_ProvideActivityFactory.create(builder.activityModule);
    this.activityMineLivePresenterProvider =
        ActivityMineLivePresenter_Factory.create(
            MembersInjectors.<ActivityMineLivePresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider);
    this.activityMineLiveMembersInjector =
        ActivityMineLive_MembersInjector.create(activityMineLivePresenterProvider);
    this.fragmentLiveListAllPresenterProvider =
        FragmentLiveListAllPresenter_Factory.create(
            MembersInjectors.<FragmentLiveListAllPresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider);
    // The only members injector with two providers: the fragment gets the activity as well as its
    // presenter.
    this.fragmentLiveListAllMembersInjector =
        FragmentLiveListAll_MembersInjector.create(
            fragmentLiveListAllPresenterProvider, provideActivityProvider);
    this.activityLiveVideoPlayerPresenterProvider =
        ActivityLiveVideoPlayerPresenter_Factory.create(
            MembersInjectors.<ActivityLiveVideoPlayerPresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider);
    this.activityLiveVideoPlayerMembersInjector =
        ActivityLiveVideoPlayer_MembersInjector.create(
            activityLiveVideoPlayerPresenterProvider);
    // Built just before its only consumer.
    this.eventBusProvider =
        new Factory<Bus>() {
          // Captured the same way as the data manager's, so the bus source is also fixed at
          // construction.
          private final ApplicationComponent applicationComponent =
              builder.applicationComponent;
          @Override
          public Bus get() {
            return Preconditions.checkNotNull(
                applicationComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // The only presenter with three inputs: the data manager, the activity and the event bus.
    this.fragmentInteractivePresenterProvider =
        FragmentInteractivePresenter_Factory.create(
            MembersInjectors.<FragmentInteractivePresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider,
            eventBusProvider);
    this.fragmentInteractiveMembersInjector =
        FragmentInteractive_MembersInjector.create(fragmentInteractivePresenterProvider);
    this.fragmentVideoPlayerMemberPresenterProvider =
        FragmentVideoPlayerMemberPresenter_Factory.create(
            MembersInjectors.<FragmentVideoPlayerMemberPresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider);
    this.fragmentVideoPlayerMemberMembersInjector =
        FragmentVideoPlayerMember_MembersInjector.create(
            fragmentVideoPlayerMemberPresenterProvider);
    this.fragmentVideoPlayerPlayBackPresenterProvider =
        FragmentVideoPlayerPlayBackPresenter_Factory.create(
            MembersInjectors.<FragmentVideoPlayerPlayBackPresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider);
    this.fragmentVideoPlayerPlayBackMembersInjector =
        FragmentVideoPlayerPlayBack_MembersInjector.create(
            fragmentVideoPlayerPlayBackPresenterProvider);
    this.activityPaidPresenterProvider =
        ActivityPaidPresenter_Factory.create(
            MembersInjectors.<ActivityPaidPresenter>noOp(),
            dataManagerProvider,
            provideActivityProvider);
    // The last step; once it runs, every inject method has a non-null injector.
    this.activityPaidMembersInjector =
        ActivityPaid_MembersInjector.create(activityPaidPresenterProvider);
  }

  /**
   * All eight inject methods follow the same pattern. Each delegates to the members injector built
   * in initialize, which draws from its providers only at injection time.
   */
  @Override
  public void inject(FragmentLive fragmentLive) {
    fragmentLiveMembersInjector.injectMembers(fragmentLive);
  }

  @Override
  public void inject(ActivityMineLive activityMineLive) {
    activityMineLiveMembersInjector.injectMembers(activityMineLive);
  }

  @Override
  public void inject(FragmentLiveListAll fragmentLiveListAll) {
    fragmentLiveListAllMembersInjector.injectMembers(fragmentLiveListAll);
  }

  @Override
  public void inject(ActivityLiveVideoPlayer activityLiveVideoPlayer) {
    activityLiveVideoPlayerMembersInjector.injectMembers(activityLiveVideoPlayer);
  }

  @Override
  public void inject(FragmentInteractive fragmentInteractive) {
    fragmentInteractiveMembersInjector.injectMembers(fragmentInteractive);
  }

  @Override
  public void inject(FragmentVideoPlayerMember fragmentVideoPlayerMember) {
    fragmentVideoPlayerMemberMembersInjector.injectMembers(fragmentVideoPlayerMember);
  }

  @Override
  public void inject(FragmentVideoPlayerPlayBack fragmentVideoPlayerPlayBack) {
    fragmentVideoPlayerPlayBackMembersInjector.injectMembers(fragmentVideoPlayerPlayBack);
  }

  @Override
  public void inject(ActivityPaid activityPaid) {
    activityPaidMembersInjector.injectMembers(activityPaid);
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once and returns the builder for
   * chaining, and a later call replaces the earlier value.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Checks the module first, so a builder given only applicationComponent fails with an
     * IllegalStateException naming ActivityModule.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // Each call yields a separate component with its own provider graph.
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
