/*
 * Subclass that does view lookup and click wiring for AddPoolFragment. onCreate registers this
 * fragment with its own notifier. onCreateView keeps the root view, and onViewCreated fires the
 * notifier, which calls onViewChanged; that method finds both TextViews, attaches the add_pool
 * click and only then runs afterView. onDestroyView drops the root view and the fields, so the
 * sequence repeats cleanly on the next view creation.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires views and the add_pool click onto AddPoolFragment (as the generated subclasses do).
 */
public final class AddPoolFragment_ extends AddPoolFragment implements HasViews, OnViewChangedListener {

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in only for the duration of super.onCreate, so the
        // listener registration lands on this fragment's notifier; the previous notifier is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may not inflate a view itself, so the layout is inflated here with
        // attachToRoot false and the fragment system attaches it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_addpool_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released here so the fragment holds no reference to a destroyed hierarchy.
        contentView_ = null;
        post_zpinfo = null;
        add_pool = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        post_zpinfo = ((TextView) hasViews.internalFindViewById(R.id.post_zpinfo));
        add_pool = ((TextView) hasViews.internalFindViewById(R.id.add_pool));
        // If the layout lacks the add_pool id, the lookup returns null and no click listener is
        // attached.
        if (add_pool != null) {
            add_pool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddPoolFragment_.this.add_pool();
                }
            });
        }
        // afterView runs last, so the visibility changes it makes find both fields set.
        afterView();
    }
}
