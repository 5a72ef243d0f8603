/*
 * Connects CompanyWorkFragment to its layout and arguments. onCreate registers on a private
 * OnViewChangedNotifier and reads companyid from the arguments, and onCreateView keeps the root
 * view. onViewCreated then triggers onViewChanged, which finds rvList and mRefreshLayout and calls
 * afterView to start loading. FragmentBuilder_ puts companyid into a Bundle, and build() attaches
 * that Bundle to a new instance.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyWorkFragment_ extends CompanyWorkFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Key shared by the builder and injectFragmentArguments_.
     */
    public static final String COMPANYID_ARG = "companyid";
    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers on it; the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the layout only when the base class supplies no root.
            contentView_ = inflater.inflate(R.layout.fragment_companywork_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, internalFindViewById returns null until a new view is created.
        contentView_ = null;
        rvList = null;
        mRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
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
        // The lookups use the ids rv_list and refresh_layout, which differ from the field names.
        rvList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_list);
        mRefreshLayout = (VRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout);
        // afterView, and with it the first job request, runs on every onViewCreated, because the
        // listener is registered once and notified each time.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_ != null) {
            // companyid changes only when the key is present; otherwise it stays null.
            if (args_.containsKey(COMPANYID_ARG)) {
                companyid = args_.getString(COMPANYID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CompanyWorkFragment> {

        @Override
        public CompanyWorkFragment build() {
            // The builder's Bundle becomes this instance's arguments, and injectFragmentArguments_
            // reads it in onCreate.
            CompanyWorkFragment_ fragment_ = new CompanyWorkFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ companyid(String companyid) {
            args.putString(COMPANYID_ARG, companyid);
            return this;
        }
    }
}
