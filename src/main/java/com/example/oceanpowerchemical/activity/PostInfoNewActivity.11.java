package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

public class  PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public RequestQueue requestQueue;
    public List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();

    public Intent intent;
    public Dialog closeDialog;
    public Dialog zhongjiangDialog;

    public TextView btn_close_close;
    public TextView tv_close_close;
    public TextView tv_num;
    public RadioGroup rg_all;
    public RadioButton rb_open;
    public RadioButton rb_close;
    public CheckBox rb_tell;
    public EditText et_close_liyou;
    public EditText et_liyou;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public Dialog dialog;
    public Spinner dates_spinner;
    public TextView dialogtitle;
    public TextView dialog_btn_cancel;
    public TextView dialog_btn_chongzhi;
    public TextView dialog_btn_close;
    public LinearLayout ll_btn_cancel;
    public LinearLayout ll_btn_chongzhi;
    public LinearLayout ll_btn_close;
    public PopupWindow manage_pop = null;
    public int zhongJiangFlag = 0;
    public int recLen = 5;
    public boolean isClose = false;

    public int scrWidth;
    public AdvData.DataBean mAdvDataBean;
    public ImageView adv_img;
    public RelativeLayout rl_img_adv;
    public TextView tv_adv_title;
    public RelativeLayout rl_txt_adv;
    public LinearLayout ll_footer_top_content;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public int post_id;

    /**
     * Fetches the threads related to post_id and rebuilds ll_footer_top_content as a title row
     * followed by one clickable row per thread.
     */
    public void getNthread() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // post_id must be set before this call, because it is sent as the tid parameter.
        String sPost = "https://bbs.board.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", CINAPP.getInstance().getMethodGETUrl(sPost));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(sPost), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getNthread ReturnData", s);
                // A null or empty body is dropped without any message to the user.
                if (s != null && !"".equals(s)) {
                    try {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        // ReturnData is parsed only to read the code. The same body is parsed
                        // again into ThreadListData only when the code is Constant.Success.
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                ThreadListData threadListData = MyTool.GsonToBean(s, ThreadListData.class);
                                // This replaces the field with the list from the response, which
                                // may be null.
                                threadList = threadListData.getThreadlist();
                                if (threadList != null && threadList.size() > 0) {
                                    // The footer is cleared only when new related threads arrived.
                                    // A null or empty list leaves whatever footer was already
                                    // there.
                                    ll_footer_top_content.removeAllViews();
                                    //相关贴
                                    View view_title = getLayoutInflater().inflate(R.layout.item_post_info_footer_title, (ViewGroup) rvList.getParent(), false);
                                    ll_footer_top_content.addView(view_title);
                                    for (ThreadListData.ThreadListBean threadListBean : threadList) {
                                        View view = getLayoutInflater().inflate(R.layout.item_post_info_footer, (ViewGroup) rvList.getParent(), false);
                                        TextView tv_subject = view.findViewById(R.id.tv_subject);
                                        tv_subject.setText("" + threadListBean.getSubject());
                                        view.setTag(threadListBean.getTid());
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tag holds the tid set on this row. It is read
                                                // back as a String and parsed to an int, so the tid
                                                // must be a numeric string.
                                                int tifoIds = Integer.parseInt((String) v.getTag());

                                                // This opens a new copy of this screen for the
                                                // chosen thread, passing its id as "pid". Finishing
                                                // the current one means Back does not return to this
                                                // post.
                                                intent = new Intent(PostInfoNewActivity.this, PostInfoNewActivity.class);
                                                intent.putExtra("pid", tifoIds);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        ll_footer_top_content.addView(view);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or view error is caught here, and the user only sees a toast.
                        e.printStackTrace();
                        showToast("读取相关帖子出错");
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged, and the footer keeps its current content.
                CINAPP.getInstance().logE("getNthread", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * 中奖提示弹窗
     */
    private void showZhongjiangDialog() {
        // The dialog is built once and reused. tv_num is kept in a field so the countdown can
        // update it on later shows.
        if (zhongjiangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_view = (TextView) view.findViewById(R.id.tv_view);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(view);
            zhongjiangDialog.setCanceledOnTouchOutside(true);

            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isClose is set by both buttons. Touching outside also cancels the dialog but
                    // leaves isClose unchanged.
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(PostInfoNewActivity.this, MyHongbaoActivity.class);
                    // A zhongJiangFlag of 0 opens tab 1, and any other value opens tab 0.
                    if (zhongJiangFlag == 0) {
                        intent.putExtra("selectTabNum", 1);
                    } else {
                        intent.putExtra("selectTabNum", 0);
                    }

                    startActivity(intent);
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
        }
        // This guard stops a repeat call from re-showing the dialog and from queuing a second
        // countdown message.
        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();

            // recLen is reset so every showing starts from 5, and the label first reads "5s".
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            // 每秒倒计时，自动关闭弹窗
            Message msg = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(msg, 1000);
        }
    }

    /**
     * 广告初始化
     */
    public void getAdv() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl("https://api.board.example/index.php/topic/topic/getTopicAdList"));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl("https://api.board.example/index.php/topic/topic/getTopicAdList"), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                new Gson();
                CINAPP.getInstance().logE("getAdv ReturnData", s);
                if (s != null && !"".equals(s)) {
                    try {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showErrorMsg();
                        } else {
                            if (returnData.getCode() == Constant.Success) {
                                AdvData advData = MyTool.GsonToBean(s, AdvData.class);
                                // When there are no ads, mAdvDataBean is cleared and the method
                                // returns. The ad views keep their current visibility.
                                if (advData.getData() == null || advData.getData().size() == 0) {
                                    mAdvDataBean = null;
                                    return;
                                }
                                // Only the first ad is used.
                                mAdvDataBean = advData.getData().get(0);
                                // The image layout is chosen whenever pics is non-null. A non-null
                                // but empty pics list fails at get(0) below and ends in the catch
                                // with the error toast.
                                if (mAdvDataBean.getPics() != null && advData.getData().size()>0) {
                                    rl_img_adv.setVisibility(View.VISIBLE);
                                    rl_txt_adv.setVisibility(View.GONE);
                                    // The local banner shows while ImageLoader fetches the remote
                                    // picture.
                                    adv_img.setImageResource(R.mipmap.tn_banner);
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                    // The banner is a 4:1 strip across the screen; for example, a
                                    // scrWidth of 1080 gives 1080×270 px. scrWidth must be set
                                    // before the response arrives, or the image gets zero size.
                                    lp.height = scrWidth / 4;
                                    lp.width = scrWidth;
                                    adv_img.setLayoutParams(lp);
                                    ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                } else {
                                    rl_img_adv.setVisibility(View.GONE);
                                    rl_txt_adv.setVisibility(View.VISIBLE);
                                    tv_adv_title.setText(mAdvDataBean.getTitle());
                                    tv_adv_title.setText(mAdvDataBean.getSummary());

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("读取广告出错");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, and the ad views are left as they were.
                CINAPP.getInstance().logE("getAdv", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
    /**
     * 是否开启
     */
    private void showCloseDialog() {
        // The dialog and its controls are built only on the first call.
        if (closeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_clsoe, null);
            rg_all = (RadioGroup) view.findViewById(R.id.rg_all);
            rb_open = (RadioButton) view.findViewById(R.id.rb_open);
            rb_close = (RadioButton) view.findViewById(R.id.rb_close);
            rb_tell = (CheckBox) view.findViewById(R.id.rb_tell);
            et_close_liyou = (EditText) view.findViewById(R.id.et_liyou);
            btn_close_close = view.findViewById(R.id.btn_close);
            tv_close_close = (TextView) view.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.dates, R.layout.spinner_item);
            dates_spinner.setAdapter(adapter);
            // The radio selection is taken from content only at that first build. Later changes to
            // content are not reflected in the reused dialog.
            if (content.getClosed() == 1) {
                rb_open.setChecked(true);
            } else {
                rb_close.setChecked(true);
            }
            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog.dismiss();
                }
            });
            btn_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If rb_close is checked, set_close runs; any other state runs set_open.
                    if (rb_close.isChecked()) {
                        set_close();
                    } else {
                        set_open();
                    }
                    // manage_pop starts as null, so it must have been assigned before this button
                    // is pressed.
                    manage_pop.dismiss();
                    closeDialog.dismiss();
                }
            });
            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(view);
            closeDialog.setCanceledOnTouchOutside(true);
        }
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }

    }
    /**
     * 关闭dialog的初始化
     */
    private void dialogInit() {
        // Each call builds a new AlertDialog and overwrites the dialog field and the button
        // fields. The dialog is created here but not shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dalog_item, null);
        dialogtitle = (TextView) view.findViewById(R.id.dialog_title);
        dialog_btn_cancel = (TextView) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_chongzhi = (TextView) view.findViewById(R.id.dialog_btn_chongzhi);
        dialog_btn_close = (TextView) view.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout) view.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout) view.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout) view.findViewById(R.id.ll_btn_close);
        dialogtitle.setText("抱歉，本帖已经被关闭,\n您无权评论本贴");
        dialogtitle.setTextColor(getResources().getColor(R.color.color_login));
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the single visible button
        // stays in its middle slot.
        dialog_btn_cancel.setVisibility(View.INVISIBLE);
        dialog_btn_close.setVisibility(View.INVISIBLE);
        // The middle button is relabelled and only dismisses the dialog.
        dialog_btn_chongzhi.setText("关闭");
        builder.setView(view);
        dialog = builder.create();

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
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
    }

}
