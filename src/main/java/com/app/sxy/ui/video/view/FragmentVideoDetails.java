/*
 * Fragment that shows a text supplied when it is created. newInstance stores the text in the
 * arguments bundle. onCreateView inflates the layout, binds the text view and copies the stored
 * string into it.
 */
package com.app.sxy.ui.video.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.sxy.R;

/**
 * 直播间的"详情"页：直播简介
 */
public class FragmentVideoDetails extends Fragment {
    public static final String PARAM_DESCRIPTION = "com.app.sxy.ui.video.view.FragmentVideoDetails.PARAM_DESCRIPTION";

    @Bind(R.id.description_tv)
    TextView descriptionTv;

    /**
     * Because the text is kept in the arguments, it survives when the system recreates the
     * fragment, which a constructor field would not.
     */
    public static FragmentVideoDetails newInstance(String description) {
        FragmentVideoDetails fragment = new FragmentVideoDetails();
        Bundle args = new Bundle();
        args.putString(PARAM_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_details, container, false);
        ButterKnife.bind(this, view);
        // Without arguments, the text view keeps its layout default. A missing key gives null,
        // which TextView shows as empty text.
        if (getArguments() != null) {
            descriptionTv.setText(getArguments().getString(PARAM_DESCRIPTION));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound field so the fragment holds no reference to the destroyed layout.
        ButterKnife.unbind(this);
    }
}
