/*
 * Wires CircleFragment to its layout and views through an OnViewChangedNotifier. onCreate
 * registers this instance on its own notifier. onCreateView inflates the layout, and onViewCreated
 * notifies the listener, which looks up the tab layout and pager by id and then runs afterView.
 * onDestroyView drops the view references, and builder() produces instances of this subclass so
 * the wiring always applies.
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

public final class CircleFragment_ extends CircleFragment implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier as the current one while init_ runs, so the
        // registration below lands on it. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when there is no content view, that is, before onCreateView or after
        // onDestroyView.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the superclass supplies no view. Passing false lets the
        // fragment manager attach it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_circle_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be released while the fragment instance
        // lives on.
        contentView_ = null;
        stabLayout = null;
        mViewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.stabLayout));
        mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
        // afterView runs only after both fields are assigned, so it can use them.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CircleFragment>
    {


        @Override
        public CircleFragment build() {
            // build returns this subclass carrying the builder's arguments, so the view wiring
            // above is present.
            CircleFragment_ fragment_ = new CircleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
