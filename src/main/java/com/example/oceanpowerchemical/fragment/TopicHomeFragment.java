/*
 * Shows a feed of posts under a header that holds a banner carousel and shortcut icons, loading
 * one page at a time from a portal endpoint. onCreateView inflates or reuses the root view, binds
 * views, registers on EventBus, and then calls init(), which builds the adapter with the header
 * and wires the clicks. It then calls myPost() to fetch the first page. Pull-to-refresh sets page
 * to 1 and refreshType to 1 so the list is replaced; load-more sets refreshType to 2 and
 * increments page so results are appended, rolling page back on failure. Bus events can refresh
 * the list, redraw it, or toggle pull-to-refresh.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyFragmentActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.adapter.ConsultingList_IndexAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleNewSetFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.TopicHome;
import com.example.oceanpowerchemical.json.TopicHomeDataBean;
import com.example.oceanpowerchemical.json.ZhiNanData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicHomeFragment extends BaseFragment implements View.OnClickListener,VRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * Read by the myPost response handlers: 1 replaces the list with the response, 2 appends to
     * it. Every caller sets it before calling myPost.
     */
    public int refreshType;

    /**
     * One-based page number sent as the page query parameter. A failed load-more decrements it
     * again, so the next attempt asks for the same page.
     */
    public int page = 1;
    public View bannerView;
    public List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    public ConsultingList_IndexAdapter myPostAdapter;
    public RequestQueue requestQueue;
    public int fid;
    /**
     * Becomes true after the first page-1 request has shown the blocking loading dialog, so later
     * page-1 loads skip the dialog.
     */
    public boolean isFirstTime=false;

    /**
     * Holds one empty caption per banner image, passed to BGABanner.setData alongside the swiper
     * models.
     */
    public List<String> bannerss=new ArrayList<>();

    public BGABanner bgaBanner;
    public LinearLayout ll_home;

    public View view;
    public ImageView tv_post,tv_contact,tv_file,tv_collection,tv_renqi,tv_newest,tv_guanzhu;
    public TextView tv_zhinan;
    public Intent intent;
    public long time;
    /**
     * Width from WindowUtils, handed to the adapter constructor in init.
     */
    public int imgwidth;


    /**
     * Sticky subscription, so a matching event posted before register is delivered when this
     * fragment registers; POSTING runs it on the poster's thread. The first two messages act only
     * while isVisibleToUser is true, and "Refresh Adapter" returns early, skipping the checks
     * below.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        if (isVisibleToUser){
            if (event.getMsg().equals("Refresh Consulting")){
                mRefreshLayout.autoRefresh();
            }
        }

        if (isVisibleToUser) {
            if (event.getMsg().equals("Refresh Adapter")&&myPostAdapter!=null) {
                myPostAdapter.notifyDataSetChanged();
                return;
            }

        }

        // These three messages act whether or not the fragment is visible: the first reloads page
        // 1, and the other two disable or enable pull-to-refresh.
        if (event.getMsg().equals("newtokenchongxinhuoqu")){
            onRefresh();
        }else if (event.getMsg().equals("changetowhite")){
            mRefreshLayout.setEnabled(false);

        }else if (event.getMsg().equals("changetoblack")) {
            mRefreshLayout.setEnabled(true);

        }
    }

    /**
     * Mirrored from setUserVisibleHint. It stays false until the hint reports visible, so the
     * visibility-gated events are ignored until then.
     */
    public boolean isVisibleToUser = false;

    /**
     * Returns a CircleNewSetFragment whose fid field is assigned directly on the new instance.
     */
    public static CircleNewSetFragment newInstance(int fid) {
        CircleNewSetFragment f = new CircleNewSetFragment();
        f.fid = fid;
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CINAPP.getInstance().logE("TopicHome", "onCreateView reLoad TopicHome");
        // The root view is cached in view. When a cached view still has a parent from an earlier
        // creation, all of that parent's children are removed, because a View that already has a
        // parent cannot be returned for attachment again.
        if (view==null){
            view = inflater.inflate(R.layout.fragment_topichome_layout, null);
        }else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeAllViewsInLayout();
            }
        }
        // Runs on every creation so the @BindView fields point at views inside the current root.
        ButterKnife.bind(this,view);
        // EventBus throws if the same subscriber registers twice. onCreateView can run more than
        // once, while onDestroy unregisters only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        imgwidth  = WindowUtils.getAndroiodScreenProperty(getActivity());
        time = System.currentTimeMillis() / 1000;
        // init must come before myPost and before the banner setup below, because bgaBanner,
        // ll_home and myPostAdapter are created in init and used by the response handler.
        init();
        myPost();

        // Each banner page loads its model's pic URL into the page's ImageView.
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, TopicHomeDataBean.ImageDataBean>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, TopicHomeDataBean.ImageDataBean model, int position) {
                ImageLoader.getInstance().displayImage(model.pic, itemView, MyTool.getImageOptions());
            }
        });
        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, TopicHomeDataBean.ImageDataBean>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable TopicHomeDataBean.ImageDataBean model, int position) {

                // Example: is_post 2 with url "123" opens PostInfoActivity with pid 123.
                // Integer.parseInt throws NumberFormatException if url is not numeric. is_post 1
                // opens url in the web activity, and any other value does nothing.
                int is_post=model.is_post;

                if (is_post==1){
                    Intent intent=new Intent(getActivity(),WebDealing_JiangTangActivity.class);
                    intent.putExtra("url",model.url);
                    startActivity(intent);
                }else if (is_post == 2) {
                    Intent intent=new Intent(getActivity(),PostInfoActivity.class);
                    intent.putExtra("pid",Integer.parseInt(model.url));
                    startActivity(intent);
                }

            }
        });

        return view;


    }


    @Override
    public void reLoad(int type) {
        CINAPP.getInstance().logE("TopicHome", "ConsultingListFragment_NewestFragment reLoad ConsultingListFragment_NewestFragment");
        if (datas == null || datas.size() == 0) {
            refreshType = 1;
            page=1;
            myPost();

        }else {
            CINAPP.getInstance().logE("TopicHome", datas.size() + " = datas.size( ConsultingListFragment_NewestFragment reLoad ConsultingListFragment_NewestFragment");
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // On becoming visible, the app-wide search type is switched to the theme constant.
        if (isVisibleToUser) {
            CINAPP.getInstance().setSearchType(Constant.SEARCH_THEME);
            CINAPP.getInstance().logE("搜索类型","主题");
        }
    }

    @Override
    public void onClick(View v) {
        // Header shortcuts: some post a FirstEvent for another subscriber to handle, and the
        // others start activities.
        switch (v.getId()){
            case R.id.tv_post:
                /**
                 * 跳转到版块界面
                 * */
                EventBus.getDefault().post(new FirstEvent("hometobankuai", ""));
                break;
            case R.id.tv_contact:

                // The document-sharing web page opens only when AndroidTool.isFastClick() returns
                // true.
                if (AndroidTool.isFastClick()){
                    //文档分享
                    Intent intent = new Intent(getActivity(),WebDealingChongZhiActivity.class);
                    intent.putExtra("title","文档分享");
                    intent.putExtra("type",1);
                    intent.putExtra("url","https://appapi.forum.example/index.php/api/html5/wendangfenxiang");
                    startActivity(intent);

                }


                break;
            case R.id.tv_file:
                EventBus.getDefault().post(new FirstEvent("hometocircle", ""));

                break;
            case R.id.tv_collection:
                EventBus.getDefault().post(new FirstEvent("hometorencai", ""));
                break;

            case R.id.tv_renqi:
                /**
                 * 跳转到人气排行界面
                 * */
                intent = new Intent(getActivity(),MyFragmentActivity.class);
                intent.putExtra("title","人气排行");
                startActivity(intent);
                break;

            case R.id.tv_newest:
                /**
                 * 跳转到最新主题界面
                 * */
                intent = new Intent(getActivity(),MyFragmentActivity.class);
                intent.putExtra("title","最新主题");
                startActivity(intent);
                break;
            case R.id.tv_guanzhu:
                /**
                 * 跳转到版区动态界面
                 * */

                intent = new Intent(getActivity(),MyFragmentActivity.class);
                intent.putExtra("title","版区动态");
                startActivity(intent);
                break;

            case R.id.tv_zhinan:
                /**
                 * 跳转到升级指南界面
                 * */
                updateZhinan();
                break;


        }
    }

    /**
     * Fetches an id via GET and opens PostInfoActivity with it as pid when the code is "200". A
     * null parse shows the error message, while other codes and network errors are only logged.
     */
    private void updateZhinan(){
        String myurl= "https://apptop.forum.example/index.php/api/User/shengjizhinan";
        CINAPP.getInstance().logE("TOPIC_UPDATE_ZHINAN",CINAPP.getInstance().getMethodGETUrl(myurl));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(myurl), (String s) -> {
            CINAPP.getInstance().logE("TOPIC_UPDATE_ZHINAN",s);
            ZhiNanData data = MyTool.GsonToBean(s, ZhiNanData.class);
            if (data==null){
                showErrorMsg();

            }else {
                if (data.getCode().equals("200")){
                    Intent intent = new Intent(getActivity(),PostInfoActivity.class);
                    intent.putExtra("pid",data.getData());
                    startActivity(intent);
                }
            }
        }, e -> {
            CINAPP.getInstance().logE("TOPIC_UPDATE_ZHINAN",e.toString());

        });
        // Volley grows the timeout by timeout times the multiplier on each retry, so 1.0 doubles
        // it: 5500, 11000, 22000, 44000 ms across up to four attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));

        // Fetched lazily in case this runs before init has set the queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }








    /**
     * ButterKnife assigns these four fields in onCreateView through TopicHomeFragment_ViewBinding,
     * and unbind sets them back to null.
     */
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;

    @BindView(R.id.ll_no_date)
    public LinearLayout ll_no_date;


    /**
     * Builds the header with rvList's parent passed only for layout params (attach false) and
     * hands it to the adapter as its header view. The banner and ll_home start hidden, and only
     * the success branch of myPost shows them.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        bannerView = this.getActivity().getLayoutInflater().inflate(R.layout.banner_layout, (ViewGroup) rvList.getParent(), false);
        bgaBanner=bannerView.findViewById(R.id.banner_guide_content);
        bgaBanner.setVisibility(View.GONE);
        tv_post= bannerView.findViewById(R.id.tv_post);
        tv_file= bannerView.findViewById(R.id.tv_file);
        tv_collection= bannerView.findViewById(R.id.tv_collection);
        tv_newest= bannerView.findViewById(R.id.tv_newest);
        tv_renqi= bannerView.findViewById(R.id.tv_renqi);
        tv_guanzhu= bannerView.findViewById(R.id.tv_guanzhu);
        tv_zhinan= bannerView.findViewById(R.id.tv_zhinan);
        tv_contact= bannerView.findViewById(R.id.tv_contact);
        ll_home= bannerView.findViewById(R.id.ll_home);
        ll_home.setVisibility(View.GONE);
        if (ll_no_date!=null){
            ll_no_date.setVisibility(View.GONE);
        }

        mRefreshLayout.addOnRefreshListener(this);

        myPostAdapter = new ConsultingList_IndexAdapter(datas, imgwidth);
        myPostAdapter.setMain(false);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        myPostAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myPostAdapter);
        myPostAdapter.setHeaderView(bannerView);

        // The click position indexes the current datas field directly. Posts whose getIs_vedio()
        // is greater than 0 open the video detail activity, and the others open PostInfoActivity.
        // The item's fields travel as extras, and the attachment, picture and tag lists are cast
        // to Serializable, so they must be serializable at runtime.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    default:
                        Intent intent;
                        if (datas.get(position).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }

                        intent.putExtra("pid", datas.get(position).getTid());
                        intent.putExtra("title", datas.get(position).getTitle());
                        intent.putExtra("message", datas.get(position).getMessage());
                        intent.putExtra("replies", datas.get(position).getPcounts());
                        intent.putExtra("views", datas.get(position).getViews());
                        intent.putExtra("username", datas.get(position).getUsername());
                        intent.putExtra("avatar", datas.get(position).getAvatar());
                        intent.putExtra("ctime", datas.get(position).getCtime());
                        intent.putExtra("is_verify", datas.get(position).getIs_verify());
                        intent.putExtra("verify_title", datas.get(position).getVerify_title());
                        intent.putExtra("authorid", datas.get(position).getAuthorid());

                        intent.putExtra("fid", datas.get(position).getFid());
                        intent.putExtra("cacheFujians", (Serializable) datas.get(position).getFujian());
                        intent.putExtra("cachePics", (Serializable) datas.get(position).getPics());
                        intent.putExtra("cacheTags", (Serializable) datas.get(position).getTags());
                        intent.putExtra("cacheforumisShow", datas.get(position).getForum().getForum_is_show());
                        intent.putExtra("cacheforumName", datas.get(position).getForum().getForum_name());
                        if (!TextUtils.isEmpty(datas.get(position).getForum().getIs_circle() + "")) {
                            intent.putExtra("cacheforumCircle", datas.get(position).getForum().getIs_circle());
                        }

                        startActivity(intent);

                        break;
                }

            }
        });

        tv_post.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_file.setOnClickListener(this);
        tv_collection.setOnClickListener(this);
        tv_renqi.setOnClickListener(this);
        tv_newest.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        tv_zhinan.setOnClickListener(this);
    }


    @Override
    public void onRefresh() {
        /**
         * 下拉刷新
         * */
        refreshType = 1;
        page=1;
        time = System.currentTimeMillis() / 1000;
        myPost();
    }

    @Override
    public void onLoadMoreRequested() {
        // Append mode for the next page. The failure paths in myPost undo the increment.
        refreshType = 2;
        page++ ;
        myPost();

    }

    private void myPost() {
        CINAPP.getInstance().logE("myPost","TopicHome");
        // Only the first request made while page is at most 1 shows the blocking dialog and sets
        // Constant.isLoading. Later page-1 loads rely on the refresh layout's own indicator.
        if (!isFirstTime&&page<=1) {
            page = 1;
            AndroidTool.showSearchLoadDialog(getActivity());
            Constant.isLoading = true;
            isFirstTime=true;
        }
        if (ll_no_date!=null) {
            ll_no_date.setVisibility(View.GONE);
        }
        String myUrl = "https://apptop.forum.example/index.php/api/Topic/getPortal?page="+page;
        CINAPP.getInstance().logE("TopicHome", CINAPP.getInstance().getMethodGETUrl(myUrl));
        // The success listener handles any HTTP response body. A body that fails to parse yields
        // null and shows the error message; otherwise it branches on the response code.
        StringRequest request = new StringRequest(Request.Method.GET,CINAPP.getInstance().getMethodGETUrl(myUrl) , (String s) -> {
            CINAPP.getInstance().logE("TopicHome", s);
            TopicHome postHeadDataBean = MyTool.GsonToBean(s, TopicHome.class);
                if (postHeadDataBean == null) {
                    showErrorMsg();
                }else {
                    if (postHeadDataBean.getCode() == Constant.Success) {
                        //成功
                        if (postHeadDataBean.getData().is_show==1){
                            for (int i=0;i<postHeadDataBean.getData().getSwipers().size();i++){
                                bannerss.add("");
                            }
                            bgaBanner.setData(postHeadDataBean.getData().getSwipers(),bannerss);
                            bgaBanner.setVisibility(View.VISIBLE);
                        }else if (postHeadDataBean.getData().is_show==0){
                            bgaBanner.setVisibility(View.GONE);
                        }

                        ll_home.setVisibility(View.VISIBLE);

                        // In replace mode, datas is rebound to a new list holding this page's
                        // posts and given to setNewData. The item click listener reads the field
                        // at click time, so it sees the same list the adapter shows.
                        if (refreshType == 1) {
                            datas.clear();
                            datas = new ArrayList<>();
                            datas.addAll(postHeadDataBean.getData().getPost());
                            if (myPostAdapter != null) {
                                if (datas!=null){
                                    myPostAdapter.setNewData(datas);
                                }
                            }
                        } else {
                            // loadMoreComplete re-arms the adapter so the next scroll to the end
                            // triggers another load.
                            if (myPostAdapter != null) {
                                myPostAdapter.addData(postHeadDataBean.getData().getPost());
                                myPostAdapter.loadMoreComplete();
                            }
                        }
                        // Fewer than 10 posts marks the last page. For example, 7 posts call
                        // loadMoreEnd(false), which stops further load-more and keeps the end
                        // footer visible.
                        if (postHeadDataBean.getData().getPost().size()<10) {
                            if (myPostAdapter != null) {
                                myPostAdapter.loadMoreEnd(false);
                            }
                        }
                        // The empty view follows the adapter's total item count, not just this
                        // page, so an empty later page still leaves earlier items shown.
                        if (myPostAdapter.getData().size()==0){
                            if (ll_no_date!=null) {
                                ll_no_date.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (ll_no_date!=null) {
                                ll_no_date.setVisibility(View.GONE);
                            }
                        }

                    }else {
                        // A non-success code shows the empty view. In append mode, page is rolled
                        // back and loadMoreFail lets the user retry the same page.
                        if (ll_no_date!=null) {
                            ll_no_date.setVisibility(View.VISIBLE);
                        }
                        if (refreshType == 2 && myPostAdapter != null) {
                            page--;
                            myPostAdapter.loadMoreFail();
                        }
                    }
                }

                // Runs after every response, including an unparseable one, so the pull-to-refresh
                // spinner and the dialog are always dismissed.
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                // The global loading flag is cleared only for page 1, matching where it was set.
                if (page==1) {
                    Constant.isLoading=false;
                }
                AndroidTool.dismissSearchLoadDialog();
        }, new Response.ErrorListener() {
            // Network or timeout failure after the retries: this repeats the success path's
            // cleanup and rolls page back for a failed load-more.
            @Override
            public void onErrorResponse(VolleyError error) {

                if (page==1) {
                    Constant.isLoading=false;
                }

                if (ll_onLoading!=null){
                    ll_onLoading.setVisibility(View.GONE);
                }
                AndroidTool.dismissSearchLoadDialog();
                if (mRefreshLayout != null) {
                    mRefreshLayout.refreshComplete();
                }
                if (refreshType == 2 && myPostAdapter != null) {
                    page--;
                    myPostAdapter.loadMoreFail();
                }
                CINAPP.getInstance().logE("TopicHome", error.toString());
            }
        });

        // Same doubling retry schedule as updateZhinan: 5500 ms, then 11000, 22000 and 44000.
        request.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
