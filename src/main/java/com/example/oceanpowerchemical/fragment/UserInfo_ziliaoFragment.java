/*
 * Shows one user's profile details in an inflated header view: onCreateView binds the views and
 * wires two collapsible sections, and initDate(String) later parses a JSON reply and fills them.
 * The fields are written in that order, so initDate(String) expects onCreateView to have run. Real
 * name, phone, residence, email and QQ rows are shown only when the profile id equals the
 * logged-in user's id. The fragment stays registered with EventBus from its first onCreateView
 * until onDestroy, and its sticky FirstEvent handler only logs the event.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyVideoCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户资料 fragment
 */
public class UserInfo_ziliaoFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public RequestQueue requestQueue;
    public View headView;
    public int page = 1, refreshType;
    public List<GetVideoCollectList.DataBean> datas = new ArrayList<>();
    public MyVideoCollectionAdapter myCollectionAdapter;
    /**
     * Text views bound in init() and filled by the private initDate(); the numeric ones get their
     * values turned into strings first.
     */
    public TextView tv_SetUp2, tv_qianming, tv_birthday, tv_chushengdi, tv_jizhudi, tv_real_name, tv_sexual, tv_xueli, tv_user_team, tv_telephone, tv_email,
            tv_qq, tv_zhuanye, tv_graduate_institutions, tv_like, tv_tongji_info, tv_jifen,tv_post_num   //用户发帖数
            , tv_weiwang, tv_caifu, tv_meili, tv_haichuanbi, tv_xianhua, tv_gongxiandian;
    public LinearLayout ll_basic_info, ll_tongji_info;
    /**
     * Parsed profile data. It stays null until initDate(String) runs, and the private initDate()
     * reads it without a check.
     */
    public UserInfoData.InfoBean extBean;
    /**
     * Divider views that are shown or hidden together with the matching private rows below, so a
     * hidden row leaves no stray divider.
     */
    public View sep,v_real_name,v_telephone,v_jizhudi,v_email,v_qq;
    public LinearLayout ll_real_name,ll_telephone,ll_jizhudi,ll_email,ll_qq;
    /**
     * Profile owner's id. It is set by newInstance and re-read from the arguments in onCreateView,
     * and it stays 0 if neither supplies it.
     */
    public int user_id;

    /**
     * The user id is set on the field and kept in the arguments too, so a fragment the system
     * recreates still has it. The own-profile check in initDate() compares against it.
     */
    public static UserInfo_ziliaoFragment newInstance(int uid) {
        UserInfo_ziliaoFragment fragment = new UserInfo_ziliaoFragment();
        fragment.user_id = uid;
        Bundle args = new Bundle();
        args.putInt("user_id", uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses the reply into UserInfoData and keeps its data part in extBean, then fills the views.
     * Call it only after onCreateView, because the private overload writes to views that init()
     * binds.
     */
    public void initDate(String result) {
        CINAPP.getInstance().logE(user_id + "=user_id, UserInfo_MyArticleFragment initDate ", result);
        extBean = MyTool.GsonToBean(result, UserInfoData.class).getData();
        initDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo_ziliao_header, null);
        ButterKnife.bind(this, view);
        // Arguments are absent when the fragment was built with the plain constructor. In that
        // case user_id keeps its field value.
        if (getArguments() != null) {
            // The field value is the fallback when the key is missing. For example, with no
            // "user_id" entry and a field of 42, the result stays 42.
            user_id = getArguments().getInt("user_id", user_id);
        }
        // Unregistered only in onDestroy, so a recreated view finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must be bound here, before any initDate call, or the setters there would run on
        // null fields.
        init(view);
        return view;
    }

    private void init(View view) {
        tv_SetUp2 = view.findViewById(R.id.tv_SetUp2);
        tv_qianming = view.findViewById(R.id.tv_qianming);
        tv_birthday = view.findViewById(R.id.tv_birthday);
        tv_chushengdi = view.findViewById(R.id.tv_chushengdi);
        tv_jizhudi = view.findViewById(R.id.tv_jizhudi);
        tv_real_name = view.findViewById(R.id.tv_real_name);
        tv_sexual = view.findViewById(R.id.tv_sexual);
        tv_xueli = view.findViewById(R.id.tv_xueli);
        tv_user_team = view.findViewById(R.id.tv_user_team);
        tv_telephone = view.findViewById(R.id.tv_telephone);
        tv_email = view.findViewById(R.id.tv_email);
        tv_qq = view.findViewById(R.id.tv_qq);
        tv_zhuanye = view.findViewById(R.id.tv_zhuanye);
        tv_graduate_institutions = view.findViewById(R.id.tv_graduate_institutions);
        tv_like = view.findViewById(R.id.tv_like);
        tv_tongji_info = view.findViewById(R.id.tv_tongji_info);
        tv_jifen = view.findViewById(R.id.tv_jifen);
        tv_weiwang = view.findViewById(R.id.tv_weiwang);
        tv_caifu = view.findViewById(R.id.tv_caifu);
        tv_meili = view.findViewById(R.id.tv_meili);
        tv_haichuanbi = view.findViewById(R.id.tv_haichuanbi);
        tv_xianhua = view.findViewById(R.id.tv_xianhua);
        tv_gongxiandian = view.findViewById(R.id.tv_gongxiandian);
        ll_basic_info = view.findViewById(R.id.ll_basic_info);
        ll_tongji_info = view.findViewById(R.id.ll_tongji_info);
        tv_post_num = view.findViewById(R.id.tv_post_num);
        sep = view.findViewById(R.id.sep);

        ll_real_name = view.findViewById(R.id.ll_real_name);
        ll_telephone = view.findViewById(R.id.ll_telephone);
        ll_jizhudi = view.findViewById(R.id.ll_jizhudi);
        ll_email = view.findViewById(R.id.ll_email);
        ll_qq = view.findViewById(R.id.ll_qq);
        v_real_name = view.findViewById(R.id.v_real_name);
        v_telephone = view.findViewById(R.id.v_telephone);
        v_jizhudi = view.findViewById(R.id.v_jizhudi);
        v_email = view.findViewById(R.id.v_email);
        v_qq = view.findViewById(R.id.v_qq);

        tv_SetUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any state other than GONE, INVISIBLE included, counts as expanded. The click
                // collapses it, shows the separator in its place and swaps in the down icon; the
                // other branch reverses all three steps.
                if (ll_basic_info.getVisibility() != View.GONE) {
                    ll_basic_info.setVisibility(View.GONE);
                    sep.setVisibility(View.VISIBLE);
                    tv_SetUp2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_down), null);
                } else {
                    ll_basic_info.setVisibility(View.VISIBLE);
                    sep.setVisibility(View.GONE);
                    tv_SetUp2.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow), null);
                }

            }
        });
        // Same toggle for the statistics block, but without a separator. The icon is ic_down when
        // collapsed and ic_arrow when expanded.
        tv_tongji_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ll_tongji_info.getVisibility() != View.GONE) {
                    ll_tongji_info.setVisibility(View.GONE);
                    tv_tongji_info.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_down), null);
                } else {
                    ll_tongji_info.setVisibility(View.VISIBLE);
                    tv_tongji_info.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_arrow), null);
                }

            }
        });
    }

    private void initDate() {
        // The signature view is cleared and not filled from the bean.
        tv_qianming.setText("");
        tv_birthday.setText(extBean.getHp_birthday());
        tv_chushengdi.setText(extBean.getPlace_birth());
        tv_jizhudi.setText(extBean.getPlace_live());
        tv_real_name.setText(extBean.getRealname());
        String sex = "";
        // Gender codes map 0 to "保密", 1 to "男" and 2 to "女". Any other code leaves sex empty, so
        // the view shows a blank.
        switch (extBean.getGender()) {
            case 0:
                sex ="保密";
                break;
            case 1:
                sex ="男";
                break;
            case 2:
                sex ="女";
                break;
        }
        tv_sexual.setText(sex);
        tv_xueli.setText(extBean.getEducation());
        tv_user_team.setText(extBean.getGrouptitle());
        tv_telephone.setText(extBean.getMobile());
        tv_email.setText(extBean.getEmail());
        tv_qq.setText(extBean.getQq());
        tv_zhuanye.setText(extBean.getOccupation());
        tv_graduate_institutions.setText(extBean.getGraduateschool());
        tv_like.setText(extBean.getInterest());
        // The empty-string concatenation is needed because TextView.setText(int) would treat a
        // bare int as a string resource id and look it up instead of showing the number.
        tv_jifen.setText(extBean.getCredits() + "");
        tv_post_num.setText(extBean.getPosts() + "");
        // The credit columns are not read in order: extcredits1, 3, 4, 6, 8 and 5 feed these six
        // views in turn, and extcredits2 and 7 are not shown.
        tv_weiwang.setText(extBean.getExtcredits1() + "");
        tv_caifu.setText(extBean.getExtcredits3() + "");
        tv_meili.setText(extBean.getExtcredits4() + "");
        tv_haichuanbi.setText(extBean.getExtcredits6() + "");
        tv_xianhua.setText(extBean.getExtcredits8() + "");
        tv_gongxiandian.setText(extBean.getExtcredits5() + "");

        // 私人信息只对本人可见
        if(user_id == CINAPP.getInstance().getUId())
        {
            ll_real_name.setVisibility(View.VISIBLE);
            ll_telephone.setVisibility(View.VISIBLE);
            ll_jizhudi.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.VISIBLE);
            ll_qq.setVisibility(View.VISIBLE);

            v_real_name.setVisibility(View.VISIBLE);
            v_telephone.setVisibility(View.VISIBLE);
            v_jizhudi.setVisibility(View.VISIBLE);
            v_email.setVisibility(View.VISIBLE);
            v_qq.setVisibility(View.VISIBLE);
        }else
        {
            // GONE rather than INVISIBLE, so the hidden rows take no space and the remaining rows
            // close up.
            ll_real_name.setVisibility(View.GONE);
            ll_telephone.setVisibility(View.GONE);
            ll_jizhudi.setVisibility(View.GONE);
            ll_email.setVisibility(View.GONE);
            ll_qq.setVisibility(View.GONE);

            v_real_name.setVisibility(View.GONE);
            v_telephone.setVisibility(View.GONE);
            v_jizhudi.setVisibility(View.GONE);
            v_email.setVisibility(View.GONE);
            v_qq.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }


    private void myCollect() {
        String url = "https://api.forum.example/index.php/api/Video/myCollectVZ?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=20&type=1";
        CINAPP.getInstance().logE("MyVideoCollectionFragment MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        CINAPP.getInstance().logE("我收藏的 MyVideoCollectionFragment 帖子", result);
                        ReturnData bean = MyTool.GsonToBean(result, ReturnData.class);
                        if (bean == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (bean.getCode() == Constant.Success) {
                            GetVideoCollectList collectList = MyTool.GsonToBean(result, GetVideoCollectList.class);
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(collectList.getData());
                                myCollectionAdapter.setNewData(datas);
                            } else {
                                myCollectionAdapter.addData(collectList.getData());
                                myCollectionAdapter.loadMoreComplete();
                            }
                            if (collectList.getData().size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        } else {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                        int count = myCollectionAdapter.getData().size();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("MyVideoCollectionFragment", volleyError.toString());
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView. It happens here and not in
        // onDestroyView, so the subscription lasts across view recreation. Without it EventBus
        // would keep delivering to, and holding, a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last sticky FirstEvent is delivered right away on
     * register as well as on later posts. POSTING runs the handler on the poster's thread, which
     * is fine here since it touches no views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent msg) {

        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + msg.getMsg() + ", getCode = " + msg.getCode());
    }


}
