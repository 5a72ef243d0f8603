/*
 * Lists the exchange packages offered to the current user in a two-column grid, along with the
 * tv_caifu and tv_haichuanbi balances. It lets a logged-in user select one package and, after a
 * confirmation dialog, posts the exchange with Volley. mData and checkedPosition are the shared
 * state: exchangeList replaces the list and clears the selection, the grid's item listener sets
 * the selection, and dialogShow and exchange read the selected entry. A user id of -1 sends the
 * user to the login screen with request code 111, and onActivityResult reloads the list once a
 * login has succeeded.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ExchangeListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ExchangeListData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换播放点
 */
public class ExchangeListActivity extends SlidingActivity implements View.OnClickListener{
    /**
     * These fields are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_caifu)
    public TextView tv_caifu;
    @BindView(R.id.tv_haichuanbi)
    public TextView tv_haichuanbi;
    @BindView(R.id.tv_duihuan)
    public TextView tv_duihuan;
    @BindView(R.id.rv_list)
    public RecyclerView rv_list;
    public RequestQueue requestQueue;
    public ExchangeListAdapter mAdapter;
    /**
     * Replaced by each successful list response; checkedPosition indexes into whichever list is
     * current.
     */
    public List<ExchangeListData.ExchangeList> mData;
    public Intent intent;
    /**
     * -1 means no package is selected; any other value must be a valid index into mData.
     */
    public int checkedPosition = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangelist);
        // Binding must come before init, which writes tvTitle and wires rv_list. exchangeList
        // comes last because its response handler uses mAdapter.
        ButterKnife.bind(this);
        init();
        exchangeList();
    }

    private void init() {
        tvTitle.setText("兑换播放点");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mAdapter = new ExchangeListAdapter(mData);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(mAdapter);
        // Single selection: tapping an unchecked item unchecks the previous one and checks the new
        // one. For example, with item 2 checked, tapping item 5 unchecks 2, checks 5 and sets
        // checkedPosition to 5. Tapping the checked item again changes nothing, so a tap never
        // clears the selection.
        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When not logged in, no selection is made; the login screen opens with request
                // 111 so that onActivityResult can reload the list.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivityForResult(new Intent(mContext, LoginNewActivity_.class), 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    return;
                }
                if (!mData.get(position).isCheck()) {
                    if (checkedPosition != -1){
                        mData.get(checkedPosition).setCheck(false);
                    }
                    checkedPosition = position;
                    mData.get(position).setCheck(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // tv_duihuan opens the confirm dialog only when a package is selected, otherwise it shows
        // a toast. tv_chongzhi opens the recharge web page for the logged-in user id with request
        // 0, or the login screen with request 111.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_duihuan:
                if (checkedPosition == -1){
                    showToast("请选择兑换套餐");
                }else {
                    dialogShow(0);
                }
                break;
            case R.id.tv_chongzhi:
                if (CINAPP.getInstance().getUId() != -1) {
                    String url = "https://bbs.forum-app.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="+ CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(mContext, LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent. Request 1111 with result 3333 closes the screen. A
        // request-111 result reloads the list only if a user id is now set, whatever resultCode
        // the login screen returned.
        if (requestCode == 1111 && resultCode == 3333) {
            finish();
        }
        if (requestCode == 111 && CINAPP.getInstance().getUId() != -1) {
            exchangeList();
        }
    }
    /**
     * 获取兑换套餐列表
     */
    private void exchangeList() {
        // The user id is appended as it stands, including -1 when nobody is logged in;
        // getMethodGETUrl produces the URL that is actually requested and logged.
        String url = "https://apptop.forum-app.example/index.php/api/User/exchangeList?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("exchangeList url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("exchangeList", response);
                        ExchangeListData data = MyTool.GsonToBean(response, ExchangeListData.class);
                        // A null parse result shows the generic error string; otherwise the code
                        // field decides between loading the data and showing the server's msg.
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                mData = data.getData().getExchangeList();
                                // The selection is cleared because an old index would point into
                                // the replaced list.
                                checkedPosition = -1;
                                tv_caifu.setText(data.getData().getCaifu() + "点");
                                tv_haichuanbi.setText(data.getData().getHaichuanbi() + "点");
                                mAdapter.setNewData(mData);
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; the grid and balances keep their previous
                // contents.
                CINAPP.getInstance().logE("exchangeList", volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 兑换选中的套餐
     */
    private void exchange() {
        // Disabled until the request finishes, so repeated taps cannot post the same exchange
        // twice; both the response listener and the error listener turn it back on.
        tv_duihuan.setClickable(false);
        String url = "https://apptop.forum-app.example/index.php/api/User/exchange";
        CINAPP.getInstance().logE("duihuan",  " url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("duihuan", response);
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        // Success reloads the list, which refreshes the balances and clears the
                        // selection, then shows dialog mode 1. Any other reply, including one that
                        // fails to parse, shows mode 2.
                        if (data != null && data.getCode() == Constant.Success) {
                            exchangeList();
                            dialogShow(1);
                        } else {
                            dialogShow(2);
                        }
                        tv_duihuan.setClickable(true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("duihuan", volleyError.toString());
                tv_duihuan.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("eid", "" + mData.get(checkedPosition).getEid());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("duihuan", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    //Dialog
    public Dialog dialog;
    public TextView dialog_title;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_close;
    public TextView dialog_close;
    public LinearLayout ll_btn_chongzhi;
    public LinearLayout ll_btn_close;
    /**
     * @param i 0:弹出兑换框， 1：兑换成功，其他：兑换失败， 余额不足
     */
    private void dialogShow(int i) {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange,null);
            dialog_title = (TextView) view.findViewById(R.id.dialog_title);
            dialog_close = (TextView) view.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);
            // The close listeners are set only once because they behave the same in every mode.
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            builder.setView(view);
            dialog = builder.create();
        }
        if (i == 0) {
            ll_btn_close.setVisibility(View.VISIBLE);
            String title = mData.get(checkedPosition).getTitle();
            // The title is cut just after the 播放点 marker. If the marker starts at index 4, indexOf
            // gives 4, and adding its 3 characters gives 7, so substring(0, 7) keeps the text
            // through the marker and drops the rest.
            dialog_title.setText("确认要兑换" + title.substring(0, title.indexOf("播放点") + 3) + "？");
            dialog_btn_chongzhi.setText("确认");
            // The main button's listener is replaced on every call, so it always acts for the
            // current mode; confirming dismisses the dialog before exchange starts.
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    exchange();
                }
            });
        } else if (i == 1) {
            ll_btn_close.setVisibility(View.GONE);
            dialog_title.setText("恭喜您兑换成功\n您可以观看知识点视频啦");
            dialog_btn_chongzhi.setText("好的");
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            ll_btn_close.setVisibility(View.GONE);
            dialog_title.setText("抱歉您的财富（海川分）不足\n请充值之后再来兑换");
            dialog_btn_chongzhi.setText("去充值");
            // Same routing as the tv_chongzhi button: the recharge page for a logged-in user,
            // otherwise the login screen with request 111.
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (CINAPP.getInstance().getUId() != -1) {
                        String url = "https://bbs.forum-app.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="+ CINAPP.getInstance().getUId();
                        Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "充值财富");
                        startActivityForResult(intent, 0);
                    } else {
                        intent = new Intent(mContext, LoginNewActivity_.class);
                        startActivityForResult(intent, 111);
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                }
            });
        }
        dialog.show();
    }
}
