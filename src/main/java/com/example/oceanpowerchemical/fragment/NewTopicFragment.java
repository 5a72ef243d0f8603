/*
 * Shows a list of topic categories and, in a child container, a TopicFragment holding the selected
 * category's sub-list. init shows a cached category list if one exists, or else fetches it.
 * getTopicList replaces mData with the server list, saves it to the cache and calls setData for
 * the remembered position. setData hands the data to the list adapter and swaps in a new
 * TopicFragment for that category. The static mPosition is shared by all instances, and the list
 * is fetched again when the fragment is unhidden or an EventBus message asks for it.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.TopicClassAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 社区主页fragment  新版
 */
public class NewTopicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.listview)
    public ListView listview;
    @BindView(R.id.fragment_topic)
    public FrameLayout fragmentContainer;

    /**
     * init replaces this reference with the cached list after the adapter is built, so the adapter
     * only gets the current list through upData in setData.
     */
    public List<GetTopicListHome.DataBean> mData = new ArrayList<>();
    public TopicClassAdapter topicClassAdapter;

    public RequestQueue requestQueue;

    /**
     * Being static, the selected index outlives this instance and is reused by any new
     * NewTopicFragment; it is reset to 0 only when showing the cached list fails.
     */
    public static int mPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_new_topic, null);

        // Binding has to come before init, which uses imgBack, tvTitle and listview.
        ButterKnife.bind(this, view);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init(view);
        return view;
    }

    @SuppressWarnings({"unchecked", "static-access"})
    private void init(View view) {

        imgBack.setVisibility(View.GONE);
        tvTitle.setText("社区");

        requestQueue = CINAPP.getInstance().getRequestQueue();

        // The adapter is created before mData is reassigned, so it starts with the field's initial
        // empty list.
        topicClassAdapter = new TopicClassAdapter(getActivity(), mData);

        // This reads the list that getTopicList last saved under the same key; null means nothing
        // has been cached yet.
        mData = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");

        if (mData != null) {
            try {
                // If this fails, for example when mPosition is past the end of a shorter cached
                // list, the categories are fetched again starting from the first one.
                setData(mPosition);
            } catch (Exception e) {
                mPosition = 0;
                getTopicList(mPosition);
            }
        } else {
            mData = new ArrayList<>();
            getTopicList(mPosition);
        }
        listview.setAdapter(topicClassAdapter);
        listview.setOnItemClickListener(this);


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the categories are fetched again for the
        // remembered mPosition.
        if (!hidden) {
            //显示状态
            getTopicList(mPosition);

        }
    }

    /**
     * 获取社区的分类
     */
    private void getTopicList(final int position) {

        // topicClassAdapter is only set in init, so a call that arrives before the view exists
        // just logs.
        if (topicClassAdapter != null) {

            AndroidTool.showLoadDialog(getActivity());

            String url = "https://api.forum.example/index.php/api/topic/getTopicList?accessToken=" + CINAPP.getInstance().getAccessToken()
                    + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&user_id=" + CINAPP.getInstance().getUId() + "&get_tree=1";

            // 只记录接口地址，不记录令牌
            CINAPP.getInstance().logE("getTopicList", "url==" + url.substring(0, url.indexOf('?')));

            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),

                    new Response.Listener<String>() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onResponse(String arg0) {

                            // The body is parsed twice: first as ReturnData to read the code and
                            // message, then, on success, as GetTopicListHome for the categories.
                            ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);

                            CINAPP.getInstance().logE("getTopicList arg0", arg0);

                            if (returnData == null) {
                                AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            } else {

                                if (returnData.getCode() == Constant.Success) {

                                    GetTopicListHome getTopicListHome = MyTool.GsonToBean(arg0, GetTopicListHome.class);

                                    // mData is refilled in place and then saved whole under the
                                    // key that init reads on the next creation.
                                    mData.clear();
                                    mData.addAll(getTopicListHome.getData());

                                    CINAPP.getInstance().saveCatch("TopicListHome", (Serializable) mData);

                                    if (mData.size() < 1) {

                                        // A successful but empty response only closes the
                                        // loading dialog.
                                        AndroidTool.dismissLoadDialog();

                                    } else {

                                        // setData throws when position is past the new list. For
                                        // example, with mPosition 5 and a server list of 3
                                        // categories, only the dialog is closed and mPosition
                                        // stays 5.
                                        try {
                                            setData(position);
                                        } catch (Exception e) {
                                            AndroidTool.dismissLoadDialog();
                                        }

                                    }

                                } else {
                                    AndroidTool.showToast(getActivity(), returnData.getMsg());
                                    AndroidTool.dismissLoadDialog();
                                }
                            }
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {

                            CINAPP.getInstance().logE("getTopicList ErrorListener", arg0.toString());
                            AndroidTool.dismissLoadDialog();

                        }
                    });
            //将创建的请求添加到RequestQueue队列当中，进行发送
            if (requestQueue == null)
                requestQueue = CINAPP.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "NewTopicFragment:适配器空了");
        }

    }

    /**
     * The TopicFragment currently in the container; every setData call creates and installs a new
     * one.
     */
    public TopicFragment myFragment;

    private void setData(int position) {

        // Reading index 0 here means an empty mData makes setData throw before any view or
        // fragment changes.
        CINAPP.getInstance().logE("setData", mData.get(0).getList().size() + "//////1111111");

        topicClassAdapter.upData(mData);
        myFragment = new TopicFragment();
        //创建Fragment事务，将myFragment实例化并替换掉FragmentLayout
        FragmentManager fragmentManager = this.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment fragment_topic held, so only one TopicFragment is
        // attached at a time.
        transaction.replace(R.id.fragment_topic, myFragment);

        //并传递数据

        Bundle bundle = new Bundle();
        // Passes only the chosen category's sub-list; position must be below mData.size(), or get
        // throws before the commit.
        bundle.putSerializable("data", (Serializable) mData.get(position).getList());
        myFragment.setArguments(bundle);

        // commit schedules the swap, and the new TopicFragment reads the bundle once it is
        // created.
        transaction.commit();
        AndroidTool.dismissLoadDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Storing the tapped index keeps that category selected on later refreshes and in new
        // instances.
        mPosition = position;
        setData(position);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and registered before init, so a pending event delivered at registration, on an
     * instance's first view, finds topicClassAdapter null and only logs. Both messages lead to the
     * same fetch, and getMsg() must not return null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if (event.getMsg().equals("refresh")) {

            getTopicList(mPosition);

        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getTopicList(mPosition);
        }

    }


}
