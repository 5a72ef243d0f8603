/*
 * Supplies the view and click wiring for ContactusFragment. It inflates the layout when the parent
 * returns no view and keeps the root in contentView_ for id lookups. After onViewCreated it fires
 * onViewChanged, which attaches click listeners calling img_qq, tv_phone and tv_mail. During
 * onCreate it swaps in its own notifier so that init_ registers this fragment there, then restores
 * the previous one. builder() creates instances that carry arguments.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactusFragment_ extends ContactusFragment implements HasViews, OnViewChangedListener {

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, so the previous one can be put back
        // once init_ has registered this fragment on onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged skips any
        // view it cannot find.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's view is used when it supplies one. Otherwise the layout is inflated without
        // attaching, since the framework attaches the returned view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contactus_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that id lookups after view destruction return null instead of touching the
        // stale hierarchy.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view hierarchy exists when listeners are attached.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_img_qq = hasViews.internalFindViewById(R.id.img_qq);
        View view_tv_phone = hasViews.internalFindViewById(R.id.tv_phone);
        View view_tv_mail = hasViews.internalFindViewById(R.id.tv_mail);
        // Each listener is attached only if its view exists, so a layout without one of these ids
        // leaves that action unwired instead of crashing.
        if (view_img_qq!= null) {
            view_img_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_qq();
                }
            });
        }
        if (view_tv_phone!= null) {
            view_tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_phone();
                }
            });
        }
        if (view_tv_mail!= null) {
            view_tv_mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_mail();
                }
            });
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ContactusFragment> {

        @Override
        public ContactusFragment build() {
            ContactusFragment_ fragment_ = new ContactusFragment_();
            // args is the Bundle built up through the FragmentBuilder base.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
