/*
 * Concrete subclass that supplies view lookup and lifecycle wiring for HcTalentPoolFragment.
 * onCreate registers the instance on its own change notifier, onCreateView keeps the parent's view
 * or inflates fragment_self_layout, and onViewCreated fires the notifier, which finds the tab
 * strip and pager by id and then runs afterView. onDestroyView drops the view references, and the
 * nested builder creates instances carrying an argument bundle.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HcTalentPoolFragment_ extends HcTalentPoolFragment implements HasViews, OnViewChangedListener {
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    public HcTalentPoolFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers the listener on it rather than on
        // whatever notifier was current, then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, so lookups made then yield
        // null fields.
        return this.contentView_ == null ? null : (T) this.contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Prefers a view returned by the parent; the layout is inflated here only when the parent
        // returns null.
        if ((this.contentView_ = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            this.contentView_ = inflater.inflate(R.layout.fragment_self_layout, container, false);
        }

        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.contentView_ = null;
        this.stabLayout = null;
        this.mViewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run after the view is stored in contentView_, since onViewChanged finds views
        // through internalFindViewById.
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static HcTalentPoolFragment_.FragmentBuilder_ builder() {
        return new HcTalentPoolFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.stabLayout = (SlidingTabLayout)hasViews.internalFindViewById(R.id.stabLayout);
        this.mViewpager = (MuiltViewPager)hasViews.internalFindViewById(R.id.mViewpager);
        this.afterView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<HcTalentPoolFragment_.FragmentBuilder_, HcTalentPoolFragment> {
        public FragmentBuilder_() {
        }

        @Override
        public HcTalentPoolFragment build() {
            HcTalentPoolFragment_ fragment_ = new HcTalentPoolFragment_();
            fragment_.setArguments(this.args);
            return fragment_;
        }
    }
}
