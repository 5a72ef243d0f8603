/*
 * Drives the circle screen from two entry states: with a hotCircleModel extra the header is drawn
 * at once and tid is taken from its fid; otherwise only the title extra is shown until the first
 * detail reply. Every detail reply is copied into a fresh DataBean that replaces hotCircleModel
 * and goes through setData, which builds the three tab pages on its first call. All header clicks
 * arrive in setBack; join and follow go through post, whose reply triggers another detail load.
 * Requests are tagged with the activity so onDestroy can cancel whatever is pending.
 */
package com.example.oceanpowerchemical.activity.circle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleMemberDynamicFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleMemberListFragment;
import com.example.oceanpowerchemical.fragment.circlefragment.CircleNewSetFragment;
import com.example.oceanpowerchemical.jmessage.jactivity.ChatActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleDetailModel;
import com.example.oceanpowerchemical.json.circle.HotCircleModel;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.sticky.StickyNavLayout;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.enums.ConversationType;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Circle home for fid "tid": header (name, members, description, join/follow state) from
 * api/circle_news/getDetailsByFid, and pages of the circle's newest posts, member activity and
 * members. Join and follow need a login (request 71, back in onLogin). An "invitecode" (flag 11,
 * from a shared link) goes with the join request.
 */
@EActivity(R.layout.activity_hc_circle_layout)
public class HcCircleActivity extends SlidingActivity {

    @ViewById
    public StickyNavLayout sticky;
    @ViewById
    public RelativeLayout id_stickynavlayout_topview;
    @ViewById
    public SlidingTabLayout id_stickynavlayout_indicator;
    @ViewById
    public TextView tv_qz_title, tv_qznum, tv_qztype, tv_detail, tv_desc, tv_join, tv_conversion, tv_focus, tv_bangui, tv_title;
    @ViewById
    public ImageView img_head_back, search_head_right, img_back, img_search, ic_qzcode, tv_do_post, img_logo;
    @ViewById
    public LinearLayout del_menu;
    @ViewById
    public TextView qz_manage, qz_invite, qz_wxinvite, qz_joindt, qz_cancel;

    @Extra
    public String title;
    /**
     * The circle id sent with every request, tab page, invite link and chat room; afterView
     * overwrites it when hotCircleModel is supplied.
     */
    @Extra
    public int tid;
    @Extra
    public int flag;
    @Extra
    public String invitecode;
    /**
     * Current header data: the optional launch extra at first, then the result of the last
     * successful detail load. Manage, the WeChat share picture and the follow toggle read it, so
     * it stays null if no extra came and no load has succeeded.
     */
    @Extra
    public HotCircleModel.DataBean hotCircleModel;

    public ViewPager mViewPager;
    /**
     * Tab titles by page index; getPageTitle indexes this array, so it needs one entry per
     * fragment built in initTabs, three here.
     */
    public String[] mTitles = {"最新", "成员动态", "成员"};
    /**
     * Stays null until the first setData, which is how setData tells that the tabs are not built
     * yet.
     */
    public List<BaseFragment> mFragments;
    public RequestQueue requestQueue;

    @AfterViews
    public void afterView() {
        // The queue has to be set before getCircleInfo below adds to it.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // tid is replaced before setData so the tab fragments built there get the model's fid.
        // Example: launched with tid 5 and a model whose fid is 12, every request and page uses
        // 12.
        if (hotCircleModel != null) {
            tid = hotCircleModel.fid;
            setData(hotCircleModel);
        } else if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        // Reloads even when the extra already filled the header, so join, follow and owner state
        // come from the server for the current user.
        getCircleInfo();
    }

    /**
     * Loads the circle detail and shows it; a failed or unparsable reply keeps what is shown.
     */
    public void getCircleInfo() {
        String url = "https://api.example/index.php/api/circle_news/getDetailsByFid?user_id=" + CINAPP.getInstance().getUId() + "&fid=" + tid;
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), s -> {
            CINAPP.getInstance().logE("getCircleInfo", s);
            ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
            // A body that does not parse as ReturnData shows the generic error; a parsed
            // non-success code shows the server's message instead. Neither case touches the
            // header.
            if (returnData == null) {
                showErrorMsg();
            } else if (returnData.getCode() == Constant.Success) {
                CircleDetailModel circleDetailModel = MyTool.GsonToBean(s, CircleDetailModel.class);
                // Only the listed fields are copied from the detail model into the list-item shape
                // that setData and the menu actions expect; anything else on the detail is
                // dropped.
                HotCircleModel.DataBean dataBean = new HotCircleModel.DataBean();
                dataBean.member_num = circleDetailModel.data.member_num;
                dataBean.owner_uid = circleDetailModel.data.owner_uid;
                dataBean.gid = circleDetailModel.data.gid;
                dataBean.posts = circleDetailModel.data.posts;
                dataBean.integral = circleDetailModel.data.integral;
                dataBean.owner_username = circleDetailModel.data.owner_username;
                dataBean.fid = circleDetailModel.data.fid;
                dataBean.group_status = circleDetailModel.data.group_status;
                dataBean.is_focus = circleDetailModel.data.is_focus;
                dataBean.is_join = circleDetailModel.data.is_join;
                dataBean.description = circleDetailModel.data.description;
                dataBean.name = circleDetailModel.data.name;
                dataBean.logo = circleDetailModel.data.logo;
                // Replaced before setData so that menu actions taken after this reply see the same
                // data that is displayed.
                hotCircleModel = dataBean;
                setData(dataBean);
            } else {
                showToast(returnData.getMsg());
            }
        }, error -> CINAPP.getInstance().logE("getCircleInfo", error.toString()));
        // The tag lets onDestroy cancel this request so its callback does not run after the
        // activity is gone.
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * Writes one DataBean into the header. Both title views get the name, and the chat, post and
     * WeChat share actions later read tv_qz_title's text.
     */
    public void setData(HotCircleModel.DataBean circle) {
        tv_title.setText(circle.name);
        tv_qz_title.setText(circle.name);
        // Number and label are simply joined, e.g. member_num 37 gives "37成员".
        tv_qznum.setText(circle.member_num + "成员");
        tv_desc.setText(circle.description);
        // is_focus 1 shows the followed label and any other value the follow label; the follow
        // click reads the same field to pick its direction.
        tv_focus.setText(circle.is_focus == 1 ? "已关注" : "关注");
        // is_join 1 and 2 each get their own label, and any other value, such as 0, gets the join
        // label. The join click sends a request whatever the state.
        tv_join.setText(circle.is_join == 1 ? "已加入" : circle.is_join == 2 ? "审核中" : "加入");
        // The manage entry shows only when the logged-in uid equals owner_uid.
        qz_manage.setVisibility(CINAPP.getInstance().getUId() == circle.owner_uid ? View.VISIBLE : View.GONE);
        // An empty or null logo leaves img_logo showing whatever it already had.
        if (!TextUtils.isEmpty(circle.logo)) {
            Glide.with(this).load(circle.logo).into(img_logo);
        }
        // Tabs are built once; later reloads only refresh the header, so the pages keep the tid
        // they were created with.
        if (mFragments == null) {
            initTabs();
        }
    }

    /**
     * Builds the three pages for tid in the same order as mTitles and wires the pager to the
     * indicator.
     */
    private void initTabs() {
        mFragments = new ArrayList<>();
        mFragments.add(CircleNewSetFragment.newInstance(tid));
        mFragments.add(CircleMemberDynamicFragment.newInstance(tid));
        mFragments.add(CircleMemberListFragment.newInstance(tid));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built above instead of creating a new fragment per call.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // A limit equal to the page count, 3, keeps every created page alive, so switching tabs
        // does not rebuild them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Each selection asks the chosen page to reload, passing its index.
                mFragments.get(i).reLoad(i);
            }
        });
        // The indicator reads page titles from the adapter, so it is attached only after
        // setAdapter.
        id_stickynavlayout_indicator.setViewPager(mViewPager);
    }

    @Click({R.id.img_back, R.id.img_head_back, R.id.search_head_right, R.id.img_search, R.id.tv_focus, R.id.tv_do_post,
            R.id.qz_manage, R.id.qz_invite, R.id.qz_joindt, R.id.qz_cancel, R.id.tv_join, R.id.qz_wxinvite, R.id.tv_conversion})
    public void setBack(View view) {
        // One handler for every header and menu click; each menu action hides del_menu before it
        // acts.
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.img_head_back:
                finish();
                break;
            case R.id.img_search:
                startActivity(new Intent(this, SeekPostActivity.class));
                break;
            case R.id.search_head_right://圈子菜单
                // Toggles the menu; cancel and every menu action hide it again.
                del_menu.setVisibility(del_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.qz_cancel:
                del_menu.setVisibility(View.GONE);
                break;
            case R.id.qz_manage:
                del_menu.setVisibility(View.GONE);
                CircleManageDetailActivity_.intent(this).hotCircleModel(hotCircleModel).start();
                break;
            case R.id.qz_invite:
                del_menu.setVisibility(View.GONE);
                CircleInviteFriendActivity_.intent(this).fid(tid).start();
                break;
            case R.id.qz_joindt:
                del_menu.setVisibility(View.GONE);
                CircleJoinDunamicActivity_.intent(this).fid(tid).start();
                break;
            case R.id.qz_wxinvite://微信邀请: the circle's invite link (deep link type 11)
                del_menu.setVisibility(View.GONE);
                ShareModel shareModel = new ShareModel();
                shareModel.shareUrl = "https://bbs.forum.example/share?type=11&fid=" + tid + "&share_uid=" + CINAPP.getInstance().getUId();
                shareModel.shareTitle = tv_qz_title.getText().toString();
                shareModel.shareDes = tv_desc.getText().toString();
                // With no loaded model the picture is an empty string.
                shareModel.sharePic = hotCircleModel == null ? "" : hotCircleModel.logo;
                new ShareDialog(this, R.style.DialogBottomTheme, shareModel).share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_conversion://群聊: the circle's chat room (room id = fid)
                startActivity(new Intent(this, ChatActivity.class).putExtra("conversationType", ConversationType.chatroom)
                        .putExtra("chatRoomId", (long) tid).putExtra("chatRoomName", tv_qz_title.getText().toString()));
                break;
            case R.id.tv_focus:
            case R.id.tv_join:
            case R.id.tv_do_post:
                // A uid of -1 is treated as logged out: all three actions open login for request
                // 71 instead, onLogin reloads the header, and the user must tap again to act.
                if (CINAPP.getInstance().getUId() == -1) {
                    LoginNewActivity_.intent(this).startForResult(71);
                } else if (view.getId() == R.id.tv_do_post) {
                    startActivity(new Intent(this, CirclePostActivity.class).putExtra("tid", tid).putExtra("title", tv_qz_title.getText().toString()));
                } else if (view.getId() == R.id.tv_join) {
                    join();
                } else {
                    // Currently followed (is_focus 1) sends type 0; anything else, including no
                    // model at all, sends type 1.
                    focus(hotCircleModel != null && hotCircleModel.is_focus == 1 ? 0 : 1);
                }
                break;
        }
    }

    /**
     * Asks to join the circle (with the invite code when opened from an invite); the server's
     * message is shown and the header reloaded.
     */
    public void join() {
        Map<String, String> params = new HashMap<>();
        params.put("fid", "" + tid);
        params.put("user_id", "" + CINAPP.getInstance().getUId());
        params.put("username", CINAPP.getInstance().getUserName());
        // The invite code is sent only when non-empty; without it the request is a plain
        // application.
        if (!TextUtils.isEmpty(invitecode)) {
            params.put("invitecode", invitecode);
        }
        post("https://api.circleapp.example/index.php/api/circle_news/applyMembership", params);
    }

    /**
     * Follows (type 1) or unfollows (type 0) the circle.
     */
    public void focus(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "" + CINAPP.getInstance().getUId());
        params.put("type", "" + type);
        params.put("fid", "" + tid);
        post("https://api.host.example/index.php/api/circle_news/circleCollection", params);
    }

    /**
     * Shared sender for join and follow; the body is the given map passed through
     * CINAPP.getMethodPostMap when Volley asks for params.
     */
    private void post(String url, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("HcCircleActivity", response);
            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
            // An unparsable reply shows the generic error and does not reload.
            if (returnData == null) {
                showErrorMsg();
                return;
            }
            showToast(returnData.getMsg());
            // Code 201 reloads the header just like success; any other code shows the server's
            // message and leaves the header as it is.
            if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                getCircleInfo();
            }
        }, error -> {
            CINAPP.getInstance().logE("HcCircleActivity", error.toString());
            showErrorMsg();
            // On a network failure the header is reloaded anyway, so it shows the server's state
            // whether or not the change went through.
            getCircleInfo();
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        // Same tag as the detail load, so onDestroy cancels these too.
        request.setTag(this);
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        // Null only if afterView never ran; cancelAll(this) drops every pending request tagged
        // with this activity.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
        super.onDestroy();
    }

    /**
     * Back from the login screen: reload the header so join/follow state is the user's.
     */
    @OnActivityResult(71)
    public void onLogin(int resultCode) {
        // resultCode is not checked: a cancelled login also reloads, which just shows the
        // logged-out state again.
        getCircleInfo();
    }
}
