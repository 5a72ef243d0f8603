/*
 * Lists the current user's collected job postings from a paged GET endpoint, with pull-to-refresh
 * and load-more. It also offers a delete mode controlled by FirstEvent messages on EventBus.
 * Network callbacks and event handlers share mData, page and refreshType: refresh replaces the
 * list from page 1, and load-more appends the next page. Deletion goes through one confirmation
 * dialog. deleteType decides whether that dialog removes the tapped row or every checked row, and
 * each successful delete reloads page 1 and leaves delete mode.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import com.example.oceanpowerchemical.activity.RecruitmentNewDetailActivity_;
import com.example.oceanpowerchemical.adapter.CollectionResumeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.model.CollectionResumeModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionResumeFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    @BindView(R.id.no_date)
    public TextView no_date;

    public CollectionResumeAdapter myCollectionAdapter;
    public RequestQueue requestQueue;

    /**
     * A value of 1 means the next response replaces the list, and 2 means it is appended as a
     * further page. The value is read when the response arrives, not when the request is sent.
     */
    public int refreshType = 1;
    /**
     * This is the 1-based page number that is sent. Load-more increments it before sending, and a
     * failed load-more decrements it again.
     */
    public int page = 1;

    /**
     * Item clicks and single deletes index this list by adapter position, so it must stay in the
     * same order as the rows shown. Its isChecked flags are the selection state that delete mode
     * uses.
     */
    public List<CollectionResumeModel.CollectionResume> mData = new ArrayList<>();

    public Dialog commentDelDialog;//删除提示框

    /**
     * The confirm button reads this value, so every path that opens the dialog sets it first.
     */
    public int deleteType ;//删除类型 0表示单个删除， 1表示全部删除
    /**
     * Holds the adapter position of the row whose delete button was tapped, not a server id.
     */
    public int deleteId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        init();
        // Paired with unregister in onDestroy, so a recreated view finds it registered already.
        // Because the subscriber is sticky, the latest FirstEvent is delivered during this call,
        // so it comes after init has created the adapter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    private void init() {
        if( no_date != null ){
            no_date.setVisibility(View.GONE);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);

        // mData is a field and survives view re-creation, and a new adapter then shows it. A
        // request is made only when it is empty.
        if (mData != null && mData.size() >= 1) {
            // mData is a field and outlives the view, so a re-created view shows the rows already
            // loaded.
            myCollectionAdapter = new CollectionResumeAdapter( mData );
        } else {
            mData = new ArrayList<>();
            getTopicList();
            // The adapter starts without rows, and the pending response fills it through
            // setNewData.
            myCollectionAdapter = new CollectionResumeAdapter( null );
        }

        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        // Load-more starts out marked as ended.
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerViewDivider dividerItemDecoration = new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.main_bg));
        rvList.addItemDecoration(dividerItemDecoration);
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode a tap toggles the row's checkbox and its model flag together.
                // deleteType becomes 1, so a later DEL deletes every checked row.
                if( myCollectionAdapter.isDel() ){
                    deleteType = 1;
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                    if( checkBox.isChecked() ){
                        checkBox.setChecked(false);
                        mData.get(position).isChecked = false;
                    }else{
                        checkBox.setChecked(true);
                        mData.get(position).isChecked = true;
                    }
                    // This announces the selection change on the bus. The code is "0", so this
                    // class's own handler receives it, finds no matching message and returns.
                    EventBus.getDefault().post(new FirstEvent("CheckedChange","0"));
                }else{
                    // Outside delete mode a tap opens the detail screen for that row's lid.
                    RecruitmentNewDetailActivity_.intent(CollectionResumeFragment.this).detailId(mData.get(position).getLid()).start();
                }
            }
        });

        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()){
                    case R.id.tv_delete:
                        deleteType = 0;
                        // Only the position is stored. The lid is read from mData when the delete
                        // request builds its parameters.
                        deleteId = position;
                        showDelCommentDialog();
                        break;
                }

                return false;
            }
        });
    }

    /**
     * 删除提示框
     */
    private void showDelCommentDialog() {
        // The dialog is built once and reused. Its confirm handler reads deleteType and deleteId
        // when clicked, so it always acts on the latest values.
        if (commentDelDialog == null) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delcollection, null);
            TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) dialogView.findViewById(R.id.tv_ok);
            TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
            tv_content.setText("确认删除您收藏的职位吗？");

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteType 0 deletes the one tapped row by its stored position, and any
                    // other value deletes all checked rows.
                    if( deleteType == 0 ){
                        delSingleCollections(deleteId);
                    }else{
                        delCollections();
                    }
                    commentDelDialog.dismiss();
                }
            });

            commentDelDialog = new Dialog(getActivity(), R.style.DialogTheme);
            commentDelDialog.setContentView(dialogView);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }

        // A dialog that is already showing is not shown again, but its window is still resized
        // below.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }

        Window window = commentDelDialog.getWindow();
        // A zero color gives the window a fully transparent background, so only the inflated
        // layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = commentDelDialog.getWindow().getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        // The dialog width is 80% of the display width. For example, a 1080 px wide display gives
        // (int)(0.8 × 1080) = 864 px. The height wraps the content.
        window.setLayout((int) (0.8 * lp.width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onRefresh() {
        if( no_date != null ){
            no_date.setVisibility(View.GONE);
        }
        refreshType = 1;
        // A refresh always restarts from page 1 and replaces the list.
        page = 1;
        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        // For example, after page 1 is loaded the next load-more requests page 2. If it fails,
        // page returns to 1, so a retry requests page 2 again.
        page++;
        getTopicList();
    }

    private void getTopicList() {
        // Every response and error path below dismisses this loading dialog.
        AndroidTool.showLoadDialog(getActivity());
        // Each page asks for 15 items, and the fewer-than-15 check below relies on this same
        // number.
        String url = "https://app.forum.example/index.php/api/Talking_skill_recruit/collectionList?user_id=" + CINAPP.getInstance().getUId() + "&page="+page+"&page_size=15";
        CINAPP.getInstance().logE("getTopicList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("我收藏的简历", response);
                CollectionResumeModel returnData = MyTool.GsonToBean(response, CollectionResumeModel.class);

                if (null == returnData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    // An unparseable response during load-more rolls the page back and marks
                    // load-more as failed, so it can be retried.
                    if (refreshType == 2) {
                        page--;
                        myCollectionAdapter.loadMoreFail();
                    }
                } else if (returnData.getCode() == Constant.Success){

                    if( refreshType == 1 ){
                        // The list is cleared and refilled in place rather than replaced, so
                        // references to mData elsewhere in this class stay valid.
                        mData.clear();
                        mData.addAll(returnData.getData().getData());

                        if( myCollectionAdapter != null ){
                            myCollectionAdapter.setNewData(mData);
                        }
                    }else{
                        if( myCollectionAdapter != null ){
                            myCollectionAdapter.addData(returnData.getData().getData());
                            myCollectionAdapter.loadMoreComplete();
                        }
                    }

                    // A short page marks the end of the data. For example, if page 2 returns 7
                    // items, 7 < 15, so no further load-more is offered. A full page of 15 leaves
                    // load-more open.
                    if( myCollectionAdapter != null && returnData.getData().getData().size() < 15 ){
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                }else{
                    // A non-success code is handled as having no more data and shows no toast.
                    if( myCollectionAdapter != null ){
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                }
                // The empty-state text shows only when the adapter holds no rows after the
                // response, whether it was a success or a failure.
                if( myCollectionAdapter != null && myCollectionAdapter.getData().size() == 0 ){
                    if( no_date != null ){
                        no_date.setVisibility(View.VISIBLE);
                    }
                }

                mRefreshLayout.refreshComplete();

                AndroidTool.dismissLoadDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                if( no_date != null ){
                    // On a network error the empty-state text is shown even if rows are already
                    // displayed.
                    no_date.setVisibility(View.VISIBLE);
                }
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();

                AndroidTool.dismissLoadDialog();
            }
        });

        // This covers a call before init has set the queue, such as one from the sticky event
        // handler.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the isRegistered check in onCreateView. Unregistering in onDestroy
        // rather than onDestroyView keeps the subscription active while the view is re-created.
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the poster's thread, so a post from a background thread would
     * touch views off the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        // This reloads using the current page and refreshType without resetting them, so after a
        // load-more it fetches that same page again and appends it.
        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {
            getTopicList();
        }

        if( "0".equals(event.getCode()) ){
            // Entering delete mode clears every previous selection first.
            if( event.getMsg().equals("SHOW_DEL") && myCollectionAdapter != null ){
                checkAll(false);
                myCollectionAdapter.setDel(true);
            }else if( event.getMsg().equals("SHOW_DEL_ALL") && myCollectionAdapter != null){
                // The old value is captured so the mixed case can flip it.
                boolean isDelAll = this.isDelAll;
                /**
                 * 0: 全部选中
                 * 1：全部未选中
                 * 2：有在选中
                 */
                int isAllChecke = isAllChecked();
                // All checked leads to unchecking all, none checked leads to checking all, and a
                // mixed selection flips the remembered state. For example, with 2 of 5 rows
                // checked and isDelAll false, all 5 become checked.
                switch (isAllChecke){
                    case 0:
                        this.isDelAll= false;
                        break;
                    case 1:
                        this.isDelAll = true;
                        break;
                    case 2:
                        this.isDelAll = !isDelAll;
                        break;
                }
                checkAll(this.isDelAll);
                myCollectionAdapter.setDel(true);
            }else if( event.getMsg().equals("HIDE_DEL") && myCollectionAdapter != null){
                checkAll(false);
                myCollectionAdapter.setDel(false);
            }else if( event.getMsg().equals("DEL") ){
                // The bulk delete uses whatever rows are checked when confirm is pressed.
                deleteType = 1;
                showDelCommentDialog();
            }

            // Events with code "0" stop here, so they never reach the token check below.
            return;
        }



        // This message triggers a full refresh from page 1.
        if( event.getMsg().equals( "newtokenchongxinhuoqu" )){
            onRefresh();
        }
    }

    /**
     * 删除单个
     * @param position
     */
    private void delSingleCollections(int position) {
        CINAPP.getInstance().logE("delCollections", "https://app.forum.example/index.php/api/topic/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/Talking_skill_recruit/delCollectionList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("delCollections", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (null == returnData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    return;
                }

                // Both Success and 201 count as success. The list reloads from page 1 and delete
                // mode ends.
                if (Constant.Success == returnData.getCode() || 201 == returnData.getCode()) {
                    refreshType = 1;
                    page = 1;
                    getTopicList();
                    myCollectionAdapter.setDel(false);
                } else {
                    AndroidTool.showToast(getActivity(), returnData.getMsg());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error is only logged. The dialog has already closed and nothing else
                // changes.
                CINAPP.getInstance().logE("delCollections", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                // Volley calls getParams while it builds the request body, so this reads mData at
                // send time. A refresh that lands in between could shift which row the position
                // points to.
                params.put("lids", mData.get(position).getLid() + "");

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(params));

                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * 删除多个
     */
    private void delCollections() {
        CINAPP.getInstance().logE("delCollections", "https://app.forum.example/index.php/api/Talking_skill_recruit/delCollectionList");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/Talking_skill_recruit/delCollectionList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("delCollections", response);

                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (null == returnData) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                    return;
                }

                if (Constant.Success == returnData.getCode() || 201 == returnData.getCode()) {
                    refreshType = 1;
                    page = 1;
                    getTopicList();
                    // A success also shows the server's message as a toast, which the single
                    // delete does not do.
                    if( myCollectionAdapter != null ){
                        myCollectionAdapter.setDel(false);
                    }

                    showToast(returnData.getMsg());
                } else {
                    AndroidTool.showToast(getActivity(), returnData.getMsg());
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

                String addr = "";

                // This collects the lids of the checked rows in list order, each followed by a
                // comma.
                if( mData.size() > 0 ){
                    for (int i = 0; i < mData.size(); i++) {
                        if( mData.get(i).isChecked() ){
                            addr += mData.get(i).getLid() + ",";
                        }
                    }
                }

                if (addr.length() > 0) {
                    // The trailing comma is dropped. For example, checked lids 3 and 9 give "3,9,"
                    // and then "3,9". With nothing checked, lids is sent empty.
                    addr = addr.substring(0, addr.length() - 1);
                }

                //在这里设置需要post的参数
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("lids", addr + "");

                CINAPP.getInstance().logE("delCollections = " + MyTool.MapToString(params));

                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Remembers the last select-all choice, which SHOW_DEL_ALL flips when the selection is mixed.
     */
    public boolean isDelAll = false;

    /**
     * 是否选中全部
     * @return  0: 全部选中
     *      *      1：全部未选中
     *      *      2：有在选中
     */
    private int isAllChecked() {
        // An empty mData counts as none checked.
        if (mData.isEmpty()) return 1;
        // The first row's flag decides which scan runs. Each scan stops at the first row that
        // differs from it. For example, [checked, unchecked] gives 2, and [unchecked, unchecked]
        // gives 1.
        boolean checked = mData.get(0).isChecked();
        if (checked) {
            for (CollectionResumeModel.CollectionResume bean : mData) {
                if (checked && bean.isChecked()) {
                    checked = true;
                } else {
                    checked = false;
                    break;
                }
            }
            if (checked){
                return 0;
            }
        } else {
            for (CollectionResumeModel.CollectionResume bean : mData) {
                if (!checked && !bean.isChecked()) {
                    checked = false;
                } else {
                    checked = true;
                    break;
                }
            }
            if (!checked) {
                return 1;
            }
        }
        return 2;
    }

    /**
     * 返回编辑状态
     * @return
     */
    public boolean isCheckedShow(){
        // Returns false when no adapter exists yet, before init has run.
        if( myCollectionAdapter == null ){
            return false;
        }

        return myCollectionAdapter.isDel();
    }

    public int getCheckedNum(){
        int num = 0;
        for (CollectionResumeModel.CollectionResume bean : mData) {
            if (bean.isChecked()) {
                num++;
            }
        }

        return num;
    }

    /**
     * 设置全选
     */
    public void checkAll(boolean checkStatus){
        // Only the model flags change here. Every caller in this class then calls setDel, so the
        // rows are shown again with the new flags.
        for (CollectionResumeModel.CollectionResume bean : mData) {
            bean.setChecked(checkStatus);
        }
    }
}
