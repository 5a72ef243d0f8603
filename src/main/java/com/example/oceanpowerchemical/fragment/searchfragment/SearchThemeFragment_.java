/*
 * Subclass of SearchThemeFragment that builds its view and fills its view fields through
 * AndroidAnnotations. onCreate registers this fragment as the listener on its own notifier.
 * onCreateView keeps or inflates the root view. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up stabLayout, mViewpager, key_word and tv_guanzhu and to run afterView.
 * onDestroyView clears those fields again, and builder() creates an instance carrying a bundle of
 * arguments.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchThemeFragment_
        extends SearchThemeFragment
        implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is made current so that registerOnViewChangedListener inside
        // init_ attaches to it; the previous one is put back afterwards so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView contentView_ is null, so any lookup in that
        // window returns null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence; the layout is inflated only when it
        // returns null, with attachToRoot false because the fragment manager adds it to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_searchtheme_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are dropped once the view is gone and are assigned again by the next
        // onViewChanged.
        contentView_ = null;
        stabLayout = null;
        mViewpager = null;
        key_word = null;
        tv_guanzhu = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier calls onViewChanged on this fragment only after contentView_ is set, so
        // internalFindViewById can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SearchThemeFragment_.FragmentBuilder_ builder() {
        return new SearchThemeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.stabLayout));
        mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
        key_word = ((TextView) hasViews.internalFindViewById(R.id.key_word));
        tv_guanzhu = ((TextView) hasViews.internalFindViewById(R.id.tv_guanzhu));
        // Only tv_guanzhu is null-checked; the other three lookups are stored as found, possibly
        // null.
        if (tv_guanzhu != null) {
            tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchThemeFragment_.this.tv_guanzhu();
                }
            });
        }
        // afterView runs after all four fields are assigned.
        afterView();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<SearchThemeFragment_.FragmentBuilder_, SearchThemeFragment> {


        @Override
        public SearchThemeFragment build() {
            SearchThemeFragment_ fragment_ = new SearchThemeFragment_();
            // args holds whatever was put on the builder before build.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
