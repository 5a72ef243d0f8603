/*
 * Shows the current user's posted list in a paged, pull-to-refresh RecyclerView, and lets each row
 * open a floating popup with two action buttons. getTopicList fetches one page of 15 items by GET.
 * Before it is called, onRefresh, onLoadMoreRequested and the two action callbacks set refreshType
 * and page, and its response reads them to decide whether to replace mData or append. Tapping a
 * row's tv_operating control records clicked_position and places ll_actions next to that control
 * through setLayout. send_message opens a confirmation dialog that leads to delSingleCollections,
 * while quxiao_guanzhu calls gaodingSingleCollections directly; on success, both post the row's id
 * and reload page 1.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.oceanpowerchemical.adapter.PostResumeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.PostResumeModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布的简历
 */
public class PostResumeActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    /**
     * Popup holding the two action buttons; setLayout moves it by rewriting its margins within its
     * parent.
     */
    @BindView(R.id.ll_actions)
    public LinearLayout ll_actions;

    /**
     * The row handler, both buttons and this view's own touch listener toggle its visibility to
     * open and close the action popup.
     */
    @BindView(R.id.ll_actions_bg)
    public LinearLayout ll_actions_bg;

    @BindView(R.id.quxiao_guanzhu)
    public TextView quxiao_guanzhu;

    @BindView(R.id.send_message)
    public TextView send_message;

    public PostResumeAdapter resumeAdapter;

    public int width;
    public int height;
    /**
     * The only display metric read after init: setLayout multiplies its dp offsets by it to get
     * pixels.
     */
    public float density;
    public DisplayMetrics metric;
    /**
     * Built on the first delete request and reused for every later one.
     */
    public Dialog commentDelDialog;

    /**
     * Adapter position of the row whose popup is open, or -1 when none. send_message acts only
     * when this is not -1.
     */
    public int clicked_position = -1;
    /**
     * 1 means the next list response replaces mData; 2 means it is appended as a further page.
     */
    public int refreshType = 1;
    /**
     * 1-based page number sent by getTopicList. Load-more increments it, and a failed load-more
     * steps it back.
     */
    public int page = 1;

    public List<PostResumeModel.ReceiveBean> mData = new ArrayList<>();

    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postresume_layout);
        // Binding must come before init, which dereferences every bound view.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        height = metric.heightPixels;  // 屏幕高度（像素）
        density = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）

        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);

        // The posted runnable runs after init returns, from the UI thread's queue. It ends the
        // start-up state with the background gone, the popup visible and no row selected.
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
            }
        });

        requestQueue = CINAPP.getInstance().getRequestQueue();

        mRefreshLayout.addOnRefreshListener(this);

        resumeAdapter = new PostResumeAdapter(mData);

        resumeAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts out ended. getTopicList calls this again whenever a page returns fewer
        // than 15 items.
        resumeAdapter.loadMoreEnd(false);

        rvList.setLayoutManager(new LinearLayoutManager(this));

        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");

                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;

                // Returning false leaves the touch unconsumed after the popup is closed.
                return false;
            }
        });

        rvList.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(this, R.color.main_bg)));
        rvList.setAdapter(resumeAdapter);

        // refreshType and page both start at 1, so this first load replaces the list.
        getTopicList();

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        resumeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // A second tap on the same row's control closes the popup. A tap on a
                    // different row moves the selection and repositions ll_actions from that
                    // control's screen position.
                    case R.id.tv_operating:
                        /**
                         * 判断是否点击的是同一个
                         */
                        if (position == clicked_position) {
                            clicked_position = -1;

                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            clicked_position = position;

                            ll_actions_bg.setVisibility(View.VISIBLE);

                            int location[] = new int[2];
                            // Fills location with the control's top-left corner in screen pixels;
                            // setLayout turns this into margins relative to the popup's parent.
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];

                            setLayout(ll_actions, x, y);
                        }

                        break;
                }

                return false;
            }
        });

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clicked_position is left set here, so the dialog's OK button can still read the
                // selected row.
                ll_actions_bg.setVisibility(View.GONE);

                if (clicked_position != -1) {
                    showDelCommentDialog();
                }
            }
        });

        quxiao_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_actions_bg.setVisibility(View.GONE);

                // Unlike send_message, this sends its request at once, with no confirmation
                // dialog.
                gaodingSingleCollections(clicked_position);
            }
        });
    }

    /**
     * 确认删除发布的信息
     */
    private void showDelCommentDialog() {
        // The dialog and its listeners are created once. The OK listener reads clicked_position at
        // click time, so the reused dialog acts on whichever row is currently selected.
        if (null == commentDelDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);

            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_ok = view.findViewById(R.id.tv_ok);
            TextView tv_content = view.findViewById(R.id.tv_content);

            tv_content.setText("确认删除您发布的信息吗？");

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delSingleCollections(clicked_position);

                    commentDelDialog.dismiss();
                }
            });

            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }

        // Keeps a repeated tap from calling show on a dialog that is already showing.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Posts the user id and the id of mData at position. getParams runs only when Volley sends the
     * request, so it reads mData at that time, not when this method is called.
     */
    private void delSingleCollections(final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/Talking_skill_recruit/delMyPosition", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("delCollections", s);

                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);

                // A response that does not parse into ReturnData gives null here. The generic
                // error text is shown and the list is left as it is.
                if (null == returnData) {
                    AndroidTool.showToast(PostResumeActivity.this, getResources().getString(R.string.error_message));
                    return;
                }

                // Code 201 is handled like Constant.Success: the list reloads from page 1 and the
                // server's message is shown.
                if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                    refreshType = 1;
                    page = 1;

                    getTopicList();

                    showToast(returnData.getMsg());
                } else {
                    AndroidTool.showToast(PostResumeActivity.this, returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures are only logged; no toast appears and the list is not reloaded.
                CINAPP.getInstance().logE("delCollections", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("id", "" + mData.get(position).id);

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(map));

                // Volley sends the map returned by getMethodPostMap, not map itself.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * Same parameters and the same response handling as delSingleCollections, sent to a different
     * endpoint.
     */
    private void gaodingSingleCollections(final int position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/Talking_skill_recruit/gdlMyPosition", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("delCollections", s);

                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);

                if (null == returnData) {
                    AndroidTool.showToast(PostResumeActivity.this, getResources().getString(R.string.error_message));
                    return;
                }

                if (returnData.getCode() == Constant.Success || returnData.getCode() == 201) {
                    refreshType = 1;
                    page = 1;

                    getTopicList();

                    showToast(returnData.getMsg());
                } else {
                    AndroidTool.showToast(PostResumeActivity.this, returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("delCollections", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("id", "" + mData.get(position).id);

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(map));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 with refreshType 1 makes the response replace the whole list.
        refreshType = 1;
        page = 1;

        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // page is advanced before the request. The error callback undoes this, so a retry asks for
        // the same page.
        page++;

        getTopicList();
    }

    /**
     * 获取我发布的职位列表
     */
    private void getTopicList() {
        // Shown on every call, load-more included; both callbacks dismiss it.
        AndroidTool.showLoadDialog(this);

        // The page_size of 15 must match the 15 that the response handler compares against to end
        // load-more.
        String url = "https://app.forum.example/index.php//api/Talking_skill_recruit/getMyPositionList?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=15";

        CINAPP.getInstance().logE("getTopicList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest =
                new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("我收到的简历", s);

                        PostResumeModel postMyResume = MyTool.GsonToBean(s, PostResumeModel.class);

                        if (null == postMyResume) {
                            AndroidTool.showToast(PostResumeActivity.this, getResources().getString(R.string.error_message));
                        } else {
                            // A non-success code ends load-more and leaves mData untouched.
                            if (postMyResume.getCode() == Constant.Success) {
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(postMyResume.getData().getData());
                                    resumeAdapter.setNewData(mData);
                                } else {
                                    resumeAdapter.addData(postMyResume.getData().getData());

                                    // Tells the adapter this page is in, so it may request the
                                    // next one.
                                    resumeAdapter.loadMoreComplete();
                                }

                                // Load-more is ended once a page comes back shorter than the
                                // page size.
                                if (postMyResume.getData().getData().size() < 15) {
                                    // For example, a 15-item page leaves load-more open and
                                    // another request follows; if that next page has 0 items,
                                    // load-more ends here.
                                    resumeAdapter.loadMoreEnd(false);
                                }
                            } else {
                                resumeAdapter.loadMoreEnd(false);
                            }
                        }

                        // Cleared on every outcome, including a response that fails to parse.
                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                        resumeAdapter.setEmptyView(R.layout.new_no_data);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());

                        // Only load-more failures roll back page. A failed refresh keeps page at 1
                        // and keeps the current rows.
                        if (refreshType == 2) {
                            page--;
                            resumeAdapter.loadMoreFail();
                        }

                        mRefreshLayout.refreshComplete();
                        AndroidTool.dismissLoadDialog();

                        resumeAdapter.setEmptyView(R.layout.new_no_data);
                    }
                });

        if (null == requestQueue) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(stringRequest);
    }

    /**
     * Places view by setting its margins from the screen coordinates (x, y) of the tapped button,
     * taken relative to the parent's screen position (x1, y1).
     */
    public void setLayout(View view, int x, int y) {
        // Copying the current params keeps the popup's width and height; only the margins change
        // below.
        ViewGroup.MarginLayoutParams linearParams = new ViewGroup.MarginLayoutParams(view.getLayoutParams());

        // The parent's screen position turns the control's screen coordinates into offsets inside
        // the parent.
        View content = (View) ll_actions.getParent();
        int location1[] = new int[2];
        content.getLocationOnScreen(location1);
        int x1 = location1[0];
        int y1 = location1[1];

        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = " + ",width = " + linearParams.width + ",height = " + linearParams.height +
                ",x = " + x + ",y = " + y + ",location[0] = " + location1[0] + ",location[1] = " + location1[1] + "  " + density);

        // The popup's right edge lands 30dp right of the button's left edge, and its top sits 45dp
        // above the button. Example, with the parent at the screen origin: density 2, x 900, popup
        // width 300 gives left margin 900 - 300 + 60 = 660; y 1000 gives top margin 1000 - 90 = 910.
        linearParams.setMargins((int) (x - x1 - ll_actions.getWidth() + 30 * density), (int) (y - y1 - 45 * density), 0, 0);

        // The copy constructor carries the margins set above into LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearParams);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
