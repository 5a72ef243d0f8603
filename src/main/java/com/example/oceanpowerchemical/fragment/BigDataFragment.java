/*
 * Shows a paged list of data entries fetched with Volley, with pull-to-refresh and load-more, and
 * downloads or opens the file behind a tapped row. onCreateView binds the views and registers with
 * EventBus. If the user is logged in, it refreshes the token when expiry is near, then init builds
 * the list and requests the first page. refreshType and page are shared state: getTopicList reads
 * them when the response arrives, to replace or append rows. Tapping a row asks for storage
 * permission, then either opens a file that was already downloaded or starts a download whose
 * callbacks update that row's progress views. EventBus events can also trigger a reload.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.BigDataAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.model.BigDataModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.DateUtils;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;
import com.othershe.dutil.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigDataFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.no_date)
    public TextView no_date;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    /**
     * 1 replaces the list (first page or refresh) and 2 appends (load-more); the response handler
     * reads it when the reply arrives.
     */
    public int refreshType = 1;
    /**
     * Incremented before a load-more request and decremented again if that request fails.
     */
    public int page = 1; //刷新，页码
    public BigDataAdapter myCollectionAdapter;
    /**
     * The same list the adapter shows; a row's downloadurl is filled in here after a finished
     * download.
     */
    public List<BigDataModel.BigData> mData = new ArrayList<>();
    public RequestQueue requestQueue;
    public DownloadManger mDownloadManger;
    /**
     * These point to the views of the row whose download was started last; setListener reassigns
     * them.
     */
    public TextView percentage, download_size;
    public ProgressBar progress_bar;

    /**
     * Holds the most recent download task; each new download overwrites it.
     */
    public DownloadData downloadDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        // Registering a subscriber that is already registered fails in EventBus, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (CINAPP.getInstance().getUId() != -1) {

            // missTime of 0 skips the refresh; otherwise, with missTime = T in milliseconds, the
            // token is refreshed once the current time reaches T - 1,200,000, i.e. 20 minutes
            // before expiry.
            if (CINAPP.getInstance().getMissTime() != 0 && System.currentTimeMillis() >= CINAPP.getInstance().getMissTime() - (20 * 60 * 1000)) { //当前时间大于过期时间-20分钟  前台刷新token
                CINAPP.getInstance().getNewTokenData();
                CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台：获取token");
            } else {
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：提前获取的时间:"+ DateUtils.getMillon(CINAPP.getInstance().getMissTime() - (20 * 60 * 1000)));
                CINAPP.getInstance().logE(CINAPP.TAG,"newtoken:CINAPP前台：正常到期时间:"+ DateUtils.getMillon(CINAPP.getInstance().getMissTime()));
            }
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "newtoken:CINAPP前台:未登录");
        }
        init();
        return view;
    }

    private void init() {

        if(no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        requestQueue = CINAPP.getInstance().getRequestQueue();
        // The request is sent before the adapter exists, but Volley delivers the response later on
        // the main thread, after init has created the adapter.
        getTopicList();

        mRefreshLayout.addOnRefreshListener(this);

        myCollectionAdapter = new BigDataAdapter(mData);

        myCollectionAdapter.setOnLoadMoreListener( this, rvList);
        // Load-more starts out in the ended state; the false argument keeps the end view visible
        // instead of hiding it.
        myCollectionAdapter.loadMoreEnd(false);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getActivity(), R.color.main_bg)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_parent:
                    case R.id.tv_more:
                        // Only rows with a pic_url react; that URL is the download source passed
                        // on to getPermission.
                        if (!TextUtils.isEmpty(mData.get(position).pic_url)) {
                            // This loading dialog is closed on permission denial, on the
                            // open-cached path, or by the download's finish, pause or error
                            // callbacks.
                            AndroidTool.showLoadDialog(getActivity());
                            getPermission(mData.get(position).pic_url, mData.get(position).title, position);
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {

        if(no_date != null) {
            no_date.setVisibility(View.GONE);
        }

        // A refresh always restarts at page 1 in replace mode.
        refreshType = 1;
        page = 1;

        getTopicList();
    }

    @Override
    public void onLoadMoreRequested() {
        // Append mode for the next page; the page is rolled back in the error listener if the
        // request fails.
        refreshType = 2;
        page++;
        getTopicList();
    }

    private void getTopicList() {
        AndroidTool.showLoadDialog(getActivity());
        // Each request asks for a fixed page size of 15.
        String url = "https://api.example/index.php/api/Talking_skill_recruit/LargeDataIndex?page=" + page + "&page_size=15";
        CINAPP.getInstance().logE("getTopicList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest mStringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("BigDataFragment", response);

                BigDataModel bigDataModel = MyTool.GsonToBean(response, BigDataModel.class);
                if (bigDataModel == null) {
                    AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                } else {
                    if (bigDataModel.code == Constant.Success) {
                        // refreshType is read now, not when the request was sent, so a newer
                        // refresh or load-more overrides the mode.
                        if (refreshType == 1) {
                            mData.clear();
                            mData.addAll(bigDataModel.data.data);
                            // Passes the fragment's own list back to the adapter after it has been
                            // refilled.
                            myCollectionAdapter.setNewData(mData);
                        } else {
                            myCollectionAdapter.addData(bigDataModel.data.data);
                            myCollectionAdapter.loadMoreComplete();
                        }

                        // An empty page ends load-more; for example, if page 4 returns no rows,
                        // the end view is shown and no further pages are requested automatically.
                        if (bigDataModel.data.data.isEmpty()) {
                            myCollectionAdapter.loadMoreEnd(false);
                        }
                    } else {
                        myCollectionAdapter.loadMoreEnd(false);
                    }

                }

                // The empty-state text is shown whenever the adapter ends up with no rows,
                // whatever the response was.
                if (myCollectionAdapter.getData().size() == 0) {
                    if(no_date != null) {
                        no_date.setVisibility(View.VISIBLE);
                    }
                }

                // Both the success and error paths stop the refresh indicator and close the
                // dialog.
                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());

                if(no_date != null) {
                    no_date.setVisibility(View.VISIBLE);
                }

                mRefreshLayout.refreshComplete();
                AndroidTool.dismissLoadDialog();
                // Only a failed load-more rolls the page back: page 3 failing becomes 2, so the
                // next load-more asks for 3 again. A failed refresh keeps page at 1.
                if (refreshType != 1) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
            }
        });
        // Registration in onCreateView happens before init, so a sticky event can reach
        // getTopicList before init assigns the queue; this fetches it in that case.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        requestQueue.add(mStringRequest);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; it runs in onDestroy, so the subscription
        // outlives view destruction.
        EventBus.getDefault().unregister(this);//反注册EventBus

    }

    /**
     * EventBus 接收事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // The subscription is sticky with POSTING mode, so a previously posted sticky FirstEvent
        // is delivered synchronously during register, before init has run.
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        if (event.getMsg().equals("refresh") && "MyTopicCollectionFragment".equals(event.getCode())) {

            refreshType = 1;
            page = 1;
            getTopicList();

        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // Goes through onRefresh, which also hides the empty-state text, unlike the branch
            // above.
            onRefresh();
        }
    }

    public void getPermission(final String url, final String title, final int position) {
        // The callback runs after the permission outcome is known; the row position is captured
        // from the tap.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // An empty downloadurl means the file has not been downloaded in this list
                        // yet; onFinish stores the local path there.
                        if(TextUtils.isEmpty(mData.get(position).downloadurl)) {
                            /*创建下载任务,downloadUrl：下载链接
                         * savePath：文件保存路径
                         * saveName：文件名称
                         *
                         */
                            downloadDatas = new DownloadData(url, FileUtils.getDownloadPath(), title + "." + mData.get(position).postfix);
                            mDownloadManger = DownloadManger.getInstance(getActivity());
                            // The callback is attached before start so that progress from the very
                            // beginning reaches the row views.
                            setListener(position);

                            CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", url);
                            CINAPP.getInstance().logE("getDownLoadUrl downloadDatas.get(position).getUrl() = ", downloadDatas.getUrl());

                            mDownloadManger.start(url);

                        } else {
                            AndroidTool.dismissLoadDialog();
                            FileUtils.openFiles(getActivity(), mData.get(position).downloadurl);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        AndroidTool.dismissLoadDialog();
                        showToast("您拒绝此项授权，无法查看大数据文件");
                    }
                })
                .request();
    }

    //设置监听
    private void setListener(final int position) {

        // Returns null when the row is not laid out on screen; in that case the row views from an
        // earlier download stay assigned.
        View view = rvList.getLayoutManager().findViewByPosition(position);
        CINAPP.getInstance().logE("BigData", position + "");

        //更新布局中的控件
        final DownloadData downloadData = downloadDatas;

        if (view != null) {
            download_size = view.findViewById(R.id.download_size);
            percentage = view.findViewById(R.id.percentage);
            progress_bar = view.findViewById(R.id.progress_bar);
        }

        // The row's progress views are hidden before the download begins.
        if (progress_bar != null && download_size != null && percentage != null) {
            progress_bar.setVisibility(View.GONE);
            download_size.setVisibility(View.GONE);
            percentage.setVisibility(View.GONE);
        }
        mDownloadManger.setOnDownloadCallback(downloadData, new DownloadCallback() {
            @Override
            public void onStart(long finished, long total, float progress) {
                //开始下载
                if(progress_bar != null)
                    progress_bar.setVisibility(View.GONE);

            }

            @Override
            public void onProgress(long finished, long total, float progress) {
                //进度更新
                if (progress_bar == null || download_size == null || percentage == null) {
                    return;
                }
                download_size.setText(Utils.formatSize(finished) + "/" + Utils.formatSize(total));
                // progress is shown as a float with "%", such as 42.5 becoming "42.5%", while the
                // cast below truncates it to 42 for the bar.
                percentage.setText(progress + "%");

                progress_bar.setProgress((int) progress);

            }


            @Override
            public void onFinish(File file) {
                //下载完成
                if (file != null) {
                    // Storing the path makes the next tap on this row open the file directly
                    // instead of downloading it again.
                    mData.get(position).downloadurl = file.getPath();
                    progress_bar.setVisibility(View.GONE);
                    percentage.setVisibility(View.GONE);
                    download_size.setVisibility(View.GONE);
                    FileUtils.openFiles(getActivity(), file.getPath());
                    AndroidTool.dismissLoadDialog();
                }
            }

            @Override
            public void onPause() {
                //手动暂停
                AndroidTool.dismissLoadDialog();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWait() {
                showToast("文件下载等待中！");
            }

            @Override
            public void onError(String errorMsg) {
                //下载错误
                AndroidTool.dismissLoadDialog();
                showToast("文件下载出错！");

            }
        });

    }


}
