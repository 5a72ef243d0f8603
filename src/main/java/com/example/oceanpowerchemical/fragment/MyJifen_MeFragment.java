/*
 * Shows the current user's credit values and group title, a detail list, and buttons that open the
 * recharge web screen and the exchange screen. onCreateView inflates the layout, binds the views,
 * registers with EventBus and takes the shared Volley queue, then init wires the clicks and the
 * list. Each onResume requests the profile for CINAPP's current uid. A successful answer is stored
 * in extBean and written into the text views by initData. Requests carry the fragment as their tag
 * so onDestroy can cancel them together with the EventBus registration.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.JiFenDuihuanActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.adapter.Jifen_MeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.SimpleDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJifen_MeFragment extends Fragment {


    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.jifen_hint)
    public TextView jifen_hint;
    @BindView(R.id.tv_chongzhi)
    public TextView tv_chongzhi;
    @BindView(R.id.tv_dengji)
    public TextView tv_dengji;
    @BindView(R.id.tv_jifen)
    public TextView tv_jifen;
    @BindView(R.id.tv_tieshu_num)
    public TextView tv_tieshu_num;
    @BindView(R.id.tv_caifu_num)
    public TextView tv_caifu_num;
    @BindView(R.id.tv_weiwang_num)
    public TextView tv_weiwang_num;
    @BindView(R.id.tv_meili_num)
    public TextView tv_meili_num;
    @BindView(R.id.tv_gongxian_num)
    public TextView tv_gongxian_num;
    @BindView(R.id.tv_haichuanbi_num)
    public TextView tv_haichuanbi_num;
    @BindView(R.id.tv_xianhua_num)
    public TextView tv_xianhua_num;
    @BindView(R.id.tv_jifen_duihuan)
    public TextView tv_jifen_duihuan;
    @BindView(R.id.tv_chongzhi1)
    public TextView tv_chongzhi1;


    public View inflaterView;
    /**
     * Holds the same list object as Constant.JIFEN_XIANGXI, not a copy, and that reference is what
     * the adapter receives in init.
     */
    public List<String[]> mData = Constant.JIFEN_XIANGXI;
    public Jifen_MeAdapter jifen_MeAdapter;
    public RequestQueue requestQueue;
    /**
     * Last profile parsed successfully; written only in the response handler and null until the
     * first good answer arrives.
     */
    public UserInfoData.InfoBean extBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_my_jifen_me, null);
        // Binding must come before init, which dereferences the bound views; because the
        // subscriber is sticky, register delivers any stored FirstEvent to onEventPost during this
        // call.
        ButterKnife.bind(this, inflaterView);
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        return inflaterView;
    }

    public void init(){
        jifen_hint.setText(Html.fromHtml(getString(R.string.jifen_me_hint)));
        tv_chongzhi.setText(Html.fromHtml(getString(R.string.jifen_me_chongzhi)));
        tv_chongzhi1.setText(Html.fromHtml(getString(R.string.jifen_me_chongzhi1)));
        // Both tv_chongzhi handlers build the same URL for the current uid and use request code 0,
        // differing only in the title extra; on return the fragment's onResume refetches the
        // profile, so changed values show up.
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="+CINAPP.getInstance().getUId();

                Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","充值财富");
                startActivityForResult(intent, 0);
            }
        });
        tv_chongzhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="+CINAPP.getInstance().getUId();
                Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","充值海川分");
                startActivityForResult(intent, 0);
            }
        });
        jifen_MeAdapter = new Jifen_MeAdapter(mData);
        // Request code 123; as with the other buttons, coming back runs onResume and reloads the
        // profile.
        tv_jifen_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), JiFenDuihuanActivity.class);
                startActivityForResult(intent, 123);
            }
        });

        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The last argument converts 10 dp into pixels for the screen density, e.g. 20 px at
        // density 2.0.
        rvList.addItemDecoration(new SimpleDividerItemDecoration(getActivity().getApplicationContext(),
                ContextCompat.getDrawable(getActivity().getApplicationContext(),R.drawable.line_hongbao_divider),
                2, WindowUtils.dp2px(getActivity().getApplicationContext(),10)));
        // Attach the adapter after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.setAdapter(jifen_MeAdapter);
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A profile still in flight is dropped, as its answer needs the attached fragment.
        requestQueue.cancelAll(this);
    }
    /**
     * Logs the received sticky event.
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // With ThreadMode.POSTING this runs on the thread that posted the event, or inside
        // register for a stored sticky one; it only writes a log line.
        String tag = "onEventPost";
        String msg = "onEventMainThread收到了消息" + " PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE(tag, msg);
    }

    private void userInfo(int extUId) {
        String tag = "UserInfoActivity userInfo";
        // A uid of 0 stops here with an error toast, and no request is queued.
        if (extUId == 0){
            AndroidTool.showToast(getActivity(),"获取用户信息出错");
            return;
        }
        // user_id picks the profile and from_uid carries the caller's uid; from onResume both are
        // the same, e.g. uid 42 gives user_id=42&from_uid=42.
        String url = "https://api.forum.example/index.php/api/User/userInfo" + "?user_id=" + extUId + "&from_uid=" + CINAPP.getInstance().getUId();
        String urlMethod = CINAPP.getInstance().getMethodGETUrl(url);
        CINAPP.getInstance().logE(tag, "url = " + urlMethod);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlMethod, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String tag = "UserInfoActivity userInfo";
                CINAPP.getInstance().logE(tag, s);
                // The body is parsed twice: first as ReturnData to check the code, then, only when
                // that code equals Constant.Success, as UserInfoData for the payload. A null parse
                // or any other code shows the JSON-error toast and leaves extBean and the views
                // unchanged.
                ReturnData infoBean = MyTool.GsonToBean(s, ReturnData.class);
                if ((infoBean == null) || (infoBean.getCode() != Constant.Success)) {
                    AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.to_json_error));
                    return;
                }
                UserInfoData userInfoData = MyTool.GsonToBean(s, UserInfoData.class);
                extBean = userInfoData.getData();
                initData(extBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                String tag = "UserInfoActivity userInfo";
                String msg = volleyError.toString();
                CINAPP.getInstance().logE(tag, msg);
            }
        });
        // The fragment as tag is what requestQueue.cancelAll(this) in onDestroy matches on.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }
    public void initData(UserInfoData.InfoBean infoBean){
        // extcredits1 to 6 fill six counters and extcredits8 fills tv_xianhua_num, while
        // extcredits7 is never shown. Prefixing "" turns each value into text, so setText never
        // receives a bare int, which it would treat as a resource id.
        tv_dengji.setText("现有等级："+infoBean.getGrouptitle());
        tv_jifen.setText("" + infoBean.getCredits());
        tv_tieshu_num.setText( "" + infoBean.getExtcredits1());
        tv_weiwang_num.setText( "" + infoBean.getExtcredits2());
        tv_caifu_num.setText("" + infoBean.getExtcredits3());
        tv_meili_num.setText( "" + infoBean.getExtcredits4());
        tv_gongxian_num.setText( "" + infoBean.getExtcredits5());
        tv_haichuanbi_num.setText( "" + infoBean.getExtcredits6());
        tv_xianhua_num.setText( "" + infoBean.getExtcredits8());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the started screens; each call queues a new
        // request, and the answers overwrite extBean and the views in the order they arrive.
        userInfo(CINAPP.getInstance().getUId());
    }
}
