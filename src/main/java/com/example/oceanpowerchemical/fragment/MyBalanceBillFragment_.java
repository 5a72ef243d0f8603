/*
 * Wires the annotated fragment at runtime. During onCreate it injects a colour, an inflater, the
 * bus and the adapter, and it later inflates the layout, binds the view fields and runs the setup
 * methods. onCreate installs this instance's notifier while init_ registers the listener, so
 * onViewCreated notifies this fragment's onViewChanged. onViewChanged looks up views in
 * contentView_ and then calls afterRecyclerView before afterView. onDestroyView drops every bound
 * view reference, and builder() creates instances with their argument bundle.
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
import com.example.oceanpowerchemical.adapter.MyBalanceBillAdapter_;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyBalanceBillFragment_
    extends MyBalanceBillFragment
    implements HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the registration inside init_ land on
        // onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection happens before super.onCreate, so these fields are already set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which leaves the bound fields
        // null at those times.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the annotated layout when the base class returns no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_balance_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are cleared after the base teardown, so code that touches them later
        // must expect null, as getEvent does for no_date.
        contentView_ = null;
        ultimateRecyclerView = null;
        empty_view = null;
        myTitleBar = null;
        no_date = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Resolves the colour the base class uses for divider paint. getActivity() is called here,
        // during onCreate.
        main_bg = ContextCompat.getColor(getActivity(), R.color.main_bg);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        bus = OttoBus_.getInstance_(getActivity());
        setAdapter(MyBalanceBillAdapter_.getInstance_(getActivity()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View binding and both setup methods run from here, once for each view that is created,
        // including a recreated one.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ultimateRecyclerView = ((CustomUltimateRecyclerview) hasViews.internalFindViewById(R.id.ultimateRecyclerView));
        empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.mytitlebar));
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        // afterRecyclerView has to come after the bindings because it uses ultimateRecyclerView,
        // and afterView runs last.
        afterRecyclerView();
        afterView();
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel model) {
        super.notifyUI(model);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyBalanceBillFragment_.FragmentBuilder_, MyBalanceBillFragment>
    {


        @Override
        public MyBalanceBillFragment build() {
            // build instantiates the concrete subclass, so injection and binding take place, then
            // attaches the args collected by the builder.
            MyBalanceBillFragment_ fragment_ = new MyBalanceBillFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
