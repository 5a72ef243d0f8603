/*
 * Subclass of RuleTimeFragment that supplies its layout and injects the web view. onCreate
 * installs this instance's notifier while init_ registers the fragment as a listener. onCreateView
 * inflates the layout when the superclass returns no view, and onViewCreated then fires the
 * notifier. Its onViewChanged looks up web and calls afterView. onDestroyView drops the view
 * references, and builder creates instances that carry arguments.
 */
package com.example.oceanpowerchemical.fragment.onlinetime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RuleTimeFragment_ extends RuleTimeFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in only for the length of init_, so the registration
        // goes to this notifier, and the previous notifier is then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Returns null before onCreateView or after onDestroyView, when contentView_ is null.
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the superclass inflates no view; inflation is not attached to the
            // container, so the fragment manager can add the view itself.
            contentView_ = inflater.inflate(R.layout.fragment_ruletime_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        web = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged, so afterView runs only after the content view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        web = ((WebView) hasViews.internalFindViewById(R.id.web));
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RuleTimeFragment>
    {


        @Override
        public RuleTimeFragment build() {
            // Builds this subclass rather than RuleTimeFragment, so the view injection above takes
            // place.
            RuleTimeFragment_ fragment_ = new RuleTimeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
