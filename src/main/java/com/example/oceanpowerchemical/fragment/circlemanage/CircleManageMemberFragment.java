/*
 * Shows a paged, searchable list of the members of one circle, identified by fid, and lets the
 * viewer remove a member or change their level through a confirm dialog followed by a POST
 * request. Every load path sets refreshType and page and then calls getTopicList: refreshType 1
 * replaces the rows and 2 appends them. The tapped row is held in clicked_position, which the
 * floating ll_actions menu and the dialog both read, so it must be set before a menu button is
 * used. A successful change reloads from page 1, and EventBus messages can also start reloads.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.circle.CircleManageMemberAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleManageMemberModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own pull-to-refresh, load-more and menu-button listener, so the widgets call
 * onRefresh, onLoadMoreRequested and onClick directly.
 */
public class CircleManageMemberFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    @BindView(R.id.rv_list) public RecyclerView rvList;
    @BindView(R.id.refresh_layout) public VRefreshLayout mRefreshLayout;
    @BindView(R.id.no_date) public TextView no_date;
    @BindView(R.id.ll_actions_bg) public LinearLayout ll_actions_bg;
    @BindView(R.id.ll_actions) public LinearLayout ll_actions;
    @BindView(R.id.tv_qz) public TextView tv_qz;
    @BindView(R.id.tv_fqz) public TextView tv_fqz;
    @BindView(R.id.tv_star) public TextView tv_star;
    @BindView(R.id.tv_normal) public TextView tv_normal;
    /**
     * newInstance also stores this value in the arguments, and onCreateView reads it back from
     * there so the value survives re-creation of the fragment.
     */
    public int fid;//小组id
    public RequestQueue requestQueue;
    public int refreshType = 1;// 刷新类型，1为第一次加载或下拉刷新，2为加载更多
    /**
     * This is the 1-based page sent to the server. onLoadMoreRequested raises it before the
     * request, and the error handler lowers it again when a load-more fails.
     */
    public int page = 1;
    /**
     * The adapter is built over this same list instance, so clear and addAll in getTopicList
     * change the rows it shows, and row positions index into it.
     */
    public List<CircleManageMemberModel.DataBean> mData = new ArrayList<>();
    public CircleManageMemberAdapter myCollectionAdapter;
    public EditText_Clear et_search;
    public View headView;
    public InputMethodManager imm;
    public TextView search_btn;

    /**
     * Sets fid both on the field and in the arguments bundle; the key "fid" must match the one
     * onCreateView reads.
     */
    public static CircleManageMemberFragment newInstance(int group_id) {
        CircleManageMemberFragment fragment = new CircleManageMemberFragment();
        fragment.fid = group_id;
        Bundle args = new Bundle();
        args.putInt("fid", group_id);
        fragment.setArguments(args);
        CINAPP.getInstance().logE("CircleMemberListFragment", group_id+"");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_circle_manage_member_layout, null);
        ButterKnife.bind(this, contentView);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key leaves fid unchanged.
            fid = getArguments().getInt("fid", fid);
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        init();
        return contentView;
    }

    /**
     * -1 means no row is selected. Otherwise it holds the adapter position whose tv_more or
     * tv_remove was tapped; onClick and the dialog use it to pick the member.
     */
    public int clicked_position = -1;
    private void init() {
        // Of these metrics, only density is read later, in setLayout.
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;// 屏幕宽度（像素）
        height = metric.heightPixels;// 屏幕高度（像素）
        density = metric.density;// 屏幕密度（0.75 / 1.0 / 1.5）

        // The menu starts hidden behind a visible background layer. The posted runnable runs after
        // this pass of layout: it hides the background, shows the menu, clears the selection and
        // closes the keyboard. imm and et_search are assigned later in init, which finishes before
        // the runnable runs.
        ll_actions_bg.setVisibility(View.VISIBLE);
        ll_actions.setVisibility(View.INVISIBLE);
        ll_actions.post(new Runnable() {
            @Override
            public void run() {
                ll_actions_bg.setVisibility(View.GONE);
                ll_actions.setVisibility(View.VISIBLE);
                clicked_position = -1;
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
            }
        });
        // A touch on the background closes it and clears the selection. Returning false lets the
        // touch carry on to other handlers.
        ll_actions_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CINAPP.getInstance().logE(" rvList.setOnTouchListener ");
                ll_actions_bg.setVisibility(View.GONE);
                clicked_position = -1;
                return false;
            }
        });
        if (no_date != null) no_date.setVisibility(View.GONE);
        requestQueue = CINAPP.getInstance().getRequestQueue();// 请求队列
        mRefreshLayout.addOnRefreshListener((VRefreshLayout.OnRefreshListener) this);

        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The header is inflated with the list's parent for layout params but is not attached to
        // it; the adapter adds it as a header further down.
        headView = getActivity().getLayoutInflater().inflate(R.layout.search_header, (ViewGroup) rvList.getParent(), false);
        et_search = (EditText_Clear) headView.findViewById(R.id.et_search);
        search_btn = (TextView) headView.findViewById(R.id.search_btn);
        // On the first load this starts the page-1 request and then builds the adapter over the
        // same mData. The response arrives asynchronously, after the adapter exists.
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();
            getTopicList(et_search.getText().toString());//第一次加载数据
            myCollectionAdapter = new CircleManageMemberAdapter(mData);
        }
        et_search.setHint("搜索成员");
        et_search.setUnFocusedShow(true);
        // The search button always restarts at page 1 with the box text as typed, untrimmed.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
                if (no_date != null) no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                getTopicList(et_search.getText().toString());
            }
        });
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts in its ended state before any data has arrived.
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), DividerItemDecoration.VERTICAL,
                0, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(myCollectionAdapter);
        myCollectionAdapter.addHeaderView(headView);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // The position passed here indexes mData directly to find the member's uid.
                intent.putExtra("user_id", mData.get(position).uid);
                intent.putExtra("title", "主页");
                startActivity(intent);
            }
        });
        // Non-empty text only records the trimmed searchName; searching then waits for the search
        // key or button. Clearing the box reloads page 1 with no filter.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_search.getText().toString())) {
                    searchName = et_search.getText().toString().trim();
                } else {
                    searchName = et_search.getText().toString().trim();
                    refreshType = 1;
                    page = 1;
                    getTopicList(searchName);//搜索内容清空后重新加载
                }
            }
        });
        // The search key uses the trimmed searchName; for example "  bob " is sent as "bob". It
        // consumes only IME_ACTION_SEARCH and returns false for any other action.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = false;
                //判断是否是“SEARCH”键
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    enter = true;
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //强制隐藏键盘
                    refreshType = 1;
                    page = 1;
                    getTopicList(searchName);
                }
                return enter;
            }
        });
        // tv_more toggles the menu: tapping the same row again closes it. Tapping another row
        // posts HIDE_MENU, records the position, shows the background and moves the menu beside
        // the tapped button using its screen coordinates. tv_remove records the position and asks
        // to confirm removal, which is level -1.
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_more:
                        if (position == clicked_position) {
                            clicked_position = -1;
                            ll_actions_bg.setVisibility(View.GONE);
                        } else {
                            EventBus.getDefault().post(new FirstEvent("HIDE_MENU",""));
                            clicked_position = position;
                            ll_actions_bg.setVisibility(View.VISIBLE);
                            int [] location = new int[2];
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            setLayout(ll_actions, x, y);
                        }
                        break;
                    case R.id.tv_remove:
                        clicked_position = position;
                        showConfirmDialog("确定移出群组吗？", fid, clicked_position, -1);
                        break;
                }
                return false;
            }
        });
        tv_qz.setOnClickListener(this);
        tv_fqz.setOnClickListener(this);
        tv_star.setOnClickListener(this);
        tv_normal.setOnClickListener(this);
    }
    public DisplayMetrics metric;// 屏幕参数
    public int width;// 屏幕宽度（像素）
    public int height;// 屏幕高度（像素）
    public float density;// 屏幕密度（0.75 / 1.0 / 1.5）

    /**
     *
     * @param title     提示内容
     * @param level     -1：移除群成员；1：设为群主；2：设为副群主；3：设为明星成员；4：设为普通成员
     */
    public void showConfirmDialog(String  title, final int fid, final int position, final int level) {
        // Only the confirm button acts: levels -1 and 1 through 4 go unchanged to manageGroup, and
        // any other level does nothing. The position is fixed when the dialog is built, so it is
        // the clicked_position of that moment.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (level) {
                            case -1:
                                manageGroup(fid, position, -1);
                                break;
                            case 1:
                                manageGroup(fid, position, 1);
                                break;
                            case 2:
                                manageGroup(fid, position, 2);
                                break;
                            case 3:
                                manageGroup(fid, position, 3);
                                break;
                            case 4:
                                manageGroup(fid, position, 4);
                                break;
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        dialog.show();
        // getButton is read after show(), because the dialog creates its buttons only once it is
        // shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // 修改内部控件的属性
        try {
            // Reflection reaches the private alert controller and its message view to set the
            // message text to 16dp. If either field is absent, the exception is caught and
            // printed, and the message keeps its default size.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);

            mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each menu button maps to a level from 1 to 4, and every one acts on the current
        // clicked_position.
        switch (v.getId()) {
            case R.id.tv_qz:
                showConfirmDialog("确定设为群主吗？", fid, clicked_position, 1);
                break;
            case R.id.tv_fqz:
                showConfirmDialog("确定设为副群主吗？", fid, clicked_position, 2);
                break;
            case R.id.tv_star:
                showConfirmDialog("确定设为明星成员吗？", fid, clicked_position, 3);
                break;
            case R.id.tv_normal:
                showConfirmDialog("确定设为普通成员吗？", fid, clicked_position, 4);
                break;
        }
    }

    /**
     * 用于修改圈子成员属性
     * @param fid           圈子ID
     * @param position      被设置用户在列表中的位置
     * @param  level     -1：移除群成员；1：设为群主；2：设为副群主；3：设为明星成员；4：设为普通成员
     */
    private void manageGroup(final int fid, final int position, final int level) {
        // Sends user_id, to_uid, fid and level. A success code, either Constant.Success or 201,
        // hides the menu background, reloads page 1 with the current search text and toasts the
        // server message.
        String url = "https://app.example/index.php/api/circle_news/membershipManagementDo";
        CINAPP.getInstance().logE("manageGroup URL= ", url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("manageGroup", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        // 201 is accepted as success alongside Constant.Success.
                        if (returnData != null && (returnData.getCode() == Constant.Success || returnData.getCode() == 201)) {
                            ll_actions_bg.setVisibility(View.GONE);
                            refreshType = 1;
                            page = 1;
                            getTopicList(et_search.getText().toString());
                            showToast(returnData.getMsg());
                        } else {
                            // Any exception from this toast is caught and ignored, including the
                            // one from a null returnData.
                            try {
                                AndroidTool.showToast(getActivity(), returnData.getMsg());
                            } catch (Exception e) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error is only logged; the list and the menu stay as they were.
                        CINAPP.getInstance().logE("aaa", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                // mData is read when Volley builds the request body, so to_uid comes from the list
                // as it is at that moment.
                params.put("to_uid", "" + mData.get(position).uid);
                params.put("fid", "" + fid);
                params.put("level", "" + level);
                // The map is passed through getMethodPostMap once for the log and again for the
                // value that is returned.
                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        // The queue is fetched again if it is still unset, for calls made before init has run.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();// 请求队列
        }
        requestQueue.add(stringRequest);
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh hides the empty label and reloads page 1 with the current search text.
        if (no_date != null) no_date.setVisibility(View.GONE);
        refreshType = 1;
        page = 1;
        getTopicList(et_search.getText().toString());
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // The page is raised before the request. If the request fails, the error handler lowers it
        // back; for example page 2 becomes 3 and then returns to 2.
        page++;
        getTopicList(et_search.getText().toString());
    }


    @Override
    public void reLoad(int flag) {
        CINAPP.getInstance().logE("CircleMemberList", "CircleMemberList reLoad CircleMemberList");
        // Reloads only when no rows are loaded, so a list that already has rows is left as it is.
        if (mData == null || mData.size() == 0) {
            refreshType = 1;
            page = 1;
            getTopicList(et_search.getText().toString());
        }
    }

    /**
     * Holds the trimmed box text written by the TextWatcher; only the search-key handler reads it.
     */
    public String searchName = "";
    /**
     * 获取成员列表
     */
    private void getTopicList(final String username) {
        // Each request asks for 15 rows. username is URL-encoded and added only when it is
        // non-empty, and getMethodGETUrl builds the final URL from this one.
        String url = "https://app.example/index.php/api/circle_news/membershipManagement" + "?fid=" + fid + "&user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=15";
        if (!TextUtils.isEmpty(username)) {
            url = url + "&username=" + Uri.encode(username);
        }
        CINAPP.getInstance().logE("CircleMemberList","url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("CircleMemberList",response);
                        CircleManageMemberModel model = MyTool.GsonToBean(response, CircleManageMemberModel.class);
                        // An unreadable response shows an error toast and leaves the list and the
                        // load-more state untouched.
                        if (model == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                        } else if (model.code == Constant.Success) {
                            // refreshType 1 replaces every row. refreshType 2 appends the page and
                            // marks the load-more as complete.
                            if (refreshType == 1) {
                                mData.clear();
                                mData.addAll(model.data);
                                if (myCollectionAdapter != null) {
                                    myCollectionAdapter.setNewData(mData);
                                }
                            } else {
                                if (myCollectionAdapter != null) {
                                    myCollectionAdapter.addData(model.data);
                                    myCollectionAdapter.loadMoreComplete();
                                }
                            }
                            // A page with fewer than 10 rows ends load-more: for example, 7 rows
                            // end it and 12 rows leave it open. A non-success code also ends it.
                            if (model.data.size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        } else {
                            if (myCollectionAdapter != null) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }
                        }
                        // The empty label is shown when the adapter holds no rows; the refresh and
                        // search paths hide it again.
                        if (myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0) {
                            if (no_date != null) no_date.setVisibility(View.VISIBLE);
                        }
                        // The refresh spinner is stopped after every response, whatever its
                        // content.
                        mRefreshLayout.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        // Only a failed load-more rolls back the page and marks the adapter's
                        // load-more as failed; a failed refresh leaves page at 1.
                        if (refreshType == 2) {
                            page--;
                            if (myCollectionAdapter != null) myCollectionAdapter.loadMoreFail();
                        }
                        // On a network error no_date is shown only when the list has no rows.
                        if (no_date != null && mData.isEmpty()) no_date.setVisibility(View.VISIBLE);
                        mRefreshLayout.refreshComplete();
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();// 请求队列
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription also receives the last sticky FirstEvent when the fragment registers,
     * and it runs on the poster's thread. Only the three messages checked below have an effect.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = "+ event.getMsg() +", getCode = " + event.getCode());
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            // refreshType and page keep their last values here, so this reload repeats the last
            // request mode and page.
            getTopicList(et_search.getText().toString());//手动刷新
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {//收到新token重新获取数据
            // A new-token message and a member-review result with code "200" both run the full
            // page-1 refresh.
            onRefresh();
        } else if (event.getMsg().equals("CircleMemberReviewFragment") && event.getCode().equals("200")) {//用来刷新成员列表
            onRefresh();
            CINAPP.getInstance().logE("CircleMemberReviewFragment", "已刷新");
        }
    }

    /**
     * 通过设置Margin来实现View的移动
     *
     * @param view
     * @param x    左上角的x坐标
     * @param y    左上角的y坐标
     */
    public void setLayout(View view, int x, int y) {
        // The left margin is x minus the menu width plus 30dp, and the top margin is y minus the
        // parent's screen top plus 30dp. For example, with density 2, x 900, a menu width of 300,
        // y 700 and a parent top of 200, this gives left 660 and top 560. Width and parent are
        // always read from ll_actions, whatever view is passed.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        int [] location =new int[2];
        View parent = ((View)ll_actions.getParent());
        parent.getLocationOnScreen(location);
        int parentY = location[1];
        CINAPP.getInstance().logE("showFriendGroupDialog  show leftMargin = " + "" +
                ",width = " + margin.width + ",height = " + margin.height +",x = "+ x +",y = "+ y +",location[0] = "+ location[0] +",location[1] = "+ location[1]+"density:"+density);
        margin.setMargins((int)(x - ll_actions.getWidth() + density * 30), (int)(y - parentY + density * 30), 0, 0);
        // The margins are copied into LinearLayout.LayoutParams before they are applied.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
    }
}
