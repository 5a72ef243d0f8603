/*
 * Shows one category's topics in a pull-to-refresh list and handles follow and unfollow taps on
 * each row. The arguments supply the first list and the category index `position`. A pull-down, an
 * EventBus "refreshtopicsfragment" message or a successful follow request all call getTopicList.
 * getTopicList fetches every category, puts a cate_id 0 entry first when the first category lacks
 * that id, copies the list at `position` into mData and caches the categories under
 * "TopicListHome". reLoad refills from that cache when it holds data. mData is shared by the
 * adapter, both click listeners and the request callbacks, and whether it is empty decides if
 * no_date shows.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.oceanpowerchemical.adapter.PartnerCircleAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicFragment extends Fragment {
    public Intent intent;
    /**
     * Holds the last inflated root; onCreateView detaches it from any parent before inflating a
     * new one into this field.
     */
    public View view;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.refresh)
    public SmartRefreshLayout refresh;

    /**
     * Topics of the shown category. It is given to the adapter in init and passed again through
     * setNewData after each refill.
     */
    public List<GetTopicListHome.DataBean.ListBean> mData = new ArrayList<>();
    /**
     * Index into the category list after the cate_id 0 entry has been put first, so 0 selects that
     * entry.
     */
    public int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detach an earlier root so a view that still has a parent is not left attached to the old
        // container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // onCreateView can run again for the same instance, and EventBus throws on a second
        // register; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        view = inflater.inflate(R.layout.fragment_topic, null);
        // Fills rvList, no_date and refresh through TopicFragment_ViewBinding; init and the
        // refresh setup below need them bound first.
        ButterKnife.bind(this, view);
        // Both arguments are required: the log line below calls toString on "data", so a missing
        // entry throws there.
        mData = (List<GetTopicListHome.DataBean.ListBean>) getArguments().getSerializable("data");
        position = getArguments().getInt("position");

        CINAPP.getInstance().logE("TopicFragment  data =" + getArguments().getSerializable("data").toString());
        // Runs after mData is read so the adapter starts with the argument list.
        init(view);
        if (mData == null || mData.size() == 0) {
            if (no_date != null) {
                no_date.setVisibility(View.VISIBLE);
            }
        } else {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
        }

        //设置 Header 为 Material风格
        refresh.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.main_blue));
        refresh.setEnableHeaderTranslationContent(true);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reloads the same category; getTopicList ends the refresh animation from its
                // response and error callbacks.
                getTopicList(position);
            }
        });
        // Only pull-down refresh; the server list is not paged here.
        refresh.setEnableLoadMore(false);
        return view;

    }

    /**
     * Refills the list from the "TopicListHome" cache that getTopicList saves, and fetches from
     * the network when that cache is empty.
     */
    public void reLoad() {
        CINAPP.getInstance().logE("reLoad position= ", position + "");
        List<GetTopicListHome.DataBean> data = (List<GetTopicListHome.DataBean>) CINAPP.getInstance().getCatch("TopicListHome");
        if (data != null) {
            // If `position` is past the end of the list, the exception is caught, mData stays
            // empty and no_date is shown.
            try {
                mData.clear();
                // Same step as in getTopicList. Server ids [3, 5] become [0, 3, 5], so position 1
                // shows category 3. A list that already starts with cate_id 0 gets no second
                // entry.
                if (data.get(0).getCate_id() != 0) {
                    GetTopicListHome.DataBean dataBean = new GetTopicListHome.DataBean();
                    dataBean.setCate_id(0);
                    dataBean.setCate_name("我的");
                    dataBean.setList(new ArrayList<GetTopicListHome.DataBean.ListBean>());
                    data.add(0, dataBean);
                }
                mData.addAll(data.get(position).getList());
                partnerCircleAdapter.setNewData(mData);
                partnerCircleAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            if (mData == null || mData.size() == 0) {
                if (no_date != null) {
                    if (no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (no_date != null) {
                    if (no_date != null) {
                        no_date.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // getTopicList later hands this new list to the adapter through setNewData.
            mData = new ArrayList<>();
            getTopicList(position);
        }
    }

    /**
     * Taken from CINAPP in init; addFocus and getTopicList fetch it again if it is still null.
     */
    public RequestQueue requestQueue;
    public PartnerCircleAdapter partnerCircleAdapter;

    private void init(View view) {
        if (no_date != null) {
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        partnerCircleAdapter = new PartnerCircleAdapter(mData);
        rvList.setAdapter(partnerCircleAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty list means there is no row to read, so the tap is ignored.
                if (mData.size() == 0) {
                    CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                    return;
                }
                // A uid of -1 means no user is logged in. Only topics with fid 52 require login;
                // any other fid opens the detail screen with the fid passed as tid.
                if (CINAPP.getInstance().getUId() == -1 && mData.get(position).getFid() == 52) {
                    //未登录跳转登录界面
                    Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                    startActivity(intent);
                } else {
                    //主题详情
                    TopicNewPlateActivity_.intent(getActivity())
                            .tid(mData.get(position).getFid())
                            .title(mData.get(position).getTitle())
                            .model(mData.get(position))
                            .startForResult(711);
                }

            }
        });

        //点击子项的关注/取消关注功能
        partnerCircleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Only taps on the tv_focus child act; other child views fall through to return
                // false.
                if (view.getId() == R.id.tv_focus) {
                    if (mData.size() == 0) {
                        CINAPP.getInstance().logE("onSimpleItemClick", "无数据");
                        return false;
                    }
                    // A logged-out user is sent to login, and the button is not disabled in that
                    // branch.
                    if (CINAPP.getInstance().getUId() == -1) {
                        //未登录跳转登录界面
                        Intent intent = new Intent(getActivity(), LoginNewActivity_.class);
                        startActivity(intent);
                    } else {
                        // The button stays disabled until the request ends, so repeated taps
                        // cannot send duplicate requests. onResponse or onErrorResponse enables it again.
                        view.setEnabled(false);
                        // is_focus 1 means the topic is already followed, so 0 is sent to
                        // unfollow; any other value sends 1 to follow.
                        if (mData.get(position).getIs_focus() == 1) {
                            // 取消关注接口
                            addFocus(0, position, view);
                        } else {
                            //关注接口
                            addFocus(1, position, view);
                        }
                    }
                }
                return false;
            }
        });


    }

    /**
     * Posts a follow (Collect 1) or unfollow (Collect 0) for the row at `position`. On code
     * Constant.Success or 201 it reloads the whole category; otherwise it shows the server
     * message.
     */
    private void addFocus(final int Collect, final int position, final View view) {
        String url = "https://app.forum.example/index.php/api/topic/doCollect";
        CINAPP.getInstance().logE("addFocus URL= ", url);
        // Read at tap time, so later changes to mData do not affect the request.
        final String fid = mData.get(position).getFid() + "";
        StringRequest addCircle = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addFocus", arg0);

                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                view.setEnabled(true);
                // If parsing fails, returnData is null, and the exception from getMsg below is
                // caught, so no message appears.
                if (returnData != null && (returnData.getCode() == Constant.Success || returnData.getCode() == 201)) {
                    // The fragment's category index is used here, not the row index that the
                    // `position` parameter holds.
                    getTopicList(TopicFragment.this.position);
                } else {
                    try {
                        AndroidTool.showToast(getActivity(), returnData.getMsg());
                    } catch (Exception e) {
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                view.setEnabled(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                if (Collect == 1) {
                    // Follow sends is_collect 2 with is_focus 1; unfollow sends is_collect 1 with
                    // is_focus 0.
                    params.put("is_collect", (Collect + 1) + "");
                } else {
                    params.put("is_collect", (Collect + 1) + "");
                }
                params.put("is_focus", Collect + "");
                // fid is read at tap time, so later changes to mData do not affect the request.
                params.put("fid", fid);
                params.put("accessToken", CINAPP.getInstance().getAccessToken());
                params.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("addFocus", "fid=" + params.get("fid") + ", is_focus=" + params.get("is_focus"));
                // The map actually sent is the one returned by getMethodPostMap.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(addCircle);
    }

    /**
     * 获取数据
     */
    private void getTopicList(final int position) {
        // Requests are made only after init has created the adapter; before that the call just
        // logs.
        if (partnerCircleAdapter != null) {
            // The user id and credentials go in the query string, and the URL passes through
            // getMethodGETUrl before the request is built.
            String url = "https://app.forum.example/index.php/api/topic/getTopicList?" + "accessToken=" + CINAPP.getInstance().getAccessToken() +
                    "&accessSecret=" + CINAPP.getInstance().getAcessSecret() +
                    "&user_id=" + CINAPP.getInstance().getUId() +
                    "&get_tree=1";
            CINAPP.getInstance().logE("TopicFragment:getTopicList", "url==" + "https://app.forum.example/index.php/api/topic/getTopicList");
            StringRequest getTopicList = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    CINAPP.getInstance().logE("TopicFragment:getTopicList arg0", arg0);
                    GetTopicListHome getTopicListHome = MyTool.GsonToBean(arg0, GetTopicListHome.class);
                    // The body did not parse into GetTopicListHome, so a generic error message is
                    // shown.
                    if (getTopicListHome == null) {
                        refresh.finishRefresh();
                        AndroidTool.showToast(getActivity(), TopicFragment.this.getResources().getString(R.string.error_message));
                    } else if (getTopicListHome.getCode() == Constant.Success) {
                        // At least one category is needed before an index into the list can be
                        // taken.
                        if (getTopicListHome != null && getTopicListHome.getData() != null && getTopicListHome.getData().size() >= 1) {
                            try {
                                List<GetTopicListHome.DataBean> data;
                                data = getTopicListHome.getData();
                                mData.clear();
                                // Puts a cate_id 0 entry first, so `position` counts from that
                                // entry. reLoad uses the same offset when it reads the cache.
                                if (data.get(0).getCate_id() != 0) {
                                    GetTopicListHome.DataBean dataBean = new GetTopicListHome.DataBean();
                                    dataBean.setCate_id(0);
                                    dataBean.setCate_name("我的");
                                    dataBean.setList(new ArrayList<GetTopicListHome.DataBean.ListBean>());
                                    data.add(0, dataBean);
                                }
                                // An index past the end throws; the catch leaves mData empty and
                                // skips saving the cache.
                                mData.addAll(getTopicListHome.getData().get(position).getList());
                                partnerCircleAdapter.setNewData(mData);
                                partnerCircleAdapter.notifyDataSetChanged();
                                // Saved only after a successful refill; reLoad reads this key.
                                CINAPP.getInstance().saveCatch("TopicListHome", (Serializable) getTopicListHome.getData());
                            } catch (Exception e) {

                            }
                        } else {
                            // An empty category list clears the rows shown.
                            mData.clear();
                            partnerCircleAdapter.notifyDataSetChanged();
                        }
                        if (mData == null || mData.size() == 0) {
                            if (no_date != null) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (no_date != null) {
                                no_date.setVisibility(View.GONE);
                            }
                        }
                        // Every branch of the response callback ends the refresh animation, as
                        // does the error callback.
                        refresh.finishRefresh();
                    } else {
                        refresh.finishRefresh();
                        AndroidTool.showToast(getActivity(), getTopicListHome.getMsg());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    refresh.finishRefresh();
                    CINAPP.getInstance().logE("TopicFragment:getTopicList ErrorListener", arg0.toString());
                }
            });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(getTopicList);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "TopicFragment:适配器空了");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // 收到刷新消息时重新获取数据
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // With sticky delivery, a FirstEvent sent earlier with postSticky arrives as soon as
        // onCreateView registers. POSTING runs this handler on the thread that posted the event.
        String msg = "onEventMainThread收到了消息：" + "getMsg = " + event.getMsg() + ", " + "getCode = " + event.getCode();
        CINAPP.getInstance().logE("TopicsFragment",msg);
        // Only this exact message triggers a fetch, and a null message would throw.
        if (event.getMsg().equals("refreshtopicsfragment")) {
            getTopicList(position);
        }
    }
}
