/*
 * Sets up a recycler-view fragment around its base class's lifecycle. During onCreate this
 * fragment's own notifier is installed, so that init_ registers the fragment with it and fills in
 * the colour, inflater and bus fields before the base onCreate runs. onCreateView keeps the base
 * view or inflates a default layout. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up the three views and run afterRecyclerView. onDestroyView drops the view
 * references, and the nested builder creates instances that carry arguments.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseUltimateRecyclerViewFragment_<T>
        extends BaseUltimateRecyclerViewFragment<T>
        implements HasViews, OnViewChangedListener
{

    /**
     * One notifier per fragment instance; it collects the listeners registered while it is
     * installed during onCreate.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any lookup made outside
        // that window yields null.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned notifier is put back after super.onCreate, so registrations reach this
        // fragment's notifier only during that window.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the base onCreate already sees main_bg,
        // layoutInflater and bus set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class takes precedence; the default layout is inflated
        // only when the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_ultimate_recycler_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these stops the fragment from holding views of a destroyed hierarchy until
        // onViewChanged assigns them again.
        ultimateRecyclerView = null;
        empty_view = null;
        myTitleBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs an attached activity; onCreate comes after attach, so getActivity is available
        // here.
        main_bg = ContextCompat.getColor(getActivity(), R.color.main_bg);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        bus = OttoBus_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on every listener registered with this notifier, including this
        // fragment itself.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static <T> FragmentBuilder_<T> builder() {
        return new FragmentBuilder_<T>();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ultimateRecyclerView = ((CustomUltimateRecyclerview) hasViews.internalFindViewById(R.id.ultimateRecyclerView));
        empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        // afterRecyclerView is called only after all three fields are assigned, once per created
        // view.
        afterRecyclerView();
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel event) {
        super.notifyUI(event);
    }

    public static class FragmentBuilder_<T>
            extends FragmentBuilder<FragmentBuilder_<T>, BaseUltimateRecyclerViewFragment<T>>
    {


        @Override
        public BaseUltimateRecyclerViewFragment<T> build() {
            // The builder always returns this subclass, so the lifecycle hooks above apply, and it
            // passes the accumulated arguments on.
            BaseUltimateRecyclerViewFragment_<T> fragment_ = new BaseUltimateRecyclerViewFragment_<T> ();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
