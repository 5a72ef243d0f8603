/*
 * Extends the fragment to inject the uid argument, bind views and the click handler, and then call
 * afterView. onCreate registers this object with its own notifier and reads the arguments.
 * onViewCreated fires that notifier, which runs onViewChanged to look up rv_list, refresh_layout
 * and tv_hsclassify in contentView_ before calling afterView. onDestroyView clears those
 * references, and FragmentBuilder_ stores uid in the arguments bundle that injection later reads.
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

public final class UserInfo_GuangBoFragment_
        extends UserInfo_GuangBoFragment
        implements HasViews, OnViewChangedListener {

    public static final String UID_ARG = "uid";
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration made in init_ reaches onViewChangedNotifier_ only because it is swapped
        // in as the current notifier here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has set contentView_, and again after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's default onCreateView returns null, so the layout is inflated here without
        // being attached to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_userinfo_gb_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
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
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rv_list = hasViews.internalFindViewById(R.id.rv_list);
        refresh_layout = hasViews.internalFindViewById(R.id.refresh_layout);
        View view_tv_hsclassify = hasViews.internalFindViewById(R.id.tv_hsclassify);
        // The click listener is attached only if the layout contains a tv_hsclassify view.
        if (view_tv_hsclassify != null) {
            view_tv_hsclassify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_hsclassify();
                }
            });
        }
        // afterView runs last, once the fields it uses are bound.
        afterView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Without a uid key, uid keeps its default of 0.
            if (args.containsKey(UID_ARG)) {
                uid = args.getInt(UID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, UserInfo_GuangBoFragment> {

        @Override
        public UserInfo_GuangBoFragment build() {
            UserInfo_GuangBoFragment_ fragment_ = new UserInfo_GuangBoFragment_();
            // args is the bundle filled by uid(), so the value reaches the fragment through its
            // arguments and is read back in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ uid(int uid) {
            args.putInt(UID_ARG, uid);
            return this;
        }
    }
}
