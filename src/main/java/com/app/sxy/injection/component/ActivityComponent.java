/*
 * Declares a PerActivity-scoped injector for eight video screens, both activities and fragments.
 * It builds on ActivityModule and on ApplicationComponent, reusing the bindings that
 * ApplicationComponent exposes. Each inject method fills the injected members of the object passed
 * to it. A screen must call its matching method before it uses any of those members.
 */
package com.app.sxy.injection.component;

import com.app.sxy.injection.PerActivity;
import com.app.sxy.injection.module.ActivityModule;
import com.app.sxy.ui.video.view.ActivityLiveVideoPlayer;
import com.app.sxy.ui.video.view.ActivityMineLive;
import com.app.sxy.ui.video.view.ActivityPaid;
import com.app.sxy.ui.video.view.FragmentInteractive;
import com.app.sxy.ui.video.view.FragmentLive;
import com.app.sxy.ui.video.view.FragmentLiveListAll;
import com.app.sxy.ui.video.view.FragmentVideoPlayerMember;
import com.app.sxy.ui.video.view.FragmentVideoPlayerPlayBack;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(FragmentLive fragmentLive);

    void inject(ActivityMineLive activityMineLive);

    void inject(FragmentLiveListAll fragmentLiveListAll);

    void inject(ActivityLiveVideoPlayer activityLiveVideoPlayer);

    void inject(FragmentInteractive fragmentInteractive);

    void inject(FragmentVideoPlayerMember fragmentVideoPlayerMember);

    void inject(FragmentVideoPlayerPlayBack fragmentVideoPlayerPlayBack);

    void inject(ActivityPaid activityPaid);

}
