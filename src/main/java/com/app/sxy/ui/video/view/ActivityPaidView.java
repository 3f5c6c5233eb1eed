/*
 * Callback contract through which ActivityPaid's presenter hands over loaded details.
 */
package com.app.sxy.ui.video.view;

import com.app.sxy.data.entity.MessageDetails;
import com.app.sxy.ui.base.core.MvpView;

public interface ActivityPaidView extends MvpView {
    void initDetailsView(MessageDetails messageDetails);
}
