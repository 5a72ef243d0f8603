/*
 * Subclass of SearchCircleFragment that inflates fragment_hotcircle_search, looks up its three
 * views by id and then calls afterView(), and drops those references when the view is destroyed.
 * The order matters: onCreate registers this as listener on its own notifier, onCreateView keeps
 * the inflated root, and onViewCreated fires the notifier so onViewChanged searches that root.
 * builder() produces this subclass with any arguments set on the builder.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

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

public final class SearchCircleFragment_
    extends SearchCircleFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Its own notifier is installed only while init_ runs, so the registration there lands on
        // onViewChangedNotifier_; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the superclass means the layout is inflated here without being attached to
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_hotcircle_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView() so the fragment holds no destroyed views; the next
        // onViewChanged sets them again.
        contentView_ = null;
        no_date = null;
        rvList = null;
        mRefreshLayout = null;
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
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        rvList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        mRefreshLayout = ((VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));

        // afterView() runs on each view creation, after the three fields are set.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchCircleFragment>
    {


        @Override
        public SearchCircleFragment build() {
            // Returns this subclass rather than SearchCircleFragment, so the view wiring above
            // applies to fragments made by the builder.
            SearchCircleFragment_ fragment_ = new SearchCircleFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
