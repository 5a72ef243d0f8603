/*
 * Drives a compose screen that sends a post to the server. The user types content and can tick a
 * checkbox that shows a title field and a category bar. The board id (tid) and name come either
 * from the launching Intent or from ChoosePlateActivity through onActivityResult. Each time a
 * board is set, Topic_Cate loads that board's categories into topic_cate and cateData, and the
 * option picker then sets typeid from them. addPost sends the form fields, tid, typeid and the
 * checkbox state as a Volley POST, and it runs again when an EventBus FirstEvent carries the
 * token-refresh message.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ScreenUtils;
import cn.zenbedex.android.shell.FMAgent;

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
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicCate;
import com.example.oceanpowerchemical.json.PostReturnData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 发布动态
 * */
public class PostGuangboActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    public TextView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.postcontent)
    public EditText postcontent;
    @BindView(R.id.btn_file)
    public TextView btn_file;
    @BindView(R.id.btn_at)
    public TextView btn_at;
    @BindView(R.id.tv_post)
    public TextView tvPost;
    @BindView(R.id.posttitle)
    public EditText posttitle;

    /**
     * Shared queue taken from CINAPP; Topic_Cate and addPost fetch it again if it is still null
     * when they enqueue.
     */
    public RequestQueue requestQueue;
    public InputMethodManager imm;
    /**
     * Board name shown in tvTitle; when it is empty or null, init shows a prompt instead and skips
     * the category fetch.
     */
    public String title = "";
    /**
     * Board id, -1 when none is chosen; onClick refuses to open the picker or send a synced post
     * while it is -1, and addPost sends it as "fid".
     */
    public int tid;//fid

    @BindView(R.id.tv_theme)
    public TextView tvTheme;//分类名
    @BindView(R.id.ll_theme)
    public LinearLayout ll_theme;//选择分类
    @BindView(R.id.ll_main)
    public LinearLayout ll_main;

    @BindView(R.id.rl_bar)
    public RelativeLayout rl_bar;

    @BindView(R.id.rb_dongtai)
    public CheckBox rbDongtai;//同步到论坛
    @BindView(R.id.tv_shuoming)
    public TextView tvShuoming;//说明

    /**
     * Display names kept in the same order as cateData, so a picker index can be used directly as
     * an index into cateData.
     */
    public List<String> topic_cate = new ArrayList<>();
    public List<GetTopicCate.DataBean> cateData = new ArrayList<>();
    /**
     * Mirrors the checkbox; it decides which fields onClick requires and whether
     * "is_synchronization" is sent as "1" or "0".
     */
    public boolean isTonbuluntan = false;//是否同步到论坛
    /**
     * Category id sent with the post; it is reset to empty when the board changes or the server
     * rejects the category request, and set to the first category after a successful load.
     */
    public String typeid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_guangbo);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // The -1 default when the extra is absent matches the "no board chosen" checks in onClick.
        tid = getIntent().getIntExtra("tid", -1);
        title = getIntent().getStringExtra("title");

        // Must run after the extras are read, because init uses title to decide whether to load
        // categories.
        init();

        // Shows or hides the title input, the explanation text and the category bar together, and
        // records the choice for validation and the request body.
        rbDongtai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    posttitle.setVisibility(View.VISIBLE);
                    tvShuoming.setVisibility(View.VISIBLE);
                    rl_bar.setVisibility(View.VISIBLE);
                }else{
                    posttitle.setVisibility(View.GONE);
                    tvShuoming.setVisibility(View.GONE);
                    rl_bar.setVisibility(View.GONE);
                }
                isTonbuluntan = isChecked;
            }
        });
    }

    private void init() {
        // Stretches the window to full width and height.
        Window rootWindow = getWindow();
        WindowManager.LayoutParams layoutParams = rootWindow.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        rootWindow.setAttributes(layoutParams);

        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tvPost.setOnClickListener(this);
        ll_theme.setOnClickListener(this);
        btn_file.setOnClickListener(this);
        btn_at.setOnClickListener(this);
        btn_at.setText("@ 邀请");

        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("选择版块");
        } else {
            tvTitle.setText(title);
            // Cleared first because Topic_Cate appends to the list rather than replacing it.
            topic_cate.clear();
            Topic_Cate();
        }
        // Asks for the soft keyboard on the content field as soon as the screen opens.
        imm.showSoftInput(postcontent, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                finish();
                break;
            // The picker opens only when a board is set and its categories have loaded; with an
            // empty list the tap does nothing.
            case R.id.ll_theme://分类
            case R.id.tv_theme:
                if (tid == -1) {
                    showToast("请选择要发布的版块");
                    return;
                }
                if (topic_cate.size() > 0) {
                    onOptionPicker(topic_cate);
                }
                break;
            case R.id.tv_post:
                // A synced post needs a board, a title and content, while a plain post needs only
                // content; title, fid and typeid are still sent in both cases.
                if(isTonbuluntan){
                    if (tid == -1) {
                        showToast("请选择要发布的版块");
                        return;
                    }
                    if (TextUtils.isEmpty(posttitle.getText().toString())) {
                        showToast("请输入帖子标题");
                        return;
                    }
                    if (TextUtils.isEmpty(postcontent.getText().toString())) {
                        showToast("请输入内容");
                        return;
                    }
                } else{
                    if (TextUtils.isEmpty(postcontent.getText().toString())) {
                        showToast("请输入内容");
                        return;
                    }
                }
                imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
                // Disables the send button so repeated taps cannot queue duplicate posts; both the
                // response and error callbacks in addPost enable it again.
                tvPost.setClickable(false);
                addPost();
                break;
            case R.id.tv_title:
                // Request code 123 is matched in onActivityResult, together with result code 321.
                startActivityForResult(new Intent(getApplicationContext(), ChoosePlateActivity.class), 123);
                break;
        }
    }

    //获取板块分类
    private void Topic_Cate() {
        // Builds the board's category URL from tid and passes it through CINAPP.getMethodGETUrl
        // before sending it.
        String url = "https://api.forum.example/index.php/api/topic/get_topic_cate?fid=" + tid;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("aaa", response);
                GetTopicCate topic = MyTool.GsonToBean(response, GetTopicCate.class);
                // A null result from GsonToBean means the body could not be parsed, so only an
                // error toast is shown.
                if (topic == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else {
                    if (topic.getCode() == Constant.Success) {
                        cateData = topic.getData();
                        // Example: data [A (typeid "5"), B (typeid "7")] gives topic_cate
                        // ["A","B"], typeid "5" and tvTheme "A", so the first category is
                        // preselected.
                        if (cateData.size() > 0) {
                            for (int i = 0; i < cateData.size(); i++) {
                                topic_cate.add(cateData.get(i).getName());
                            }
                            typeid = cateData.get(0).getTypeid();
                            tvTheme.setText(cateData.get(0).getName());
                        }
                    } else {
                        // A non-success code leaves no category: the id, the list and the label
                        // are all cleared.
                        typeid = "";
                        topic_cate.clear();
                        tvTheme.setText("");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so the category list stays empty after the
                // earlier clear.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a centred, non-cycling list picker at 90% of the screen width; for example, 1080 px
     * gives a width of 972.
     */
    public void onOptionPicker(List<String> topic_cate) {
        DisplayMetrics displaymetrics = ScreenUtils.displayMetrics(this);

        OptionPicker picker = new OptionPicker(this, topic_cate);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTitleText("请选择分类");
        picker.setTitleTextColor(getResources().getColor(R.color.color_login));
        picker.setTitleTextSize(18);
        picker.setGravity(Gravity.CENTER);
        picker.setWidth((int) (displaymetrics.widthPixels * 0.9f));
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Relies on topic_cate and cateData sharing the same order, so the picked index
                // selects the matching typeid.
                typeid = cateData.get(index).getTypeid();
                tvTheme.setText(item);
            }
        });
        picker.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Makes the file button clickable again each time the screen returns to the foreground.
        btn_file.setClickable(true);
    }


    private void addPost() {
        // Hides the keyboard here as well because the EventBus resubmit path reaches addPost
        // without passing through onClick.
        imm.hideSoftInputFromWindow(postcontent.getWindowToken(), 0);
        String url = "https://api.forum.example/index.php/api/User/addFollowNotice";
        CINAPP.getInstance().logE("addPost ", "url = "
                + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Re-enabled on any server reply, whether it succeeds or fails, so the
                        // user can send again.
                        tvPost.setClickable(true);


                        CINAPP.getInstance().logE("addPost", s);

                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            // On success the body is parsed a second time as PostReturnData, and
                            // its data is read as an integer pid to open PostInfoActivity. If data
                            // is not numeric, the empty catch skips that step, but the saved draft
                            // is still cleared and the screen still closes.
                            if (returnData.getCode() == Constant.Success) {
                                showToast(returnData.getMsg());
                                PostReturnData postReturnData = MyTool.GsonToBean(s, PostReturnData.class);
                                if (postReturnData != null && postReturnData.getData() != null) {
                                    try {
                                        PostGuangboActivity.this.startActivity(new Intent(PostGuangboActivity.this, PostInfoActivity.class)
                                                .putExtra("pid", Integer.parseInt(postReturnData.getData())));
                                    } catch (Exception e) {
                                    }
                                }
                                // Clears the title and content that CINAPP keeps for this screen.
                                CINAPP.getInstance().setPostTitle("");
                                CINAPP.getInstance().setPostContent("");
                                finish();
                            } else {
                                // On failure the server's message is shown and the screen stays
                                // open with its input intact.
                                showToast(returnData.getMsg());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                tvPost.setClickable(true);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("title", posttitle.getText().toString());
                map.put("content", postcontent.getText().toString());
                map.put("fid", tid + "");
                map.put("typeid", typeid);
                // The "black_box" value comes from FMAgent.onEvent for this activity.
                map.put("black_box", FMAgent.onEvent(PostGuangboActivity.this));
                if(isTonbuluntan){
                    map.put("is_synchronization", "1");
                }else{
                    map.put("is_synchronization", "0");
                }

                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears CINAPP's shared friend list on every exit, whether after a successful post or on
        // a plain close.
        CINAPP.getInstance().getPostfriendlist().clear();
        overridePendingTransition(R.anim.bottom_silent, R.anim.pop_exit_anim);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);

    }


    // 收到重新获取 token 的消息后重新发布
    @Override
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {
        // As a sticky subscriber, this also receives the latest FirstEvent that was posted before
        // registration.
        String postMsg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", postMsg);
        // Only this exact message sends the post again, using the current form contents.
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            addPost();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //选择板块
        if (requestCode == 123) {
            // A new board resets the category id and list and loads that board's categories.
            if (resultCode == 321) {
                tid = data.getIntExtra("tid", -1);
                title = data.getStringExtra("title");
                CINAPP.getInstance().logE("tid = " + tid);
                CINAPP.getInstance().logE("title", title);
                tvTitle.setText(title);
                typeid = "";
                topic_cate.clear();
                Topic_Cate();

            }
        }
    }

}
