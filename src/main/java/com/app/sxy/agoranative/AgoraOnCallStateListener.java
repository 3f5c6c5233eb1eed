package com.app.sxy.agoranative;

import android.os.Message;

/**
 * 声网通话状态回调（主线程）。msg.what：0x2019 对方接听，0x2020 对方挂断，0x2021 本方挂断，
 * 0x2022 已进入频道，0x2023 对方拒绝，0x2024 出错（obj 为错误说明）
 */
public interface AgoraOnCallStateListener {
    void onCallEvents(Message msg);
}
