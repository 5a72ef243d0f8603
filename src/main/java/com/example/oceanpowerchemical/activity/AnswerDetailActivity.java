/*
 * Shows one answer to a question with its comment list, and lets the user like it, write a comment
 * or step to the next answer. onCreate reads the title, count text, answer id and tag list from
 * the launching Intent, then init builds a header view above a RecyclerView and calls
 * getAnswerDetail. A successful detail response is kept in postData, fills the header through
 * setData and then starts getCommentList. Later requests reuse answer_id, page and refreshType,
 * which the click handlers and the load-more callback set before each call. Requests go through
 * the app-wide Volley queue, whose callbacks run on the main thread and update the views directly.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.AnswerCommentsListAdapter;
import com.example.oceanpowerchemical.adapter.ImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetAnswerCommentList;
import com.example.oceanpowerchemical.json.GetAnswerDetailData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.FlowLayout;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答回答详情
 */

public class AnswerDetailActivity extends SlidingActivity implements BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    /**
     * Title text passed in through the Intent extra "titile" and written into the header by
     * setData.
     */
    public String titile;

    /**
     * Width of one picture cell in a three-column row, computed once in onCreate and passed
     * through dp2px to both adapters.
     */
    public int imgwidth;
    /**
     * Id of the answer on screen. It is -1 if the extra is absent, is replaced when moving to the
     * next answer, and is sent with every request.
     */
    public int answer_id;

    /**
     * Replaced in onCreate by the list from the Intent; setData adds one label to the flow layout
     * per entry.
     */
    public List<String> tags = new ArrayList<>();
    public RequestQueue requestQueue;

    /**
     * Header inflated once in init and shown above the comments; the fields below are its child
     * views, so setData needs init to have run first.
     */
    public View headView;
    public TextView tv_titile;
    public TextView tv_pcounts;
    public TextView tv_user_name;
    public TextView tv_content;
    public RoundImageView img_head;
    /**
     * Count text taken from the Intent and shown in the header, separate from the server count
     * shown in tvCommentNum.
     */
    public String pcounts;

    public FlowLayout flowlayout;
    public NoScrollGridView gv_img;
    public ImageGridGeneralAdapter imageGridGeneralAdapter;


    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    public AnswerCommentsListAdapter answerCommentsListAdapter;
    @BindView(R.id.ll_write)
    public LinearLayout llWrite;
    @BindView(R.id.tv_comment_num)
    public TextView tvCommentNum;
    @BindView(R.id.ll_comments)
    public LinearLayout llComments;
    @BindView(R.id.tv_like_num)
    public TextView tvLikeNum;
    @BindView(R.id.ll_like)
    public LinearLayout llLike;

    /**
     * Last successful detail response. It stays null until the first one arrives, so the like and
     * next buttons do nothing before then.
     */
    public GetAnswerDetailData postData;
    /**
     * Backing list handed to the comment adapter; it is cleared and refilled on a reload.
     */
    public List<GetAnswerCommentList.DataBean> datas = new ArrayList<>();
    /**
     * 1 makes getCommentList replace the list; any other value appends. It starts at 0, so the
     * first load after the detail response goes through the append branch.
     */
    public int refreshType;//1 重新加载 2 加载更多
    /**
     * 1-based page sent to getCommentList. Load-more increases it, a reload resets it to 1, and a
     * failed load-more takes it back by one.
     */
    public int page = 1;

    /**
     * Comment input popup, built on the first showCommentDialog call and reused after that.
     */
    public PopupWindow popWindow;

    public EditText et_comment;

    public Handler mHandler = new Handler();

    /**
     * Filled and outline icons for the like counter; init sets their bounds before they are used.
     */
    public Drawable is_like;
    public Drawable no_like;
    @BindView(R.id.ll_next)
    public LinearLayout llNext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        ButterKnife.bind(this);
        titile = getIntent().getStringExtra("titile");
        pcounts = getIntent().getStringExtra("pcounts");
        answer_id = getIntent().getIntExtra("answer_id", -1);
        tags = (List<String>) getIntent().getSerializableExtra("tags");
        // Splits the screen value into three cells after taking 40 off: a value of 1080 gives
        // (1080 - 40) / 3 = 346 with integer division.
        imgwidth = WindowUtils.getAndroiodScreenProperty(getApplicationContext());
        imgwidth = imgwidth - 40;
        imgwidth = imgwidth / 3;
        init();
    }

    /**
     * The order matters: click listeners and icons come first, then the header views that setData
     * writes into, then the adapter with that header, and only then the first network load.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        for (View v : new View[]{imgBack, llWrite, llLike, llNext}) {
            v.setOnClickListener(this);
        }

        is_like = getResources().getDrawable(R.mipmap.ic_like2);
        no_like = getResources().getDrawable(R.mipmap.ic_like);
        // setCompoundDrawables draws a drawable within its own bounds, so without these calls the
        // icons would have zero size and not appear.
        is_like.setBounds(0, 0, is_like.getMinimumWidth(), is_like.getMinimumHeight());
        no_like.setBounds(0, 0, no_like.getMinimumWidth(), no_like.getMinimumHeight());


        // The parent is passed only for layout parameters; attachToRoot is false so the view is
        // not added there, and the adapter attaches it as a header below.
        headView = getLayoutInflater().inflate(R.layout.answer_info_head, (ViewGroup) rvList.getParent(), false);
        flowlayout = (FlowLayout) headView.findViewById(R.id.flowlayout);
        tv_titile = (TextView) headView.findViewById(R.id.tv_titile);
        tv_pcounts = (TextView) headView.findViewById(R.id.tv_pcounts);
        tv_user_name = (TextView) headView.findViewById(R.id.tv_user_name);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        img_head = (RoundImageView) headView.findViewById(R.id.img_head);
        gv_img = (NoScrollGridView) headView.findViewById(R.id.gv_img);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        answerCommentsListAdapter = new AnswerCommentsListAdapter(this, datas, WindowUtils.dp2px(getApplicationContext(), imgwidth));
        // Registers onLoadMoreRequested to be called when the list scrolls to its end.
        answerCommentsListAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(answerCommentsListAdapter);
        answerCommentsListAdapter.addHeaderView(headView);
        getAnswerDetail();
    }

    /**
     * Fills the header from the server data plus the Intent values. Tag labels are appended, so a
     * caller showing a new answer must clear flowlayout first, as the next button does, or the
     * labels would repeat.
     */
    public void setData(final GetAnswerDetailData.DataBean dataBean) {
        tv_titile.setText(titile);
        tv_pcounts.setText(pcounts);
        for (int i = 0; i < tags.size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, flowlayout, false);
            tv.setText(tags.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            flowlayout.addView(tv);
        }
        tv_user_name.setText(dataBean.getUsername());
        tv_content.setText(dataBean.getContent());
        // The "" + prefix turns the number into text; setText(int) would treat it as a resource
        // id.
        tvCommentNum.setText("" + dataBean.getPcounts());
        tvLikeNum.setText("" + dataBean.getLikecount());
        // is_admire 1 shows the filled icon; any other value shows the outline.
        if (dataBean.getIs_admire() == 1) {
            tvLikeNum.setCompoundDrawables(is_like, null, null, null);
        } else {
            tvLikeNum.setCompoundDrawables(no_like, null, null, null);
        }
        ImageLoader.getInstance().displayImage(dataBean.getUseravatar(), img_head, MyTool.getImageOptions());

        // The picture grid is shown with a new adapter when there are pictures and hidden when the
        // list is empty.
        if (dataBean.getPics().size() > 0) {
            gv_img.setVisibility(View.VISIBLE);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(AnswerDetailActivity.this, dataBean.getPics(), WindowUtils.dp2px(getApplicationContext(), imgwidth), 1);
            gv_img.setAdapter(imageGridGeneralAdapter);
        } else {
            gv_img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_write:
                // A user id of -1 opens the login screen instead of the comment box.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginNewActivity_.class));
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                } else {
                    showCommentDialog();
                }
                break;
            case R.id.ll_like:
                if (postData == null) {
                    break;
                }
                // A like is only sent when is_admire is 0; otherwise the user is told they already
                // liked it.
                if (postData.getData().getIs_admire() == 0) {
                    addAdmire();
                } else {
                    showToast("您已经点过赞了");
                }
                break;
            case R.id.ll_next:
                if (postData == null) {
                    break;
                }
                // A next id of 0 means there is no next answer. Otherwise the tag labels are
                // cleared, answer_id is switched, reload mode and page 1 are set, and the detail
                // is fetched again, which then reloads the comments into an emptied list.
                if (postData.getData().getNext_answer_id() != 0) {
                    flowlayout.removeAllViews();
                    answer_id = postData.getData().getNext_answer_id();
                    refreshType = 1;
                    page = 1;
                    getAnswerDetail();
                } else {
                    showToast("已经是最后一个回答了");
                }
                break;
        }
    }

    /**
     * Appends the next page: after page 1 has loaded, this asks for page 2.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getCommentList();
    }

    /**
     * GETs the answer by user id and answer id. Only a success code updates postData and the
     * header and chains the comment load. An unparsable body shows the generic error, other codes
     * show the server message, and a network error is only logged.
     */
    private void getAnswerDetail() {
        String url = "https://forum.example/index.php/api/question_answer/getAnswerDetail?user_id=" + CINAPP.getInstance().getUId() + "&answer_id=" + answer_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        CINAPP.getInstance().logE("getAnswerDetail", response);
                        GetAnswerDetailData data = MyTool.GsonToBean(response, GetAnswerDetailData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                postData = data;
                                setData(postData.getData());
                                getCommentList();
                            } else {
                                showToast(data.getMsg());
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Fetches one page of comments for the current answer_id; refreshType, read when the response
     * arrives, decides whether it replaces or extends the list.
     */
    private void getCommentList() {
        String url = "https://forum.example/index.php/api/question_comment/getCommentList?page=" + page + "&user_id=" + CINAPP.getInstance().getUId() + "&answer_id=" + answer_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getCommentList", response);
                        GetAnswerCommentList data = MyTool.GsonToBean(response, GetAnswerCommentList.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // A reload copies the page into datas and resets the adapter; an
                                // append adds the items and ends the adapter's loading state.
                                if (refreshType == 1) {
                                    datas.clear();
                                    datas.addAll(data.getData());
                                    answerCommentsListAdapter.setNewData(datas);
                                } else {
                                    answerCommentsListAdapter.addData(data.getData());
                                    answerCommentsListAdapter.loadMoreComplete();
                                }
                                // A page with fewer than 10 items, for example 7, marks the list
                                // as finished so no more load-more calls come.
                                if (data.getData().size() < 10) {
                                    answerCommentsListAdapter.loadMoreEnd(false);
                                }
                            } else {
                                // A non-success code also stops further load-more calls.
                                answerCommentsListAdapter.loadMoreEnd(false);
                            }
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Only an append rolls page back, so the next load-more asks for the same page
                // again: a failed page 3 sets page back to 2, and the adapter shows its failed
                // state.
                if (refreshType == 2) {
                    page--;
                    answerCommentsListAdapter.loadMoreFail();
                }
            }
        });

        requestQueue.add(stringRequest);
    }


    /**
     * Builds the popup on the first call and reuses it later. The save button is enabled again on
     * every opening because a submit disables it, and the dismiss and touch listeners are set
     * again each time, replacing the earlier ones.
     */
    private void showCommentDialog() {

        if (popWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.dialog_comment, null);
            et_comment = (EditText) view.findViewById(R.id.et_e_c_name);
            final Button btnOk = (Button) view.findViewById(R.id.dialog_save);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Blank input shows a prompt and leaves the popup open.
                    if (TextUtils.isEmpty(et_comment.getText().toString())) {
                        showToast("说点什么吧");
                        return;
                    }
                    // Disabling the button stops a second submit of the same text before the popup
                    // closes.
                    btnOk.setEnabled(false);
                    addComment(et_comment.getText().toString());
                    // Dismissing runs the listener that clears et_comment; the text has already
                    // been passed to addComment, which puts it back if the request fails.
                    popWindow.dismiss();
                }
            });
            // The last argument makes the popup focusable so the EditText can take keyboard input.
            popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        popWindow.getContentView().findViewById(R.id.dialog_save).setEnabled(true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
        // ADJUST_RESIZE lets the popup be resized when the keyboard appears.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Needs a view with id mainLayout in this activity's layout to anchor the popup at the
        // bottom of the screen.
        popWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_comment.setText("");
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popupInputMethodWindow();

    }

    /**
     * Posts the keyboard toggle to run after the current message, once showAtLocation has been
     * handled; toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
     */
    private void popupInputMethodWindow() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 0);
    }


    /**
     * POSTs the comment as form fields. On success it reloads page 1 in replace mode so the list
     * includes the new comment. On a network error it writes the text back into et_comment, which
     * the dismiss listener had cleared, so it shows again the next time the popup opens.
     */
    private void addComment(final String content) {
        StringRequest addQuestionRequest = new StringRequest(Request.Method.POST, "https://forum.example/index.php/api/question_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", response);

                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                refreshType = 1;
                                page = 1;
                                getCommentList();
                                showToast(data.getMsg());

                            } else {
                                showToast(data.getMsg());
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        showToast(getResources().getString(R.string.error_message));
                        et_comment.setText(content);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                // The answer id goes in the post_id field for this call.
                params.put("post_id", "" + answer_id);
                params.put("content", content);
                return params;
            }
        };
        requestQueue.add(addQuestionRequest);
    }

    /**
     * 点赞
     */
    private void addAdmire() {
        StringRequest addQuestionRequest = new StringRequest(Request.Method.POST, "https://forum.example/index.php/api/question_comment/addAdmire",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addAdmire", response);
                        // On success the counter comes from the last detail load plus one instead
                        // of a new fetch: a likecount of 12 shows 13 with the filled icon. An
                        // unparsable body shows the generic error and any other code shows the
                        // server message.
                        ReturnData data = MyTool.GsonToBean(response, ReturnData.class);
                        if (data == null) {
                            showToast(getResources().getString(R.string.error_message));
                        } else if (data.getCode() == Constant.Success){
                            //直接把自己的点赞数加上
                            tvLikeNum.setText(""+(postData.getData().getLikecount()+1));
                            tvLikeNum.setCompoundDrawables(is_like, null, null, null);
                            showToast(data.getMsg());
                        }else{
                            showToast(data.getMsg());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());

                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("answer_id", "" + answer_id);
                // is_admire is fixed at 1, so this call can only add a like.
                params.put("is_admire", "1");
                return params;
            }
        };
        requestQueue.add(addQuestionRequest);
    }
}
