package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.DashangListAdapter;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostDashangList;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.TranstypeData;
import com.example.oceanpowerchemical.utils.MyTool;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Post detail screen. The rating, reward and history dialogs are each built on first use, then
 * kept and shown again on later calls.
 */
public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public int post_id;
    //详情
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    //评分
    public Dialog pinfenDialog;
    public EditText et_pingfen, et_liyou;
    public TextView ping_hint;
    public TextView pingfen_tv_ok;
    //评价列表
    public Dialog pingfenListDialog;

    public List<GetPostPingfenList.DataDataBean> pingfenListData = new ArrayList<>();
    public ListView pingfen_listview;
    public PingfenListAdapter mPingfenListAdapter;
    public TextView tv_nodata;
    //打赏
    public Dialog dashangDialog;
    public Dialog dashanListListDialog;
    public List<GetPostDashangList.DataDataBean> dashangListData = new ArrayList<>();
    public List<RadioGroup> mRadioGroup = new ArrayList<>();
    public ListView dashang_listview;
    public TextView tv_nodashangdata;
    public DashangListAdapter mDashangListAdapter;
    public EditText et_dashang;
    public TextView dashang_tv_ok;
    public String dashang = "";
    public RequestQueue requestQueue;
    public InputMethodManager imm;

    /**
     * Phrases for the rating dialog's random reason button. The reward dialog draws from
     * Constant.WORD instead.
     */
    public String[] word = {"说得真好", "不错，赞一个", "给力", "有才", "不错，支持下"};
    public RemainCreditData.DataBean mRemainCreditData;


    //评分相关
    public int pingfen_pid = -1;
    /**
     * This is the default; showPingfenDialog replaces any negative value with the post author's
     * uid.
     */
    public int pingfen_to_uid = -1;//对帖子评分是-1，uid代表对这个人评分


    public List<TranstypeData.DataBean> list = new ArrayList<>();

    private void showPingfenDialog() {

        // A negative value means the post itself is rated, so it is replaced by the post author's
        // uid. The field keeps that uid for later opens of the dialog.
        if (pingfen_to_uid < 0) {
            pingfen_to_uid = content.getUid();
        }
        // The views are inflated and wired only once. Later calls only refresh the hint text and
        // clear the inputs.
        if (pinfenDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);

            ping_hint = dialogview.findViewById(R.id.ping_hint);
            et_pingfen = dialogview.findViewById(R.id.et_pingfen);
            et_liyou = dialogview.findViewById(R.id.et_liyou);
            TextView tv_cancel = dialogview.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = dialogview.findViewById(R.id.tv_ok);

            TextView tv_suiji = dialogview.findViewById(R.id.tv_suiji);

            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random random = new Random();//生成随机数
                    et_liyou.setText(word[random.nextInt(word.length)]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard using the reason field's window token before dismissing
                    // the dialog.
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });
            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(dialogview);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }
        // An empty bean stands in so the hint can still be built before the remaining credit data
        // has arrived.
        if (mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean();
        }
        // The four format arguments are, in order, highest, lowest, used and usable credit.
        ping_hint.setText(getString(R.string.ping_hint, mRemainCreditData.getHighest() + "", mRemainCreditData.getLowest() + "", mRemainCreditData.getUsed() + "", mRemainCreditData.getUserful() + ""));


        // Clears both inputs on every open so an earlier entry does not carry over.
        et_pingfen.setText("");
        et_liyou.setText("");
        if (!pinfenDialog.isShowing()) {
            pinfenDialog.show();
        }

    }


    /**
     * Builds the reward amount rows with three buttons per row, each row its own RadioGroup. A
     * checked button copies its amount into dashang and et_dashang.
     */
    private void initDashangRadio(LinearLayout ll, final List<String> extnums) {
        ll.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);

        // The row count uses integer division, so Math.round receives an already whole number. For
        // example, 7 amounts give 7 / 3 = 2 rows of three.
        for (int i = 0; i < Math.round(extnums.size() / 3); i++) {

            RadioGroup mRadioGroup_data = (RadioGroup) LayoutInflater.from(this).inflate(R.layout.dialog_dashang_radiogroup, null);
            RadioButton rb_dashang1 = mRadioGroup_data.findViewById(R.id.rb_dashang1);
            RadioButton rb_dashang2 = mRadioGroup_data.findViewById(R.id.rb_dashang2);
            RadioButton rb_dashang3 = mRadioGroup_data.findViewById(R.id.rb_dashang3);

            // The tag is the row index. The listeners read it back to choose extnums[row * 3 +
            // column] and to tell redioCheck which group to keep.
            rb_dashang1.setTag(i);//每组
            rb_dashang2.setTag(i);
            rb_dashang3.setTag(i);

            // Inserting at index i needs the list to hold exactly i groups already. The list is
            // filled only here, and showDashangDialog calls this only once, when its dialog is
            // first built.
            mRadioGroup.add(i, mRadioGroup_data);

            ll.addView(mRadioGroup_data, params);

            // Every row before the last shows all three amounts.
            if (i < Math.round(extnums.size() / 3) - 1) {
                rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川分");
                rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川分");
            } else {
                if (extnums.size() % 3 == 0) {//都不隐藏
                    rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                    rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川分");
                    rb_dashang3.setText(extnums.get(i * 3 + 2) + "海川分");
                } else if (extnums.size() % 3 == 1) {//只显示前两个
                    rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                    rb_dashang2.setText(extnums.get(i * 3 + 1) + "海川分");
                    rb_dashang3.setVisibility(View.GONE);
                } else if (extnums.size() % 3 == 2) {//只显示第一个
                    rb_dashang1.setText(extnums.get(i * 3 + 0) + "海川分");
                    rb_dashang2.setVisibility(View.GONE);
                    rb_dashang3.setVisibility(View.GONE);

                }
            }

            /**
             * 给RadioButton设置监听
             */
            rb_dashang1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // clearCheck on other groups calls these listeners with false. Ignoring those
                    // calls stops dashang from being overwritten by a button that was just
                    // unchecked.
                    if (isChecked) {
                        int ii = (Integer) buttonView.getTag();
                        dashang = extnums.get(ii * 3);
                        et_dashang.setText(dashang);
                        // Each row is a separate RadioGroup, so rows do not exclude each other.
                        // The other rows are cleared by hand.
                        redioCheck(ii);
                    }
                }
            });
            rb_dashang2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int ii = (Integer) buttonView.getTag();

                        dashang = extnums.get(ii * 3 + 1);
                        et_dashang.setText(dashang);
                        redioCheck(ii);
                    }
                }
            });
            rb_dashang3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int ii = (Integer) buttonView.getTag();

                        dashang = extnums.get(ii * 3 + 2);

                        et_dashang.setText(dashang);
                        redioCheck(ii);
                    }
                }
            });
        }
    }

    /**
     * Clears every group except the one at position, so at most one amount stays checked across
     * all rows.
     */
    private void redioCheck(int position) {
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "redioCheck position = " + position);
        for (int i = 0; i < mRadioGroup.size(); i++) {
            if (i != position) {//除了自己，其余全体未选中状态
                mRadioGroup.get(i).clearCheck();
            }
        }
    }

    /**
     * The amount rows come from Constant.EXTNUMS and are built only when the dialog is first
     * created. Later opens only clear the selection.
     */
    private void showDashangDialog() {

        if (dashangDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_dashang, null);


            LinearLayout ll_dashang_radio = dialogview.findViewById(R.id.ll_dashang_radio);
            initDashangRadio(ll_dashang_radio, Constant.EXTNUMS);

            TextView tv_cancel = dialogview.findViewById(R.id.tv_cancel);
            et_dashang = dialogview.findViewById(R.id.et_dashang);
            dashang_tv_ok = dialogview.findViewById(R.id.tv_ok);


            // This reassigns the shared et_liyou field to the reward dialog's view. Any code that
            // reads et_liyou after this reaches this dialog's field.
            et_liyou = (EditText) dialogview.findViewById(R.id.et_liyou);

            TextView tv_suiji = dialogview.findViewById(R.id.tv_suiji);
            et_liyou.setVisibility(View.VISIBLE);
            tv_suiji.setVisibility(View.VISIBLE);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Random random = new Random();//生成随机数
                    et_liyou.setText(Constant.WORD[random.nextInt(Constant.WORD.length)]);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_dashang.getWindowToken(), 0);
                    dashangDialog.dismiss();
                }
            });
            dashang_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables OK before sending so repeated taps do not submit twice. This
                    // handler never turns it clickable again.
                    dashang_tv_ok.setClickable(false);

                    dashang();
                }
            });
            dashangDialog = new Dialog(this, R.style.DialogTheme);
            dashangDialog.setContentView(dialogview);
            dashangDialog.setCanceledOnTouchOutside(true);
        }
        // Clears the previous selection on every open. The amount text in et_dashang is not
        // cleared here.
        for (int i = 0; i < mRadioGroup.size(); i++) {
            mRadioGroup.get(i).clearCheck();
        }
        if (!dashangDialog.isShowing()) {
            dashangDialog.show();

        }
    }

    private void showPingfenListDialogDialog(int pid) {
        if (pingfenListDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            pingfenListDialog = new Dialog(this, R.style.DialogTheme);
            pingfenListDialog.setContentView(dialogview);
            pingfenListDialog.setCanceledOnTouchOutside(true);

            tv_nodata = dialogview.findViewById(R.id.tv_nodata);
            TextView tv_close = dialogview.findViewById(R.id.tv_close);
            TextView tv_title = dialogview.findViewById(R.id.tv_title);
            pingfen_listview = dialogview.findViewById(R.id.listview);
            tv_title.setText("评分列表");
            tv_nodata.setText("暂无评分数据");
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfenListDialog.dismiss();
                }
            });

            // The adapter is created once over pingfenListData.
            mPingfenListAdapter = new PingfenListAdapter(PostInfoNewActivity.this, pingfenListData);
            pingfen_listview.setAdapter(mPingfenListAdapter);
        }
        if (!pingfenListDialog.isShowing()) {
            pingfenListDialog.show();

        }
        // Passes -1 as the uid, the value the field comment gives for rating the post itself.
        pingfen(pid, -1);
    }

    private void showDashangListDialogDialog() {
        if (dashanListListDialog == null) {
            View dialogview = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen_list, null);
            dashanListListDialog = new Dialog(this, R.style.DialogTheme);
            dashanListListDialog.setContentView(dialogview);
            dashanListListDialog.setCanceledOnTouchOutside(true);

            tv_nodashangdata = dialogview.findViewById(R.id.tv_nodata);
            TextView tv_close = dialogview.findViewById(R.id.tv_close);
            TextView tv_title = dialogview.findViewById(R.id.tv_title);
            tv_title.setText("打赏列表");
            tv_nodashangdata.setText("暂无打赏数据");
            dashang_listview = dialogview.findViewById(R.id.listview);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dashanListListDialog.dismiss();
                }
            });

            mDashangListAdapter = new DashangListAdapter(PostInfoNewActivity.this, dashangListData);
            dashang_listview.setAdapter(mDashangListAdapter);
        }
        if (!dashanListListDialog.isShowing()) {
            dashanListListDialog.show();

        }
        // The list is refetched on every open. The dialog is shown first and fills in when the
        // response arrives.
        daShangList();
    }


    /**
     * Fetches the reward history for post_id. The response is parsed twice: first as ReturnData to
     * check the code, then as the typed list.
     */
    private void daShangList() {

        final String url = "https://app.forum.example/index.php/api/topic_post/get_reward_history?tid=" + post_id;
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", " url = " + url);
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", response);
                ReturnData ret = MyTool.GsonToBean(response, ReturnData.class);
                if (ret != null && ret.getCode() == Constant.Success) {
                    GetPostDashangList mGetPostContent = MyTool.GsonToBean(response, GetPostDashangList.class);
                    if (mGetPostContent != null && mGetPostContent.getCode() == Constant.Success) {
                        // Replaces the field with the server's list, and the adapter is handed the
                        // same list.
                        dashangListData = mGetPostContent.getData();
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "dashangListData.size() = ", dashangListData.size() + "");
                        mDashangListAdapter.setDashangListData(dashangListData);
                        mDashangListAdapter.notifyDataSetChanged();

                    } else {
                        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "Error daShangList dashangListData = null");
                    }
                } else {
                    CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "Error daShangList dashangListData = null");
                }
                // Visibility is decided after both branches. A response that fails to parse leaves
                // any earlier list on screen, or shows the empty text if nothing was loaded.
                if (dashangListData.size() > 0) {
                    tv_nodashangdata.setVisibility(View.GONE);
                    dashang_listview.setVisibility(View.VISIBLE);
                } else {
                    tv_nodashangdata.setVisibility(View.VISIBLE);
                    dashang_listview.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", error.toString());
                // On a network error, previously loaded data stays visible if there is any.
                if (dashangListData.size() > 0) {
                    tv_nodashangdata.setVisibility(View.GONE);
                    dashang_listview.setVisibility(View.VISIBLE);
                } else {
                    tv_nodashangdata.setVisibility(View.VISIBLE);
                    dashang_listview.setVisibility(View.GONE);
                }
            }
        }) {
            // Volley sends parameters only as a request body, which a GET request does not have,
            // so nothing from this map reaches the server here.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mParams = new HashMap<>();
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "daShangList", MyTool.MapToString(mParams));
                return CINAPP.getInstance().getMethodPostMap(mParams);
            }
        };
        // The queue is taken from the application singleton on first use and kept for later
        // requests.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);

    }


}
