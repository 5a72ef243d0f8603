/*
 * Subclass of JFriendFragment that supplies its layout and fills its annotated view fields.
 * onCreate registers this object on its own OnViewChangedNotifier, and onCreateView inflates the
 * layout into contentView_. onViewCreated then fires onViewChanged, which looks up the three
 * views, attaches their click handlers and finally calls afterView. onDestroyView clears those
 * references so a later view can be bound again, and builder() creates instances carrying
 * arguments.
 */
package com.example.oceanpowerchemical.jmessage.jfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JFriendFragment_
    extends JFriendFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is swapped in only while init_ runs, so the registration in init_
        // lands on this fragment's notifier; the previous one is restored afterwards.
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
        // Before onCreateView and after onDestroyView, contentView_ is null and every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // When the superclass supplies no view, the layout is inflated without attaching it to the
        // container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_newfriend_collection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these releases the old view hierarchy; the next onViewChanged fills them again.
        contentView_ = null;
        nodata_header = null;
        tv_manage = null;
        check_network_hit = null;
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
        nodata_header = ((LinearLayout) hasViews.internalFindViewById(R.id.nodata_header));
        tv_manage = ((TextView) hasViews.internalFindViewById(R.id.tv_manage));
        check_network_hit = ((TextView) hasViews.internalFindViewById(R.id.check_network_hit));
        // Each listener is set only when its view exists in the layout.
        if (tv_manage!= null) {
            tv_manage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    JFriendFragment_.this.tv_manage();
                }

            }
            );
        }
        if (nodata_header!= null) {
            nodata_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    JFriendFragment_.this.nodata_header();
                }

            }
            );
        }
        // afterView runs last, once the click handlers and the fields used by getFriendList's
        // callbacks are set.
        afterView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<JFriendFragment_.FragmentBuilder_, JFriendFragment>
    {


        @Override
        public JFriendFragment build() {
            JFriendFragment_ fragment_ = new JFriendFragment_();
            // args holds whatever was set on the builder and becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
