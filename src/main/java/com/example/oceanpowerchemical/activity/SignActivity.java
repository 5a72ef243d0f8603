/*
 * Shows a daily sign-in screen. onCreate binds the views, registers for EventBus events, requests
 * the user's sign-in info, builds three ranking pages in a ViewPager and selects the first tab.
 * The sign-in info response is stored in the shared field info and drawn by initInfo. Tapping the
 * sign button posts a sign-in; on success it replaces info, marks it signed, shows a result dialog
 * and redraws. Tabs and pages stay in step both ways: tab clicks go through selectTab, which moves
 * the pager, and selecting a page calls selectTab back, while an underline one third of the screen
 * wide slides with the scroll.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.SignRankingListFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.SignInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_renzheng_icon)
    public TextView tv_renzheng_icon;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.viewpager)
    public ViewPager mViewpager;
    @BindView(R.id.iv_avatar)
    public RoundImageView iv_avatar;
    @BindView(R.id.tv_username)
    public TextView tv_username;
    @BindView(R.id.tv_uid)
    public TextView tv_uid;
    @BindView(R.id.tv_grouptitle)
    public TextView tv_grouptitle;
    @BindView(R.id.tv_fensi)
    public TextView tv_fensi;
    @BindView(R.id.tv_guanzhu)
    public TextView tv_guanzhu;
    @BindView(R.id.tv_canyu)
    public TextView tv_canyu;
    @BindView(R.id.tv_jiangli)
    public TextView tv_jiangli;
    @BindView(R.id.tv_go_jifen)
    public TextView tv_go_jifen;
    @BindView(R.id.tv_sign)
    public TextView tv_sign;
    /**
     * Layout params of the tab underline, shared with the scroll listener; initViews sets their
     * width to one third of the screen.
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * selectTabNum holds the index last passed to selectTab.
     */
    public int position, selectTabNum = 0;
    // 数据
    public List<Fragment> mFragments;

    public FragmentPagerAdapter mAdapter;
    public RequestQueue requestQueue;
    public int user_id;
    /**
     * Latest sign-in info, set by either signInfo or userSign just before each initInfo call,
     * since initInfo reads it without a null check.
     */
    public SignInfoData.InfoBean info;
    /**
     * Text views inside the signed dialog, looked up once when showSignedDialog first builds it
     * and refreshed on every later call.
     */
    public TextView tv_lasted1, tv_caifu, tv_bofangdian, tv_other;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        // signInfo only queues a request; the header is filled later when the response arrives,
        // independent of the pages built next.
        signInfo();
        initDatas();
        // Runs after initDatas because selectTab sets the pager's current item, which needs the
        // adapter in place.
        selectTab(0);
    }



    private void initViews() {
        tv_title.setText("每日签到");
        // Takes the queue held by the application object; each request method also re-fetches it
        // if this is still null.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSign();
            }
        });
        tv_go_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyIntegralActivity_.intent(mContext).start();
            }
        });
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Three tabs share the width equally, e.g. a 1080-pixel screen gives a 360-pixel
        // underline.
        int tabWidth = screenWidth / 3;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = tabWidth;
        tvLine.setLayoutParams(layoutParams);
        // 监听
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                //根据偏移量和下标设置 涵盖线的 leftmargin，从而让涵盖线滑动
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // An offset of 0 is applied too, so the line lands exactly on the settled tab.
                if (layoutParams != null) {
                    //设置layout的leftmargin从而设置下横线的移动
                    layoutParams.leftMargin = (int) (((arg0 + arg1) * layoutParams.width));
                    tvLine.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void initEvents() {
        imgBack.setOnClickListener(this);
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        // 将要分页显示的页面装入列表中

        Fragment mFragment = new SignRankingListFragment();
        // The index passed to newInstance (0, 1 or 2) matches the list slot, so getItem(position)
        // returns the page for the tab with that index.
        mFragment = SignRankingListFragment.newInstance(0);
        mFragments.add(0, mFragment);

        Fragment mFragment2 = new SignRankingListFragment();
        mFragment2 = SignRankingListFragment.newInstance(1);
        mFragments.add(1, mFragment2);

        Fragment mFragment3 = new SignRankingListFragment();
        mFragment3 = SignRankingListFragment.newInstance(2);
        mFragments.add(2, mFragment3);

        // The adapter reads mFragments on every call, so the list must hold all three pages before
        // the pager is given this adapter.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // recreate them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        // 设置ViewPager滑动监听
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Keeps the tab colours in step after a swipe; selectTab then sets the current
                // item to the page the pager already shows.
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen and each tab maps to page index 0, 1 or 2; other ids fall through
        // and do nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
        }
    }

    // 选择状态
    private void selectTab(int i) {
        // Every title is reset to black first so that only the chosen one ends up highlighted; an
        // index outside 0 to 2 leaves all three black but is still passed to the pager.
        reSetTabTitle();
        switch (i) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;
        }
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        // A dialog still showing is dismissed before the activity goes, so it is not left attached
        // to a destroyed window.
        if (signedDialog != null && signedDialog.isShowing())
            signedDialog.dismiss();
        super.onDestroy();
        // Paired with register in onCreate, so no more events are delivered to this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription, so an event posted before registration is still delivered when the
     * activity registers. POSTING mode runs it on the poster's thread. After the base handling,
     * only a message equal to that literal re-requests the sign-in info.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);

        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            signInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

    /**
     * Requests the current user's profile, passing the same id as both user_id and from_uid. The
     * response is parsed only to detect failure, showing the error message when parsing yields
     * null; nothing from it is displayed.
     */
    private void userInfo() {
        String local = "https://api.forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId() + "&from_uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(local));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(local),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response + "");
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString() + "");
            }
        });
        // Falls back to the application's queue if initViews has not set the field yet.
        if (null == requestQueue)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    private void initInfo() {
        // The avatar and name come from the application's stored user, while every other field
        // comes from info.
        ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), iv_avatar, MyTool.getImageOptions());
        tv_uid.setText("" + CINAPP.getInstance().getUserName());

        tv_grouptitle.setText("签到等级：LV" + info.getSign_level());
        tv_canyu.setText("" + info.getTodayrow());
        tv_guanzhu.setText("" + info.getLasted());
        tv_fensi.setText("" + info.getDays());
        // Any positive is_sign counts as signed, which is why userSign sets it to 1 before
        // redrawing.
        if (info.getIs_sign() > 0) {
            tv_sign.setText("已签到");
        } else {
            tv_sign.setText("签到");
        }
        tv_jiangli.setText(info.getLastreward() + "财富");

    }

    /**
     * Fetches sign-in info for the current user. A parse failure shows the error toast, and a
     * success code stores the data in info and redraws the header. Any other code, or a network
     * error, is only logged.
     */
    private void signInfo() {
        String local = "https://api.forum.example/index.php/api/User/k_misignset_info?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(local));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(local),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response + "");
                        SignInfoData signInfoData = MyTool.GsonToBean(response, SignInfoData.class);
                        if (signInfoData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (signInfoData.getCode() == Constant.Success) {
                            info = signInfoData.getData();
                            initInfo();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString() + "");
            }
        });
        if (null == requestQueue)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }
    /**
     * Posts the sign-in for the current user. A response that fails to parse or a failed request
     * shows the generic error toast, and any other non-success code shows the server's message.
     */
    private void userSign(){
        String url = "https://api.forum.example/index.php/api/User/k_misignset";
        CINAPP.getInstance().logE("userSign =", "" + "" + "https://api.forum.example/index.php/api/User/k_misignset");
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("userSign", response + "");
                        // The sign-in reply is parsed as the same type as the info request, so its
                        // data can replace info directly.
                        SignInfoData returnData = MyTool.GsonToBean(response, SignInfoData.class);
                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (returnData.getCode() == Constant.Success) {
                            info = returnData.getData();
                            // Forces the signed state locally, so initInfo labels the button as
                            // signed whatever the returned data holds.
                            info.setIs_sign(1);
                            // The dialog and the header are both filled from the same freshly
                            // stored info.
                            showSignedDialog(info);
                            initInfo();
                        } else {
                            showToast(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("userSign", error.toString() + "");
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("userSign", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)) + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (null == requestQueue)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        requestQueue.add(request);
    }
    /**
     * Built on the first successful sign-in and reused afterwards; onDestroy dismisses it if it is
     * showing.
     */
    public Dialog signedDialog;

    private void showSignedDialog(SignInfoData.InfoBean info) {
        // Only the first call inflates the layout and wires the buttons; later calls skip to
        // refreshing the text below.
        if (signedDialog == null) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_go_signed, null);
            TextView cancel = (TextView) v.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) v.findViewById(R.id.tv_ok);
            tv_lasted1 = (TextView) v.findViewById(R.id.tv_lasted);
            tv_caifu = (TextView) v.findViewById(R.id.tv_caifu);
            tv_bofangdian = (TextView) v.findViewById(R.id.tv_bofangdian);
            tv_other = (TextView) v.findViewById(R.id.tv_other);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signedDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signedDialog.dismiss();
                }
            });


            signedDialog = new Dialog(mContext, R.style.DialogTheme);
            signedDialog.setContentView(v);
            // Touches outside the dialog do not close it; the cancel and OK buttons both dismiss
            // it.
            signedDialog.setCanceledOnTouchOutside(false);

        }
        tv_lasted1.setText(info.getLasted() + "");
        tv_caifu.setText(info.getLastreward() + "");
        tv_bofangdian.setText(info.getVideoNum() + "");
        // The extra line appears only for a positive count, e.g. 2 shows （额外2个播放点）. INVISIBLE
        // rather than GONE keeps its space in the layout.
        if (info.getOtherNum() > 0) {
            tv_other.setVisibility(View.VISIBLE);
            tv_other.setText("（额外" + info.getOtherNum() + "个播放点）");
        } else {
            tv_other.setVisibility(View.INVISIBLE);
        }
        // Avoids calling show on a dialog that is already up, e.g. when a second sign-in success
        // arrives while it is open.
        if (!signedDialog.isShowing())
            signedDialog.show();

    }
}
