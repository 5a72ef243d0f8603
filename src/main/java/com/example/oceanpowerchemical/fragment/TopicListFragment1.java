/*
 * A tabbed list screen with a header bar. The tab bar sits over a three-page pager, and the header
 * holds scan, channel, search and avatar controls. onCreateView binds the views and registers on
 * the EventBus, then runs init, initEvents and initDatas in that order before selectTab. selectTab
 * has to come last because setCurrentItem needs the adapter that initDatas installs. An indicator
 * line under the tabs is sized once from the bar's measured width and then slides with each swipe.
 * A sticky "codeConsulting" event shows a progress dialog and POSTs the scanned code with the
 * user's token, and the response handlers show a toast and dismiss the dialog.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks from the tabs and the header controls all go to the single onClick below, which switches
 * on the view id.
 */
public class TopicListFragment1 extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.tv_add_direction)
    public TextView tv_add_direction;
    @BindView(R.id.tv_seek)
    public TextView tvSeek;
    @BindView(R.id.img_qr_code)
    public TextView img_qr_code;
    @BindView(R.id.img_right)
    public RoundImageView imgRight;
    @BindView(R.id.viewpager)
    public MuiltViewPager mViewpager;
    @BindView(R.id.tv_line)
    public TextView tvLine;
    @BindView(R.id.tv_title1)
    public TextView tv_title1;
    @BindView(R.id.tv_title2)
    public TextView tv_title2;
    @BindView(R.id.tv_title3)
    public TextView tv_title3;
    @BindView(R.id.tv_title4)
    public TextView tv_title4;
    @BindView(R.id.tv_title5)
    public TextView tv_title5;
    @BindView(R.id.tab_1)
    public LinearLayout tab_1;
    @BindView(R.id.tab_2)
    public LinearLayout tab_2;
    @BindView(R.id.tab_3)
    public LinearLayout tab_3;
    @BindView(R.id.tab_4)
    public LinearLayout tab_4;
    @BindView(R.id.tab_5)
    public LinearLayout tab_5;
    @BindView(R.id.tab_title)
    public RelativeLayout tab_title;
    /**
     * Index of the highlighted tab. It starts at 1, so onCreateView opens the pager on its second
     * page with the second title coloured.
     */
    public int selectTabNum=1;


    public List<Fragment> mFragments;
    public FragmentPagerAdapter mAdapter;
    /**
     * Width of the indicator line in pixels. It stays 0 until the first layout pass runs the
     * listener in init.
     */
    public int lineWidth;
    /**
     * Shared by the layout listener and the scroll listener, which both read and write tvLine's
     * params through this field.
     */
    public RelativeLayout.LayoutParams layoutParams;

    public Intent intent;
    public ProgressDialog pd;
    public RequestQueue requestQueue;

    public View decorView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, so the view is inflated without a root.
        decorView = inflater.inflate(R.layout.fragment_topic_list, null);
        ButterKnife.bind(this, decorView);
        // Paired with the unregister in onDestroy. Because the subscriber is sticky, an event
        // stored before this call is delivered during it.
        EventBus.getDefault().register(this);
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));

        init();
        initEvents();
        // Must run before selectTab, because setCurrentItem has no effect on a pager that has no
        // adapter.
        initDatas();
        selectTab(selectTabNum);
        return decorView;
    }
    /**
     * Wires the header clicks and picks the avatar image. It also installs the two listeners that
     * size and move the indicator line.
     */
    private void init(){
        requestQueue = CINAPP.getInstance().getRequestQueue();
        img_qr_code .setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        // A uid of -1 shows the default drawable. Otherwise the stored head image is loaded when
        // it is non-empty. If neither applies, the inflated image is kept.
        if( CINAPP.getInstance().getUId() == -1){
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        }else if(!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
            ImageLoader.getInstance().displayImage( CINAPP.getInstance().getHeadImg(), imgRight);
        }
        tab_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first callback so the sizing runs once instead of on every layout
                // pass.
                tab_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = tab_title.getWidth();
                // The indicator line spans one third of the tab bar
                lineWidth = (width / 3);
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                layoutParams.width = lineWidth;
                // Places the line under the current page. For example, a width of 900 gives
                // lineWidth 300, and item 1 gives a margin of 300.
                layoutParams.leftMargin = mViewpager.getCurrentItem() * lineWidth;
                tvLine.setLayoutParams(layoutParams);
            }
        });

        // This is the pager's single replaceable listener. The one added in initDatas with
        // addOnPageChangeListener is kept separately, and both fire on each page change.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // The line follows the swipe, and at offset 0 it rests under the current page.
                if (layoutParams!=null) {
                    // Example: position 0, offset 0.5 and width 300 give a margin of 150, so the
                    // line sits halfway between the first two tabs.
                    layoutParams.leftMargin = (int)((position + positionOffset) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
                }
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Tabs 1 to 5 all report to onClick, which handles only the first three ids.
     */
    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
    }

    /**
     * Builds the pager pages, where list order equals page index and tab index. It also installs
     * the adapter and the listener that keeps the tab colours in step with swipes.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        // 关注
        mFragments.add(new ConsultingListFragment_GuanzhuFragment());
        // 关注
        mFragments.add(new ConsultingListFragment_GuanzhuFragment());
        // 最新
        mFragments.add(new ConsultingListFragment_NewestFragment());


        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instance held in mFragments, so each page keeps the same fragment
                // object.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // The limit equals the page count, so every page stays created rather than being torn down
        // when off screen.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The pager is already on this position, so this call changes nothing. selectTab
                // then recolours the titles and records selectTabNum.
                mViewpager.setCurrentItem(position);
                selectTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tab_1 to tab_3 map to pages 0 to 2. The QR and channel buttons send a signed-out user
        // (uid -1) to login instead.
        switch (v.getId()) {
            case R.id.tab_1:
                selectTab(0);

                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.img_qr_code:
                if( CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }else{
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    // The scan screen opens with type 1 and request code 999. onActivityResult
                    // only logs the result.
                    startActivityForResult(intent, 999);
                }
                break;
            case R.id.tv_add_direction:
                if( CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginNewActivity_.class));
                }else{
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    // Opens the channel screen on tab 1 with request code 124.
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Creates and shows a new dialog on each call. Touching outside does not close it. The
     * CodeLogin listeners dismiss it through the shared pd field.
     */
    private void initDialog(){
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        //这里我们直接使用setMessage方法来设置ProgressDialog的消息
        pd.setMessage("登录中");
        //用pd的方式来显示加载条
        pd.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so the fragment stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * POSTING runs the handler on the thread that posts. For a stored sticky event, it runs inside
     * the register call in onCreateView. Only messages equal to "codeConsulting" start the login.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if(event.getMsg().equals("codeConsulting")){
            // The dialog is created first because both response handlers call pd.dismiss().
            initDialog();
            CodeLogin(event.getCode());
        }
    }
    private void CodeLogin(final String code){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/Company/Qrlogin/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        // If the response cannot be parsed, returnData is null: no toast is shown,
                        // but the dialog is still dismissed.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == Constant.Success) {
                            AndroidTool.showToast(getActivity(), returnData.getMsg());
                        } else if (returnData != null) {
                            AndroidTool.showToast(getActivity(), returnData.getMsg());
                        }
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                AndroidTool.showToast(getActivity(), "登录失败");
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", CINAPP.getInstance().getToken());
                params.put("code", code);
                return params;
            }
        };

        // Falls back to the app's shared queue if init has not set the field yet.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("father = onBackPressed");
        // The video player gets the back press first. If it consumes it, the fragment reports the
        // press as handled.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("Videos comments", "setUserVisibleHint=" + isVisibleToUser);
    }

    /**
     * Resets all three titles to black and then colours the chosen one. An index outside 0 to 2
     * leaves all three black but still moves the pager.
     */
    private void selectTab(int index) {
        reSetTabTitle();
        switch (index) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_3BB2FF));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_3BB2FF));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_3BB2FF));
                break;
        }
        selectTabNum = index;
        // When the page changes, onPageSelected calls selectTab again. That nested call targets
        // the current item, so it fires no further selection and the loop ends there.
        mViewpager.setCurrentItem(index);
    }
    private void reSetTabTitle(){
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }
}
