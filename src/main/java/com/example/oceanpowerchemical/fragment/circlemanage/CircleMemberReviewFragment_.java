/*
 * Extends `CircleMemberReviewFragment` to tie it into the fragment lifecycle. It reads the `fid`
 * argument in `onCreate` and inflates `fragment_circle_review_layout`. After `onViewCreated` it
 * finds the three views and calls `afterView`. `onCreate` installs this fragment's own notifier
 * while registering, so the view callback is bound to this instance. `onDestroyView` clears the
 * view fields, and `FragmentBuilder_` stores `fid` in the argument bundle of a new instance.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleMemberReviewFragment_
    extends CircleMemberReviewFragment
    implements HasViews, OnViewChangedListener
{

    public final static String FID_ARG = "fid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in `init_` goes through a static call, so this instance's notifier is
        // swapped in first. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before `onCreateView` runs or after `onDestroyView`.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass returns no view, the layout is inflated without attaching it to the
        // container (`false`), because the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_circle_review_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With these fields null, the base class's null checks skip UI updates from network
        // callbacks that arrive after the view is gone.
        contentView_ = null;
        no_date = null;
        rv_list = null;
        refresh_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs `onViewChanged` once the view exists, so every recreation reassigns the view fields
        // and calls `afterView` again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CircleMemberReviewFragment_.FragmentBuilder_ builder() {
        return new CircleMemberReviewFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        rv_list = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        refresh_layout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // If the bundle or the key is missing, `fid` keeps its default of 0.
        if (args_!= null) {
            if (args_.containsKey(FID_ARG)) {
                fid = args_.getInt(FID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CircleMemberReviewFragment_.FragmentBuilder_, CircleMemberReviewFragment>
    {


        @Override
        public CircleMemberReviewFragment build() {
            CircleMemberReviewFragment_ fragment_ = new CircleMemberReviewFragment_();
            // `args` is the builder's bundle, which `fid(int)` fills under `FID_ARG`.
            fragment_.setArguments(args);
            return fragment_;
        }

        public CircleMemberReviewFragment_.FragmentBuilder_ fid(int fid) {
            args.putInt(FID_ARG, fid);
            return this;
        }

    }

}
