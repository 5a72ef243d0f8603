/*
 * Inflates the video page layout and lets ButterKnife fill the public view fields, keeping the
 * returned Unbinder so onDestroyView can clear them again.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.widget.RoundImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Video home page (fragment_video_new); its views are bound by VideoNewFragment_ViewBinding.
 */
public class VideoNewFragment extends BaseFragment {
    /**
     * These fields are null until the bind call in onCreateView, and null again after
     * onDestroyView.
     */
    public TextView tv_add_direction, tvSeek, img_qr_code, tv_dir;
    public RoundImageView imgRight;
    public LinearLayout tab_2, tab_3, tab_4, tab_5, tab_6, tab_7, tab_more, ll_dir;
    public HorizontalScrollView hs_net, hs_local;
    public FrameLayout fragment_channel;
    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_new, container, false);
        // Bind must follow inflation because it looks the views up in this tree; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; a second unbind of the same binding throws.
        unbinder.unbind();
    }
}
