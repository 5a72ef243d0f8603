/*
 * Shows the user's channels in a four-column grid that supports dragging. The lists come from the
 * app-wide cache (getCatch), and tapping a channel hands it back to the host activity.
 * onCreateView sets up the adapter in init before getMyChannel fills it, and it may also refresh
 * the login token. When the adapter reports that the user changed their channels, updateMyChannel
 * POSTs the ids in the current items list to the server. The EventBus registration made in
 * onCreateView is undone in onDestroy.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChannelAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.helper.ItemDragHelperCallback;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Channel_Fragment extends Fragment {

    public View inflaterView;
    public RecyclerView mRecy;
    public ChannelAdapter adapter;

    public List<ChannelEntity> items = new ArrayList<>();
    public List<ChannelEntity> otherItems = new ArrayList<>();

    public RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inflaterView = inflater.inflate(R.layout.activity_channel, null);

        ButterKnife.bind(this,inflaterView);

        // The subscriber is sticky, so registering here delivers the last posted FirstEvent to
        // onEventPost right away; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRecy = (RecyclerView) inflaterView.findViewById(R.id.recy);
        // init must run before getMyChannel, because getMyChannel calls setNewData on the adapter
        // that init creates.
        init();

        getMyChannel();

        // A uid of -1 takes the branch that only logs, so no token refresh is tried.
        if (CINAPP.getInstance().getUId()!=-1){
            // The token is refreshed once the time reaches 20 minutes (1,200,000 ms) before
            // getMissTime, provided getMissTime is not 0. For example, with expiry at T, opening
            // at T-19min refreshes it, while opening at T-25min only logs both times.
            if (CINAPP.getInstance().getMissTime()!=0&&System.currentTimeMillis()>=CINAPP.getInstance().getMissTime()-20*60*1000){
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：获取token");
            }else{
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：提前获取的时间:"+ DateUtils.getMillon(CINAPP.getInstance().getMissTime()-20*60*1000));
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：正常到期时间:"+DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
            }
        }else{
            CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台:未登录");
        }
        return inflaterView;

    }

    private void init() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecy.setLayoutManager(gridLayoutManager);

        // The ItemTouchHelper is attached to the list and also handed to the adapter, so the
        // adapter can start drags from its own views.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);

        adapter = new ChannelAdapter(getActivity(), helper, items, otherItems);
        // getSpanSize reads the adapter field, which is assigned just above, before the grid asks
        // for any span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // view types 1 and 3 are single channel cells, the rest span the whole row
                return (viewType == 1 || viewType == 3) ? 1 : 4;
            }
        });
        mRecy.setAdapter(adapter);

        //监听启动分类
        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                Intent intent = new Intent();
                // position indexes the items field, which after getMyChannel is the cached list.
                // The host activity receives result code 1 with "tagid" and "type" extras and is
                // then finished.
                intent.putExtra("tagid", items.get(position).getId());
                intent.putExtra("type", items.get(position).getType());
                getActivity().setResult(1, intent);
                getActivity().finish();
            }

            @Override
            public void onItemModify() {
                // Any change the adapter reports is sent at once as a full replacement of the
                // user's channel ids.
                updateMyChannel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * POSTING runs the handler on whatever thread posted the event. It only logs the message.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event){
        String eventBusReceived = "onEventMainThread收到了消息 PostMessage："+event.getMsg();
        CINAPP.getInstance().logE("onEventPost",eventBusReceived);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    //显示我的分类
    private void getMyChannel() {

        // Both fields are replaced by the cached objects, with an unchecked cast from getCatch's
        // result. The click handler and getParams then read these replaced lists.
        items=((List<ChannelEntity>) CINAPP.getInstance().getCatch("getMyChannel"));
        otherItems=(List<ChannelEntity>) CINAPP.getInstance().getCatch("getOtherChannel");

        adapter.setNewData(items,otherItems);
    }

    //修改分类内容
    private void updateMyChannel() {
        String url = "https://app.forum.example/index.php/api/push_news/updateMyChannel";
        CINAPP.getInstance().logE("updateMyChannel ", "url = " + url);
        // A reply that cannot be parsed into ReturnData shows an error toast, a code equal to
        // Constant.Success does nothing, and any other code or a network error also shows the
        // error toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("updateMyChannel", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                            return;
                        }
                        if (returnData.getCode() == Constant.Success) {

                        } else {
                            AndroidTool.showToast(getActivity(), CINAPP.getInstance().getString(R.string.error_message));
                        }

                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("updateMyChannel", error.toString());
                        AndroidTool.showToast(getActivity(), CINAPP.getInstance().getString(R.string.error_message));

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                CINAPP.getInstance().logE("updateMyChannel", items.size() + "");
                String tagid = "";
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        // Only ids greater than 0 are joined. For ids [3, 0, 7] the loop builds
                        // "3,7," and the trailing-comma trim below turns it into "3,7"; an empty
                        // list sends "".
                        if (items.get(i).getId() > 0) {
                            tagid += items.get(i).getId() + ",";
                        }
                    }
                }
                if (tagid.length() > 0) {
                    tagid = tagid.substring(0, tagid.length() - 1);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("tagid", tagid);
                CINAPP.getInstance().logE("updateMyChannel", MyTool.MapToString(
                        CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        // Each attempt has a timeout of 5500 ms, with up to 3 retries and a backoff multiplier of
        // 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5500,
                3,
                1.0f));
        // Falls back to the app queue if the field was never set.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

}
