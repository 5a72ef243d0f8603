/*
 * Shows one user's posts in a plain ListView, loaded once with a single request when the view is
 * created, and opens the post detail screen when an item is tapped. onCreateView binds the views,
 * registers for EventBus unless already registered, computes a thumbnail width, builds the adapter
 * in init() and then calls myPost(). The response replaces the adapter's data and switches between
 * the list and an empty-state text. FirstEvent messages are only logged.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.adapter.UserInfo_MyPostListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Has no refresh or load-more listeners, so nothing in it asks for data after the first load.
 */
public class UserInfo_MyArticleFragment_new extends Fragment {

    /**
     * Set only by newInstance, which writes no arguments bundle, so the value exists only in this
     * field.
     */
    public int user_id;
    @BindView(R.id.rv_list)
    public ListView rvList;

    public UserInfo_MyPostListAdapter myPostAdapter;
    public List<GetMyPostList_new.DataBean> datas = new ArrayList<>();
    /**
     * Never changed in this class, so every request asks for page 1.
     */
    public int page = 1;
    public int refreshType;//刷新类型

    public int imgwidth;
    public RequestQueue requestQueue;

    @BindView(R.id.no_date)
    public TextView no_date;

    public static UserInfo_MyArticleFragment_new newInstance(int user_id){
        UserInfo_MyArticleFragment_new fragment = new UserInfo_MyArticleFragment_new();
        fragment.user_id = user_id;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_fresh_list, null);
        ButterKnife.bind(this, view);
        // The isRegistered check keeps a repeated onCreateView on the same instance from
        // registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // Subtracts 10*2 from the WindowUtils value and divides by 3 with integer division; 1080
        // gives (1080 - 20) / 3 = 353.
        imgwidth = (imgwidth-(10*2))/3;
        init();
        // Called after init() so the adapter that myPost() checks for already exists.
        myPost();
        return view;
    }

    private void init(){
        if (no_date != null){
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The width computed above is passed through dp2px before reaching the adapter.
        myPostAdapter = new UserInfo_MyPostListAdapter(getActivity(), datas,  WindowUtils.dp2px(getActivity().getApplicationContext(), imgwidth));
        rvList.setAdapter(myPostAdapter);
        rvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Always opens PostInfoActivity, whatever the item's video flag, and passes only
                // the thread id.
                Intent intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", datas.get(position).getTid());
                startActivity(intent);

            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only logs; no message triggers a reload here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }


    /***
     * 获取我的发帖
     */
    private void myPost() {
        if (myPostAdapter != null){
        String strMassage = "https://app.example/index.php/api/topic_post/getPostListPreloading?user_id=" + String.valueOf(user_id) + "&page=" + page + "&type=" + "1" + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&accessToken=" + CINAPP.getInstance().getAccessToken();
        // the request URL carries the access secret and token, so only the paging parameters are logged
        CINAPP.getInstance().logE("MyPostActivity", "getPostListPreloading user_id=" + user_id + "&page=" + page);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(strMassage), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("myPost", response);
                CINAPP.getInstance().logE("MyPostActivity ReturnData", response);
                ReturnData result = MyTool.GsonToBean(response, ReturnData.class);
                // A parse failure shows the error toast. A non-success code does nothing and
                // leaves the list as it was.
                if (result == null) {
                    AndroidTool.showToast(UserInfo_MyArticleFragment_new.this.getActivity(), getResources().getString(R.string.error_message));
                } else if (result.getCode()== Constant.Success) {
                    GetMyPostList_new myPostList = MyTool.GsonToBean(response, GetMyPostList_new.class);
                    // Points the field at the newly parsed list so the click handler's
                    // datas.get(position) indexes the loaded items.
                    datas = myPostList.getData();
                    myPostAdapter.setDatas(myPostList.getData());
                    // An empty result hides the list and shows the no_date text; otherwise the
                    // list shows and the text is hidden.
                    if (datas.size() == 0){
                        if (no_date != null){
                            no_date.setVisibility(View.VISIBLE);
                        }
                        rvList.setVisibility(View.GONE);
                    }else {
                        if (no_date!= null){
                            no_date.setVisibility(View.GONE);
                        }
                        rvList.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are only logged; the list and the empty text stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("MyPostActivity", error.toString());
            }
        });
        // The queue is fetched again if still null, so add() never runs on a null reference.
        if (requestQueue == null){
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
        }else {
            CINAPP.getInstance().logE(CINAPP.TAG, "UserInfo_MyAriticleFragment_new:适配器空了");
        }
    }
}
