/*
 * Shows a membership center: a header with the user's avatar, name, growth value, badges and
 * expiry date, plus one RecyclerView whose rows come from one of three lists, alist, blist and
 * clist, picked by three tab clicks. afterView starts four loads at once. Each @Background fetch
 * hands its possibly null result to a matching @UiThread method that fills a list or the header.
 * The field flag records the selected tab, and onRefresh, onLoadMoreRequested and afterGetOrder
 * all branch on it. Only the records tab pages its data, with page and refreshType deciding
 * whether a response replaces clist or is appended to it.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.VipCenterAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.VipTqData;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.HttpModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.model.VipCenterModel;
import com.example.oceanpowerchemical.model.VipModel;
import com.example.oceanpowerchemical.netservice.VolleyAPI;
import com.example.oceanpowerchemical.netservice.VolleyCallBack;
import com.example.oceanpowerchemical.rest.MyErrorHandler;
import com.example.oceanpowerchemical.rest.MyRestClient;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.example.oceanpowerchemical.widget.VipCenterHeaderLayout;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员中心
 */
@EActivity(R.layout.activity_vipcenter_layout)
public class VipCenterActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener  {



    @ViewById
    public RecyclerView mRecyclerView;
    @ViewById
    public RoundImageView iv_avatar;
    @ViewById
    public TextView tv_username,tv_level,tv_date,tv_read,tv_renzheng,tv_power,tv_record,no_date;
    @ViewById
    public ImageView vip_img1,vip_img2,guanzhu_img_sign;
    @ViewById
    public LinearLayout ll_top, ll_main;
    @ViewById
    public VRefreshLayout refresh_layout;
    @RestService
    public MyRestClient myRestClient;
    @Bean
    public MyErrorHandler myErrorHandler;
    /**
     * page is the 1-based order-list page sent with getVipOrderList. flag is the selected tab: 0
     * is set by tv_power, 1 by tv_level and 2 by tv_record.
     */
    public int page=1,imageY=0,flag = 0;
    public HttpModel httpModel,httpModel1,httpModel2;
    /**
     * Each list holds one tab's rows, marked with visType 1, 2 or 3 when filled. The adapter is
     * pointed at one of them by setNewData, so a later change to that list object shows in the
     * RecyclerView once the adapter is notified.
     */
    public List<VipCenterModel> alist = new ArrayList<>(),blist = new ArrayList<>(),clist = new ArrayList<>();
    public VipCenterAdapter simpleAdapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * 1 makes afterGetOrder replace clist with the fetched page, and 2 makes it append the page.
     * onRefresh and tv_record set 1, and onLoadMoreRequested sets 2.
     */
    public int refreshType;
    public VipCenterHeaderLayout mHeaderView;

    /**
     * AndroidAnnotations runs this after injecting myRestClient and myErrorHandler, so the handler
     * is attached before afterView starts any request.
     */
    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    @AfterViews
    public void  afterView(){
        // Every one of afterGetUserInfo, afterGetVip and afterGetOrder dismisses this dialog, so
        // whichever response arrives first closes it.
        AndroidTool.showLoadDialog(this);
        // Registration here is matched by the unregister in onDestroy. Because the subscription is
        // sticky, a FirstEvent posted before this point is delivered right away.
        EventBus.getDefault().register(this);
        tv_power.setTextColor(getResources().getColor(R.color.main_blue));
        refresh_layout.addOnRefreshListener(this);
        refreshType = 1;
        linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
            ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), iv_avatar);
        }
        // These calls don't wait for each other. Three run on background threads and post their
        // results back through @UiThread methods, so those handlers run after this method returns
        // and find simpleAdapter already set.
        getUserInfo();
        getVipTequan();
        getVipList();
        getVipOrder();
        // The adapter starts on alist, which matches the initial flag of 0 and the colour given to
        // tv_power above.
        simpleAdapter = new VipCenterAdapter(alist);
        simpleAdapter.setOnLoadMoreListener(this,mRecyclerView);
        // Load-more stays off until tv_record turns it on, because only the records tab is paged.
        simpleAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(simpleAdapter);




    }
    /**
     * Fetches the privilege entries, turns each into a visType 1 row appended to alist, then
     * points the adapter at alist. Both failure callbacks do nothing, so alist stays empty and
     * no_date keeps its current visibility.
     */
    private  void getVipTequan(){
        VolleyAPI.doGet("https://api.example/index.php/api/User_vip/getVipPrivilege", new VolleyCallBack() {
            @Override
            public void onSuccess(String s) {
                VipTqData vipTqData = MyTool.GsonToBean(s,VipTqData.class);
                // A null result from GsonToBean skips the whole update, leaving alist and the
                // adapter unchanged.
                if (null != vipTqData){
                    for (int i = 0; i < vipTqData.getData().size(); i++) {
                        VipCenterModel data = new VipCenterModel();
                        data.visType = 1;
                        data.url = vipTqData.getData().get(i).getUrl();
                        data.title_f = vipTqData.getData().get(i).getTitle_f();
                        data.title_z = vipTqData.getData().get(i).getTitle_z();
                        alist.add(data);
                    }
                    simpleAdapter.setNewData(alist);
                    no_date.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(String s) {

            }

            @Override
            public void onSuccessFailed(int i, String s) {

            }
        });
    }

    @Click
    public void tv_renzheng(){
        // The result of request code 500 comes back to onOpenVip.
        BuyVipActivity_.intent(this).startForResult(500);
    }

    /**
     * Builds a fresh HttpModel for the signing fields, sends them with the user id and tokens from
     * CINAPP, and passes the result, which may be null, to afterGetUserInfo on the UI thread.
     */
    @Background
    public void getUserInfo(){
        httpModel = new HttpModel();
        BaseModelJson<UserInfoModel> model = myRestClient.getUserInfo(CINAPP.getInstance().getUId(),httpModel.access_token,
                httpModel.timestamp, httpModel.identification, httpModel.sign,CINAPP.getInstance().getAccessToken(),CINAPP.getInstance().getAcessSecret(),CINAPP.getInstance().getNewToken());
        afterGetUserInfo(model);
    }

    @UiThread
    public void afterGetUserInfo(BaseModelJson<UserInfoModel> model){
        AndroidTool.dismissLoadDialog();
        if (model!=null){
            // Four outcomes follow. Success fills the header, the tokenGuoqi code asks CINAPP for
            // new token data, any other code toasts the server message, and a null model shows the
            // generic error.
            if (model.code== Constant.Success) {//获取成功
                tv_username.setText(model.data.username);
                if (null != model.data.vip) {
                    tv_read.setText(model.data.vip.vip_growth+"");
                }
                // Taken together, the branches show guanzhu_img_sign when any of the three verify
                // fields is non-empty and hide it when all three are empty. Every later branch is
                // reached only in the all-empty case.
                if (!TextUtils.isEmpty(model.data.verify_1_title)
                        || !TextUtils.isEmpty(model.data.verify_2_title)
                        || !TextUtils.isEmpty(model.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(model.data.verify_1_title)
                        && TextUtils.isEmpty(model.data.verify_2_title)
                        && TextUtils.isEmpty(model.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(model.data.verify_1_title)
                        && !TextUtils.isEmpty(model.data.verify_2_title)
                        && TextUtils.isEmpty(model.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(model.data.verify_1_title)
                        && TextUtils.isEmpty(model.data.verify_2_title)
                        && !TextUtils.isEmpty(model.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(model.data.verify_1_title)
                        && TextUtils.isEmpty(model.data.verify_2_title)
                        && TextUtils.isEmpty(model.data.verify_mobile)) {
                    guanzhu_img_sign.setVisibility(View.GONE);
                }else {
                    guanzhu_img_sign.setVisibility(View.GONE);
                }
                // The badges, expiry date and tv_renzheng are set only when data.vip is present.
                // Otherwise they keep whatever the layout gave them.
                if (null != model.data.vip){
                    vip_img1.setVisibility(View.VISIBLE);
                    tv_date.setText("到期时间:"+model.data.vip.vip_exptime);
                    // Levels 1 to 6 map to the matching badge. Any other value, including 0 or a
                    // negative number, shows vip_off.
                    switch (model.data.vip.vip_level){
                        case 1:
                            vip_img1.setImageResource(R.mipmap.vip1);
                            break;
                        case 2:
                            vip_img1.setImageResource(R.mipmap.vip2);
                            break;
                        case 3:
                            vip_img1.setImageResource(R.mipmap.vip3);
                            break;
                        case 4:
                            vip_img1.setImageResource(R.mipmap.vip4);
                            break;
                        case 5:
                            vip_img1.setImageResource(R.mipmap.vip5);
                            break;
                        case 6:
                            vip_img1.setImageResource(R.mipmap.vip6);
                            break;
                        default:
                            vip_img1.setImageResource(R.mipmap.vip_off);
                            break;
                    }

                    // Type 1 shows the year badge and one label on tv_renzheng. Type 2 shows the
                    // permanent badge and hides tv_renzheng. Type 0 hides vip_img2 and uses the
                    // type-1 label when vip_level is above 0, otherwise the other label. Any other
                    // type hides vip_img2 and leaves tv_renzheng untouched.
                    switch (model.data.vip.vip_type){
                        case 1://年会员
                            vip_img2.setVisibility(View.VISIBLE);
                            vip_img2.setImageResource(R.mipmap.vip_year);
                            tv_renzheng.setVisibility(View.VISIBLE);
                            tv_renzheng.setText("续费会员");
                            break;
                        case 2://永久会员
                            vip_img2.setVisibility(View.VISIBLE);
                            vip_img2.setImageResource(R.mipmap.vip_permanent);
                            tv_renzheng.setVisibility(View.GONE);
                            break;
                        case 0:
                            vip_img2.setVisibility(View.GONE);
                            tv_renzheng.setVisibility(View.VISIBLE);
                            if (model.data.vip.vip_level>0){
                                tv_renzheng.setText("续费会员");
                            }else {
                                tv_renzheng.setText("开通会员");
                            }
                            break;
                        default:
                            vip_img2.setVisibility(View.GONE);
                            break;
                    }
                }
            }else  if (model.code== Constant.tokenGuoqi){
                CINAPP.getInstance().getNewTokenData();
            } else {
                showToast(model.msg);
            }
        }else {
            showErrorMsg();
        }
    }

    /**
     * Selects tab 0. It recolours the three tabs, shows alist without refetching it, turns
     * load-more off, and shows no_date only when alist is empty.
     */
    @Click
    public void tv_power(){
        flag = 0;
        tv_power.setTextColor(getResources().getColor(R.color.main_blue));
        tv_level.setTextColor(getResources().getColor(R.color.grey2));
        tv_record.setTextColor(getResources().getColor(R.color.grey2));
        simpleAdapter.setNewData(alist);
        if (flag!=0){
            linearLayoutManager.scrollToPosition(0);
        }
        simpleAdapter.setEnableLoadMore(false);
        if(simpleAdapter.getData().size()==0){
            if (no_date!=null){
                no_date.setVisibility(View.VISIBLE);
            }
        }else {
            if (no_date!=null){
                no_date.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects tab 1 the same way with blist. blist reaches the screen here, because afterGetVip
     * refills it without handing it to the adapter.
     */
    @Click
    public void tv_level(){
        flag = 1;
        tv_power.setTextColor(getResources().getColor(R.color.grey2));
        tv_level.setTextColor(getResources().getColor(R.color.main_blue));
        tv_record.setTextColor(getResources().getColor(R.color.grey2));
        simpleAdapter.setNewData(blist);
        if (flag!=1){
            linearLayoutManager.scrollToPosition(0);
        }

        if(simpleAdapter.getData().size()==0){
            if (no_date!=null){
                no_date.setVisibility(View.VISIBLE);
            }
        }else {
            if (no_date!=null){
                no_date.setVisibility(View.GONE);
            }
        }
        simpleAdapter.setEnableLoadMore(false);
    }

    @Click
    public void tv_record(){
        // clist is emptied before refetching, so no_date stays visible until afterGetOrder fills
        // the list. The refetch starts again from page 1 in replace mode.
        clist.clear();
        refreshType = 1;
        page = 1;
        getVipOrder();
        // onLoadMoreRequested will call getVipOrder only while flag is 2, which is set just below.
        simpleAdapter.setEnableLoadMore(true);
        flag = 2;
        tv_power.setTextColor(getResources().getColor(R.color.grey2));
        tv_level.setTextColor(getResources().getColor(R.color.grey2));
        tv_record.setTextColor(getResources().getColor(R.color.main_blue));
        // The adapter gets the same clist object that afterGetOrder later fills. The request above
        // returns asynchronously, so at this point the list is still empty.
        simpleAdapter.setNewData(clist);
        if (flag!=2){
            linearLayoutManager.scrollToPosition(0);
        }
        if(simpleAdapter.getData().size()==0){
            if (no_date!=null){
                no_date.setVisibility(View.VISIBLE);
            }
        }else {
            if (no_date!=null){
                no_date.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other two requests, this one sends only the signing fields and no user id or
     * tokens.
     */
    @Background
    public void getVipList(){
        httpModel1 = new HttpModel();
        BaseModelJson<List<VipCenterModel>> model = myRestClient.getVipGroupList(httpModel1.access_token,
                httpModel1.timestamp, httpModel1.identification, httpModel1.sign);
        afterGetVip(model);
    }

    @UiThread
    public void afterGetVip(BaseModelJson<List<VipCenterModel>> model){
        AndroidTool.dismissLoadDialog();
        // This closes the pull-to-refresh that onRefresh starts for tab 1.
        refresh_layout.refreshComplete();
        if (model!=null){
            if (model.code== Constant.Success) {//获取成功
                // Clearing first means a refresh replaces the level rows instead of adding a
                // second copy.
                blist.clear();
                for (VipCenterModel data : model.data) {
                	data.visType = 2;
                	blist.add(data);
                }
                // This checks the adapter's current list, which belongs to whichever tab is
                // selected, not necessarily blist.
                if(simpleAdapter.getData().size()==0){
                    if (no_date!=null){
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
            }else {
            	AndroidTool.showToast(this,model.msg);
            }
        }else {
            showErrorMsg();
        }
    }

    /**
     * Becomes true on the first page-1 request and is never reset, so the loading dialog in
     * getVipOrder appears at most once per activity instance.
     */
    public boolean isFirstTime = false;

    @Background
    public void getVipOrder(){
        httpModel2 = new HttpModel();
        // Trace: the call from afterView has page 1 and isFirstTime false, so it shows the dialog
        // and sets Constant.isLoading. A later refresh also has page 1, but isFirstTime is now
        // true, so it skips the dialog.
        if (!isFirstTime){//第一次进入
            if (page<=1){//如果是刷新，或者第一次进入都当成第一次，其他就是上拉
                page = 1;
                Constant.isLoading = true;
                isFirstTime = true;
                // This method runs on a background thread; the dialog is shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AndroidTool.showLoadDialog(VipCenterActivity.this);
                    }
                });
            }
        }
        // The current page goes to the server as is. onLoadMoreRequested has already incremented
        // it for a load-more.
        BaseModelJson<VipModel> model = myRestClient.getVipOrderList(CINAPP.getInstance().getUId(),
                httpModel2.access_token, httpModel2.timestamp, httpModel2.identification, httpModel2.sign,
                CINAPP.getInstance().getAccessToken(),CINAPP.getInstance().getAcessSecret(),CINAPP.getInstance().getNewToken(),page);
        afterGetOrder(model);
    }

    @UiThread
    public void afterGetOrder(BaseModelJson<VipModel> model){
        AndroidTool.dismissLoadDialog();
        refresh_layout.refreshComplete();
        if (model!=null){
            if (model.code== Constant.Success){
                // Rows are applied only while the records tab is selected. On other tabs the
                // response does nothing beyond closing the dialog and the refresh spinner.
                if (flag==2){
                    int size = 0;
                    // total is the server's overall record count, not this page's size. A total of
                    // 0 shows no_date.
                    size = model.data.total;
                    if(size==0){
                        if (no_date!=null){
                            no_date.setVisibility(View.VISIBLE);
                        }
                    }else {
                        if (no_date!=null){
                            no_date.setVisibility(View.GONE);
                        }
                    }
                    // Load-more (refreshType 2) appends in place and tells the adapter the load
                    // finished. A refresh or first load clears clist and hands it back to the
                    // adapter.
                    if (refreshType == 2) {
                        for (VipCenterModel vipCenterModel : model.data.data) {
                            vipCenterModel.visType = 3;
                            clist.add(vipCenterModel);
                        }
                        simpleAdapter.notifyDataSetChanged();
                        simpleAdapter.loadMoreComplete();
                    } else {
                        clist.clear();
                        for (VipCenterModel vipCenterModel : model.data.data) {
                            vipCenterModel.visType = 3;
                            clist.add(vipCenterModel);
                        }
                        simpleAdapter.setNewData(clist);
                    }
                    // A short page marks the end. For example, with per_page 10, a page of 7
                    // items stops further load-more. false keeps the end footer visible.
                    if (model.data.data.size() < model.data.per_page) {
                        simpleAdapter.loadMoreEnd(false);
                    }
                    // This catches the case where total was non-zero but the adapter still has no
                    // rows, for example an empty first page.
                    if(simpleAdapter.getData().size()==0){
                        if (no_date != null) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }else if (model.code == Constant.tokenGuoqi) {
                // No list or paging state changes here, so page and clist keep their values.
                CINAPP.getInstance().getNewTokenData();
            } else {
                // Any other error code ends load-more. Constant.isLoading is cleared only when the
                // failing request was page 1.
                simpleAdapter.loadMoreEnd(false);
                if (page==1){//如果是刷新
                    Constant.isLoading = false;
                }
                if(simpleAdapter.getData().size()==0){
                    if (no_date!=null){
                        no_date.setVisibility(View.VISIBLE);
                    }
                }
                AndroidTool.showToast(this,model.msg);

            }
        }else {
            showErrorMsg();
        }
    }

    /**
     * Each tab refreshes differently. Records reload page 1 in replace mode, levels refetch blist,
     * and privileges have no reload: a Handler on this thread just closes the spinner after 1000
     * ms.
     */
    @Override
    public void onRefresh() {
        if (flag==2) {
            if (no_date != null) {
                no_date.setVisibility(View.GONE);
            }
            refreshType = 1;
            page = 1;
            getVipOrder();
        }else if (flag==1){
            if (no_date!=null){
                no_date.setVisibility(View.GONE);
            }
            getVipList();
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            }, 1000);
        }
    }

    /**
     * Only the records tab pages. For example, with page at 1, a scroll to the end sets page to 2
     * and refreshType to 2, so afterGetOrder appends the second page. On other tabs load-more is
     * switched off instead.
     */
    @Override
    public void onLoadMoreRequested() {
        if (flag==2) {
            refreshType = 2;
            page++;
            getVipOrder();
        } else {
            simpleAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * AndroidAnnotations fills these from color resources with the same names as the fields.
     */
    @ColorRes
    public int white,main_bg;

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means a matching event posted before afterView registered this activity
     * still reaches it at registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventMainThread(FirstEvent event) {
        // A matching message reruns onRefresh for whichever tab flag currently selects.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }
    }
    /**
     * Called when BuyVipActivity_, started with code 500, returns. Any result other than RESULT_OK
     * is ignored.
     */
    @OnActivityResult(500)
    public void onOpenVip(int result) {
        if (result == RESULT_OK) {
            // On success the header is reloaded and the records tab is selected. tv_record also
            // refetches the orders from page 1 in replace mode.
            getUserInfo();
            tv_record();
            CINAPP.getInstance().logE("VipCenterActivity回调");
        }
    }
}
