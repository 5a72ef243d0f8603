/*
 * Shows a user's profile statistics and, when the viewed uid is the logged-in user, the signature
 * and a tap target that opens the signature editor. A caller passes the profile JSON to
 * initDate(String), which parses it and fills the text views, so that call must come after the
 * views are bound. afterView only registers for EventBus and prepares the request queue and
 * keyboard manager. A sticky user_sign_name event replaces the signature text.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.EditSignActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_userinfo_home_layout)
public class UserInfo_HomeFragment extends Fragment {

    @FragmentArg
    public String arg0;

    @ViewById
    public TextView tv_sign, tv_sign_name, tv_post_num, tv_jifen, tv_weiwang, tv_caifu, tv_meili, tv_haichuanbi,
            tv_xianhua, tv_gongxiandian;

    @FragmentArg
    public int uid;
    public UserInfoData.InfoBean extBean;


    public RequestQueue requestQueue;

    public InputMethodManager imm;//屏幕键盘管理器

    public String signName = "";

    public void initDate(String str) {
        UserInfoData dt = MyTool.GsonToBean(str, UserInfoData.class);
        // The parsed profile is stored in extBean before the private overload reads it.
        extBean = dt.getData();
        initDate();
    }

    @AfterViews
    public void afterView() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initDate() {
        // The signature views appear only on the logged-in user's own profile; uid is 0 when no
        // argument was given.
        if (CINAPP.getInstance().getUId() == uid) {
            tv_sign.setVisibility(View.VISIBLE);
            tv_sign_name.setVisibility(View.VISIBLE);
            tv_sign_name.setText(extBean.getSightml());
            // signName holds the last signature loaded from the profile.
            signName = extBean.getSightml();
        } else {
            tv_sign.setVisibility(View.GONE);
            tv_sign_name.setVisibility(View.GONE);
        }

        // Each count is turned into text by string concatenation, since an int passed to setText
        // would be read as a resource id.
        tv_jifen.setText("" + extBean.getCredits());//积分
        tv_post_num.setText("" + extBean.getPosts());//发帖量
        tv_weiwang.setText("" + extBean.getExtcredits1());//威望
        tv_caifu.setText("" + extBean.getExtcredits3());//财富值
        tv_meili.setText("" + extBean.getExtcredits4());//魅力值
        tv_haichuanbi.setText("" + extBean.getExtcredits6());
        tv_xianhua.setText("" + extBean.getExtcredits8());//鲜花数
        tv_gongxiandian.setText("" + extBean.getExtcredits5());//贡献点
    }


    @Click
    public void tv_sign() {
        // Opens the signature editor from this fragment.
        EditSignActivity_.intent(this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterView.
        EventBus.getDefault().unregister(this);
    }

    //接收广播
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        // Sticky, so the last event is replayed on registration in afterView, when the views are
        // already bound; only user_sign_name is acted on, and its code is shown as the signature.
        CINAPP.getInstance().logE("onEventPost UserInfo_MyArticleFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("user_sign_name")) {
               tv_sign_name.setText(event.getCode());
        }
    }
}
