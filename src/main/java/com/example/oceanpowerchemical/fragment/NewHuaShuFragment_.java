/*
 * Subclass of NewHuaShuFragment that looks up its views and then starts it. onCreate puts this
 * instance's notifier in place while init_ registers the fragment as a listener. onCreateView
 * inflates the layout when the parent returns no view, and onViewCreated fires the notifier. That
 * calls onViewChanged, which finds tabLayout and mViewpager and then runs afterView. onDestroyView
 * clears the view references so they are looked up again for the next view, and builder() is the
 * way instances are created.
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

public final class NewHuaShuFragment_
    extends NewHuaShuFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier notifier is put back after super.onCreate, so the registration in init_ goes
        // to this fragment's notifier and any outer notifier is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view, so lookups in those
        // windows return null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is tried first, and the layout is inflated here only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_newhuashu_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tabLayout = null;
        mViewpager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after contentView_ is set, so onViewChanged can find the tab strip and pager
        // inside it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static NewHuaShuFragment_.FragmentBuilder_ builder() {
        return new NewHuaShuFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
        // afterView runs for every new view, so initDatas builds a fresh page list and adapter
        // each time.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<NewHuaShuFragment_.FragmentBuilder_, NewHuaShuFragment>
    {


        @Override
        public NewHuaShuFragment build() {
            // The builder returns this subclass; a plain NewHuaShuFragment would never have its
            // view fields set or afterView called.
            NewHuaShuFragment_ fragment_ = new NewHuaShuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
