/*
 * Shows a paged list of articles for one category, whose cid comes from the fragment arguments,
 * and opens a post, article or web screen when an item is tapped. onCreateView binds the views and
 * registers with EventBus. It then calls init to wire the pull-to-refresh, load-more, item-click
 * and two title listeners, and fires the first getZixunList request. Every request reads the
 * shared fields cid, displayorder and page. The response handler uses refreshType to decide
 * whether to replace or append rows in datas, the list given to the adapter. Each finished
 * request, successful or not, stops the refresh spinner and posts a FirstEvent.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.adapter.ZixunAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ZixunItem;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.SimpleDividerItemDecoration;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunListFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    @BindView(R.id.sub_tv_title1)
    public TextView sub_tv_title1;

    @BindView(R.id.sub_tv_title2)
    public TextView sub_tv_title2;

    /**
     * Page number sent to the server: it starts at 1, is reset to 1 on refresh or order change, is
     * raised on load-more, and is lowered again when that load fails.
     */
    public int page = 1;
    /**
     * Category id sent as classid; it stays 0 when the fragment has no arguments.
     */
    public int cid=0;

    /**
     * 1 makes the next response replace the list and 2 makes it append. The field starts at 0,
     * which the response handler treats like 2, so the first load appends to the empty list.
     */
    public int refreshType;

    public int imgwidth;

    public Intent intent;

    /**
     * RequestQueue来维护一个请求队列
     */
    public RequestQueue requestQueue;

    public List<ZixunItem.DataBean> datas = new ArrayList<ZixunItem.DataBean>();
    public ZixunAdapter myZixunAdapter;

    /**
     * Ordering sent to the server, switched between 4 by the first title and 1 by the second.
     */
    public  int displayorder=4;

    public OnHeadlineSelectedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_zixun_list, null);
        ButterKnife.bind(this,rootView);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        imgwidth= WindowUtils.getAndroiodScreenProperty(getActivity());
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));

        /**
         * 从参数中取得栏目cid，按栏目请求各自的数据
         */
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            cid=bundle.getInt("cid");
        }

        // init must run before getZixunList because it sets requestQueue; with a null queue
        // getZixunList returns without sending anything.
        init();

        getZixunList();

        CINAPP.getInstance().logE("ZixunListFragment onCreateView cid="+cid);
        return rootView;
    }

    private void init()
    {
        requestQueue = CINAPP.getInstance().getRequestQueue();

        /**
         * 下拉刷新
         */
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts at page 1 and marks the response to replace the current rows.
                refreshType = 1;
                page = 1;

                getZixunList();
            }

        });

        myZixunAdapter = new ZixunAdapter(datas,imgwidth);
        myZixunAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised before the request and lowered again if it fails. For example, if
                // page 3 fails, page goes back to 2 and the next load-more asks for 3 again.
                refreshType = 2;
                page++;

                getZixunList();

            }
        }, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        rvList.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext(),2));
        rvList.setAdapter(myZixunAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Ads (is_adv 1) open by adv_type: 1 opens the post screen with id and tid, 2
                // opens the article screen with wq_tid, and any other value opens a web page at
                // link_url. Ordinary items open the article screen with their tid parsed from a
                // string into an int.
                if (datas.get(i).getIs_adv()==1) {
                    if (datas.get(i).getAdv_type()==1) {
                        intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        intent.putExtra("pid", datas.get(i).getId());
                        intent.putExtra("tid", datas.get(i).getTid());
                        startActivity(intent);
                    }else  if (datas.get(i).getAdv_type()==2) {
                        intent = new Intent(getActivity(), ZixunInfoActivity.class);
                        intent.putExtra("tid", datas.get(i).getWq_tid());
                        intent.putExtra("title", datas.get(i).getTitle());
                        startActivityForResult(intent, 0);
                    }else  {
                        intent = new Intent(getActivity(), WebDealingActivity.class);
                        intent.putExtra("url", datas.get(i).getLink_url());
                        intent.putExtra("title", datas.get(i).getTitle());
                        startActivityForResult(intent, 0);
                    }
                }else {
                    intent = new Intent(getActivity(), ZixunInfoActivity.class);
                    intent.putExtra("tid", Integer.parseInt(datas.get(i).getTid()));
                    intent.putExtra("title", datas.get(i).getTitle());
                    intent.putExtra("From","ZixunList");
                    startActivityForResult(intent, 0);
                }
            }
        });

        sub_tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already active title does nothing; otherwise the list restarts at
                // page 1 in the new order and the two title colours swap.
                if(displayorder!=4)
                {
                    refreshType = 1;
                    page = 1;

                    displayorder=4;

                    sub_tv_title1.setTextColor(getActivity().getResources().getColor(R.color.color_login));

                    sub_tv_title2.setTextColor(getActivity().getResources().getColor(R.color.color_54));

                    getZixunList();
                }
            }
        });

        sub_tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(displayorder!=1)
                {
                    refreshType = 1;
                    page = 1;

                    displayorder=1;

                    sub_tv_title1.setTextColor(getActivity().getResources().getColor(R.color.color_54));

                    sub_tv_title2.setTextColor(getActivity().getResources().getColor(R.color.color_login));

                    getZixunList();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收事件。
     * sticky为true表示也接收粘性事件。
     * POSTING表示在与事件发送线程相同的线程中被调用。
     * @param firstEvent
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent){
    }

    public void getZixunList()
    {
        if(requestQueue ==null)
            return;

        // The query combines cid, displayorder and page; for example,
        // classid=5&displayorder=4&page=2 asks for the second page of category 5 in the first
        // ordering.
        String strMethodPath="https://api.forum.example/index.php/api/Article/get_article_list"+"?classid="+cid+"&displayorder="+displayorder+"&page="+page;
        CINAPP.getInstance().logE("getZixunList",CINAPP.getInstance().getMethodGETUrl(strMethodPath));
        StringRequest stringRequest=new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(strMethodPath),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getZixunList ReturnData",response);

                        try {
                            // The body is parsed twice: first as ReturnData to check the code,
                            // then, only on success, as ZixunItem for the rows. Any other code
                            // leaves the list untouched.
                            ReturnData returndata = MyTool.GsonToBean(response, ReturnData.class);
                            if(returndata !=null) {
                                if (returndata.getCode() == Constant.Success) {

                                    // An empty-string pics value is rewritten as an empty array
                                    // before the second parse, so "pics":"", becomes "pics":[],;
                                    // only occurrences followed by a comma match.
                                    response=response.replaceAll("\"pics\":\"\",", "\"pics\":[],");

                                    ZixunItem data=MyTool.GsonToBean(response, ZixunItem.class);
                                    // On replace, the shared datas list is cleared, refilled and
                                    // handed back to the adapter; otherwise the new rows are
                                    // appended and the load-more footer is marked complete.
                                    if(refreshType==1)
                                    {
                                        datas.clear();
                                        datas.addAll(data.getList());
                                        myZixunAdapter.setNewData(datas);

                                        /**
                                         * 刷新完成后让它上移掉不属于屏幕范围的地方
                                         */
                                        mRefreshLayout.setScrollY(0);
                                    }else {
                                        myZixunAdapter.addData(data.getList());
                                        myZixunAdapter.loadMoreComplete();
                                    }

                                    // Fewer than 10 rows is treated as the last page; for example,
                                    // a page of 7 rows stops further load-more requests.
                                    if(data.getList().size()<10) {
                                        myZixunAdapter.loadMoreEnd(false);
                                    }
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            CINAPP.getInstance().logE("getZixunList Exception",ex.getMessage());
                            // A parse failure during load-more undoes the page increment and shows
                            // the load-more failure state; a failed refresh keeps the old rows.
                            if (refreshType == 2) {
                                page--;
                                myZixunAdapter.loadMoreFail();
                            }
                        }

                        // Reached after success or a caught exception, so the spinner stops and
                        // subscribers get the end event either way.
                        mRefreshLayout.refreshComplete();
                        EventBus.getDefault().post(new FirstEvent("GetZixunList","end"));
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getZixunList", error.toString());
                        // Same rollback as the exception path, here for network or HTTP errors.
                        if (refreshType == 2) {
                            page--;
                            myZixunAdapter.loadMoreFail();
                        }
                        mRefreshLayout.refreshComplete();
                        EventBus.getDefault().post(new FirstEvent("GetZixunList","end"));
                    }
                });

        if(requestQueue ==null)
            requestQueue = CINAPP.getInstance().getRequestQueue();

        /**
         * 将请求添加到RequestQueue当中，
         */
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("ZixunListFragment setUserVisibleHint="+isVisibleToUser);
    }
}
