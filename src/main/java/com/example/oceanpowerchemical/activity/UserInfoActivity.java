/*
 * Shows a forum user's profile. onCreate reads the viewed user id from the intent, picks a header
 * layout by whether that id is the logged-in user's, builds six pager pages and loads the
 * friend-group list. After the pager's first layout it requests the profile. The response goes as
 * raw JSON to the first and last pages and is kept in extBean, which initLogin turns into header
 * text, VIP badges and the relationship button that fits the follow and friend state. Those
 * buttons start follow, friend-request, approve and admin flows, each a Volley POST whose callback
 * updates the header in place; extBean, mFriendGroupDatas and the lazily built dialogs are shared
 * across them.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.UserInfo_GuangBoFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_GuangBoFragment_;
import com.example.oceanpowerchemical.fragment.UserInfo_HomeFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_HomeFragment_;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_LogFragment_;
import com.example.oceanpowerchemical.fragment.UserInfo_MyArticleFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_MyNoticeListFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_ziliaoFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.netservice.VolleyAPI;
import com.example.oceanpowerchemical.netservice.VolleyCallBack;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so every header button wired in initEvents goes through the
 * single id switch in onClick.
 */
public class UserInfoActivity extends SlidingActivity implements View.OnClickListener{
    @BindView(R.id.img_back)
    public ImageView imgBack;

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_right)
    public TextView tv_right;
    @BindView(R.id.img_right)
    public ImageView img_right;

    @BindView(R.id.tv_uid)
    public TextView tv_uid;
    @BindView(R.id.iv_avatar)
    public RoundImageView iv_avatar;
    @BindView(R.id.tv_username)
    public TextView tv_username;
    @BindView(R.id.tv_grouptitle)
    public TextView tv_grouptitle;
    @BindView(R.id.tv_canyu)
    public TextView tv_canyu;
    @BindView(R.id.tv_guanzhu)
    public TextView tv_guanzhu;
    @BindView(R.id.tv_fensi)
    public TextView tv_fensi;
    @BindView(R.id.tv_jifen)
    public TextView tv_jifen;
    @BindView(R.id.tv_readaccess)
    public TextView tv_readaccess;
    @BindView(R.id.tv_focus)
    public TextView tv_focus;
    @BindView(R.id.tv_add_fir)
    public TextView tv_add_fir;
    @BindView(R.id.tv_pizhun)
    public TextView tv_pizhun;
    @BindView(R.id.tv_huwei)
    public TextView tv_huwei;
    @BindView(R.id.tv_qingqiu)
    public TextView tv_qingqiu;
    @BindView(R.id.tv_jujue)
    public TextView tv_jujue;

    @BindView(R.id.tv_manage)
    public TextView tv_manage;
    @BindView(R.id.tv_edit)
    public TextView tv_edit;
    @BindView(R.id.tv_sendmsg)
    public TextView tv_sendmsg;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.stabLayout)
    public SlidingTabLayout stabLayout;
    @BindView(R.id.guanzhu_img_sign)
    public ImageView guanzhu_img_sign;
    @BindView(R.id.tv_renzheng1)
    public TextView tv_renzheng1;
    @BindView(R.id.tv_renzheng2)
    public TextView tv_renzheng2;
    @BindView(R.id.tv_renzheng_icon)
    public TextView tv_renzheng_icon;

    @BindView(R.id.vip_img1)
    public ImageView vip_img1;
    @BindView(R.id.vip_img2)
    public ImageView vip_img2;
    public int selectTabNum = 0;

    public UserInfo_HomeFragment userInfoHomeFragment;
    public UserInfo_LogFragment userInfoLogFragment;
    public UserInfo_GuangBoFragment userInfoGuangBoFragment;
    public FragmentPagerAdapter mAdapter;              //ViewPager的adapter
    public List<Fragment> mFragments;                  //装片段的集合
    public TextView tv_close_close,tv_ok,tv_ignore_close,tv_processing_close;
    public TextView btn_close_close,btn_ignore_close,btn_processing_close;
    public Spinner dates_spinner,processing_spinner;
    public EditText et_close_liyou;
    public FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;
    /**
     * Friend groups for both dialog spinners; getFriendgroupList replaces this list as a whole,
     * and each entry's selected flag records the spinner choice last made.
     */
    public List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    public TextView tv_suiji_hint,tv_suiji,tv_processing_suiji;
    /**
     * Each dialog is built on first use and then reused, so its views and fixed listeners are
     * created once per activity.
     */
    public Dialog closeDialog,ignoreDialog,processingDialog;
    public Dialog commentDelDialog;
    public RequestQueue requestQueue;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Labels for the admin popup; showPopMenu clears and refills it on every open so entries never
     * pile up.
     */
    public List<String> menuList = new ArrayList<>();

    /**
     * Null until the first successful userInfo answer; the buttons whose actions read it are
     * hidden by initViews and shown only by initLogin, which runs after it is set.
     */
    public UserInfoData.InfoBean extBean;      //当前子实体类
    /**
     * Id of the profile shown, taken from the intent; 0 when the extra is missing, and userInfo
     * refuses to request in that case.
     */
    public int user_id;
    /**
     * Row index given by the caller, -1 if absent, sent back in the result that addFriend sets.
     */
    public int position;

    /**
     * Tab titles by pager index; the count and order must match mFragments in initDatas, because
     * getPageTitle indexes this array directly.
     */
    public String[] mTitles = {"首页", "主题", "日志", "广播","动态","资料"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getIntent().getIntExtra("user_id", 0);
        position = getIntent().getIntExtra("position",-1);
        if(user_id == CINAPP.getInstance().getUId()){
            setContentView(R.layout.activity_user_info_header_my);
        }else{
            setContentView(R.layout.activity_user_info_header_new);
        }
        // Both header layouts must contain every id bound above, since ButterKnife fails on a
        // missing required view.
        ButterKnife.bind(this);
        // Registered only after binding: sticky events are delivered during register, and the
        // handler can call userInfo, which touches bound views.
        EventBus.getDefault().register(this);

        initViews();
        initEvents();
        // Comes after initViews because this request's callback notifies
        // mFriendGroupSpinnerAdapter, which initViews creates.
        getFriendgroupList();
        initDatas();
        // The answer fills the pages' views, which exist once the pager has laid them out: a
        // fast answer must not come before that, so the request goes after the first layout.
        mViewpager.post(this::userInfo);
    }

    private void initViews() {
        // Every relationship button starts hidden; initLogin later turns on only the one that
        // matches the loaded state, so none can be tapped before extBean exists.
        tv_right.setVisibility(View.GONE);
        tv_focus.setVisibility(View.GONE);
        tv_add_fir.setVisibility(View.GONE);
        tv_pizhun.setVisibility(View.GONE);
        tv_huwei.setVisibility(View.GONE);
        tv_qingqiu.setVisibility(View.GONE);
        img_right.setVisibility(View.GONE);
        guanzhu_img_sign.setVisibility(View.GONE);
        // Shared application queue; each request method fetches it again if it is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(UserInfoActivity.this, mFriendGroupDatas);
    }
    /**
     * 展示管理菜单 一键封杀 禁止发言 禁止登录
     */
    public void showPopMenu(View view) {
        menuList.clear();
        menuList.add("一键封杀");
        menuList.add("禁止发言");
        menuList.add("禁止登陆");

        PopupMenu popupMenu = new PopupMenu(this, view);
        Menu menu = popupMenu.getMenu();
        for(int i=0;i<menuList.size();i++){
            // Item ids are offset by one (1 to 3) and the click handler subtracts the offset
            // again; e.g. the second entry gets id 2, and tapping it calls startMenu(1), which
            // leads to the noSpeaking request.
            menu.add(Menu.NONE, i+1, i, menuList.get(i));
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            startMenu(item.getItemId()-1);
            return true;
        });
        popupMenu.show();
    }

    /**
     * @param position 菜单项序号，决定执行哪种管理操作
     */
    public void startMenu(int position){
        // Positions outside 0 to 2 match no case and do nothing.
        switch (position){
            case 0:
                showDelCommentDialog(position,"一键封杀");
                break;
            case 1:
                showDelCommentDialog(position,"禁止发言");
                break;
            case 2:
                showDelCommentDialog(position,"禁止登录");
                break;
        }
    }
    private void showDelCommentDialog(int type,String str) {
        // The dialog is inflated only once; later calls just retitle it and rebind the OK action.
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_deldongtai, null);
            ((TextView)view.findViewById(R.id.tv_content)).setText(str);
            ((TextView)view.findViewById(R.id.ping_hint)).setText("确认此操作?");
            TextView btn_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            // Kept in a field so the OK listener can be replaced on each call with one that
            // captures the current type.
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            //处理弹出的Dialog
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        ((TextView)commentDelDialog.findViewById(R.id.tv_content)).setText(str);
        // Rebound on every call so OK runs the action for this call's type, not the one captured
        // when the dialog was first built: 0 maps to oneKeyBan, 1 to noSpeaking, 2 to noLogin.
        tv_ok.setOnClickListener(view -> {
            switch (type){
                case 0:
                    manageMember("https://api.forum.example/index.php/api/user/oneKeyBan");
                    break;
                case 1:
                    manageMember("https://api.forum.example/index.php/api/user/noSpeaking");
                    break;
                case 2:
                    manageMember("https://api.forum.example/index.php/api/user/noLogin");
                    break;
            }
            // Dismissed at once without waiting for the answer; the outcome arrives later as a
            // toast from manageMember.
            commentDelDialog.dismiss();
        });
            if (!commentDelDialog.isShowing()) {
                commentDelDialog.show();
            }
    }

    private void manageMember(String url){
        // uid is the profile being acted on, and user_id is the logged-in user who sends the
        // request.
        Map<String, String> parames = new HashMap<>();
        parames.put("uid",""+user_id);
        parames.put("user_id",""+CINAPP.getInstance().getUId());
        // Every outcome ends in a toast: a fixed success text, or the message from a
        // server-reported or transport failure.
        VolleyAPI.doPost(url, parames, new VolleyCallBack() {
            @Override
            public void onSuccess(String data) {
                showToast("操作成功");
            }

            @Override
            public void onSuccessFailed(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onFailed(String msg) {
                showToast(msg);
            }
        });
    }
    private void initEvents() {
        // Exactly nine views are routed to onClick; tv_huwei and tv_qingqiu get no listener, so
        // they only show state.
        tv_focus.setOnClickListener(this);
        tv_add_fir.setOnClickListener(this);
        tv_pizhun.setOnClickListener(this);
        vip_img1.setOnClickListener(this);
        vip_img2.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tv_manage.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_sendmsg.setOnClickListener(this);
    }

    private void initDatas() {
        // Six pages in the same order as mTitles; the index of each page here is also its tab
        // position.
        mFragments = new ArrayList<>();

        // The underscore-suffixed builders receive the viewed uid, and the other three pages get
        // the same id through newInstance.
        userInfoGuangBoFragment = UserInfo_GuangBoFragment_.builder().uid(user_id).build();
        userInfoHomeFragment = UserInfo_HomeFragment_.builder().uid(user_id).build();
        userInfoLogFragment = UserInfo_LogFragment_.builder().uid(user_id).build();
        mFragments.add(userInfoHomeFragment);
        mFragments.add(UserInfo_MyArticleFragment.newInstance(user_id));
        mFragments.add(userInfoLogFragment);
        mFragments.add(userInfoGuangBoFragment);
        mFragments.add(UserInfo_MyNoticeListFragment.newInstance(user_id));
        mFragments.add(UserInfo_ziliaoFragment.newInstance(user_id));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count (6) keeps every page attached once it is created, so
        // pages 0 and 5 keep their views even while another tab is showing.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        // ViewPager takes this margin in pixels, so pages are 5 px apart.
        mViewpager.setPageMargin(5);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Binding the tab strip to the pager makes it read titles through getPageTitle; tab taps
        // then move the pager through onTabSelect.
        stabLayout.setViewPager(mViewpager);
        stabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });
    }

    /**
     * Serves the prebuilt fragments from mFragments instead of creating new ones;
     * FragmentPagerAdapter asks getItem only for a page the fragment manager doesn't hold yet.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads mTitles directly, so there must be at least as many titles as pages in
            // mFragments (six each here).
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add_fir:
                // A uid of -1 counts as logged out; the tap then opens the login screen with
                // request code 111 instead of acting.
                if (CINAPP.getInstance().getUId() != -1) {
                    showAddFriendDialog();
                }else {
                    startActivityForResult(new Intent(UserInfoActivity.this, LoginNewActivity_.class), 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_focus:
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus();
                }else {
                    startActivityForResult(new Intent(UserInfoActivity.this, LoginNewActivity_.class), 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.tv_manage:
                showPopMenu(tv_manage);
                break;
            case R.id.tv_pizhun:
                showProcessingFriendDialog();
                break;
            case R.id.tv_edit:
                startActivity(new Intent(UserInfoActivity.this, EditUserInfoActivity_.class));
                break;
            case R.id.tv_sendmsg:
                if (CINAPP.getInstance().getUId() != -1) {
                    // Nothing happens until a profile with a non-empty username has loaded,
                    // because the chat screen is addressed by that username.
                    if(extBean != null && !TextUtils.isEmpty(extBean.getUsername())) {
                        Intent intent = new Intent(UserInfoActivity.this, FirstChatActivity.class);
                        intent.putExtra("title", "发消息");
                        intent.putExtra("username", extBean.getUsername());
                        startActivity(intent);
                    }
                }else {
                    startActivityForResult(new Intent(UserInfoActivity.this, LoginNewActivity_.class), 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            case R.id.vip_img1:
            case R.id.vip_img2:
                // Both badge images open the same VIP screen.
                VipCenterActivity_.intent(UserInfoActivity.this).start();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the finished activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sticky with POSTING mode: the handler runs on whichever thread posts, and an event of this
     * type that was already posted is delivered during the register call in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    @Override
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);
        // Beyond the superclass handling every event gets, only this exact message reloads the
        // profile.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            userInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login screen's result is only logged here; nothing is reloaded in this method.
        CINAPP.getInstance().logE("onActivityResult ","requestCode = " +requestCode);
    }

    private void userInfo() {
        // 0 is the default of the intent extra, so a missing id stops here with a toast and sends
        // no request.
        if (user_id == 0) {
            showToast("获取用户信息出错！");
            return;
        }
        // user_id names the profile and from_uid the viewer, which is -1 when logged out under the
        // rule onClick uses.
        String url = "https://api.forum.example/index.php/api/User/userInfo?user_id=" + user_id + "&from_uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        // The same getMethodGETUrl-processed address is used for the log line and for the request.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", s);
                // The body is parsed twice: first into ReturnData to read the code, then into
                // UserInfoData for the profile fields.
                ReturnData code = MyTool.GsonToBean(s, ReturnData.class);
                if (code == null) {                             //解析出错
                    showErrorMsg();
                } else if (code.getCode() == Constant.Success) {        //成功
                    UserInfoData data = MyTool.GsonToBean(s, UserInfoData.class);
                    // The casts depend on the order of mFragments in initDatas: index 5 must stay
                    // the UserInfo_ziliaoFragment and index 0 the UserInfo_HomeFragment.
                    // The request is sent after the pager's first layout, so both pages have their
                    // views when this callback runs.
                    UserInfo_ziliaoFragment artcleDetailFragment = (UserInfo_ziliaoFragment) mFragments.get(5);
                    artcleDetailFragment.initDate(s);

                    UserInfo_HomeFragment userInfo_homeFragment = (UserInfo_HomeFragment) mFragments.get(0);
                    userInfo_homeFragment.initDate(s);

                    // Set before initLogin, which reads extBean without a null check.
                    extBean = data.getData();
                    initLogin();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures are only logged, so the header keeps its initial hidden
                // state.
                CINAPP.getInstance().logE("UserInfoActivity userInfo", volleyError.toString());
            }
        });
        int socketTimeout = 5500;//5.5秒
        // With 3 retries and Volley's default backoff multiplier of 1, the timeout doubles on each
        // retry: the attempts wait 5500, 11000, 22000 and 44000 ms, four tries in all.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // This can run from onEventMainThread during register in onCreate, before initViews has
        // set requestQueue, so the queue is fetched here if it is still null.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    private void initLogin() {
        // Only is_admin == 1 shows the manage entry; every other value hides it.
        if(extBean.getIs_admin()!= 1){
            tv_manage.setVisibility(View.GONE);
        }else{
            tv_manage.setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance().displayImage(extBean.getAvatar(), iv_avatar, MyTool.getImageOptions());
        tv_title.setText(extBean.getUsername());
        tv_uid.setText("UID："+extBean.getUid());
        tv_grouptitle.setText("等级：" + extBean.getGrouptitle());
        // Concatenating each count with an empty string turns it into text before setText.
        tv_canyu.setText(""+extBean.getReply_posts_num());
        tv_guanzhu.setText(""+extBean.getFollowing());
        tv_fensi.setText(""+extBean.getFollower());
        tv_jifen.setText(""+extBean.getCredits());
        tv_readaccess.setText("阅读权限："+extBean.getReadaccess());

        // Any value other than 0 shows the followed label.
        if(extBean.getIs_focus() == 0){
            tv_focus.setText("关注");
        }else{
            tv_focus.setText("已关注");
        }

        // When the loaded uid is the viewer's own, every relationship button is hidden.
        if(extBean.getUid() == CINAPP.getInstance().getUId()){
            tv_focus.setVisibility(View.GONE);
            tv_add_fir.setVisibility(View.GONE);
            tv_pizhun.setVisibility(View.GONE);
            tv_huwei.setVisibility(View.GONE);
            tv_qingqiu.setVisibility(View.GONE);
        }else{
            tv_focus.setVisibility(View.VISIBLE);
            // At most one friend-state button becomes visible: is_friend 1 shows tv_huwei, 2 shows
            // tv_pizhun (the one that opens the approve dialog), 3 shows tv_qingqiu, anything else
            // shows tv_add_fir. This branch only turns views on and relies on initViews having
            // hidden the rest.
            if(extBean.getIs_friend() ==1){
                tv_huwei.setVisibility(View.VISIBLE);
            }else if(extBean.getIs_friend() ==2){
                tv_pizhun.setVisibility(View.VISIBLE);
            }else if(extBean.getIs_friend() ==3){
                tv_qingqiu.setVisibility(View.VISIBLE);
            }else{
                tv_add_fir.setVisibility(View.VISIBLE);
            }
        }

        // Each verification title is shown only when it is non-empty.
        if(!TextUtils.isEmpty(extBean.getVerify_2_title())){
            tv_renzheng2.setText(extBean.getVerify_2_title());
            tv_renzheng2.setVisibility(View.VISIBLE);
        }else{
            tv_renzheng2.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(extBean.getVerify_1_title())){
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_renzheng1.setText(extBean.getVerify_1_title());
        }else{
            tv_renzheng1.setVisibility(View.GONE);
        }

        // The four branches come down to one rule: the sign is hidden only when both titles are
        // empty; e.g. title 1 set and title 2 empty shows it.
        if(TextUtils.isEmpty(extBean.getVerify_1_title()) && TextUtils.isEmpty(extBean.getVerify_2_title())){
            guanzhu_img_sign.setVisibility(View.GONE);
        }else if(!TextUtils.isEmpty(extBean.getVerify_1_title()) && TextUtils.isEmpty(extBean.getVerify_2_title())){
            guanzhu_img_sign.setVisibility(View.VISIBLE);
        }else if(TextUtils.isEmpty(extBean.getVerify_1_title()) && !TextUtils.isEmpty(extBean.getVerify_2_title())){
            guanzhu_img_sign.setVisibility(View.VISIBLE);
        }else{
            guanzhu_img_sign.setVisibility(View.VISIBLE);
        }

        // Without a vip object both badges keep their layout visibility. Only level 0 sets
        // vip_img1 visible explicitly; levels 1 to 6 pick vip1 to vip6, and any other level falls
        // back to vip_off.
        if(extBean.getVip() != null) {
            switch (extBean.getVip().getVip_level()) {
                case 0:
                    vip_img1.setVisibility(View.VISIBLE);
                    vip_img1.setImageResource(R.mipmap.vip_off);
                    break;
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
        }
        // vip_type 1 shows the yearly badge and 2 the permanent one; 0 and unknown types hide
        // vip_img2.
        if(extBean.getVip() != null) {
            switch (extBean.getVip().getVip_type()){
                case 0:
                    vip_img2.setVisibility(View.GONE);
                    break;
                case 1:
                    vip_img2.setVisibility(View.VISIBLE);
                    vip_img2.setImageResource(R.mipmap.vip_year);
                    break;
                case 2:
                    vip_img2.setVisibility(View.VISIBLE);
                    vip_img2.setImageResource(R.mipmap.vip_permanent);
                    break;
                default:
                    vip_img2.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 关注  取消关注接口
     */
    private void addArticleFocus() {
        // is_focus is the requested new state, the opposite of the loaded one: followed (1) asks
        // for 0, anything else asks for 1. It is assigned exactly once, so it stays effectively
        // final and the callbacks below can capture it.
        int is_focus;
        if (extBean.getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }
        CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", "is_focus = " + is_focus + ", url = " + "https://api.forum.example/index.php/api/User/doFollow");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/doFollow", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", s);
                ReturnData code = MyTool.GsonToBean(s, ReturnData.class);
                if (code == null) {                             //解析出错
                    showErrorMsg();
                } else if (code.getCode() == Constant.Success || code.getCode() == 201) {        //成功
                    // The label and extBean switch to the requested state at once, then userInfo
                    // reloads the profile so counts such as followers are refreshed as well.
                    if (is_focus == 1) {
                        tv_focus.setText("已关注");
                        extBean.setIs_focus(1);
                    } else {
                        tv_focus.setText("关注");
                        extBean.setIs_focus(0);
                    }
                    userInfo();
                } else {
                    // The try swallows any exception thrown while reading or showing the message.
                    try {
                        showToast(code.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the captured is_focus and the
                // current uid are read at send time.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("to_uid", user_id + "");
                // is_collect encodes the action: unfollow (is_focus 0) sends 1, follow sends 2;
                // e.g. a profile that is currently followed sends is_collect=1.
                if (is_focus == 0) {
                    params.put("is_collect", 1 + "");
                } else {
                    params.put("is_collect", 2 + "");
                }
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 显示申请好友对话框Dialog
     */
    private void showAddFriendDialog() {
        // On first use this inflates the view, attaches the shared group adapter to the spinner
        // and sets its starting choice from the selected flags; later calls reuse all of that.
        if (closeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_friend, null);
            tv_suiji_hint = (TextView) view.findViewById(R.id.tv_suiji_hint);
            tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            et_close_liyou = (EditText) view.findViewById(R.id.et_liyou);
            btn_close_close = (TextView) view.findViewById(R.id.btn_close);
            tv_close_close = (TextView) view.findViewById(R.id.tv_close);

            dates_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
            // The starting choice is the first group flagged selected, or index 0 if none is.
            dates_spinner.setSelection(getCheckedGroupPosition());//设置选中项
            //设置item选中监听事件
            dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each pick rewrites the selected flags, so the choice is kept in
                    // mFriendGroupDatas and read by getCheckedGroupPosition when a dialog is first
                    // built.
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog.dismiss();
                }
            });
            //处理弹出的Dialog
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(view);
            // Touching outside the dialog doesn't dismiss it; the close view does.
            closeDialog.setCanceledOnTouchOutside(false);
        }
        // These texts are refreshed on every show, because the reused dialog outlives any single
        // profile load.
        tv_suiji_hint.setText("(附言可选填，"+extBean.getUsername() +"回看到这条附言，最多10个字");
        tv_suiji.setText(extBean.getUsername());
        // getFriendgroupList swaps in a new list object, while the adapter got the original list
        // in initViews, so the current list is handed to the adapter before showing.
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        CINAPP.getInstance().logE("friendApplicationProcessing", "mFriendGroupDatas " +mFriendGroupDatas.size());

        // Rebound on every show; addFriend reads the spinner and the note only when its request is
        // built.
        btn_close_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend();
            }
        });
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    //获取被选中项，若无则返回0
    public int getCheckedGroupPosition() {
        // A null or empty list gives 0; otherwise the result is the first entry with selected ==
        // 1, or 0 if none has it. E.g. flags [0,0,1] give 2, and [0,0,0] give 0.
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            return 0;
        } else {
            for (int i = 0; i < mFriendGroupDatas.size(); i++) {
                if (1 == mFriendGroupDatas.get(i).getSelected()) {
                    return i;
                }
            }
            return 0;
        }
    }

    public void checkedGroupPosition(int position) {
        // Leaves exactly one entry flagged when position is in range: position 1 over three groups
        // gives flags [0,1,0]; a position out of range clears them all.
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (position == i) {
                mFriendGroupDatas.get(i).setSelected(1);
            } else {
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

    /**
     * 显示忽略好友对话框Dialog
     */
    private void showIgnoreFriendDialog() {
        // Same build-once pattern as the add dialog but without a group spinner; the confirm view
        // is bound to friendApplicationIgnore again on every show.
        if (ignoreDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ignore_friend, null);
            btn_ignore_close = (TextView) view.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView) view.findViewById(R.id.tv_close);

            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ignoreDialog.dismiss();
                }
            });
            //处理弹出的Dialog
            ignoreDialog = new Dialog(this, R.style.DialogTheme);
            ignoreDialog.setContentView(view);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }
        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendApplicationIgnore();
            }
        });
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }

    /**
     * 获取好友分组列表
     */
    private void getFriendgroupList() {
        // The getMethodGETUrl-processed address is used both for the log line and for the request.
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/Friend/get_friendgroup_list"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://api.forum.example/index.php/api/Friend/get_friendgroup_list"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getFriendgroupList ", s);
                FriendGroupData code = MyTool.GsonToBean(s, FriendGroupData.class);
                if (code == null) {                             //解析出错
                    showErrorMsg();
                } else if (code.getCode() == Constant.Success) {        //成功
                    // A missing data array becomes an empty list, so mFriendGroupDatas is never
                    // null after a successful answer; the field now points at a new list, not the
                    // one the adapter was built with.
                    mFriendGroupDatas = code.getData() != null ? code.getData() : new ArrayList<FriendGroupData.DataBean>();
                    if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
                        // The adapter is notified only for a non-empty list; the dialogs pass the
                        // new list in through updateDate before they show.
                        mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getFriendgroupList error", volleyError.toString());
            }
        });
        // Same retry schedule as userInfo: four tries with timeouts from 5500 to 44000 ms.
        int socketTimeout = 5500;//5.5秒
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 申请好友
     */
    private void addFriend() {
        // Sends the friend request from the add dialog; the response code alone decides what the
        // header does.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/Friend/add_friend", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", s);
                ReturnData code = MyTool.GsonToBean(s, ReturnData.class);
                if (code == null) {                             //解析出错
                    showErrorMsg();
                } else if (code.getCode() == Constant.Success) {        //成功
                    // On success the add button gives way to tv_qingqiu, the same button initLogin
                    // shows for is_friend 3, and the note is cleared for the next use of the
                    // reused dialog.
                    tv_qingqiu.setVisibility(View.VISIBLE);
                    tv_add_fir.setVisibility(View.GONE);
                    et_close_liyou.setText("");
                    closeDialog.dismiss();

                    // Result code 321 carries back the position the caller supplied, or -1 if none
                    // was given; setResult alone doesn't close the screen.
                    Intent intent = new Intent();
                    intent.putExtra("position",position);
                    setResult(321,intent);
                } else {
                    try {
                        showToast(code.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // user_id is the viewer, and fuid is the profile's uid from extBean.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("fuid", "" + extBean.getUid());
                // gid is the id of the group at the spinner's selected index, so the spinner and
                // mFriendGroupDatas must index the same list; note is the optional message typed
                // in the dialog.
                params.put("gid", "" + mFriendGroupDatas.get(dates_spinner.getSelectedItemPosition()).getId());
                params.put("note", "" + et_close_liyou.getText().toString());

                CINAPP.getInstance().logE("addPost",MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 处理批准好友申请
     */
    private void friendApplicationProcessing() {
        // Approves a pending request into the group chosen in the approve dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/Friend/friend_application_processing", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", s);
                ReturnData code = MyTool.GsonToBean(s, ReturnData.class);
                if (code == null) {                             //解析出错
                    showErrorMsg();
                } else if (code.getCode() == Constant.Success) {        //成功
                    // Broadcasts MyFriend_Refresh with argument "0" for other subscribers, then
                    // shows tv_huwei in place of tv_qingqiu.
                    EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                    tv_qingqiu.setVisibility(View.GONE);
                    tv_huwei.setVisibility(View.VISIBLE);
                    processingDialog.dismiss();
                    showToast(code.getMsg());

                } else {
                    try {
                        showToast(code.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("fuid", "" + extBean.getUid());
                // gid comes from the approve dialog's spinner; this method runs only from that
                // dialog's confirm view, so showProcessingFriendDialog has already created the
                // spinner.
                params.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());

                CINAPP.getInstance().logE("addPost",MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 忽略好友申请
     */
    private void friendApplicationIgnore() {
        // Declines a request; on success the header goes back to the add-friend button.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/Friend/friend_application_ignore", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", s);
                ReturnData code = MyTool.GsonToBean(s, ReturnData.class);
                if (code == null) {                             //解析出错
                    showErrorMsg();
                } else if (code.getCode() == Constant.Success) {        //成功
                    tv_qingqiu.setVisibility(View.GONE);
                    tv_add_fir.setVisibility(View.VISIBLE);
                    ignoreDialog.dismiss();
                    showToast(code.getMsg());
                } else {
                    try {
                        showToast(code.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("fuid", "" + extBean.getUid());
                // Reads processing_spinner, the spinner that showProcessingFriendDialog builds.
                params.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());

                CINAPP.getInstance().logE("friendApplicationIgnore", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 显示批准好友申请对话框Dialog
     */
    private void showProcessingFriendDialog() {
        // Built once like the add dialog, and it shares that dialog's adapter and selected flags,
        // so both spinners list the same groups.
        if (processingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pizhun_friend, null);
            tv_processing_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            btn_processing_close = (TextView) view.findViewById(R.id.btn_close);
            tv_processing_close = (TextView) view.findViewById(R.id.tv_close);

            processing_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
            processing_spinner.setSelection(getCheckedGroupPosition());//设置选中项
            //设置item选中监听事件
            processing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            tv_processing_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processingDialog.dismiss();
                }
            });
            //处理弹出的Dialog
            processingDialog = new Dialog(this, R.style.DialogTheme);
            processingDialog.setContentView(view);
            processingDialog.setCanceledOnTouchOutside(false);
        }
        // The name and the group list are refreshed on every show, for the same reasons as in
        // showAddFriendDialog.
        tv_processing_suiji.setText(extBean.getUsername());
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        // Confirm runs friendApplicationProcessing, which reads this dialog's spinner when its
        // request is built.
        btn_processing_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendApplicationProcessing();
            }
        });
        if (!processingDialog.isShowing()) {
            processingDialog.show();
        }
    }
}
