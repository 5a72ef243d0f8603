/*
 * Lets the current user hand a circle over to another member. It loads the candidate members with
 * a GET request, shows them in a list where at most one row can be ticked, and posts the chosen
 * member, the circle id `fid` and the typed password. A success reply closes the hosting activity.
 * `mData` holds the members and is shared with the adapter, `currentNum` marks the ticked row, and
 * both requests go through the app-wide `requestQueue`. `afterView` must run first, because it
 * registers for events and calls `init`, which builds the adapter and starts the first load.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.adapter.circle.CircleGroupTranAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.circle.CircleManageMemberModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_circle_tran_layout)
public class CircleGroupTransferFragment extends BaseFragment {
    @ViewById
    public RecyclerView rv_list;
    @ViewById
    public EditText edt_password;
    @ViewById
    public TextView tv_confirm;
    public CircleGroupTranAdapter myCollectionAdapter;
    /**
     * Holds the member list the adapter displays. It is refilled in place so that the adapter and
     * `currentNum` keep pointing at the same list object.
     */
    public List<CircleManageMemberModel.DataBean> mData = new ArrayList<>();
    public View headView;
    @FragmentArg
    public int fid;
    public RequestQueue requestQueue;
    /**
     * Index in `mData` of the ticked member, or -1 when nothing is ticked. The checkbox handler
     * keeps it matched to the one entry whose `isChecked` is true.
     */
    public int currentNum = -1;


    @AfterViews
    public void afterView() {
        // `afterView` runs again each time the view is recreated, so the check keeps the fragment
        // from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Click
    public void tv_confirm() {
        // The transfer request is only sent when a member is chosen and a password has been entered.
        if (currentNum == -1) {
            showToast("请选择新群主");
            return;
        } else if (AndroidTool.checkIsNull(edt_password)) {
            showToast("请输入登录密码");
            return;
        } else {
            manageGroup();
        }
    }

    /**
     * Transfers the circle to the selected member
     */
    private void manageGroup() {
        String URL = "https://api.circle.example/index.php/api/circle_news/setTransferPossessionUser";
        CINAPP.getInstance().logE("CIRCLE_TRANSFER URL= ", URL);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("CIRCLE_TRANSFER", s);
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if (data == null) {
                    showErrorMsg();
                    return;
                }
                // Either code counts as success, so the server's message is shown and the activity
                // is closed.
                if (data.getCode() == Constant.Success || data.getCode() == 201) {
                    showToast(data.getMsg());
                    getActivity().finish();

                } else {
                    // Any exception from showing the toast is swallowed, for example when the
                    // fragment is no longer attached.
                    try {
                        AndroidTool.showToast(getActivity(), data.getMsg());
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure is only logged and nothing is shown to the user.
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // tv_confirm sends only with a member chosen, so currentNum points at an entry of mData.
                map.put("res_uid", "" + mData.get(currentNum).uid);
                map.put("fid", "" + fid);
                // Sends the password exactly as typed. `tv_confirm` has already refused an empty
                // field.
                map.put("pwd", "" + edt_password.getText().toString());
                // the password is left out of the log
                Map<String, String> logMap = new HashMap<>(CINAPP.getInstance().getMethodPostMap(map));
                logMap.remove("pwd");
                CINAPP.getInstance().logE("CIRCLE_TRANSFER", MyTool.MapToString(logMap));
                // `getMethodPostMap` is called again and its result is the body that is posted.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // `init` normally sets the queue already; this check covers a call made before `init`.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The header is inflated against the list's parent so it gets layout parameters, but it is
        // not attached. `addHeaderView` inserts it into the list further down.
        headView = getActivity().getLayoutInflater().inflate(R.layout.group_tansfer_header_layout, (ViewGroup) rv_list.getParent(), false);

        // The adapter is created only when no members are held yet. The load started here is
        // asynchronous, so the adapter exists before its reply is applied.
        if (mData == null || mData.size() < 1) {
            mData = new ArrayList<>();
            getTopicList();
            myCollectionAdapter = new CircleGroupTranAdapter(mData);
        }

        // Marks paging as finished, since all members arrive in a single request.
        myCollectionAdapter.loadMoreEnd(false);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rv_list.setAdapter(myCollectionAdapter);
        myCollectionAdapter.addHeaderView(headView);

        // Tapping a row opens that member's profile, using the tapped position as the index into
        // `mData`.
        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("user_id", mData.get(position).uid);
                intent.putExtra("title", "主页");
                startActivity(intent);
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.checkBox:

                        // Clears every tick first so that at most one member stays selected. For
                        // example: nothing selected, tap row 2, and row 2 is ticked with
                        // `currentNum` = 2. Tap row 2 again and everything is cleared with
                        // `currentNum` = -1. Tap row 4 instead and only row 4 is ticked with
                        // `currentNum` = 4.
                        for (CircleManageMemberModel.DataBean bean : mData) {
                            bean.isChecked = false;
                        }
                        if (currentNum == -1) {
                            mData.get(position).isChecked = true;
                            currentNum = position;
                        } else if (currentNum == position) {
                            for (CircleManageMemberModel.DataBean bean : mData) {
                                bean.isChecked = false;
                            }
                            currentNum = -1;
                        } else if (currentNum != position) {
                            for (CircleManageMemberModel.DataBean bean : mData) {
                                bean.isChecked = false;
                            }
                            mData.get(position).isChecked = true;
                            currentNum = position;
                        }

                        // Redraws all rows, because up to two rows change their tick state.
                        myCollectionAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                // Returns false for every child click; the returned value is not used by the code
                // shown.
                return false;
            }
        });
    }

    /**
     * Loads the members the circle can be transferred to
     */
    private void getTopicList() {
        // The circle id and the current user id go into the query string, and the URL is then
        // passed through `getMethodGETUrl` both for logging and for the request itself.
        String url = "https://api.circle.example/index.php/api/circle_news/getTransferPossessionUser?fid=" + fid + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("CIRCLE_TRANSFER_DATA", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("CIRCLE_TRANSFER_DATA", s);
                CircleManageMemberModel data = MyTool.GsonToBean(s, CircleManageMemberModel.class);

                // An unparsable reply shows the generic error text. A parsed reply with a failure
                // code only ends loading, leaving the list as it was.
                if (data == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (data.code == Constant.Success) {
                        // Clears and refills the same list object rather than replacing it, then
                        // hands that list to the adapter.
                        mData.clear();
                        mData.addAll(data.data);
                        if (myCollectionAdapter != null) {
                            myCollectionAdapter.setNewData(mData);
                        }

                        if (myCollectionAdapter != null) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        if (myCollectionAdapter != null) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * This is a sticky subscriber, so a matching event posted before registration is delivered as
     * soon as `afterView` registers. `POSTING` makes it run on whichever thread posted the event.
     * Only the one message value triggers a reload of the member list.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventMainThread(FirstEvent event) {//"事件"参数类型
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            getTopicList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in `onDestroy`, not in `onDestroyView`, so one registration covers every
        // view the fragment creates.
        EventBus.getDefault().unregister(this);
    }
}
