/*
 * Shows a class catalogue screen: a header with a banner carousel, a scrolling notice, four
 * category shortcuts and four sort tabs, above a two-column grid of classes loaded page by page
 * over HTTP with Volley. Setup runs in afterView, which builds the header and grid in init and
 * then fetches the banner data in userInfo. The sort tabs set type and call onRefresh.
 * Pull-to-refresh and load-more both go through getClassList, which builds the URL from type and
 * page. Its response handler uses refreshType to decide whether to replace the grid's data or
 * append to it.
 */
package com.example.oceanpowerchemical.fragment.hcclass;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ClassListActivity_;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.activity.webfull.WebFullyActivity;
import com.example.oceanpowerchemical.adapter.ClassListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ClassData;
import com.example.oceanpowerchemical.json.ClassHomeBanner;
import com.example.oceanpowerchemical.model.ClassListModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.viewgroup.MarqueeView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragmen_homeclass_layout)
public class ClassHomeFragment extends VideoBaseFragment implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewById
    public TextView no_date;

    @ViewById
    public RecyclerView rvList;

    @ViewById
    public VRefreshLayout mRefreshLayout;

    public Paint paint = new Paint();

    @ViewById
    public RelativeLayout rl_classify;
    @ViewById
    public TextView choose_classify;
    @ViewById
    public ImageView img_close;

    /**
     * Page number of the most recent list request; it starts at 1, onLoadMoreRequested raises it,
     * and it drops back by one when a load-more request fails.
     */
    public int page = 1;

    /**
     * Becomes true once getClassList has shown its first-load dialog; while it is false, reLoad is
     * allowed to start a load.
     */
    public boolean isFirstTime = false;


    /**
     * Backing list for the grid adapter; on a refresh it is cleared and refilled from the
     * response.
     */
    public List<ClassListModel> mData = new ArrayList<>();

    /**
     * Holds one empty string per banner item, passed to the banner together with the banner
     * models.
     */
    public List<String> bannerss = new ArrayList<>();


    @Bean
    public MyErrorHandler myErrorHandler;
    @RestService
    public MyRestClient myRestClient;

    public ClassListAdapter myVideoAdapter;

    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Runs after injection and before any view work, so the REST client has its error handler
     * before it is used.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void afterView() {
        // Must be set before init, because getClassList returns without doing anything while
        // requestQueue is null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // init builds the header through setHeader, so bgaBanner is only assigned once this
        // returns; the adapter and delegate calls below depend on it.
        init();

        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, ClassHomeBanner.DataBean.BannerBean>() {
            /**
             * 填充 BGABanner 的每个 item 数据
             *
             * @param banner    BGABanner
             * @param itemView  每个 item 的 View
             * @param model     每个 item 对应的数据模型
             * @param position  每个 item 对应的 位置索引
             */
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, ClassHomeBanner.DataBean.BannerBean model, int position) {
                // Loads the banner's picture URL into the item view using the shared display
                // options.
                ImageLoader.getInstance().displayImage(model.pic, itemView, MyTool.getImageOptions());
            }
        });
        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, ClassHomeBanner.DataBean.BannerBean>() {
            /**
             * 点击 Banner 的某个 item 时回调
             *
             * @param banner     BGABanner
             * @param itemView   被点击的 item 对应的 View
             * @param model      被点击的 item 对应的数据模型
             * @param position   被点击的 item 对应的 位置索引
             */
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable ClassHomeBanner.DataBean.BannerBean model, int position) {
                // is_post chooses the target: 1 opens the URL in a web page, 2 reads the URL field
                // as an integer post id, and any other value does nothing.
                int ispost = model.is_post;
                if (ispost == 1) {
                    Intent intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", model.url);
                    startActivity(intent);
                } else if (ispost == 2) {
                    Intent intent2 = new Intent(getActivity(), PostInfoActivity.class);
                    intent2.putExtra("pid", Integer.parseInt(model.url));
                    startActivity(intent2);
                }
            }
        });

        userInfo();
    }


    /**
     * Fetches the banner list plus a notice title and URL; on success it fills the carousel and
     * the scrolling notice, otherwise it hides both.
     */
    private void userInfo() {

        String url = "https://app.learning.example/index.php/api/learning/BannerList";

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CINAPP.getInstance().logE("Login", response);

                final ClassHomeBanner returnData = MyTool.GsonToBean(response, ClassHomeBanner.class);

                // A response that cannot be parsed hides the banner and the notice row. A network
                // error only logs, so both keep the visibility they already had.
                if (returnData == null) {
                    bgaBanner.setVisibility(View.GONE);
                    rl_gonggao.setVisibility(View.GONE);
                    return;
                }

                if (returnData.getCode() == Constant.Success) {

                    // Adds one empty string per banner model, so three banners give three entries
                    // and the two lists passed to setData have the same size.
                    for (int i = 0; i < returnData.getData().getBanner().size(); i++) {
                        bannerss.add("");
                    }
                    bgaBanner.setData(returnData.getData().getBanner(), bannerss);
                    bgaBanner.setVisibility(View.VISIBLE);
                    rl_gonggao.setVisibility(View.VISIBLE);
                    marqueeView.setContent(returnData.getData().getTitle());
                    // Opening the notice link reads returnData when it is clicked, so the URL is
                    // the one from this response.
                    marqueeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                            intent.putExtra("url", returnData.getData().getUrl());
                            startActivity(intent);
                        }
                    });


                } else {
                    bgaBanner.setVisibility(View.GONE);
                    rl_gonggao.setVisibility(View.GONE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError VolleyError) {
                CINAPP.getInstance().logE("aaa", VolleyError.toString());
            }
        });

        CINAPP.getInstance().getRequestQueue().add(request);
    }


    /**
     * Starts a load only when getClassList has not yet shown its first-load dialog.
     */
    @Override
    public void reLoad(int id) {
        if (!isFirstTime) {
            AndroidTool.showLoadDialog(getActivity());
            getClassList();
        }
    }


    @Override
    public void onClick(View view) {
        // The first four ids open the class list screen with a fixed keyTag and title. The last
        // four are the sort tabs, which map to setSelect indexes 0 to 3.
        switch (view.getId()) {
            case R.id.tv_post:
                //工艺模拟
                ClassListActivity_.intent(this).keyTag("1").title("工艺模拟").start();
                break;
            case R.id.tv_file:
                //职场入门
                ClassListActivity_.intent(this).keyTag("2").title("职场入门").start();
                break;
            case R.id.tv_collection:
                //大讲堂
                ClassListActivity_.intent(this).keyTag("3").title("大讲堂").start();
                break;
            case R.id.tv_contact:
                //知识点
                ClassListActivity_.intent(this).keyTag("14").title("知识点").start();
                break;
            case R.id.tv_buy:
                setSelect(0);
                break;
            case R.id.tv_hot:
                setSelect(1);
                break;
            case R.id.tv_renqi:
                setSelect(2);
                break;
            case R.id.tv_new:
                setSelect(3);
                break;

        }
    }

    public RelativeLayout rl_gonggao;
    public TextView tv_gy;
    public TextView tv_zc;
    public TextView tv_jt;
    public TextView tv_zb;
    public TextView tv_buy;
    public TextView tv_hot;
    public TextView tv_renqi;
    public TextView tv_new;
    public View line1;
    public View line2;
    public View line3;
    public View line4;
    public MarqueeView marqueeView;

    public BGABanner bgaBanner;
    public View headerView;

    /**
     * Inflates the grid header using the list's parent for layout params without attaching it,
     * keeps references to its views, and routes all eight clickable labels to onClick. This must
     * run before the adapter's setHeaderView call and before bgaBanner is used.
     */
    public void setHeader() {

        headerView = getActivity().getLayoutInflater().inflate(R.layout.classhome_header_layout, (ViewGroup) rvList.getParent(), false);
        bgaBanner = (BGABanner) headerView.findViewById(R.id.banner_guide_content);

        marqueeView = (MarqueeView) headerView.findViewById(R.id.marqueeView);
        rl_gonggao = (RelativeLayout) headerView.findViewById(R.id.rl_gonggao);
        tv_gy = (TextView) headerView.findViewById(R.id.tv_post);
        tv_zc = (TextView) headerView.findViewById(R.id.tv_file);
        tv_jt = (TextView) headerView.findViewById(R.id.tv_collection);
        tv_zb = (TextView) headerView.findViewById(R.id.tv_contact);
        tv_buy = (TextView) headerView.findViewById(R.id.tv_buy);
        tv_hot = (TextView) headerView.findViewById(R.id.tv_hot);
        tv_renqi = (TextView) headerView.findViewById(R.id.tv_renqi);
        tv_new = (TextView) headerView.findViewById(R.id.tv_new);

        line1 = headerView.findViewById(R.id.line1);
        line2 = headerView.findViewById(R.id.line2);
        line3 = headerView.findViewById(R.id.line3);
        line4 = headerView.findViewById(R.id.line4);

        tv_gy.setOnClickListener(this);
        tv_zc.setOnClickListener(this);
        tv_jt.setOnClickListener(this);
        tv_zb.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_renqi.setOnClickListener(this);
        tv_new.setOnClickListener(this);
    }

    /**
     * Maps a tab index to the API type: 0 gives 1, 1 gives 5, 2 gives 3 and 3 gives 2. It reloads
     * page 1 and highlights the chosen tab and its underline. reSet runs first so that only one
     * tab stays highlighted.
     */
    public void setSelect(int i) {
        reSet();
        switch (i) {
            case 0:
                type = 1;
                onRefresh();
                tv_buy.setTextColor(getResources().getColor(R.color.main_blue));
                line1.setVisibility(View.VISIBLE);
                break;
            case 1:
                type = 5;
                onRefresh();
                tv_hot.setTextColor(getResources().getColor(R.color.main_blue));
                line2.setVisibility(View.VISIBLE);
                break;
            case 2:
                type = 3;
                tv_renqi.setTextColor(getResources().getColor(R.color.main_blue));
                line3.setVisibility(View.VISIBLE);
                onRefresh();
                break;
            case 3:
                type = 2;
                tv_new.setTextColor(getResources().getColor(R.color.main_blue));
                line4.setVisibility(View.VISIBLE);
                onRefresh();
                break;

        }
    }

    /**
     * Hides all four underlines and greys all four tab labels, leaving no tab selected until
     * setSelect highlights one.
     */
    public void reSet() {
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
        line4.setVisibility(View.INVISIBLE);

        tv_buy.setTextColor(getResources().getColor(R.color.grey2));
        tv_hot.setTextColor(getResources().getColor(R.color.grey2));
        tv_renqi.setTextColor(getResources().getColor(R.color.grey2));
        tv_new.setTextColor(getResources().getColor(R.color.grey2));
    }

    /**
     * The order matters here. The header must exist before setHeaderView, the layout manager and
     * decoration are set before the adapter, and the first getClassList runs last with refreshType
     * 1, so the first response replaces the data.
     */
    private void init() {
        setHeader();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        refreshType = 1;
        if (null != no_date) {
            no_date.setVisibility(View.GONE);
        }


        mRefreshLayout.addOnRefreshListener(this);

        myVideoAdapter = new ClassListAdapter(mData);
        myVideoAdapter.setOnLoadMoreListener(this, rvList);
        // The grid has two columns. The same span count is given to the adapter and to the item
        // decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);

        myVideoAdapter.setSpanCount(2);
        rvList.setLayoutManager(gridLayoutManager);

        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.main_bg));
        int offset = WindowUtils.dp2px(getActivity(), 10);
        // The spacing is 10dp converted to pixels, so on a density-2 screen each gap is 20px.
        rvList.addItemDecoration(new SRecyclerItemDecoration(offset, 2));

        rvList.setAdapter(myVideoAdapter);
        myVideoAdapter.setHeaderView(headerView);

        // Taps on an item's buy label or image open that item's URL in a full web page, using the
        // item's name as the share title.
        myVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_buy:
                    case R.id.iv_class:
                        Intent intent = new Intent(getActivity(), WebFullyActivity.class);
                        intent.putExtra("url", mData.get(position).url);
                        intent.putExtra("title", "星火大讲堂");
                        intent.putExtra("sharetitle", mData.get(position).name);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });

        getClassList();

    }


    /**
     * When the fragment becomes visible again with an empty list, it fetches the list again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        CINAPP.getInstance().logE("AliyunVideosFragment onHiddenChanged " + " hidden =" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mData == null || mData.size() == 0) {
                getClassList();
            }
        }
    }

    /**
     * Removes the registration made in init, so the bus keeps no reference to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public RequestQueue requestQueue;

    /**
     * List type sent to the API, set by setSelect. Type 3 switches to the per-user endpoint.
     */
    public int type = 1;

    /**
     * 1 means the next response replaces the grid's data; 2 means it is appended as a load-more
     * page.
     */
    public int refreshType;

    /**
     * Requests one page of classes and updates the grid, the load-more footer, the empty-state
     * text and the loading dialog according to the result.
     */
    public void getClassList() {
        if (null == requestQueue) {
            return;
        }
        CINAPP.getInstance().logE("ClassHomeFragment", "isFirstTime -" + isFirstTime + ",page = " + page);
        // The blocking dialog and the global loading flag are used only for the first page-1 load.
        // Later refreshes rely on the pull-to-refresh indicator.
        if (!isFirstTime && page <= 1) {
            page = 1;
            AndroidTool.showLoadDialog(getActivity());
            Constant.isLoading = true;
            isFirstTime = true;
        }


        String url;
        // Type 3 asks for the current user's own classes by user id; every other type uses the
        // general list filtered by type. Both send the page number.
        if (type == 3) {
            url = "https://app.learning.example/index.php/api/learning/getMyLearingGoodsList?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;
        } else {
            url = "https://app.learning.example/index.php/api/learning/getGoodsList?type=" + type + "&page=" + page;
        }


        Request<String> stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("ClassHomeFragment", response);

                final ClassData returnData = MyTool.GsonToBean(response, ClassData.class);
                // An unparseable response during load-more lowers page by one, so the next
                // load-more asks for the same page again. For example, a failed page 3 sets page
                // to 2, and the next request raises it back to 3.
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                    AndroidTool.dismissLoadDialog();
                    if (refreshType == 2) {
                        page--;
                        myVideoAdapter.loadMoreFail();
                    }
                } else if (returnData.getCode() == Constant.Success) {

                    // Load-more responses are appended through the adapter; refresh responses
                    // replace mData and hand it back to the adapter.
                    if (refreshType == 2) {
                        myVideoAdapter.addData(returnData.getData());
                        myVideoAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(returnData.getData());
                        myVideoAdapter.setNewData(mData);
                    }

                    // An empty page marks the end of the data, so the footer stops asking for
                    // more.
                    if (returnData.getData().size() == 0) {
                        myVideoAdapter.loadMoreEnd(false);
                    }
                    mRefreshLayout.refreshComplete();
                    AndroidTool.dismissLoadDialog();
                } else {
                    myVideoAdapter.loadMoreEnd(false);
                    AndroidTool.dismissLoadDialog();
                }
                // The empty-state text appears only when the adapter holds no items after this
                // response, including after a successful empty refresh.
                if (myVideoAdapter.getData().size() == 0) {
                    if (null != no_date) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                // The global loading flag set for the first load is cleared only when the page
                // that answered is page 1.
                if (1 == page) {
                    Constant.isLoading = false;
                }

                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("ClassHomeFragment", volleyError.toString());
                //设置缺省页面
                if (myVideoAdapter.getData().size() == 0) {
                    if (null != no_date) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                mRefreshLayout.refreshComplete();
                if (1 == page) {
                    AndroidTool.dismissLoadDialog();
                    Constant.isLoading = false;
                }
                if (refreshType == 2) {
                    page--;
                    myVideoAdapter.loadMoreFail();
                }
            }
        });
        // Uses a 5500 ms initial timeout, up to 3 retries and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5500, 3, 1.0f));
        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**********************EventBus***************/
    // Called when a FirstEvent is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
    }


    /**
     * Called by pull-to-refresh and by setSelect. It hides the empty-state text and asks again for
     * page 1 in replace mode.
     */
    @Override
    public void onRefresh() {
        if (null != no_date) {
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        page = 1;
        getClassList();
    }

    /**
     * Called by the adapter's load-more footer. It moves to the next page in append mode; failures
     * undo the increment in getClassList.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getClassList();
    }

    /**
     * Gives every item bottom and left spacing, then removes the left spacing at layout positions
     * 0, 3, 6 and so on.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
            outRect.left = space;
            //对RecyclerView的每个 item 设置bottom和left  并不是都有设置right的

            //还原第一列的左边距
            if (parent.getChildLayoutPosition(view) % 3 == 0) {
                outRect.left = 0;
            }
        }
    }


    /**
     * Spacing for a grid with a header. The header at adapter position 0 gets nothing, and every
     * other item gets top spacing plus right spacing.
     */
    public static class SRecyclerItemDecoration extends RecyclerView.ItemDecoration {

        public int itemSpace, itemNum;

        public SRecyclerItemDecoration(int itemSpace, int itemNum) {
            this.itemSpace = itemSpace;
            this.itemNum = itemNum;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // the header at position 0 gets no spacing
            if (parent.getChildAdapterPosition(view) == 0)
                return;

            outRect.top = itemSpace;

            // The % is applied before the subtraction. With itemNum 2 the test holds for odd
            // layout positions 1, 3, 5 and so on, which also get left spacing. So with a header at
            // 0 the first column has space on both sides, and the second column only on the right.
            if (parent.getChildLayoutPosition(view) % itemNum - 1 == 0) {
                outRect.left = outRect.right = itemSpace;
            } else outRect.right = itemSpace;


        }

    }

}
