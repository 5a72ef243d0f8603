/*
 * Channel management screen: a four-column grid of channels that can be reordered by dragging,
 * with a hint shown above it. onCreateView inflates the layout, binds hint, registers with
 * EventBus if not already registered, finds the grid, configures it in init and then takes the
 * shared request queue. getMyChannel fetches the user's channels, splits the response into items
 * and otherItems and notifies adapter. The fragment unregisters from EventBus in onDestroy.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChannelAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.helper.ItemDragHelperCallback;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ChannelsData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 频道管理
 */

public class Subscription_Fragment extends BaseFragment {

    @BindView(R.id.hint)
    public TextView hint;
    public View inflaterView;
    public RecyclerView mRecy;
    public ChannelAdapter adapter;
    /**
     * Receives the first list of the channel response.
     */
    public List<ChannelEntity> items = new ArrayList<>();
    /**
     * Receives the second list of the channel response.
     */
    public List<ChannelEntity> otherItems = new ArrayList<>();
    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.activity_channel, null);
        ButterKnife.bind(this, inflaterView);
        // The isRegistered check avoids a second register call for the same instance, which
        // EventBus would reject, when the view is created again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // mRecy must be found before init, which configures it; hint is already set by
        // ButterKnife.bind.
        mRecy = (RecyclerView) inflaterView.findViewById(R.id.recy);
        init();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        return inflaterView;
    }

    private void init() {
        // 提示
        hint.setVisibility(View.VISIBLE);


        // 设置RecyclerView的铺满效果（四列）
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        // A span count of 4 puts four channels in each row.
        mRecy.setLayoutManager(manager);

        // 绑定拖拽事件
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // ItemTouchHelper turns touch gestures on mRecy into drag moves, asking
        // ItemDragHelperCallback which moves are allowed.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription, so the last posted FirstEvent arrives at registration. The handler only
     * logs the message.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息" + " PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getMyChannel() {


        // The fixed channel URL is passed through getMethodGETUrl before it is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://forum-app.example/index.php/api/push_news/getMyChannel")
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getMyChannel", s);
                ChannelsData data = MyTool.GsonToBean(s, ChannelsData.class);

                // A null result means the body did not parse. The user sees the generic error
                // toast and nothing else changes.
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    return;
                }

                if (data.getCode() == Constant.Success) {
                    List<List<ChannelEntity>> info = data.getData();
                    // The data is a list of lists: index 0 goes to items and index 1 to
                    // otherItems. With fewer than two lists both fields keep their old contents,
                    // but adapter is still notified.
                    if (info != null && info.size() > 1) {
                        items = info.get(0);
                        otherItems = info.get(1);
                    }
                    adapter.notifyDataSetChanged();
                } else
                    AndroidTool.showToast(getActivity(), data.getMsg());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error is only logged; no toast is shown.
                CINAPP.getInstance().logE("getMyChannel", volleyError.toString());
            }
        });
        // Takes the queue from the application if onCreateView has not set it yet.
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


}
