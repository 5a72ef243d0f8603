/*
 * Shows a user's credit records in two paged RecyclerViews, one switched in and out by a
 * RadioGroup. One list is filtered by exttype, income direction, optype and date range, and the
 * other is fetched with no filter fields. onCreateView builds the adapters and popups, seeds the
 * income choices and then calls getRettypes, whose callback starts the first filtered fetch; the
 * unfiltered fetch starts on its own. Each list keeps its own page and refreshType, which refresh,
 * load-more and filter picks set before fetching, and the response handlers read them to replace
 * or append.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.adapter.Jifen_JiluAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetCreditData;
import com.example.oceanpowerchemical.json.RettypesData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.DownPopDateWindow;
import com.example.oceanpowerchemical.widget.DownPopWindow;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as listener both for the tab RadioGroup and for DownPopWindow item clicks, so one
 * onItemClick handles the three list-based filters, told apart by the popup's type code.
 */
public class MyJifen_Jilu_Fragment extends Fragment implements RadioGroup.OnCheckedChangeListener, JifenJiluSelAdapter.OnItemClickListener {
    /**
     * Tab selector; init checks btn_jfsy first, and onCheckedChanged swaps the visibility of
     * ll_shouyi and ll_jiangli.
     */
    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(R.id.btn_jfsy)
    public RadioButton btn_jfsy;
    @BindView(R.id.btn_xtjl)
    public RadioButton btn_xtjl;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    /**
     * Root view inflated once in onCreateView and used as the ButterKnife binding target.
     */
    public View inflaterView;

    public int refreshType = 1;//1刷新，2加载更多

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    /**
     * Filtered-list adapter; it is built over mData itself, so clearing and refilling mData in
     * place changes what it shows.
     */
    public Jifen_JiluAdapter jifen_JiluAdapter;
    public List<GetCreditData.ListBean> mData = new ArrayList<>();
    /**
     * 1-based page of the filtered list; load-more raises it before the request and the error path
     * lowers it again, so a failed page is asked for again on the next load-more.
     */
    public int page = 1;
    /**
     * Counts filtered-list requests; each getJifenShouyiList call takes the next value, and a
     * response or error whose captured value no longer equals this field is ignored. E.g. a filter
     * pick sends 3, a date pick sends 4; if 3 answers last, it is dropped.
     */
    private int listRequestSeq = 0;
    /**
     * Shared Volley queue from the application object; getRettypes fetches it again if it is still
     * null.
     */
    public RequestQueue requestQueue;
    /**
     * One popup reused by three filter buttons; its type code (0 for exttype, 1 for incomeType, 3
     * for optype) tells the toggling click handlers and onItemClick which filter it is showing.
     */
    public DownPopWindow mDownPopWindow;//弹窗实例
    /**
     * Date-range popup using type 2; its callback writes begin_date and end_date directly.
     */
    public DownPopDateWindow mDownPopDateWindow;//筛选时间

    @BindView(R.id.ll_shouyi)
    public RelativeLayout ll_shouyi;
    @BindView(R.id.ll_jiangli)
    public LinearLayout ll_jiangli;
    @BindView(R.id.ll_shouyi_top)
    public LinearLayout ll_shouyi_top;
    @BindView(R.id.no_date)
    public TextView no_date;

    @BindView(R.id.sel_jifen)
    public LinearLayout sel_jifen;
    @BindView(R.id.sel_shouzhi)
    public LinearLayout sel_shouzhi;
    @BindView(R.id.sel_caozuo)
    public LinearLayout sel_caozuo;
    @BindView(R.id.sel_time)
    public LinearLayout sel_time;
    @BindView(R.id.ll_sel_jifen)
    public TextView ll_sel_jifen;
    @BindView(R.id.ll_sel_shouzhi)
    public TextView ll_sel_shouzhi;
    @BindView(R.id.ll_sel_caozuo)
    public TextView ll_sel_caozuo;
    @BindView(R.id.ll_sel_time)
    public TextView ll_sel_time;

    @BindView(R.id.rv_list1)
    public RecyclerView rvList1;
    @BindView(R.id.refresh_layout1)
    public VRefreshLayout mRefreshLayout1;
    /**
     * Adapter, list and paging state for the unfiltered records, kept apart from the filtered set
     * so the two lists page independently.
     */
    public Jifen_JiluAdapter jifen_JiluALLAdapter;
    public List<GetCreditData.ListBean> mDataALL = new ArrayList<>();
    public int refreshType1 = 1;//1刷新，2加载更多
    public int page1 = 1;
    @BindView(R.id.no_date1)
    public TextView no_date1;

    /**
     * Choices for the three filters: getRettypes replaces exttype and optype wholesale, and
     * initData fills incomeType once. Index 0 of each list is the value sent whenever the matching
     * selection below is null.
     */
    public List<RettypesData.ItemBean> exttype=new ArrayList<>();
    public List<RettypesData.ItemBean> optype=new ArrayList<>();
    public List<RettypesData.ItemBean> incomeType=new ArrayList<>();
    /**
     * Current selections; null means nothing has been picked yet, and the request then sends index
     * 0 of the matching list.
     */
    public RettypesData.ItemBean exttypeItem = null;
    public RettypesData.ItemBean optypeItem = null;
    public RettypesData.ItemBean incomeItem = null;
    /**
     * Date bounds sent as starttime and endtime; both empty means no date filter and restores the
     * plain time label.
     */
    public String begin_date = "";
    public String end_date = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against container.
        inflaterView = inflater.inflate(R.layout.fragment_my_jifen_jilu, null);
        ButterKnife.bind(this, inflaterView);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();

        // Order matters: init creates the adapters and listeners the fetch callbacks use, and
        // initData fills incomeType before any request reads incomeType.get(0). The filtered fetch
        // is not called directly; getRettypes starts it once exttype and optype are filled, while
        // the unfiltered fetch needs neither.
        init();
        initData();
        getRettypes();
        getJifenShouyiListAll();

        return inflaterView;
    }

    public void init() {
        // Checking btn_jfsy before the listener is attached does not reach onCheckedChanged, so
        // the panel visibility is set by hand on the next two lines.
        btn_jfsy.setChecked(true);
        ll_shouyi.setVisibility(View.VISIBLE);
        ll_jiangli.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(this);

        mDownPopWindow = new DownPopWindow(getContext());
        mDownPopDateWindow = new DownPopDateWindow(getContext());
        sel_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the same filter while its popup is open closes it; otherwise the shared
                // popup is retyped, rebound to this filter's list with the current selection and
                // shown under the filter bar, even if it was open for another filter.
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 0) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(0);
                    mDownPopWindow.bindData(exttype, exttypeItem);
                    mDownPopWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopWindow.setOnItemClickListener(MyJifen_Jilu_Fragment.this);
                }
            }
        });
        sel_shouzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 1) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(1);
                    mDownPopWindow.bindData(incomeType, incomeItem);
                    mDownPopWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopWindow.setOnItemClickListener(MyJifen_Jilu_Fragment.this);
                }
            }
        });
        sel_caozuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 3) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(3);
                    mDownPopWindow.bindData(optype, optypeItem);
                    mDownPopWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopWindow.setOnItemClickListener(MyJifen_Jilu_Fragment.this);
                }
            }
        });
        sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle as the list filters, but on the separate date popup, so it can be
                // open at the same time as the list popup.
                if (mDownPopDateWindow.isShowing() && mDownPopDateWindow.getType() == 2) {
                    mDownPopDateWindow.dismiss();
                } else {
                    mDownPopDateWindow.setType(2);
                    mDownPopDateWindow.showAsDropDown(ll_shouyi_top);
                    mDownPopDateWindow.setOnItemClickListener(new DownPopDateWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int type, String begin_time, String end_time) {
                            begin_date = begin_time;
                            end_date = end_time;
                            CINAPP.getInstance().logE(" onItemClick ", "begin_date = " + begin_date + ", end_date = " + end_date);
                            // Any date choice restarts the filtered list at page 1 and refetches
                            // with the new bounds.
                            refreshType = 1;
                            page = 1;
                            getJifenShouyiList();

                            // Both bounds empty means the range was cleared; otherwise the label
                            // gets (1) to mark one active filter.
                            if ("".equals(begin_date) && "".equals(end_date))
                                ll_sel_time.setText("时间范围");
                            else
                                ll_sel_time.setText("时间范围" + "(1)");

                        }
                    });
                }
            }
        });

        // Both adapters wrap the field lists directly, so later clear and addAll calls on mData
        // and mDataALL change what they display.
        jifen_JiluAdapter = new Jifen_JiluAdapter(mData);
        jifen_JiluALLAdapter = new Jifen_JiluAdapter(mDataALL);

        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                if(no_date!=null)
                    no_date.setVisibility(View.GONE);
                // Pull-to-refresh restarts at page 1 with refreshType 1, so the response replaces
                // the list instead of appending to it.
                refreshType = 1;
                page = 1;
                getJifenShouyiList();
            }
        });
        mRefreshLayout1.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout1");
                no_date1.setVisibility(View.GONE);
                refreshType1 = 1;
                page1 = 1;
                getJifenShouyiListAll();
            }
        });

        jifen_JiluAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                // Load-more raises the page before fetching; the error listener undoes this if the
                // request fails.
                refreshType = 2;
                page += 1;
                getJifenShouyiList();
            }
        }, rvList);
        jifen_JiluALLAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluALLAdapter");
                // Same load-more step for the unfiltered list, using page1 and refreshType1.
                refreshType1 = 2;
                page1 += 1;
                getJifenShouyiListAll();
            }
        }, rvList1);

        rvList1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getContext(), R.color.transparent)));
        rvList1.addItemDecoration(new RecyclerViewDivider(getContext(), LinearLayoutManager.VERTICAL, 30, ContextCompat.getColor(getContext(), R.color.transparent)));

        // Adapters are attached only after a 500 ms delay; a response that arrives sooner still
        // fills the adapters, and they show that data once attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.setAdapter(jifen_JiluAdapter);
                rvList1.setAdapter(jifen_JiluALLAdapter);
            }
        }, 500);

    }

    /**
     * Builds the fixed income filter: the entry with id 0 sits at index 0 and is sent when no
     * income choice has been made; -1 and 1 are the two other choices. Called once from
     * onCreateView; another call would append duplicate entries.
     */
    public void initData(){
        RettypesData.ItemBean item0 = new RettypesData.ItemBean();
        RettypesData.ItemBean item1 = new RettypesData.ItemBean();
        RettypesData.ItemBean item2 = new RettypesData.ItemBean();
        item0.setId("0");
        item0.setName("不限");
        item1.setId("-1");
        item1.setName("支出");
        item2.setId("1");
        item2.setName("收入");
        incomeType.add(item0);
        incomeType.add(item1);
        incomeType.add(item2);
    }

    @Override
    public void onItemClick(int type, RettypesData.ItemBean mData) {
        switch (type) {
            case 0:
                exttypeItem = mData;
                if(exttype.get(0).getId() == exttypeItem.getId())
                    ll_sel_jifen.setText("积分");
                else
                    ll_sel_jifen.setText("积分" + "(1)");
                break;
            case 1:
                incomeItem = mData;
                if(incomeType.get(0).getId() == incomeItem.getId())
                    ll_sel_shouzhi.setText("收支");
                else
                    ll_sel_shouzhi.setText("收支" + "(1)");
                break;
            case 3:
                optypeItem = mData;
                if(optype.get(0).getId() == optypeItem.getId())
                    ll_sel_caozuo.setText("操作");
                else
                    ll_sel_caozuo.setText("操作" + "(1)");
                break;
        }
        // Every pick, including one with an unhandled type, restarts the filtered list at page 1.
        refreshType = 1;
        page = 1;
        getJifenShouyiList();

        // The popup is closed only after the new fetch has been queued.
        if (mDownPopWindow.isShowing()) {
            mDownPopWindow.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CINAPP.getInstance().logE("onCheckedChanged");
        switch (group.getCheckedRadioButtonId()) {
            case R.id.btn_jfsy:
                ll_shouyi.setVisibility(View.VISIBLE);
                ll_jiangli.setVisibility(View.GONE);
                break;
            case R.id.btn_xtjl:
                ll_shouyi.setVisibility(View.GONE);
                ll_jiangli.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    // This method will be called when a FirstEvent is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Sticky subscription, so the last posted FirstEvent is also delivered at registration;
        // the handler only logs its message.
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);

    }

    /**
     * Loads the exttype and optype filter lists. When a list can be set, it also triggers the
     * filtered fetch, which completes the first load started in onCreateView.
     */
    public void getRettypes() {
        // The queue is normally set in onCreateView; this guard covers a call made before that.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        CINAPP.getInstance().logE("getRettypes", CINAPP.getInstance().getMethodGETUrl("https://forum.example/home_app.php?mod=rettypes"));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://forum.example/home_app.php?mod=rettypes"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getRettypes ReturnData",s);
                // The body is parsed twice: first as ReturnData to check the status code, then as
                // RettypesData for the two lists.
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    RettypesData rettypesData = MyTool.GsonToBean(s, RettypesData.class);
                    // Fall back to the built-in type list when the response cannot be parsed
                    if(rettypesData == null)
                        rettypesData  = MyTool.GsonToBean("{\"code\":200,\"optype\":[{\"id\":\"TRC\",\"name\":\"\u4efb\u52a1\u5956\u52b1\"},{\"id\":\"RTC\",\"name\":\"\u60ac\u8d4f\u4e3b\u9898\"},{\"id\":\"RAC\",\"name\":\"\u6700\u4f73\u7b54\u6848\"},{\"id\":\"MRC\",\"name\":\"\u9053\u5177\u968f\u673a\u83b7\u53d6\"},{\"id\":\"BMC\",\"name\":\"\u8d2d\u4e70\u9053\u5177\"},{\"id\":\"TFR\",\"name\":\"\u8f6c\u8d26\u8f6c\u51fa\"},{\"id\":\"RCV\",\"name\":\"\u8f6c\u8d26\u63a5\u6536\"},{\"id\":\"CEC\",\"name\":\"\u79ef\u5206\u5151\u6362\"},{\"id\":\"ECU\",\"name\":\"UCenter\u79ef\u5206\u5151\u6362\u652f\u51fa\"},{\"id\":\"SAC\",\"name\":\"\u51fa\u552e\u9644\u4ef6\"},{\"id\":\"BAC\",\"name\":\"\u8d2d\u4e70\u9644\u4ef6\"},{\"id\":\"PRC\",\"name\":\"\u5e16\u5b50\u88ab\u8bc4\u5206\"},{\"id\":\"RSC\",\"name\":\"\u5e16\u5b50\u8bc4\u5206\"},{\"id\":\"STC\",\"name\":\"\u51fa\u552e\u4e3b\u9898\"},{\"id\":\"BTC\",\"name\":\"\u8d2d\u4e70\u4e3b\u9898\"},{\"id\":\"AFD\",\"name\":\"\u8d2d\u4e70\u79ef\u5206\"},{\"id\":\"UGP\",\"name\":\"\u8d2d\u4e70\u6269\u5c55\u7528\u6237\u7ec4\"},{\"id\":\"RPC\",\"name\":\"\u4e3e\u62a5\u5956\u60e9\"},{\"id\":\"ACC\",\"name\":\"\u53c2\u4e0e\u6d3b\u52a8\"},{\"id\":\"RCT\",\"name\":\"\u56de\u5e16\u5956\u52b1\"},{\"id\":\"RCA\",\"name\":\"\u56de\u5e16\u4e2d\u5956\"},{\"id\":\"RCB\",\"name\":\"\u8fd4\u8fd8\u56de\u5e16\u5956\u52b1\u79ef\u5206\"},{\"id\":\"CDC\",\"name\":\"\u5361\u5bc6\u5145\u503c\"},{\"id\":\"RGC\",\"name\":\"\u56de\u6536\u7ea2\u5305\"},{\"id\":\"BGC\",\"name\":\"\u57cb\u4e0b\u7ea2\u5305\"},{\"id\":\"AGC\",\"name\":\"\u83b7\u5f97\u7ea2\u5305\"},{\"id\":\"RKC\",\"name\":\"\u7ade\u4ef7\u6392\u540d\"},{\"id\":\"BME\",\"name\":\"\u8d2d\u4e70\u52cb\u7ae0\"},{\"id\":\"RPR\",\"name\":\"\u540e\u53f0\u79ef\u5206\u5956\u60e9\u6e05\u96f6\"},{\"id\":\"FCP\",\"name\":\"\u4ed8\u8d39\u7248\u5757\"}],\"exttype\":[{\"id\":\"0\",\"name\":\"\u4e0d\u9650\"},{\"id\":\"1\",\"name\":\"\u5e16\u6570\"},{\"id\":\"2\",\"name\":\"\u5a01\u671b\"},{\"id\":\"3\",\"name\":\"\u8d22\u5bcc\"},{\"id\":\"4\",\"name\":\"\u9b45\u529b\"},{\"id\":\"5\",\"name\":\"\u8d21\u732e\u70b9\"},{\"id\":\"6\",\"name\":\"\u6d77\u5ddd\u5206\"},{\"id\":\"8\",\"name\":\"\u9c9c\u82b1\"}],\"msg\":\"\u5904\u7406\u6210\u529f\"}", RettypesData.class);
                    // optype gets a new entry with id 0 at index 0, which getParams sends while
                    // optypeItem is null; exttype keeps its received order, so its own first entry
                    // is the default.
                    if(rettypesData != null){
                        exttype = rettypesData.getExttype();
                        optype = rettypesData.getOptype();
                        RettypesData.ItemBean itemBean = new RettypesData.ItemBean();
                        itemBean.setId("0");
                        itemBean.setName("请选择操作类型");
                        optype.add(0,itemBean);
                        // Both lists are now filled, so getJifenShouyiList passes its emptiness
                        // check and sends a request.
                        getJifenShouyiList();
                    }else {
                        AndroidTool.showToast(getActivity(), "获取积分操作类型和积分类型出错！");
                    }

                }else {
                    // A failed status code or an envelope that cannot be parsed also falls back to
                    // the built-in list, with the same post-processing as the success branch.
                    RettypesData rettypesData  = MyTool.GsonToBean("{\"code\":200,\"optype\":[{\"id\":\"TRC\",\"name\":\"\u4efb\u52a1\u5956\u52b1\"},{\"id\":\"RTC\",\"name\":\"\u60ac\u8d4f\u4e3b\u9898\"},{\"id\":\"RAC\",\"name\":\"\u6700\u4f73\u7b54\u6848\"},{\"id\":\"MRC\",\"name\":\"\u9053\u5177\u968f\u673a\u83b7\u53d6\"},{\"id\":\"BMC\",\"name\":\"\u8d2d\u4e70\u9053\u5177\"},{\"id\":\"TFR\",\"name\":\"\u8f6c\u8d26\u8f6c\u51fa\"},{\"id\":\"RCV\",\"name\":\"\u8f6c\u8d26\u63a5\u6536\"},{\"id\":\"CEC\",\"name\":\"\u79ef\u5206\u5151\u6362\"},{\"id\":\"ECU\",\"name\":\"UCenter\u79ef\u5206\u5151\u6362\u652f\u51fa\"},{\"id\":\"SAC\",\"name\":\"\u51fa\u552e\u9644\u4ef6\"},{\"id\":\"BAC\",\"name\":\"\u8d2d\u4e70\u9644\u4ef6\"},{\"id\":\"PRC\",\"name\":\"\u5e16\u5b50\u88ab\u8bc4\u5206\"},{\"id\":\"RSC\",\"name\":\"\u5e16\u5b50\u8bc4\u5206\"},{\"id\":\"STC\",\"name\":\"\u51fa\u552e\u4e3b\u9898\"},{\"id\":\"BTC\",\"name\":\"\u8d2d\u4e70\u4e3b\u9898\"},{\"id\":\"AFD\",\"name\":\"\u8d2d\u4e70\u79ef\u5206\"},{\"id\":\"UGP\",\"name\":\"\u8d2d\u4e70\u6269\u5c55\u7528\u6237\u7ec4\"},{\"id\":\"RPC\",\"name\":\"\u4e3e\u62a5\u5956\u60e9\"},{\"id\":\"ACC\",\"name\":\"\u53c2\u4e0e\u6d3b\u52a8\"},{\"id\":\"RCT\",\"name\":\"\u56de\u5e16\u5956\u52b1\"},{\"id\":\"RCA\",\"name\":\"\u56de\u5e16\u4e2d\u5956\"},{\"id\":\"RCB\",\"name\":\"\u8fd4\u8fd8\u56de\u5e16\u5956\u52b1\u79ef\u5206\"},{\"id\":\"CDC\",\"name\":\"\u5361\u5bc6\u5145\u503c\"},{\"id\":\"RGC\",\"name\":\"\u56de\u6536\u7ea2\u5305\"},{\"id\":\"BGC\",\"name\":\"\u57cb\u4e0b\u7ea2\u5305\"},{\"id\":\"AGC\",\"name\":\"\u83b7\u5f97\u7ea2\u5305\"},{\"id\":\"RKC\",\"name\":\"\u7ade\u4ef7\u6392\u540d\"},{\"id\":\"BME\",\"name\":\"\u8d2d\u4e70\u52cb\u7ae0\"},{\"id\":\"RPR\",\"name\":\"\u540e\u53f0\u79ef\u5206\u5956\u60e9\u6e05\u96f6\"},{\"id\":\"FCP\",\"name\":\"\u4ed8\u8d39\u7248\u5757\"}],\"exttype\":[{\"id\":\"0\",\"name\":\"\u4e0d\u9650\"},{\"id\":\"1\",\"name\":\"\u5e16\u6570\"},{\"id\":\"2\",\"name\":\"\u5a01\u671b\"},{\"id\":\"3\",\"name\":\"\u8d22\u5bcc\"},{\"id\":\"4\",\"name\":\"\u9b45\u529b\"},{\"id\":\"5\",\"name\":\"\u8d21\u732e\u70b9\"},{\"id\":\"6\",\"name\":\"\u6d77\u5ddd\u5206\"},{\"id\":\"8\",\"name\":\"\u9c9c\u82b1\"}],\"msg\":\"\u5904\u7406\u6210\u529f\"}", RettypesData.class);
                    if(rettypesData != null){
                        exttype = rettypesData.getExttype();
                        optype = rettypesData.getOptype();
                        RettypesData.ItemBean itemBean = new RettypesData.ItemBean();
                        itemBean.setId("0");
                        itemBean.setName("请选择操作类型");
                        optype.add(0,itemBean);
                        getJifenShouyiList();
                    }else {
                        AndroidTool.showToast(getActivity(), "获取积分操作类型和积分类型出错！");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error the type lists stay as they were and only the filtered
                // refresh indicator is stopped; no filtered fetch follows.
                CINAPP.getInstance().logE("getNthread", volleyError.toString());
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(request);
    }

    private void getJifenShouyiList() {
        // getParams reads index 0 of both lists, so without them the call goes to getRettypes
        // instead, which calls back here once they are set. The current page and refreshType are
        // kept for that later call.
        if (exttype.isEmpty() || optype.isEmpty()) {
            getRettypes();
            return;
        }
        // Captured by both listeners below for the staleness check.
        final int seq = ++listRequestSeq;
        // The page travels in the query string, while the filters go in the POST body built by
        // getParams.
        String url = "https://forum.example/home_app.php?mod=credit&uid=" + CINAPP.getInstance().getUId() + "&page=" + page;
        CINAPP.getInstance().logE("JifenShouyiList", " url = " + url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("JifenShouyiList", s);
                // A superseded request's response is dropped before it can touch mData or the
                // refresh state.
                if (seq != listRequestSeq) return;

                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    GetCreditData getCreditData = MyTool.GsonToBean(s, GetCreditData.class);
                    if (getCreditData != null && getCreditData.getList() != null) {
                        // refreshType 1 replaces the list; 2 appends the page and ends the
                        // adapter's loading state.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(getCreditData.getList());
                            jifen_JiluAdapter.setNewData(mData);
                        } else {
                            jifen_JiluAdapter.addData(getCreditData.getList());
                            jifen_JiluAdapter.loadMoreComplete();
                        }
                        // A page shorter than 10 items is taken as the last one: with 7 items
                        // returned, load-more is ended and page n+1 is not requested.
                        if (getCreditData.getList().size() < 10) {
                            jifen_JiluAdapter.loadMoreEnd(false);
                        }
                    } else {
                        // A success without a list empties the filtered list, on load-more as well
                        // as on refresh.
                        mData.clear();
                        jifen_JiluAdapter.setNewData(mData);
                    }

                } else {
                    // A server error message also ends load-more so the adapter stops asking; a
                    // body that cannot be parsed only shows the generic message, and only while
                    // the fragment still has an activity.
                    if (returnData != null) {
                        jifen_JiluAdapter.loadMoreEnd(false);
                        AndroidTool.showToast(getActivity(), returnData.getMsg());
                    } else if (getActivity() != null)
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));

                    CINAPP.getInstance().logE("Error JifenShouyiList dashangListData = null");
                }
                // The empty-state view follows mData after every response that is not stale.
                if (mData.size() == 0) {
                    if(no_date!=null)
                        no_date.setVisibility(View.VISIBLE);
                } else
                if(no_date!=null)
                    no_date.setVisibility(View.GONE);

                // The pull indicator is stopped after every non-stale response, whatever branch
                // handled it.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("JifenShouyiList", volleyError.toString());
                if (seq != listRequestSeq) return;
                // Only a failed load-more rolls back: if page 3 fails, page returns to 2 and the
                // next load-more asks for 3 again. A failed refresh leaves page at 1.
                if (refreshType == 2) {
                    page -= 1;
                    jifen_JiluAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Without a selection, the first entry of each list is the default filter
                if (exttypeItem == null)
                    params.put("exttype", exttype.get(0).getId());
                else
                    params.put("exttype", exttypeItem.getId());
                if (optypeItem == null)
                    params.put("optype", optype.get(0).getId());
                else
                    params.put("optype", optypeItem.getId());
                if (incomeItem == null)
                    params.put("income", incomeType.get(0).getId());
                else
                    params.put("income", incomeItem.getId());
                // Empty strings are sent as they are when no date range is set.
                params.put("starttime", begin_date);
                params.put("endtime", end_date);

                CINAPP.getInstance().logE("getJifenShouyiList", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // The map goes through getMethodPostMap before it is returned; the logged copy
                // comes from a separate call.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        requestQueue.add(request);
    }

    /**
     * Fetches the unfiltered list with the same paging and response handling as
     * getJifenShouyiList, but without a filter body, without waiting for the type lists and
     * without a sequence check.
     */
    private void getJifenShouyiListAll() {
        String url = "https://forum.example/home_app.php?mod=credit&uid=" + CINAPP.getInstance().getUId() + "&page=" + page1;
        CINAPP.getInstance().logE("getJifenShouyiListALL", " url = " + CINAPP.getInstance().getMethodGETUrl(url));
        // Unlike the filtered request, this URL goes through getMethodGETUrl, and no getParams
        // override is given, so this class adds no form fields to the POST.
        StringRequest request = new StringRequest(Request.Method.POST, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getJifenShouyiListALL", s);

                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData != null && returnData.getCode() == Constant.Success) {
                    GetCreditData getCreditData = MyTool.GsonToBean(s, GetCreditData.class);
                    if (getCreditData != null && getCreditData.getList() != null) {
                        // refreshType1 picks between replacing mDataALL and appending to it, as in
                        // the filtered list.
                        if (refreshType1 == 1) {
                            mDataALL.clear();
                            mDataALL.addAll(getCreditData.getList());
                            jifen_JiluALLAdapter.setNewData(mDataALL);
                        } else {
                            jifen_JiluALLAdapter.addData(getCreditData.getList());
                            jifen_JiluALLAdapter.loadMoreComplete();
                        }
                        // Same 10-item rule as the filtered list decides when load-more stops.
                        if (getCreditData.getList().size() < 10) {
                            jifen_JiluALLAdapter.loadMoreEnd(false);
                        }
                    } else {
                        mDataALL.clear();
                        jifen_JiluALLAdapter.setNewData(mDataALL);
                    }
                } else {
                    if (returnData != null){
                        jifen_JiluALLAdapter.loadMoreEnd(false);
                        AndroidTool.showToast(getActivity(), returnData.getMsg());
                    }else
                        AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                    CINAPP.getInstance().logE("Error getJifenShouyiListALL dashangListData = null");
                }
                // no_date1 is toggled to match mDataALL after every response.
                if (mDataALL.size() == 0)
                    no_date1.setVisibility(View.VISIBLE);
                else
                    no_date1.setVisibility(View.GONE);

                mRefreshLayout1.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getJifenShouyiListALL", volleyError.toString());
                // A failed load-more returns page1 to the page before it, so the same page is
                // asked for again on the next load-more.
                if (refreshType1 == 2) {
                    page1 -= 1;
                    jifen_JiluALLAdapter.loadMoreFail();
                }
                mRefreshLayout1.refreshComplete();
            }
        });

        requestQueue.add(request);
    }

}
