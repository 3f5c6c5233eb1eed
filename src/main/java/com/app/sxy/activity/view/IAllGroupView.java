/*
 * Callbacks a group-list presenter uses to show tips, refresh the list, open the payment or chat
 * screen, and show the apply or buy dialog for a group.
 */
package com.app.sxy.activity.view;

import android.content.Intent;

import com.app.sxy.entity.GroupEntity;

/**
 * 群组列表页（AllGroupPresenter 驱动）
 */
public interface IAllGroupView {
    void showTips(String msg);

    void refreshGroupList();

    void toPayWayActivity(Intent intent);

    void toChatActivity(String groupNo, String groupName, String isBlocking);

    void showApplyDialog(GroupEntity entity);

    void showBuyDialog(GroupEntity entity);
}
