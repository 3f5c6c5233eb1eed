package com.app.sxy.fragment.view;

import android.view.View;

import com.app.sxy.entity.ListenerEntity;

/**
 * 倾诉师列表界面：列表条目通过它弹出标签说明、播放语音介绍
 */
public interface INewListenerView {

    /** 在 v 下方弹出说明文字 */
    void openDialog(View v, String s);

    /** 播放（或暂停）第 postion 行的语音介绍 */
    void showMediaPlaying(ListenerEntity entity, int postion);

    /** 停止并释放语音播放 */
    void destoryMediaPlay();

    void showToast(String s);
}
