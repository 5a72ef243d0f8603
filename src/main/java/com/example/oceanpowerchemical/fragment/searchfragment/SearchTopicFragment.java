/*
 * Topic search results screen: it loads the topics that match a keyword from the forum API with
 * Volley, shows them in a pull-to-refresh list, and lets a signed-in user follow or unfollow a
 * topic. onCreateView inflates and binds the views, and init then wires the adapter, the click
 * handlers and refresh, and makes the first request when the app's search type is topic. Later
 * keywords arrive through getSearchData, which ignores a repeat of the last one. mData is the one
 * list shared by the adapter and every handler, and keyTag holds the keyword last fetched.
 */
package com.example.oceanpowerchemical.fragment.searchfragment;

import android.net.Uri;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.TopicNewPlateActivity_;
import com.example.oceanpowerchemical.adapter.SearchTopicAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.SearchTopicModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchTopicFragment extends SearchBaseFragment {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    public SearchTopicAdapter partnerCircleAdapter;
    public int position;
    public RequestQueue requestQueue;
    public View view;
    /**
     * The same list instance goes to the adapter and is cleared and refilled in place, so click
     * positions from the adapter index straight into it.
     */
    public List<SearchTopicModel.DataBean> mData = new ArrayList<>();
    /**
     * Starts empty, so the first non-empty keyword always passes the repeat check in
     * getSearchData; refresh and follow reloads reuse it.
     */
    public String keyTag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // An old root is detached from its parent, then replaced by the fresh inflation below, so
        // the field always ends up on the new tree.
        if (view != null) {
            //如果view已经存在，则将其从父类container移除
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        }

        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_search_topic, null);
        ButterKnife.bind(this, view);

        init(view);
        // mData outlives the view, so on re-creation the empty label reflects the items already
        // held rather than a new request.
        if (mData == null || mData.size() == 0) {
            if (no_date != null) {
                no_date.setVisibility(View.VISIBLE);
            }
        } else {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void getSearchData(String tag) {
        // When the app-wide search type is topic, the stored search name overrides the argument.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_TOPIC) {
            tag = CINAPP.getInstance().getSearchName();
        }
        // Nothing is sent before init has set requestQueue or for an empty keyword; calling twice
        // with "pump" sends one request because the second matches keyTag.
        if (requestQueue != null && !TextUtils.isEmpty(tag)) {
            if (keyTag.equals(tag)) {
                return;
            }
            keyTag = tag;
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }

            getTopicList(tag);
        }
    }

    private void init(View view) {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        // Setting the queue here also marks the view as ready for getSearchData.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        partnerCircleAdapter = new SearchTopicAdapter(mData);
        rvList.setAdapter(partnerCircleAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                if (mData.size() == 0) {
                    CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                    return;
                } else {
                    // A user id of -1 with an item fid of 52 opens the login screen; every other
                    // tap opens the topic screen with that fid passed as tid.
                    if (CINAPP.getInstance().getUId() == -1 && mData.get(position).getFid() == 52) {
                        startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    } else {
                        TopicNewPlateActivity_.intent(getActivity()).tid(mData.get(position).getFid()).start();
                    }
                }


            }
        });
        partnerCircleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_focus child reacts, and every path returns false.
                if (view.getId() == R.id.tv_focus) {
                    if (mData.size() == 0) {
                        CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                        return false;
                    } else {
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                        } else {

                            //防止出现点击一次上传两条数据,添加点击限制
                            view.setEnabled(false);
                            // The request sends the opposite of the item's state: is_focus 1 sends
                            // 0, any other value sends 1.
                            if (mData.get(position).getIs_focus() == 1) {
                                addFocus(0, position, view);
                            } else {
                                addFocus(1, position, view);
                            }


                        }
                    }

                }


                return false;
            }
        });
        // keyTag is set before this first fetch, so a later getSearchData with the same name
        // returns early.
        if (CINAPP.getInstance().getSearchType() == Constant.SEARCH_TOPIC) {
            keyTag = CINAPP.getInstance().getSearchName();
            getTopicList(keyTag);
        }

        // Pull to refresh repeats the last keyword; both request callbacks call refreshComplete to
        // end the spinner.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTopicList(keyTag);
            }
        });


    }

    //关注/取消话题
    private void addFocus(int focus, int position, View view) {
        CINAPP.getInstance().logE("addFocus URL= ", "https://app.forum.example/index.php/api/topic/doCollect");
        StringRequest request = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic/doCollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                CINAPP.getInstance().logE("addFocus", s);
                ReturnData bean = MyTool.GsonToBean(s, ReturnData.class);

                // The button disabled by the click handler is enabled again on success here and on
                // error below.
                view.setEnabled(true);

                // A code of Constant.Success or 201 reloads the whole list, since the item's
                // follow state changed; otherwise the server message is shown, or the generic
                // error text when the body did not parse.
                if (bean != null && (bean.getCode() == Constant.Success || bean.getCode() == 201)) {
                    //重新获取数据  position这个数据已改变
                    getTopicList(keyTag);

                } else {
                    // Exceptions from showing the toast are caught and ignored.
                    try {
                        AndroidTool.showToast(getActivity(), bean != null ? bean.getMsg() : getResources().getString(R.string.error_message));
                    } catch (Exception e) {

                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                CINAPP.getInstance().logE("aaa", volleyError.toString());
                view.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the request body, so mData.get(position)
                // is read then, not at click time.
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // focus 1 pairs with is_collect "2" and focus 0 with "1"; addFocus(1, …) sends
                // is_focus=1 and is_collect=2.
                if (focus == 1) {
                    //关注话题 加入
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }

                map.put("is_focus", "" + focus);
                map.put("fid", "" + mData.get(position).getFid());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // The map returned by getMethodPostMap, not the raw map, is what gets posted.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // The queue is fetched here if init has not set it yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 获取话题列表
     *
     * @param title
     */

    private void getTopicList(String title) {

        // Requests go out only after init has created the adapter; before that the call is just
        // logged.
        if (partnerCircleAdapter != null) {
            // Uri.encode percent-encodes the keyword so spaces and non-ASCII characters survive in
            // the query, e.g. "heat pump" becomes "heat%20pump".
            String url = "https://app.forum.example/index.php/api/topic/getTopicListSearch?name=" + Uri.encode(title);
            CINAPP.getInstance().logE("TopicFragment:getTopicList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
            // The logged URL and the requested URL both pass through getMethodGETUrl.
            StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance()
                    .getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {

                    CINAPP.getInstance().logE("TopicFragment:getTopicList arg0", arg0);
                    SearchTopicModel model = MyTool.GsonToBean(arg0, SearchTopicModel.class);
                    // A null model means the response could not be parsed into SearchTopicModel.
                    if (model == null) {
                        AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    } else if (model.getCode() == Constant.Success) {
                        // Clearing and refilling in place keeps the list instance the adapter and
                        // handlers share.
                        mData.clear();
                        mData.addAll(model.getData());

                        partnerCircleAdapter.setNewData(mData);
                        partnerCircleAdapter.notifyDataSetChanged();
                        if (mData == null || mData.size() == 0) {
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (no_date != null) {
                                no_date.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        AndroidTool.showToast(getActivity(), model.getMsg());
                    }

                    // The spinner ends for every response, whether it parsed or not.
                    mRefreshLayout.refreshComplete();
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE("TopicFragment:getTopicList ErrorListener", arg0.toString());
                    mRefreshLayout.refreshComplete();

                }
            });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(request);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "TopicFragment:适配器空了");
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView matches the registration guard, which
        // lets the view be recreated while staying registered.
        EventBus.getDefault().unregister(this);
    }

    // EventBus粘性事件订阅，仅记录收到的消息
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // With sticky delivery the last posted FirstEvent arrives as soon as the fragment
        // registers; POSTING runs it on the poster's thread.
        String msgEvent = "onEventMainThread收到了消息：" + "getMsg = " + event.getMsg() + ", getCode = " + event.getCode();
        CINAPP.getInstance().logE("TopicsFragment", msgEvent);
    }
}
