/*
 * Shows a recruitment home screen, with a banner header, a job list and a category grid footer,
 * all filled from one GET request. onCreateView binds the views, registers on EventBus and calls
 * init. init builds the header and footer, hides them until data arrives, wires the adapter and
 * click handlers, and starts getJobData. A successful response fills the banner, rebuilds the grid
 * adapter, and replaces or appends the job rows depending on refreshType. Pull-to-refresh and a
 * matching FirstEvent both go through onRefresh, and the request is tagged with the fragment so
 * that onDestroy can cancel it.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.RecruitmentNewDetailActivity_;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.adapter.HsHomeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.HsHomeBean;
import com.example.oceanpowerchemical.json.HsHomeModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyGridViewAdapter;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HsHomeFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener {
    @BindView(R.id.title_bar)
    public LinearLayout title_bar;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.ll_no_date)
    public LinearLayout ll_no_date;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    //轮播图
    public BGABanner bgaBanner;
    //分类的适配器
    public MyGridViewAdapter adapter;
    // 适配器
    public HsHomeAdapter recruitmentAdapter;

    /**
     * Starts at 0, so until the first onRefresh a successful response takes the append branch
     * rather than the replace branch.
     */
    public int refreshType;
    public int page = 1;//要加载的页数
    public RequestQueue requestQueue;
    /**
     * The job adapter is built on this list, and item clicks index into it by position.
     */
    public List<HsHomeBean.AjDataBean> jobList = new ArrayList<>();
    /**
     * Passed to the banner as its tips list; nothing in this class adds to it.
     */
    public List<String> bannerss = new ArrayList<>();
    public View bannerView, footerView;
    public GridView txt_gridview;//分类的gridview
    public LinearLayout ll_home;
    public RelativeLayout rl_title;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hshome, null);
        ButterKnife.bind(this, view);
        // The isRegistered check keeps a second onCreateView on the same instance from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        return view;
    }

    private void init(View view) {
        // The header and footer are inflated against rvList's parent only to get layout params;
        // they are added to the adapter further down.
        bannerView = getActivity().getLayoutInflater().inflate(R.layout.banner_layout, (ViewGroup) rvList.getParent(), false);
        bgaBanner = bannerView.findViewById(R.id.banner_guide_content);
        // The banner and the category grid start hidden; a successful response in getJobData makes
        // them visible, along with rl_title.
        bgaBanner.setVisibility(View.GONE);
        ll_home = bannerView.findViewById(R.id.ll_home);

        ll_home.setVisibility(View.GONE);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.hshome_footer_layout, (ViewGroup) rvList.getParent(), false);
        txt_gridview = footerView.findViewById(R.id.txt_gridview);
        rl_title = footerView.findViewById(R.id.title);
        txt_gridview.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        //隐藏标题栏中的返回键
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("招聘");
        title_bar.setVisibility(View.GONE);
        mRefreshLayout.addOnRefreshListener(this);
        recruitmentAdapter = new HsHomeAdapter(jobList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));//设置样式
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.line)));   //设置分割线
        rvList.setAdapter(recruitmentAdapter);

        recruitmentAdapter.addHeaderView(bannerView);
        recruitmentAdapter.addFooterView(footerView);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A uid of -1 leads to the login screen with a slide-in animation instead of the
                // job detail screen.
                if (CINAPP.getInstance().getUId() != -1) {
                    RecruitmentNewDetailActivity_.intent(getActivity()).detailId(jobList.get(position).getId()).start();
                } else {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                    getActivity().overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
                }
            }
        });

        // The first load starts before the banner adapter and delegate are set; the response
        // arrives later through the request queue, by which time both are in place.
        getJobData();

        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, HsHomeBean.BannerDataBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, HsHomeBean.BannerDataBean model, int position) {
                // Each banner item's image is loaded from the model's pic field using the shared
                // image options.
                ImageLoader.getInstance().displayImage(model.pic, itemView, MyTool.getImageOptions());
            }
        });

        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, HsHomeBean.BannerDataBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable HsHomeBean.BannerDataBean model, int position) {
                // is_post picks the target: 1 opens url in a web page activity, 2 treats url as an
                // integer post id, and any other value does nothing. For 2, url must parse as an
                // int (for example "123" gives pid 123), or parseInt throws.
                int isPost = model.is_post;
                if (isPost == 1) {
                    Intent intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", model.url);
                    startActivity(intent);
                } else if (isPost == 2) {
                    Intent intent = new Intent(getActivity(), PostInfoActivity.class);
                    intent.putExtra("pid", Integer.parseInt(model.url));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 分类
     *
     * @param data
     */
    public void initClassify(List<HsHomeBean.ClassifyDataBean> data) {
        // A new grid adapter is built on every successful response and replaces the previous one.
        adapter = new MyGridViewAdapter(getActivity(), data);
        txt_gridview.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Clears the empty-state view and resets page and refreshType, so that the next response
        // replaces the job rows.
        if (ll_no_date != null) {
            ll_no_date.setVisibility(View.GONE);
        }
        page = 1;
        refreshType = 1;
        getJobData();
    }

    /**
     * 获取招聘数据
     */
    private void getJobData() {
        String url = "https://apptop.forum.example/index.php/api/Talking_skill_recruit/Home";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", response);
                        HsHomeModel bean = MyTool.GsonToBean(response, HsHomeModel.class);

                        if (bean == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else {
                            if (bean.getCode() == Constant.Success) {
                                // The banner and the categories are refreshed on every successful
                                // response, whatever refreshType holds.
                                bgaBanner.setData(bean.getData().getBanner(), bannerss);
                                initClassify(bean.getData().getPosition());
                                // refreshType 1 clears jobList and refills it in place; any other
                                // value appends the rows and ends the adapter's loading state.
                                if (refreshType == 1) {
                                    jobList.clear();
                                    jobList.addAll(bean.getData().getAljzp());
                                    recruitmentAdapter.setNewData(jobList);
                                } else {
                                    recruitmentAdapter.addData(bean.getData().getAljzp());
                                    recruitmentAdapter.loadMoreComplete();
                                }
                                // Fewer than 15 rows marks load-more as ended: a response with 12
                                // jobs ends it, and one with 15 does not.
                                if (bean.getData().getAljzp().size() < 15) {
                                    recruitmentAdapter.loadMoreEnd(false);
                                }
                                bgaBanner.setVisibility(View.VISIBLE);
                                txt_gridview.setVisibility(View.VISIBLE);
                                rl_title.setVisibility(View.VISIBLE);
                            } else {
                                // A non-success code ends load-more and leaves the banner, the
                                // grid and the rows as they were.
                                recruitmentAdapter.loadMoreEnd(false);
                            }
                        }
                        // The refresh animation is closed on every response path; the empty-state
                        // view then appears only if the adapter has no rows, for example after a
                        // null bean on the first load.
                        mRefreshLayout.refreshComplete();
                        if (recruitmentAdapter.getData().size() == 0) {
                            if (ll_no_date != null) {
                                ll_no_date.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Unlike the response path, an error leaves the load-more state untouched, and the
                // empty-state view shows only when no rows exist.
                mRefreshLayout.refreshComplete();
                if (recruitmentAdapter.getData().size() == 0) {
                    if (ll_no_date != null) {
                        ll_no_date.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // This tag is what cancelAll(this) in onDestroy matches.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A job list still in flight is dropped, as its answer needs the attached fragment.
        CINAPP.getInstance().getRequestQueue().cancelAll(this);
    }

    // 指定在哪个线程执行 标记是否是粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // A refresh runs only for this exact message. Because the subscription is sticky, the
        // latest FirstEvent is also delivered at registration in onCreateView and can start a
        // refresh there.
        if (event.getMsg().equals("recruitmentclear")) {
            onRefresh();
        }
    }

}
