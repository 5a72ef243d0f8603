/*
 * Subclass of MyIntegralBillFragment that performs the field injection and view lookup its
 * annotations ask for. In onCreate it installs its own OnViewChangedNotifier, fills the injected
 * fields and the adapter in init_, and then restores the previous notifier. After onCreateView
 * supplies the layout, onViewCreated notifies the listener, and onViewChanged assigns the view
 * fields before calling afterRecyclerView and afterView. onDestroyView nulls the view fields until
 * the next view exists, and FragmentBuilder_ creates instances of this subclass with arguments
 * attached.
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
import com.example.oceanpowerchemical.adapter.MyIntegralBillAdapter_;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.utils.OttoBus_;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.marshalchen.ultimaterecyclerview.CustomUltimateRecyclerview;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyIntegralBillFragment_
    extends MyIntegralBillFragment
    implements HasViews, OnViewChangedListener
{

    public View contentView_;
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Registers this instance with whichever notifier is current, which is why onCreate swaps its
     * own in first; the adapter goes through setAdapter so it lands in myAdapter.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        main_bg = ContextCompat.getColor(getActivity(), R.color.main_bg);
        layoutInflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        bus = OttoBus_.getInstance_(getActivity());
        setAdapter(MyIntegralBillAdapter_.getInstance_(getActivity()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier around init_ makes the registration attach to it;
        // the previous notifier is put back after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view the superclass supplies, and inflates fragment_my_balance_layout only when
        // that is null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_balance_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Fields are nulled after the superclass teardown, so getEvent's null check on no_date
        // skips the notice once the view is gone.
        super.onDestroyView();
        contentView_ = null;
        ultimateRecyclerView = null;
        empty_view = null;
        myTitleBar = null;
        no_date = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which fills the view fields before afterView runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are assigned first because afterRecyclerView and afterView use them; afterView
        // reads ultimateRecyclerView.
        ultimateRecyclerView = ((CustomUltimateRecyclerview) hasViews.internalFindViewById(R.id.ultimateRecyclerView));
        empty_view = ((TextView) hasViews.internalFindViewById(R.id.empty_view));
        myTitleBar = ((MyTitleBar) hasViews.internalFindViewById(R.id.myTitleBar));
        no_date = ((TextView) hasViews.internalFindViewById(R.id.no_date));
        afterRecyclerView();
        afterView();
    }

    @Override
    @Subscribe
    public void notifyUI(BaseModel baseModel) {
        super.notifyUI(baseModel);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MyIntegralBillFragment_.FragmentBuilder_, MyIntegralBillFragment>
    {


        @Override
        public MyIntegralBillFragment build() {
            // Returns this subclass rather than the annotated parent, so injection and view lookup
            // take place; the builder's collected arguments are attached.
            MyIntegralBillFragment_ fragment_ = new MyIntegralBillFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
