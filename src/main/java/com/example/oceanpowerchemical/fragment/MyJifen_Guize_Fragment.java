/*
 * Shows a fixed list of string-array rows under a hint formatted as HTML. onCreateView inflates
 * and binds the views, registers on EventBus and calls init. init sets up the RecyclerView and
 * attaches a Jifen_GuizeAdapter built over Constant.JIFEN_GUIZE half a second later. No request is
 * sent, although a request queue is fetched, and the EventBus subscriber only logs what it
 * receives.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.Jifen_GuizeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJifen_Guize_Fragment extends Fragment{
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.jifen_hint)
    public TextView jifen_hint;
    public RequestQueue requestQueue;
    public Jifen_GuizeAdapter jifen_GuizeAdapter;
    /**
     * Holds a reference to the shared Constant.JIFEN_GUIZE list, not a copy, so the adapter shows
     * those rows as they are.
     */
    public List<String[]> mData = Constant.JIFEN_GUIZE;
    public View inflaterView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_my_jifen_guize, null);
        ButterKnife.bind(this, inflaterView);
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        return inflaterView;
    }
    public void init(){
        // Html.fromHtml turns the tags in the string resource into styled text.
        jifen_hint.setText(Html.fromHtml(getString(R.string.jifen_guize_hint)));
        jifen_GuizeAdapter = new Jifen_GuizeAdapter(mData);
        //设置布局
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Divider of height 30 in a transparent color, so rows are only spaced apart.
        rvList.addItemDecoration(new RecyclerViewDivider(
                getContext(), LinearLayoutManager.VERTICAL, 30,
                ContextCompat.getColor(getContext(), R.color.transparent)));//设置分隔线
        // The adapter is attached 500 ms after init, on the thread that created the Handler; until
        // then the list shows no rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.setAdapter(jifen_GuizeAdapter);
            }
        }, 500);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so an event posted earlier is also delivered at registration; it is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + firstEvent.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);

    }

}
