/*
 * Shows one folder level of the user's cloud disk as a paged, pull-to-refresh list, and lets the
 * user enter subfolders, go back up, search, and act on entries. Navigation state is the current
 * level plus two maps keyed by that level as a string, holding each depth's folder id and title.
 * getPostgiftRank always fetches the page for the current pid, page and searchName, and
 * refreshType decides whether the result replaces or extends the list. Menu actions (move, delete,
 * rename, share, download) and folder creation are Volley requests whose success reloads the list,
 * either directly or through an EventBus event. Uploads go through picker results in
 * onActivityResult, a free-space check, and one checkFile request per new file.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.CloudDiskHomeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.clouddisk.CloudDiskData;
import com.example.oceanpowerchemical.json.clouddisk.DownLoadData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileSizeUtil;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.CloudShareDialog;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_secondfile_layout)
public class SecondFileActivity extends SlidingActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener  {

    @ViewById
    public RecyclerView rvList;
    /**
     * Adapter over the rows. A refresh hands it either mData itself or a fresh empty list, and
     * load-more pages are appended through addData.
     */
    public CloudDiskHomeAdapter hongbaoBangAdapter;
    /**
     * Rows of the current folder. The positions that click listeners receive are looked up in this
     * list.
     */
    public List<CloudDiskData.DataBean.ListBean> mData = new ArrayList<>();
    @ViewById
    public TextView tv_title;
    /**
     * A value of 1 means the next response replaces the list (refresh, search or folder change). A
     * value of 2, set only by onLoadMoreRequested, means the response is appended.
     */
    public int refreshType = 1;
    /**
     * Page number sent to the list endpoint. It is reset to 1 every time refreshType is set back
     * to 1.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    @Extra
    public String title;
    /**
     * Id of the folder currently shown. It starts as the extra and changes as the user enters or
     * leaves subfolders, and it is sent with the list, create-folder and upload-check requests.
     */
    @Extra
    public int pid;
    @ViewById
    public EditText_Clear et_search;
    @ViewById
    public TextView search_btn;
    @ViewById
    public TextView tv_upload_type;
    @ViewById
    public TextView tv_already;
    @ViewById
    public TextView tv_balance;
    /**
     * Name filter, added to the list query only when non-empty. It is cleared on refresh and on
     * folder navigation, so a search never carries over into another folder.
     */
    public String searchName = "";
    public InputMethodManager imm;
    /**
     * Rename dialog, built lazily on first use and reused afterwards. Its views are kept in the
     * fields that follow.
     */
    public Dialog dialog;
    public EditText etFile;
    public TextView dialog_btn_close;
    public TextView tvTitle;
    public LinearLayout ll_create;
    public LinearLayout ll_cancel;
    public ImageView iv_clear;
    /**
     * Separate create-folder dialog with its own views, so creating and renaming never share
     * widgets or listeners.
     */
    public Dialog dialog1;
    public EditText etFile1;
    public LinearLayout ll_create1;
    public LinearLayout ll_cancel1;
    public ImageView iv_clear1;
    /**
     * Name of the last entry whose menu was opened. A download uses it to build the local save
     * path.
     */
    public String fileName = "";
    /**
     * Row index of the last menu target. ToShare reads the name and setup of the mData row at this
     * index.
     */
    public int click_position;
    @ViewById
    public ImageView img_back;
    @ViewById
    public ImageView img_right;
    @ViewById
    public ImageView img_create;
    /**
     * Folder id per navigation depth, keyed by the level as a string. Entries deeper than the
     * current level stay in place and are overwritten when that depth is entered again.
     */
    public Map<String, Integer> mapPid = new HashMap<>();
    /**
     * Folder title per depth, kept in step with mapPid so that going back restores both the id and
     * the header text.
     */
    public Map<String, String> mapPath = new HashMap<>();
    /**
     * Current depth. Level 0 is the folder the activity was opened with, and pressing back at 0
     * finishes the activity.
     */
    public int level = 0;
    /**
     * Comma-separated allowed suffixes from the last list response. postDialog splits it to filter
     * the file picker.
     */
    public String uploadType = "";
    public Dialog postDialog;
    /**
     * Request codes for the image and video gallery pickers, matched in onActivityResult. The
     * document file picker uses 333 instead.
     */
    public static final int CHOOSE_REQUEST_CODE_IMAGE = 550;
    public static final int CHOOSE_REQUEST_CODE_VIDEO = 551;
    public Dialog  commentDelDialog;
    public TextView tv_ok;
    /**
     * Current name of the last tapped entry, used to prefill the rename field.
     */
    public String oldFileName = "";
    public List<String> menuList = new ArrayList<>();
    public List<String> menuList2 = new ArrayList<>();
    /**
     * Checked through MyTool.isInSelectList to reject files already chosen. The file picker's
     * maximum selection is 9 minus this list's size.
     */
    public List<SelectMediaData> selectFileList = new ArrayList<>();
    /**
     * Its non-video entries count against the photo limit of 9. Photo results are also checked for
     * duplicates against this list.
     */
    public List<SelectMediaData> selectList = new ArrayList<>();
    /**
     * Number of checkFile requests still outstanding. It goes up before each checkNewMd5 call and
     * down in both the response and error paths, so the last finishing response can tell the batch
     * is done.
     */
    public int checkCount=0;
    /**
     * Sum of the sizes of one picker result, measured with FileSizeUtil unit argument 1 and logged
     * as bytes. It is compared with the stored free space before any check request is sent.
     */
    public double totalSize=0;

    @ViewById
    public VRefreshLayout mRefreshLayout;//下拉刷新控件

    @Click
    public void iv_share(){
        Intent intent = new Intent(this,PublicShareListActivity.class);
        intent.putExtra("selectPosition",0);
        startActivity(intent);
    }
    public TextView tv_nodata_upload;
    @Click
    public void img_right(){
        CINAPP.getInstance().getUpLoadNew().clear();
        CINAPP.getInstance().setmPosition(0);
        startActivity(new Intent(SecondFileActivity.this, TransferListActivity.class));
    }
    /**
     * Both the search button and the keyboard search action run the same sequence: hide the
     * keyboard, reset to page 1 in replace mode, take the text and query. pid is not touched, so
     * the search request stays scoped to the open folder.
     */
    public void initHeadView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et_search.setHint("搜索云盘文件...");
        et_search.setUnFocusedShow(true);

        search_btn.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            refreshType = 1;
            page = 1;
            searchName = et_search.getText().toString();
            getPostgiftRank();
        });

        // Returns true only for the search action, which consumes it. Other editor actions fall
        // through to default handling.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSearch = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                isSearch = true;
                refreshType = 1;
                page = 1;
                searchName = et_search.getText().toString();
                getPostgiftRank();
            }
            return isSearch;
        });
    }
    @AfterViews
    public void afterView() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Level 0's id and title are stored before the first load, so setBack can return here from
        // any depth.
        mapPid.put(level+"", pid);
        mapPath.put(level+"", title);
        tv_title.setText(title);
        init();

    }
    public void init() {
        //设置刷新监听
        mRefreshLayout.addOnRefreshListener(this);
        initHeadView();


        hongbaoBangAdapter = new CloudDiskHomeAdapter(mData);
        hongbaoBangAdapter.setOnLoadMoreListener(this, rvList);
        // Marks load-more as ended before any data exists. A later page that comes back empty ends
        // it again.
        hongbaoBangAdapter.loadMoreEnd(false);

        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 2-pixel divider in the main background colour between rows.
        rvList.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2,
                getResources().getColor(R.color.main_bg))); //添加分割线
        rvList.setAdapter(hongbaoBangAdapter);
        // A tap on a folder row (type 0) pushes a new level and reloads with that row's mid as
        // pid. A tap on any other type opens the same popup as the more icon, anchored to that
        // row's ic_more view.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //文件夹层级
                if(mData.get(position).getType() == 0){
                    // Example: from level 0, opening folder mid 42 named Docs stores
                    // mapPid["1"]=42 and mapPath["1"]="Docs". Going back later reads mapPid["0"]
                    // again.
                    level ++;
                    pid = mData.get(position).getMid();
                    title = mData.get(position).getName();
                    tv_title.setText(title);
                    mapPid.put(level+"", pid);
                    mapPath.put(level+"", title);
                    refreshType = 1;
                    page = 1;
                    searchName = "";

                    getPostgiftRank();

                }else{
                    fileName = mData.get(position).getName();
                    click_position = position;
                    ImageView iv_more =(ImageView) view.findViewById(R.id.ic_more) ;
                    showPopMenu(iv_more,mData.get(position).getType(),mData.get(position).getMid());
                }

                // Set after either branch, so a later rename dialog is prefilled with the tapped
                // entry's name.
                oldFileName = mData.get(position).getName();


            }
        });
        // A tap on the more icon sets the same fields as a file-row tap, but it opens the menu for
        // folders as well.
        hongbaoBangAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.ic_more:
                    fileName = mData.get(position).getName();
                    oldFileName = mData.get(position).getName();
                    click_position = position;
                    showPopMenu(view,mData.get(position).getType(),mData.get(position).getMid());
                    break;
            }
            return false;
        });

        getPostgiftRank();
    }
    @Click
    public void img_back(){
        setBack();
    }

    /**
     * Pops one level by reading the stored id and title of the parent depth. At depth 0 the
     * activity closes instead. The search is cleared and the page reset, so the parent folder
     * reloads from page 1 unfiltered.
     */
    public void setBack() {
        if(level == 0){
            finish();
        }else{
            level--;
            pid = mapPid.get(level+"");
            title = mapPath.get(level+"");
            tv_title.setText(title);

            searchName = "";
            refreshType = 1;
            page = 1;
            getPostgiftRank();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads one page of entries in folder pid, optionally filtered by name, and also refreshes the
     * quota labels and the stored free space. refreshType chooses between replacing and appending.
     * Every response and error path stops the refresh spinner and dismisses the loading dialog.
     */
    private void getPostgiftRank() {
        String s = "https://api.example/index.php/api/Cloud/getList?user_id=" + CINAPP.getInstance().getUId() + "&pid=" + pid+ "&page=" + page;
        if(!TextUtils.isEmpty(searchName)){
            // The name is user text placed in the query string, so it is encoded first; a space,
            // for example, becomes %20.
            s = s+ "&name="+Uri.encode(searchName);
        }
        CINAPP.getInstance().logE("clouddisk","url=="+CINAPP.getInstance().getMethodGETUrl(s));
        // The plain URL goes through CINAPP's getMethodGETUrl before sending, and that wrapped
        // form is also what gets logged.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(s), response -> {
            CINAPP.getInstance().logE("clouddisk ", response);
            CloudDiskData loginData = null;

            loginData = MyTool.GsonToBean(response, CloudDiskData.class);

            if (loginData == null) {
                AndroidTool.showToast(SecondFileActivity.this, getResources().getString(R.string.error_message));
            } else {
                if (loginData.getCode() == Constant.Success) {
                    // The allowed suffix list is cached for the upload chooser and shown in the
                    // header.
                    uploadType = loginData.getData().getMydata().getSuffix_suffix();
                    tv_upload_type.setText("可上传类型:" + loginData.getData().getMydata().getSuffix_suffix());
                    tv_already.setText("已用" + loginData.getData().getMydata().getUsage_space());
                    tv_balance.setText("剩余" + loginData.getData().getMydata().getSurplus_str());
                    // Free space arrives as a numeric string, is parsed to long and saved. Picker
                    // totals are compared against this saved value. A non-numeric value makes
                    // Long.parseLong throw inside this callback.
                    SharePreferenceManager.setShengyuSpace(Long.parseLong(loginData.getData().getMydata().getSurplus_str_base_b()));
                    // On refresh the old rows are dropped first. An empty page gives the adapter a
                    // new empty list, so the empty view appears.
                    if (refreshType == 1) {
                        mData.clear();
                        if(loginData.getData().getList().size() == 0){
                            List<CloudDiskData.DataBean.ListBean> list = new ArrayList<>();
                            hongbaoBangAdapter.setNewData(list);

                        }else{
                            mData.addAll(loginData.getData().getList());
                            hongbaoBangAdapter.setNewData(mData);

                        }
                    } else {
                        // In append mode the rows go through the adapter onto its current list,
                        // then the load-more footer is reset for the next page.
                        hongbaoBangAdapter.addData(loginData.getData().getList());
                        hongbaoBangAdapter.loadMoreComplete();
                    }

                    // An empty page means there are no further pages, in either mode.
                    if(loginData.getData().getList().size() == 0){
                        hongbaoBangAdapter.loadMoreEnd(false);
                    }

                } else if (loginData.getCode() < 0) {
                    // Negative codes only show the server message and leave the list unchanged.
                    ToastUtils.showShort(loginData.getMsg());
                } else {
                    // Any other non-success code ends load-more without touching the rows.
                    hongbaoBangAdapter.loadMoreEnd(false);
                }
            }
            // The empty view is set after every response, so its upload link is rebound each time.
            // The link opens the same chooser as the upload menu item.
            hongbaoBangAdapter.setEmptyView(R.layout.empty_file_view);
            tv_nodata_upload = hongbaoBangAdapter.getEmptyView().findViewById(R.id.tv_nodata_upload);
            tv_nodata_upload.setOnClickListener(view -> {
                postDialog();
            });

            mRefreshLayout.refreshComplete();

            AndroidTool.dismissLoadDialog();

        }, error -> {
            CINAPP.getInstance().logE("clouddisk", error.toString());
            hongbaoBangAdapter.setEmptyView(R.layout.empty_file_view);

            mRefreshLayout.refreshComplete();

            AndroidTool.dismissLoadDialog();
        });
        // The queue is normally obtained in afterView. It is fetched again here if still null
        // before the request is added.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
    /**
     * Builds the entry menu from menuList: folders get move, delete and rename, while files also
     * get share and download first. Item ids are index+1 and order is the index, so subtracting 1
     * in the listener gives back the list index that startMenu or startFileMenu switch on.
     * Example: for a file, download is index 1, id 2.
     */
    public void showPopMenu(View view, int type,int mid) {
        menuList.clear();
        //创建弹出式菜单对象
        if(type == 0){

            menuList.add("移动");
            menuList.add("删除");
            menuList.add("重命名");
        }else{
            menuList.add("分享");
            menuList.add("下载");
            menuList.add("移动");
            menuList.add("删除");
            menuList.add("重命名");
        }
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();
        int size1 = menuList.size();
        for (int i=0; i<size1; i++){
            menu.add(Menu.NONE, i+1, i, menuList.get(i));
        }

        // The captured type decides which switch interprets the index, so folder and file indices
        // never mix.
        popup.setOnMenuItemClickListener(item -> {
            if(type == 0){
                startMenu(item.getItemId()-1,mid);
            }else{
                startFileMenu(item.getItemId()-1,mid);
            }

            return true;
        });
        //显示
        popup.show();
    }
    /**
     * 跳到相应的菜单
     * @param i
     */
    public void startMenu(int i,int mid) {
        // Cases follow the folder menu order in showPopMenu; reordering that list means changing
        // these indices too.
        switch (i) {
            case 0://移动
                MoveFileActivity_.intent(this).mid(mid).type(0).start();
                break;
            case 1://删除
                showDelCommentDialog(mid);
                break;
            case 2://重命名
                // Kind 0 selects the folder wording in the rename dialog.
                dialogShow(mid,0);
                break;

        }

    }

    /**
     * Opens the bottom share dialog for mid, using the row at click_position, which was set when
     * the menu opened.
     */
    private void ToShare(int mid) {
        Dialog dialog = null;
        dialog = new CloudShareDialog(this, R.style.DialogBottomTheme,
                mid,mData.get(click_position).getName(),mData.get(click_position).getSetup());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * 跳到相应的菜单
     * @param i
     */
    public void startFileMenu(int i,int mid) {
        // Cases follow the file menu order. Move passes type 0 here as well, the same as for
        // folders, and rename uses kind 1.
        switch (i) {
            case 0://分享
                ToShare(mid);
                break;
            case 1://下载
                getDownLoadUrl(mid);
                break;
            case 2://移动
                MoveFileActivity_.intent(this).mid(mid).type(0).start();
                break;
            case 3://删除
                showDelCommentDialog(mid);
                break;
            case 4://重命名
                dialogShow(mid,1);
                break;

        }

    }
    /**
     * Builds the rename dialog once and reuses it. The confirm listener is replaced on every call
     * because it captures mid, so it always renames the entry whose menu was opened last. The
     * cancel and clear listeners need no per-call data and are set only once.
     */
    private void dialogShow(int mid,int kind) {
        if (null == dialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater factory = LayoutInflater.from(this);
            final View view = factory.inflate(R.layout.dalog_create_file_layout, null);
            //修改dialog_tv_title
            tvTitle = view.findViewById(R.id.dialog_title);
            dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            dialog_btn_close.setText("编辑");
            ll_create = view.findViewById(R.id.ll_btn_create);
            ll_cancel = view.findViewById(R.id.ll_btn_cancel);
            etFile = view.findViewById(R.id.editText);
            iv_clear = view.findViewById(R.id.iv_clear);
            iv_clear.setOnClickListener(v -> {
                 etFile.setText("");
            });
            ll_cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });

            builder.setView(view);
            dialog = builder.create();
        }
        ll_create.setOnClickListener(v -> {
            // A blank field shows a prompt and sends nothing. Otherwise the trimmed text is sent.
            if(AndroidTool.checkIsNull(etFile)){
                ToastUtils.showShort("请输入文件夹名字");
                return;
            }

            editFolder(etFile.getText().toString().trim(),mid);
        });

        // Only the title wording depends on kind; both branches prefill the field with
        // oldFileName.
        if(kind == 0){
            tvTitle.setText("编辑文件夹");
            tvTitle.setHint("请输入文件夹名称");
            etFile.setText(oldFileName);
        }else{
            tvTitle.setText("编辑文件");
            tvTitle.setHint("请输入文件名称");
            etFile.setText(oldFileName);
        }
        dialog.show();

    }
    /**
     * 编辑文件夹
     * @param name
     */
    private void editFolder(String name,int mid) {

        // Posts user_id, name and mid, run through getMethodPostMap, to the rename endpoint. On
        // success the list reloads from page 1 and the dialog closes. On a failure code the dialog
        // stays open with the server message so the user can edit and retry. Network errors are
        // only logged.
        String url = "https://api.example/index.php/api/Cloud/editFolder";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("editFolder", response.toString());
            ReturnData loginData = MyTool.GsonToBean(response, ReturnData.class);
            if (loginData == null) {
                showErrorMsg();
            } else {
                if (loginData.getCode() == Constant.Success) {
                    showToast(loginData.getMsg());
                    onRefresh();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    showToast(loginData.getMsg());
                }
            }
        }, error -> {
            CINAPP.getInstance().logE("editFolder", error.toString());
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the name and mid captured at
                // call time are what get sent.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("name", name);
                map.put("mid", mid + "");
                map = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("editFolder = " + MyTool.MapToString(map));
                return map;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 删除文件夹
     * 显示删除对话框
     */
    private void showDelCommentDialog(int position) {
        // The dialog is built once. The confirm listener is replaced on each call because it
        // captures the id to delete. The position parameter receives the entry's mid from both
        // startMenu and startFileMenu and is passed straight to deleteFolder.
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_deldongtai, null);
            ((TextView) view.findViewById(R.id.tv_content)).setText("删除");
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(v -> commentDelDialog.dismiss());
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        tv_ok.setOnClickListener(v -> {
            deleteFolder(position);
            commentDelDialog.dismiss();
        });
        // show is only called when the dialog is not already visible.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * Posts user_id and mid to the delete endpoint for folders and files alike, since both menus
     * route here. Success reloads the list from page 1. An unparseable response or a network error
     * produces no message.
     */
    private void deleteFolder(int mid) {

        String url = "https://api.example/index.php/api/Cloud/deleteFolder";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("deleteFolder","del_comment", response);
            ReturnData loginData = MyTool.GsonToBean(response, ReturnData.class);
            if (loginData != null) {
                if (loginData.getCode() == Constant.Success) {
                    AndroidTool.showToast(SecondFileActivity.this, loginData.getMsg());
                    onRefresh();

                } else {
                    AndroidTool.showToast(SecondFileActivity.this, loginData.getMsg());
                }
            }

        }, error -> {
            CINAPP.getInstance().logE("deleteFolder","del_comment", error.toString());

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mid", mid+"");
                CINAPP.getInstance().logE("deleteFolder", "del_comment = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 获取下载链接
     * @param mid
     */
    private void getDownLoadUrl(int mid) {
        // Requests a download URL for mid, then starts an Aria download into
        // FileUtils.SD_DOWNLOAD_PATH under a name derived from fileName by setFileReleaseNames.
        // Only an unparseable response shows the generic error; non-success codes and network
        // errors show nothing.
        String s = "https://api.example/index.php/api/Cloud/myFileDownload?user_id=" + CINAPP.getInstance().getUId() + "&mid=" + mid;
        CINAPP.getInstance().logE("getDownLoadUrl","url=="+CINAPP.getInstance().getMethodGETUrl(s));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(s), response -> {
            CINAPP.getInstance().logE("getDownLoadUrl ", response);
            DownLoadData loginData = null;

            loginData = MyTool.GsonToBean(response, DownLoadData.class);

            if (loginData == null) {
                AndroidTool.showToast(SecondFileActivity.this, getResources().getString(R.string.error_message));
            } else {
                if (loginData.getCode() == Constant.Success) {

                    // fileName was set when the menu opened, so the file is saved under the tapped
                    // entry's name rather than a name from the response.
                    Aria.download(this)
                            .load(loginData.getData().getUrl())     //读取下载地址
                            .setFilePath(FileUtils.SD_DOWNLOAD_PATH + "/" + FileUtils.setFileReleaseNames(fileName)) //设置文件保存的完整路径
                            .resetState()
                            .start();

                }
            }

        }, error -> {
            CINAPP.getInstance().logE("getDownLoadUrl ", error.toString());

        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
    @Override
    public void onRefresh() {
        searchName = "";
        et_search.setText("");
        et_search.setHint("搜索云盘文件...");
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getPostgiftRank();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterView, so events stop reaching this activity once it
        // is gone.
        EventBus.getDefault().unregister(this);
    }
    @Click
    public void img_create(){
        // Opens the create menu anchored on the plus icon.
        showPop(img_create);
    }

    /**
     * Uses the same id scheme as showPopMenu: id 1 maps to index 0 (new folder) and id 2 to index
     * 1 (upload chooser), through the one-argument startMenu.
     */
    public void showPop(View view) {
        menuList2.clear();
        //创建弹出式菜单对象
        menuList2.add("新建文件夹");
        menuList2.add("上传文件");
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();
        int size1 = menuList2.size();
        for (int i=0; i<size1; i++){
            menu.add(Menu.NONE, i+1, i, menuList2.get(i));
        }

        popup.setOnMenuItemClickListener(item -> {
            startMenu(item.getItemId()-1);
            return true;
        });
        //显示
        popup.show();
    }
    /**
     * This overload is told apart from the entry menu's startMenu only by having no mid parameter.
     */
    public void startMenu(int i) {
        switch (i) {
            case 0://新建文件夹
                dialogShow();
                break;
            case 1://上传文件
                postDialog();
                break;
        }

    }
    /**
     * Builds a new bottom sheet on each call, offering the file and photo pickers; the video row
     * is hidden. Allowed types come from uploadType split on commas, so "doc,pdf" gives two filter
     * entries. Each picker asks for its permissions first and opens only when they are granted.
     */
    private void postDialog() {
        String types[] = uploadType.split(",");
        postDialog = new Dialog(SecondFileActivity.this, R.style.DialogBottomTheme);
        LinearLayout root = (LinearLayout) LayoutInflater.from(SecondFileActivity.this).inflate(R.layout.clouddisk_choose_dialog, null);
        LinearLayout ll_file = root.findViewById(R.id.ll_file);
        LinearLayout ll_photo = root.findViewById(R.id.ll_photo);
        LinearLayout ll_video = root.findViewById(R.id.ll_video);
        ll_video.setVisibility(View.GONE);
        LinearLayout ll_cancel = root.findViewById(R.id.ll_cancel);

        ll_file.setOnClickListener(view -> {
            postDialog.dismiss();
            PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.SimpleCallback() {

                @Override
                public void onGranted() {
                    // Results come back under request code 333. Multi-select is capped at 9 minus
                    // the size of selectFileList, with a 20 MB size setting and the suffix filter
                    // from types.
                    new LFilePicker()
                            .withActivity(SecondFileActivity.this)
                            .withRequestCode(333)
                            .withTitle("文件选择")
                            .withBackgroundColor("#3E8ED3")
                            .withTitleColor("#ffffff")
                            .withMyTitle("我的文件")
                            .withMyTitleColor(getResources().getColor(R.color.white))
                            .withMyTitleBgColor(getResources().getColor(R.color.main_blue))
                            .withBackIcon(1)
                            .withIconStyle(0)
                            .withMutilyMode(true)
                            .withMaxNum(9-selectFileList.size())
                            .withStartPath(FileUtils.getDownloadPath())//指定初始显示路径
                            .withNotFoundBooks("至少选择一个文件")
                            .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                            .withFileSize(20 * 1024 * 1024)//指定文件大小为20M
                            .withChooseMode(true)
                            .withFileFilter(types) //根据文件类型选择
                            .start();

                }

                @Override
                public void onDenied() {
                    showToast("您拒绝授权，无法选择文件");

                }
            }).request();
        });
        ll_photo.setOnClickListener((v) -> {
            postDialog.dismiss();
            PermissionUtils.permission(PermissionConstants.STORAGE,PermissionConstants.CAMERA).callback(new PermissionUtils.FullCallback() {

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    // Non-video items in selectList count against a photo limit of 9. For example,
                    // 3 such items leave 6 slots; at 9 the gallery is not opened.
                    int videoCount = MyTool.getCountOfVideo(selectList);
                    int photoCount = (selectList.size() - videoCount);
                    if (photoCount >= 9) {
                        showToast("选择图片数目已达到上限！");
                    } else {
                        MyTool.openGallery(SecondFileActivity.this, 1, 9, 2, CHOOSE_REQUEST_CODE_IMAGE,
                                true, false, (9-photoCount), 0);
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    showToast("您拒绝授权，无法选择图片或拍摄照片");
                }
            }).request();

        });
        ll_video.setOnClickListener((v) -> {
            postDialog.dismiss();
            PermissionUtils.permission(PermissionConstants.STORAGE,PermissionConstants.CAMERA).callback(new PermissionUtils.FullCallback() {

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    int videoCount = MyTool.getCountOfVideo(selectList);
                    int photoCount = (selectList.size() - videoCount);
                    if (photoCount >= 9) {
                        showToast("选择图片数目已达到上限！");
                    } else {
                        // Uses CHOOSE_REQUEST_CODE_VIDEO, so onActivityResult handles its result
                        // in the same branch as images.
                        MyTool.openGallery(SecondFileActivity.this, 2, 1, 2, CHOOSE_REQUEST_CODE_VIDEO,
                                false, false, 0, 1);
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    showToast("您拒绝授权，无法选择视频或拍摄视频");
                }
            }).request();

        });
        ll_cancel.setOnClickListener((v) -> postDialog.dismiss());
        postDialog.setContentView(root);
        Window dialogWindow = postDialog.getWindow();
        // Pins the sheet to the bottom at full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) uses unspecified specs, so the window height becomes the content's natural
        // height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);

        postDialog.setCanceledOnTouchOutside(true);
        postDialog.show();
    }

    /**
     * Create-folder dialog, built once. Unlike rename, its confirm listener is set only at build
     * time, because createFolder reads the pid field when it sends rather than a captured id. The
     * name field is reset to a default folder name on every open.
     */
    private void dialogShow() {
        if (null == dialog1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            LayoutInflater factory = LayoutInflater.from(mContext);
            final View view = factory.inflate(R.layout.dalog_create_file_layout, null);
            ll_create1 = view.findViewById(R.id.ll_btn_create);
            ll_cancel1 = view.findViewById(R.id.ll_btn_cancel);
            etFile1 = view.findViewById(R.id.editText);
            iv_clear1 = view.findViewById(R.id.iv_clear);
            iv_clear1.setOnClickListener(v -> {
                etFile1.setText("");
            });
            ll_create1.setOnClickListener(v -> {
                if(AndroidTool.checkIsNull(etFile1)){
                    ToastUtils.showShort("请输入文件夹名字");
                    return;
                }

                // The trimmed name is sent for folder creation; a blank field only shows a prompt.
                createFolder(etFile1.getText().toString().trim());
            });
            ll_cancel1.setOnClickListener(v -> {
                dialog1.dismiss();
            });

            builder.setView(view);
            dialog1 = builder.create();
        }

        etFile1.setText("新建文件夹");
        dialog1.show();
    }


    /**
     * 创建文件夹
     * @param name
     */
    private void createFolder(String name) {

        // Posts name and the current pid to the add-folder endpoint. On success it does not reload
        // directly: it posts a createfoldersuccess event, which this activity's subscriber turns
        // into onRefresh, then closes the dialog. Failure codes keep the dialog open with the
        // server message.
        String url = "https://api.example/index.php/api/Cloud/addFolder";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("createFolder", response.toString());
            ReturnData loginData = MyTool.GsonToBean(response, ReturnData.class);
            if (loginData == null) {
                showErrorMsg();
            } else {
                if (loginData.getCode() == Constant.Success) {
                    showToast(loginData.getMsg());

                    EventBus.getDefault().post(new FirstEvent("createfoldersuccess", ""));

                    if (dialog1 != null && dialog1.isShowing()) {
                        dialog1.dismiss();
                    }

                } else {
                    showToast(loginData.getMsg());
                }
            }
        }, error -> {
            CINAPP.getInstance().logE("createFolder", error.toString());
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("name", name);
                map.put("pid", pid+"");
                map = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("createFolder = " + MyTool.MapToString(map));
                return map;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(final FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
        if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        } else if (event.getMsg().equals("createfoldersuccess")) {
            onRefresh();
        } else if (event.getMsg().equals("movefoldersuccess")) {
            onRefresh();
        }else if (event.getMsg().equals("uploadSuccess")) {
            onRefresh();
        }

    }
    /**
     * Before uploading, sends one file's original name, size, MD5 and target pid to the check
     * endpoint. On success the entry is marked uploaded, added to both app-wide upload lists, and
     * an uploadSuccess event reloads this folder. Code -200 adds it to both lists without that
     * mark. Any other code only shows the message.
     */
    private void checkNewMd5(SelectMediaData selectMediaData) {
        File outFile = new File(selectMediaData.getmLocalMedia().getPath());
        // The hash is computed once here and captured for getParams.
        String md5_hash = AndroidTool.getFileMD5(outFile);
        String url = "https://api.example/index.php/api/Cloud/checkFile";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            checkCount--;
            CINAPP.getInstance().logE("checkMd5", response);
            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
            if (returnData != null) {
                if (returnData.getCode() == Constant.Success) {
                    //秒传
                    selectMediaData.setIsUpload(1);
                    CINAPP.getInstance().getUpLoadMedia().add(selectMediaData);
                    CINAPP.getInstance().getUpLoadNew().add(selectMediaData);
                    EventBus.getDefault().post(new FirstEvent("uploadSuccess", ""));
                } else if (returnData.getCode() == -200) {
                    CINAPP.getInstance().getUpLoadMedia().add(selectMediaData);
                    CINAPP.getInstance().getUpLoadNew().add(selectMediaData);
                } else {
                    AndroidTool.showToast(SecondFileActivity.this, returnData.getMsg());
                }
            }
            // Only the last response to arrive can open the transfer list, and only if its own
            // code was success or -200. If that last one fails, the screen is not opened even when
            // earlier files were queued.
            if(checkCount<=0&&returnData!=null&&(returnData.getCode() == Constant.Success||returnData.getCode() == -200)){
                CINAPP.getInstance().setmPosition(1);
                startActivity(new Intent(SecondFileActivity.this, TransferListActivity.class));
            }
        }, error -> {
            // Errors still decrement the counter so it stays accurate, but they never open the
            // transfer list.
            checkCount--;
            CINAPP.getInstance().logE("checkMd5", error.toString());

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("yname", new File(selectMediaData.getmLocalMedia().getPath()).getName());
                map.put("size", FileSizeUtil.getFileOrFilesSize(selectMediaData.getmLocalMedia().getPath(),1)+ "");
                map.put("md5_hash",md5_hash);
                // The target folder is stored app-wide through setUploadPid when the body is
                // built, so it reflects the folder open at that moment.
                CINAPP.getInstance().setUploadPid(pid);
                map.put("pid", pid + "");
                CINAPP.getInstance().logE("checkMd5", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode," resultCode = "+resultCode);
        //刷新图片附件
        EventBus.getDefault().post(new FirstEvent("TopicCollection_Refresh", "0"));

     // Both counters are reset for every result, cancelled ones included, so a previous batch's
     // counts never carry into this one.
     checkCount = 0;
     totalSize=0;
        if (requestCode == 333 && resultCode == RESULT_OK) {
            // Cleared at the start of a batch, so getUpLoadNew holds only entries added from this
            // result.
            CINAPP.getInstance().getUpLoadNew().clear();
            List<String> list = data.getStringArrayListExtra("paths");
            List<SelectMediaData> selectMediaDataList = selectFileList;
            for (String path : list) {
                // The first loop builds entries only to read their sizes. Example: files of 3 MB
                // and 5 MB against 6 MB free total 8 MB, so the batch is refused and nothing is
                // checked.
                LocalMedia localMedia = new LocalMedia(path, 0, 0, "");
                SelectMediaData selectMediaData = new SelectMediaData(4, localMedia);
                totalSize += FileSizeUtil.getFileOrFilesSize(selectMediaData.getmLocalMedia().getPath(), 1);

            }
            if (totalSize>SharePreferenceManager.getShengyuSpace()){
                showToast("剩余空间不足");
                return;
            }
            CINAPP.getInstance().logE("文件共: " + totalSize+"B");
            for (String path : list) {
                CINAPP.getInstance().logE("LeonFilePicker",path);
                LocalMedia localMedia = new LocalMedia(path, 0, 0, "");
                // Paths already in selectFileList are skipped with a message. Every other path
                // increments checkCount before its request, so the count covers every request in
                // flight.
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(selectMediaDataList, localMedia);
                if (mySelectMediaData == null) {
                    checkCount++;
                    SelectMediaData selectMediaData = new SelectMediaData(4, localMedia);
                    checkNewMd5(selectMediaData);

                } else {
                    AndroidTool.showToast(SecondFileActivity.this,"请不要选择相同的附件");
                }
            }
        }else if ((requestCode == CHOOSE_REQUEST_CODE_IMAGE || requestCode == CHOOSE_REQUEST_CODE_VIDEO) && resultCode == RESULT_OK) {
            CINAPP.getInstance().logE( " CHOOSE_REQUEST_CODE= " );
            CINAPP.getInstance().getUpLoadNew().clear();
            // 图片、视频选择结果回调
            List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
            CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= " + localMediaList.size());
            List<SelectMediaData> selectMediaDataList = selectList;
            for (LocalMedia localMedia : localMediaList) {
                String mimeType = localMedia.getPictureType();
                // Entries whose picture type starts with "image" become type 1 and everything else
                // type 2, the same in both passes; document picks use type 4.
                if (mimeType.startsWith("image")){
                    SelectMediaData selectMediaData = new SelectMediaData(1, localMedia);
                    totalSize += FileSizeUtil.getFileOrFilesSize(selectMediaData.getmLocalMedia().getPath(), 1);
                }else{
                    SelectMediaData selectMediaData = new SelectMediaData(2, localMedia);
                    totalSize += FileSizeUtil.getFileOrFilesSize(selectMediaData.getmLocalMedia().getPath(), 1);
                }
            }
            if (totalSize>SharePreferenceManager.getShengyuSpace()){
                showToast("剩余空间不足");
                return;
            }
            CINAPP.getInstance().logE("文件共: " + totalSize+"B");
            for (LocalMedia localMedia : localMediaList) {
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE= "+localMedia.getPath());

                String mimeType = localMedia.getPictureType();
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE pictureType = " + mimeType);

                // Gallery duplicates are checked against selectList, the same list the photo limit
                // counts.
                SelectMediaData mySelectMediaData = MyTool.isInSelectList(selectMediaDataList, localMedia);
                CINAPP.getInstance().logE("CHOOSE_REQUEST_CODE mySelectMediaData = ");
                if (mySelectMediaData == null) {
                    if (mimeType.startsWith("image")) {
                        checkCount++;
                        SelectMediaData selectMediaData = new SelectMediaData(1, localMedia);
                        checkNewMd5(selectMediaData);
                    } else {
                        checkCount++;
                        SelectMediaData selectMediaData = new SelectMediaData(2, localMedia);
                        checkNewMd5(selectMediaData);
                    }
                } else {
                    AndroidTool.showToast(SecondFileActivity.this, "请不要选择相同的图片");
                }
            }

        }
    }


}
