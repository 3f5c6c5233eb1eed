package com.app.sxy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.app.sxy.R;

/**
 * 消息标签页：上方两个分页“消息”（STATE 0）和“松语”（STATE 1），initContent 显示 STATE 指定的分页
 */
public class SongYuFragment extends BaseFragment {
    private int STATE;
    private RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_song_yu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_songyu);
        view.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
        initContent();
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    /** 切到 STATE 对应的分页；界面还没建好时由 onViewCreated 再调用 */
    public void initContent() {
        if (radioGroup != null) {
            radioGroup.check(STATE == 1 ? R.id.rb_songyu : R.id.rb_songyu_msg);
        }
    }
}
