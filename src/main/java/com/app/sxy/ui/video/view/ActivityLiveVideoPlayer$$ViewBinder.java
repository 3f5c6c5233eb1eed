/*
 * Connects the views of ActivityLiveVideoPlayer's inflated layout to the activity's
 * package-visible fields, and disconnects them again. bind looks up each layout id through the
 * supplied Finder in the source and stores the result on the target. unbind resets the same fields
 * to null. The two methods must therefore name the same set of fields. ButterKnife.bind(this) in
 * the activity reaches this class, which is why none of the bound fields can be private.
 */
package com.app.sxy.ui.video.view;

import android.view.View;

import butterknife.ButterKnife;

import com.app.sxy.R;

/**
 * The bound T extends ActivityLiveVideoPlayer, so every field written here must exist on that
 * activity with the matching view type, and a subclass of the activity is bound by the same code.
 */
public class ActivityLiveVideoPlayer$$ViewBinder<T extends
        ActivityLiveVideoPlayer> implements ButterKnife.ViewBinder<T> {
    /**
     * Each of the 30 fields is handled the same way: findRequiredView fetches the view by id, and
     * castView converts it to the field's declared type. The quoted "field '...'" text only names
     * the field in the error ButterKnife raises when the id is absent or the view has another
     * type. A layout missing any of these ids therefore fails here at bind time, not later through
     * a null field.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Scratch holder reused for every lookup; it carries each found view only until it is cast
        // and stored on the target.
        View view;
        view = finder.findRequiredView(source, R.id.video_player_container_fl, "field 'videoPlayerContainerFl'");
        target.videoPlayerContainerFl = finder.castView(view, R.id.video_player_container_fl, "field 'videoPlayerContainerFl'");
        view = finder.findRequiredView(source, R.id.video_player_sbr, "field 'videoPlayerSbr'");
        target.videoPlayerSbr = finder.castView(view, R.id.video_player_sbr, "field 'videoPlayerSbr'");
        view = finder.findRequiredView(source, R.id.player_time_tv, "field 'playerTimeTv'");
        target.playerTimeTv = finder.castView(view, R.id.player_time_tv, "field 'playerTimeTv'");
        view = finder.findRequiredView(source, R.id.prev_iv, "field 'prevIv'");
        target.prevIv = finder.castView(view, R.id.prev_iv, "field 'prevIv'");
        view = finder.findRequiredView(source, R.id.resume_iv, "field 'resumeIv'");
        target.resumeIv = finder.castView(view, R.id.resume_iv, "field 'resumeIv'");
        view = finder.findRequiredView(source, R.id.next_iv, "field 'nextIv'");
        target.nextIv = finder.castView(view, R.id.next_iv, "field 'nextIv'");
        view = finder.findRequiredView(source, R.id.video_player_controller_ll, "field 'videoPlayerControllerLl'");
        target.videoPlayerControllerLl = finder.castView(view, R.id.video_player_controller_ll, "field 'videoPlayerControllerLl'");
        view = finder.findRequiredView(source, R.id.player_time_end_tv, "field 'playerTimeEndTv'");
        target.playerTimeEndTv = finder.castView(view, R.id.player_time_end_tv, "field 'playerTimeEndTv'");
        view = finder.findRequiredView(source, R.id.play_back_controller_rl, "field 'playBackControllerRl'");
        target.playBackControllerRl = finder.castView(view, R.id.play_back_controller_rl, "field 'playBackControllerRl'");
        view = finder.findRequiredView(source, R.id.progress_bar_video, "field 'progressBarVideo'");
        target.progressBarVideo = finder.castView(view, R.id.progress_bar_video, "field 'progressBarVideo'");
        view = finder.findRequiredView(source, R.id.progress_bar_video_tv, "field 'progressBarVideoTv'");
        target.progressBarVideoTv = finder.castView(view, R.id.progress_bar_video_tv, "field 'progressBarVideoTv'");
        view = finder.findRequiredView(source, R.id.video_loading_rl, "field 'videoLoadingRl'");
        target.videoLoadingRl = finder.castView(view, R.id.video_loading_rl, "field 'videoLoadingRl'");
        view = finder.findRequiredView(source, R.id.video_player_error_mes_tv, "field 'videoPlayerErrorMesTv'");
        target.videoPlayerErrorMesTv = finder.castView(view, R.id.video_player_error_mes_tv, "field 'videoPlayerErrorMesTv'");
        view = finder.findRequiredView(source, R.id.video_player_error_container_rl, "field 'videoPlayerErrorContainerRl'");
        target.videoPlayerErrorContainerRl = finder.castView(view, R.id.video_player_error_container_rl, "field 'videoPlayerErrorContainerRl'");
        view = finder.findRequiredView(source, R.id.full_screen_iv, "field 'fullScreenIv'");
        target.fullScreenIv = finder.castView(view, R.id.full_screen_iv, "field 'fullScreenIv'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        // dividerV is declared as a plain View, so the found view is assigned directly with no
        // cast step; dividerV1 below is handled the same way.
        view = finder.findRequiredView(source, R.id.divider_v, "field 'dividerV'");
        target.dividerV = view;
        view = finder.findRequiredView(source, R.id.tabs_tl, "field 'tabsTl'");
        target.tabsTl = finder.castView(view, R.id.tabs_tl, "field 'tabsTl'");
        view = finder.findRequiredView(source, R.id.viewpager_header_fl, "field 'viewpagerHeaderFl'");
        target.viewpagerHeaderFl = finder.castView(view, R.id.viewpager_header_fl, "field 'viewpagerHeaderFl'");
        view = finder.findRequiredView(source, R.id.divider_v_1, "field 'dividerV1'");
        target.dividerV1 = view;
        view = finder.findRequiredView(source, R.id.content_vp, "field 'contentVp'");
        target.contentVp = finder.castView(view, R.id.content_vp, "field 'contentVp'");
        view = finder.findRequiredView(source, R.id.send_et, "field 'sendEt'");
        target.sendEt = finder.castView(view, R.id.send_et, "field 'sendEt'");
        view = finder.findRequiredView(source, R.id.plus_iv, "field 'plusIv'");
        target.plusIv = finder.castView(view, R.id.plus_iv, "field 'plusIv'");
        view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn'");
        target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
        view = finder.findRequiredView(source, R.id.container_input_ll, "field 'containerInputLl'");
        target.containerInputLl = finder.castView(view, R.id.container_input_ll, "field 'containerInputLl'");
        view = finder.findRequiredView(source, R.id.send_img_tv, "field 'sendImgTv'");
        target.sendImgTv = finder.castView(view, R.id.send_img_tv, "field 'sendImgTv'");
        view = finder.findRequiredView(source, R.id.panel_content, "field 'panelContent'");
        target.panelContent = finder.castView(view, R.id.panel_content, "field 'panelContent'");
        // panelRoot and rootView must be the keyboard-panel switch layout types in the XML,
        // because castView targets those field types and setUpView hands panelRoot to the keyboard
        // utilities right after binding.
        view = finder.findRequiredView(source, R.id.panel_root, "field 'panelRoot'");
        target.panelRoot = finder.castView(view, R.id.panel_root, "field 'panelRoot'");
        view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    }

    /**
     * Drops every reference that bind set, so the target no longer holds the view hierarchy. After
     * this call any use of these fields on the target sees null. A field added to bind needs a
     * matching line here, or it keeps its view alive.
     */
    @Override
    public void unbind(T target) {
        target.videoPlayerContainerFl = null;
        target.videoPlayerSbr = null;
        target.playerTimeTv = null;
        target.prevIv = null;
        target.resumeIv = null;
        target.nextIv = null;
        target.videoPlayerControllerLl = null;
        target.playerTimeEndTv = null;
        target.playBackControllerRl = null;
        target.progressBarVideo = null;
        target.progressBarVideoTv = null;
        target.videoLoadingRl = null;
        target.videoPlayerErrorMesTv = null;
        target.videoPlayerErrorContainerRl = null;
        target.fullScreenIv = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.dividerV = null;
        target.tabsTl = null;
        target.viewpagerHeaderFl = null;
        target.dividerV1 = null;
        target.contentVp = null;
        target.sendEt = null;
        target.plusIv = null;
        target.sendBtn = null;
        target.containerInputLl = null;
        target.sendImgTv = null;
        target.panelContent = null;
        target.panelRoot = null;
        target.rootView = null;
    }
}
