/*
 * Shows one level of the user's cloud-disk folder tree as a paged, searchable list: the root, or
 * the folder whose id arrives in the MID argument. Each item can be moved, renamed, deleted,
 * shared to WeChat or downloaded through popup menus and dialogs. Every server call is a Volley
 * request on the shared app queue. The list reload in getPostgiftRank is driven by the shared
 * fields page, refreshType, searchName and mid, and most successful edits call onRefresh to
 * rebuild the list from page 1. Other screens steer this list through EventBus messages handled in
 * onEventPost, which can turn on multi-select mode and run batch delete, move or download over the
 * checked items in mData.
 */
package com.example.oceanpowerchemical.fragment.clouddisk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.arialyy.aria.core.Aria;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MyFilesActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.clouddisk.MoveFileActivity_;
import com.example.oceanpowerchemical.activity.clouddisk.PublicShareListActivity;
import com.example.oceanpowerchemical.activity.clouddisk.WxShareListActivity_;
import com.example.oceanpowerchemical.adapter.clouddisk.CloudDiskHomeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.clouddisk.CloudDiskData;
import com.example.oceanpowerchemical.json.clouddisk.DownLoadData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.CloudShareDialog;
import com.example.oceanpowerchemical.widget.CloudWxShareDialog;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.example.oceanpowerchemical.widget.searchview.EditText_Clear;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the refresh listener for the pull-to-refresh layout and as the load-more listener for
 * the adapter, so both gestures end up in getPostgiftRank with different paging state.
 */
public class CloudDiskHomeFragment extends BaseFragment implements VRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Selects how the next list response is applied: 1 replaces mData (first page, search or
     * refresh) and 2 appends a further page. It is set before each getPostgiftRank call and read
     * when the response arrives.
     */
    public int refreshType = 1;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.ll_onLoading)
    public LinearLayout ll_onLoading;
    @BindView(R.id.et_search)
    public EditText_Clear etSearch;
    @BindView(R.id.search_btn)
    public TextView searchBtn;
    @BindView(R.id.tv_balance)
    public TextView tvBalance;
    @BindView(R.id.tv_already)
    public TextView tvAlready;
    @BindView(R.id.tv_shuoming)
    public TextView tv_shuoming;

    @BindView(R.id.tv_upload_type)
    public TextView tv_upload_type;

    /**
     * Page number sent to the list endpoint. It starts at 1, goes up by one on each load-more, and
     * goes back down by one when a load-more fails, so the same page is asked for again.
     */
    public int page = 1;
    public CloudDiskHomeAdapter hongbaoBangAdapter;
    /**
     * The same list instance is handed to the adapter and passed back through setNewData, so
     * changes to it, including the checked flags, are seen by both this fragment and the adapter.
     */
    public List<CloudDiskData.DataBean.ListBean> mData = new ArrayList<>();

    public RequestQueue requestQueue;
    /**
     * Remembers the last select-all choice, so that a mixed selection toggles relative to it when
     * SHOW_DEL_ALL arrives.
     */
    public boolean isDelAll = false;
    /**
     * Folder id whose contents are listed. It is sent as pid only when it is greater than 0, so
     * the default -1 lists the top level. Its string form is also matched against the code of the
     * *_SECOND events.
     */
    public int mid = -1;
    /**
     * Search text appended as the name filter. It is cleared by onRefresh, so a pull-to-refresh
     * always returns to the unfiltered list.
     */
    public String searchName = "";

    /**
     * Name plus "." plus suffix of the file being acted on. getDownLoadUrl uses it as the local
     * save name.
     */
    public String fileName = "";
    /**
     * Bare item name without its suffix. It is used to prefill the rename dialog.
     */
    public String oldFileName = "";

    public List<String> menuList = new ArrayList<>();
    /**
     * Pay mode sent as sale_type by the sharing settings request. It is 6 when the second pay menu
     * entry is chosen and 0 otherwise. A value of 6 makes the amount field mandatory.
     */
    public int saleType = 0;
    public List<String> payMenu = new ArrayList<>();

    /**
     * Becomes true after the first page-1 request, so the full-screen loading view appears only
     * once per fragment instance. Later reloads rely on the refresh layout's own indicator.
     */
    public boolean isFirstTime = false;

    /**
     * Inflates and binds the layout, subscribes to events and wires the list. It then reads the
     * folder id and starts the first page load, so mid must be set before getPostgiftRank runs.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diskhome_layout, null);
        ButterKnife.bind(this, view);
        // Registration precedes init() and the read of the MID argument. A sticky FirstEvent is
        // delivered to onEventPost during this call, before either of those has run.
        EventBus.getDefault().register(this);
        init();
        // If the argument bundle exists but has no "MID" entry, getInt returns 0. In that case pid
        // is still left off the URL, because only ids above 0 are sent.
        Bundle extras = getArguments();
        if (extras != null) {
            mid = extras.getInt("MID");
        }
        CINAPP.getInstance().logE("clouddisk",  "mid==" + mid);
        // The first request runs with page 1 and refreshType 1, so the response replaces the empty
        // list.
        getPostgiftRank();

        //使用协议
        tv_shuoming.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
            intent.putExtra("url", "https://appapi.cloudapp.example/index.php/api/html5/cloud");
            intent.putExtra("type", 1);
            intent.putExtra("title", "使用协议");
            startActivity(intent);
        });

        return view;
    }

    /**
     * The search button and the keyboard's search action do the same thing. Each one hides the
     * keyboard, resets paging to page 1 in replace mode, takes the current text as searchName and
     * reloads.
     */
    public void initHeadView() {
        //键盘管理器
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        etSearch.setHint("搜索云盘文件...");
        etSearch.setUnFocusedShow(true);
        searchBtn.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            // Resetting to page 1 is required: otherwise a search after scrolling would ask for a
            // later page of the filtered results and append it.
            refreshType = 1;
            page = 1;
            searchName = etSearch.getText().toString();
            getPostgiftRank();
        });
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                refreshType = 1;
                page = 1;
                searchName = etSearch.getText().toString();
                getPostgiftRank();
                return true;
            }
            // Returning false for other IME actions leaves them to the default handling of the
            // EditText.
            return false;
        });
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences the bound refresh layout and
     * RecyclerView. Clicks on a whole row and clicks on the row's more icon are handled
     * separately.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        initHeadView();

        hongbaoBangAdapter = new CloudDiskHomeAdapter(mData);
        // Attaching the load-more listener to rvList lets the adapter call onLoadMoreRequested
        // when the list is scrolled to its end. loadMoreEnd(false) starts the footer in its ended
        // state.
        hongbaoBangAdapter.setOnLoadMoreListener(this, rvList);
        hongbaoBangAdapter.loadMoreEnd(false);
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
        rvList.setAdapter(hongbaoBangAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In selection mode folders ignore taps. For a file the tap flips the row's
                // CheckBox in place instead of opening a menu.
                if (hongbaoBangAdapter.isDel()) {
                    if (mData.get(position).getType() == 0) {
                        //文件夹
                    } else {
                        //文件
                        CheckBox checkBox = view.findViewById(R.id.checkBox);
                        checkBox.isChecked();
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        } else {
                            checkBox.setChecked(true);
                        }
                    }
                } else {
                    // Type 0 marks a folder. A folder tap opens a screen for that folder's
                    // contents under request code 200. A file tap opens the same popup as the more
                    // icon, anchored on that icon.
                    if (mData.get(position).getType() == 0) {
                        //文件夹
                        Intent intent = new Intent(getActivity(), MyFilesActivity.class);
                        intent.putExtra("NAME", mData.get(position).getName()+"");
                        intent.putExtra("MID", mData.get(position).getMid());
                        startActivityForResult(intent, 200);
                    } else {
                        //文件
                        fileName = mData.get(position).getName() + "." + mData.get(position).getSuffix();
                        click_position = position;
                        ImageView ic_more = view.findViewById(R.id.ic_more);
                        showPopMenu(ic_more, mData.get(position).getType(), mData.get(position).getMid());
                    }
                    // Stored for both folders and files, so a later rename dialog opens prefilled
                    // with this item's bare name.
                    oldFileName = mData.get(position).getName();
                }
            }
        });

        // The more icon sets everything the row-tap path sets, plus isPublic. isPublic is false
        // only when the item's status equals the private label, and dialogSet reads it to
        // preselect the public or private option.
        hongbaoBangAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ic_more:
                    if ("私有".equals(mData.get(position).getStatus())) {
                        isPublic = false;
                    }else {
                        isPublic = true;
                    }
                    oldFileName = mData.get(position).getName();
                    fileName = mData.get(position).getName() + "." + mData.get(position).getSuffix();
                    click_position = position;
                    showPopMenu(view, mData.get(position).getType(), mData.get(position).getMid());
                    break;

                default:
                    break;
            }
            // The value returned from this listener lambda is not used by the menu flow in this
            // fragment.
            return false;
        });
    }

    /**
     * List index of the item whose menu was opened last. The share dialogs read the item's name
     * and settings from mData at this index.
     */
    public int click_position;
    /**
     * Whether the item whose more icon was tapped last is public. It is read only when the
     * settings dialog is first built.
     */
    public boolean isPublic;

    /**
     * Builds a fresh popup on each call. Its labels come from menuList, which is cleared first so
     * entries never pile up across calls. The mid argument is the server id of the item and
     * shadows the folder-id field of the same name inside this method.
     */
    public void showPopMenu(View view, int type, int mid) {
        menuList.clear();
        if (type == 0) {
            //文件夹
            menuList.add("移动");
            menuList.add("删除");
            menuList.add("重命名");

            menuList.add("分享到微信好友");
            menuList.add("微信分享记录");
        } else {
            //文件
            menuList.add("分享到微信好友");
            menuList.add("微信分享记录");
            menuList.add("下载");
            menuList.add("移动");
            menuList.add("删除");
            menuList.add("重命名");
        }
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        Menu menu = popupMenu.getMenu();
        // Item ids are index + 1, and the click handler subtracts 1. Tapping "删除" in the folder
        // menu, for example, gives id 2, index 1, and that is case 1 in startMenu.
        for (int i = 0, z = menuList.size(); i < z; i++) {
            menu.add(Menu.NONE, i + 1, i, menuList.get(i));
        }
        //弹出式菜单的单击事件
        popupMenu.setOnMenuItemClickListener(item -> {
            if (type == 0) {
                //文件夹
                startMenu(item.getItemId() - 1, mid);
            } else {
                //文件
                startFileMenu(item.getItemId() - 1, mid);
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * The index follows the folder menu order in showPopMenu: move, delete, rename, WeChat share,
     * WeChat share history. The parameter named position carries the item's mid, not a list index.
     */
    public void startMenu(int index, int position) {
        switch (index) {
            case 0:
                //移动
                MoveFileActivity_.intent(getActivity()).mid(position).type(0).start();
                break;
            case 1:
                //删除
                showDelCommentDialog(position);
                break;
            case 2:
                //重命名
                dialogShow(position, 0);  //编辑文件夹名称
                break;
            case 3:
                //分享到微信好友
                ToWxShare(position);
                break;
            case 4:
                //微信分享记录
                WxShareListActivity_.intent(this).mid(position).start();
                break;
        }
    }

    /**
     * Name and share settings come from mData at click_position. mid alone is not enough, so
     * click_position has to point at the same item as mid.
     */
    private void ToShare(int mid) {
        CloudShareDialog infoDialog = new CloudShareDialog(getActivity(), R.style.DialogBottomTheme,  mid, mData.get(click_position).getName(), mData.get(click_position).getSetup());
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.show();
    }

    /**
     * Like ToShare, but it passes the item's WeChat-specific settings. It must be called after a
     * menu tap, which sets click_position.
     */
    private void ToWxShare(int mid) {
        CloudWxShareDialog infoDialog = new CloudWxShareDialog(getActivity(), R.style.DialogBottomTheme,  mid, mData.get(click_position).getName(), mData.get(click_position).getSetup_wx());
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.show();
    }

    /**
     * The index follows the file menu order in showPopMenu: WeChat share, WeChat share history,
     * download, move, delete, rename. position is the file's mid, and the download relies on
     * fileName having been set by the tap that opened the menu.
     */
    public void startFileMenu(int index, int position) {
        switch (index) {
            case 0:
                //分享到微信好友
                ToWxShare(position);
                break;
            case 1:
                //微信分享记录
                WxShareListActivity_.intent(this).mid(position).start();
                break;
            case 2:
                //下载
                getDownLoadUrl(position);
                break;
            case 3:
                //移动
                MoveFileActivity_.intent(getActivity()).mid(position).type(0).start();
                break;
            case 4:
                //删除
                showDelCommentDialog(position);
                break;
            case 5:
                //重命名
                dialogShow(position, 1);  //编辑文件名称
                break;
            case 6:
                //设置
                dialogSet(position, 1);
                break;
        }
    }

    /**
     * The sharing settings dialog is created once and kept here. Later calls only show it again.
     */
    public Dialog setDialog;
    /**
     * Visibility chosen in the settings dialog: 1 public, 0 private. It is passed as the type
     * field of setPublicOrPrivate.
     */
    public int setType;
    public TextView tv_payType;
    /**
     * Everything inside the null check runs only on the first call, including the preselection
     * from isPublic and the wiring of the confirm button.
     */
    private void dialogSet(int position, int type) {
        if (setDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dalog_set_file_layout, null);
            LinearLayout llGongyou = view.findViewById(R.id.ll_gongyou);
            LinearLayout llCloseLayout = view.findViewById(R.id.ll_btn_cancel);
            LinearLayout llCreateLayout =  view.findViewById(R.id.ll_btn_create);
            CheckBox rbPublic = view.findViewById(R.id.rb_public);
            CheckBox rbPrivate = view.findViewById(R.id.rb_private);
            EditText etDialog = view.findViewById(R.id.editText);
            tv_payType = view.findViewById(R.id.tv_payType);
            // The layout with the pay options is visible only while the public option is selected.
            if (isPublic) {
                setType = 1;
                rbPublic.setChecked(true);
                rbPrivate.setChecked(false);
                llGongyou.setVisibility(View.VISIBLE);
            }else {
                rbPublic.setChecked(false);
                rbPrivate.setChecked(true);
                llGongyou.setVisibility(View.GONE);
                setType = 0;
            }
            tv_payType.setOnClickListener(v -> {
                showPayMenu(v);
            });
            // These two listeners make the two CheckBoxes act as a radio pair. Checking one
            // unchecks the other, updates setType and shows or hides the pay options. Unchecking
            // an option by itself does nothing.
            rbPublic.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    rbPrivate.setChecked(false);
                    rbPublic.setChecked(true);
                    llGongyou.setVisibility(View.VISIBLE);
                    setType = 1;
                }
            });
            rbPrivate.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    rbPrivate.setChecked(true);
                    llGongyou.setVisibility(View.GONE);
                    rbPublic.setChecked(false);
                    setType = 0;
                }
            });

            llCreateLayout.setOnClickListener(v -> {
                //判断文字是否为空
                if (AndroidTool.checkIsNull(etDialog) && saleType == 6) {
                    showToast("请输入海川分数量");
                    return;
                }
                // The dialog closes as soon as the request is queued. The result appears only
                // later, as a toast from the response.
                setPublicOrPrivate(setType, etDialog.getText().toString(), position, saleType);
                if (setDialog.isShowing()) {
                    setDialog.dismiss();
                }
            });

            llCloseLayout.setOnClickListener(v -> {
                if (setDialog.isShowing()) {
                    setDialog.dismiss();
                }
            });
            builder.setView(view);
            setDialog = builder.create();
        }
        setDialog.show();
    }

    /**
     * The pay menu is rebuilt on every tap with two entries. It sets saleType and shows the chosen
     * label in tv_payType.
     */
    public void showPayMenu(View view) {
        payMenu.clear();
        payMenu.add("免费");
        payMenu.add("海川分");
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        Menu menu = popupMenu.getMenu();
        for (int i = 0, z = payMenu.size(); i < z; i++) {
            menu.add(Menu.NONE, i + 1, i, payMenu.get(i));
        }
        //弹出式菜单的单击事件
        popupMenu.setOnMenuItemClickListener(item -> {
            // Ids are index + 1, so subtracting 1 gives back the label. Any label other than the
            // second entry falls back to saleType 0.
            String payType = payMenu.get(item.getItemId() - 1);
            if ("海川分".equals(payType)) {
                saleType = 6;
            }else {
                saleType = 0;
            }
            tv_payType.setText(payType);
            return true;
        });
        popupMenu.show();
    }

    // 0 私有  1公有
    public void setPublicOrPrivate(int type, final String num, int mid, int saleType) {
        // Posts the visibility, pay mode and amount for one item, passing the map through
        // getMethodPostMap. On a success code it shows the message and opens the public share list
        // with selectPosition 1. An unparsable response is silently ignored.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://apptop.cloudapp.example/index.php/api/Cloud/sharingSettings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate", s);
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data != null) {
                            if (data.getCode() == Constant.Success) {
                                AndroidTool.showToast(getActivity(), data.getMsg());
                                Intent intent = new Intent(getActivity(), PublicShareListActivity.class);
                                intent.putExtra("selectPosition", 1);
                                startActivity(intent);
                            }else {
                                AndroidTool.showToast(getActivity(), data.getMsg());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate", e.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mid", mid + "");
                map.put("type", type + "");
                map.put("sale_type", saleType + "");
                map.put("sale_num", num);
                CINAPP.getInstance().logE("setPublicOrPrivate", "setPublicOrPrivate" +  " = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // getMethodPostMap is called once for the log and again for the returned map, so
                // it runs twice per request body.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The queue is normally set in init(). This fallback keeps the call working if the field
        // is still null when a request is sent.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    public Dialog dialog;
    public InputMethodManager imm;
    public TextView tv_ok;
    public Dialog commentDelDialog;
    public TextView tvTitle, dialog_btn_close;
    public LinearLayout ll_create, ll_cancel;
    public EditText etFile;
    private int renameMid;
    /**
     * type 0 words the dialog for a folder and 1 for a file. Both prefill the edit box with
     * oldFileName, so the suffix is never part of what the user edits.
     */
    private void dialogShow(int position, int type) {
        // The rename dialog is built once. Its title and text are refreshed on every call, and the
        // save button uses the mid stored on the latest call.
        renameMid = position;
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dalog_create_file_layout, null);
            tvTitle = view.findViewById(R.id.dialog_title);
            dialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            dialog_btn_close.setText("编辑");
            ll_create = view.findViewById(R.id.ll_btn_create);
            ll_cancel = view.findViewById(R.id.ll_btn_cancel);
            etFile = view.findViewById(R.id.editText);
            iv_clear = view.findViewById(R.id.iv_clear);
            iv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etFile.setText("");
                }
            });
            ll_create.setOnClickListener(v -> {
                //判断文字是否为空
                if (AndroidTool.checkIsNull(etFile)) {
                    ToastUtils.showShort("请输入文件夹名字");
                    return;
                }
                // The dialog is not closed here. editFolder closes it only after the server
                // reports success, so on failure the typed name stays for another try.
                editFolder(etFile.getText().toString().trim(), renameMid);
                imm.hideSoftInputFromWindow(etFile.getWindowToken(), 0);
            });

            ll_cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            builder.setView(view);
            dialog = builder.create();
        }
        // The hint is set on the title view, not on etFile, so it shows only if the title text is
        // ever empty.
        if (type == 0) {
            tvTitle.setText("编辑文件夹");
            tvTitle.setHint("请输入文件夹名称");
            etFile.setText(oldFileName);
        }else {
            etFile.setText(oldFileName);
            tvTitle.setText("编辑文件");
            tvTitle.setHint("请输入文件名称");
        }
        dialog.show();
    }

    public TextView tv_nodata_upload;
    public ImageView iv_clear;
    /**
     * Sends the new name for one mid through the rename endpoint, which is used for folders and
     * files alike. On success it reloads from page 1 and closes the rename dialog. A null parse
     * shows the generic error, and a failure code shows the server message.
     */
    private void editFolder(String name, int mid) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://apptop.cloudapp.example/index.php/api/Cloud/editFolder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("editFolder", s);
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data == null) {
                            showErrorMsg();
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // 修改成功 刷新列表
                                showToast(data.getMsg());
                                onRefresh();
                                // The null and showing check allows for the dialog being already
                                // gone by the time the response arrives.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                showToast(data.getMsg());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CINAPP.getInstance().logE("editFolder", e.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("name", name);
                map.put("mid", mid + "");
                Map<String, String> post = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("editFolder" +  " = " + MyTool.MapToString(post));
                return post;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * The confirm dialog is built once, but the OK listener is set again on every call. Confirming
     * therefore deletes the id from the latest call rather than the first one.
     */
    private void showDelCommentDialog(int id) {
        if (commentDelDialog == null) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_deldongtai, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            tv_content.setText("删除文件夹");
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_ok = view.findViewById(R.id.tv_ok);
            tv_cancel.setOnClickListener(view1 -> commentDelDialog.dismiss());
            commentDelDialog = new Dialog(getActivity(), R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // The dialog is dismissed right after the request is queued. Success or failure is
        // reported later by deleteFolder's response toast.
        tv_ok.setOnClickListener(view12 -> {
            deleteFolder(id);
            commentDelDialog.dismiss();
        });
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    /**
     * The single-item delete sends one mid, which this method receives as position, to the same
     * endpoint that delCollections uses with a list. On success the list is reloaded from page 1.
     */
    private void deleteFolder(int position) {
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://apptop.cloudapp.example/index.php/api/Cloud/deleteFolder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("deleteFolder", "del_comment", s);
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data != null) {
                            if (data.getCode() == Constant.Success) {
                                AndroidTool.showToast(getActivity(), data.getMsg());
                                onRefresh();
                            }else {
                                AndroidTool.showToast(getActivity(), data.getMsg());
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CINAPP.getInstance().logE("deleteFolder", "del_comment", e.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The single-item form sends the key "mid". The batch form in delCollections sends
                // "mids".
                map.put("mid", position + "");
                CINAPP.getInstance().logE("deleteFolder", "del_comment" +  " = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * 获取下载地址并加入下载列表
     */
    private void getDownLoadUrl(int position) {
        // fileName is copied when the request is created, so later writes to the field do not
        // change where this download is saved. downLoadCollections relies on this, because it
        // rewrites fileName before each of its calls.
        final String saveName = fileName;
        String url = "https://apptop.cloudapp.example/index.php/api/Cloud/myFileDownload"
                + "?user_id=" + CINAPP.getInstance().getUId() + "&mid=" + position;
        CINAPP.getInstance().logE("getDownLoadUrl", "url==" + CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getDownLoadUrl ", s);
                        DownLoadData data = MyTool.GsonToBean(s, DownLoadData.class);
                        // A non-success code is ignored without a message. Only an unparsable
                        // response shows the generic error.
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // The file is saved under SD_DOWNLOAD_PATH using the name captured
                                // when this request was made, passed through setFileReleaseNames.
                                Aria.download(CloudDiskHomeFragment.this)
                                        .load(data.getData().getUrl())     //读取下载地址
                                        .setFilePath(FileUtils.SD_DOWNLOAD_PATH + "/" + FileUtils.setFileReleaseNames(saveName)) //设置文件保存的完整路径
                                        .resetState()
                                        .start();   //启动下载
                                CINAPP.getInstance().logE("下载名字", FileUtils.SD_DOWNLOAD_PATH + "/" + saveName);
                                // After a download is queued the list leaves selection mode.
                                // "refreshtopicsfragment" is posted so that listeners of that
                                // message can update their download view.
                                hongbaoBangAdapter.setDel(false);
                                //刷新下载列表
                                EventBus.getDefault().post(new FirstEvent("refreshtopicsfragment",""));
                                showToast("已加入下载列表");
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CINAPP.getInstance().logE("getDownLoadUrl ", e.toString());
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * The full reset used by pull-to-refresh and after edits: it clears the search box, returns to
     * page 1 in replace mode and reloads.
     */
    @Override
    public void onRefresh() {
        searchName = "";
        etSearch.setText("");
        etSearch.setHint("搜索云盘文件...");
        refreshType = 1;
        page = 1;
        getPostgiftRank();
    }

    /**
     * Moves to append mode for the next page. If the request fails, page is stepped back so the
     * same page number is asked for again.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        getPostgiftRank();
    }

    /**
     * Both loading helpers check for null so they are harmless if the view binding is not present.
     */
    private void showLoading() {
        if (ll_onLoading != null) {
            ll_onLoading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (ll_onLoading != null) {
            ll_onLoading.setVisibility(View.GONE);
        }
    }

    /**
     * The one list loader. It reads page, refreshType, searchName and mid at call time and applies
     * the response by refreshType. The refresh and loading indicators are cleared on every success
     * or error path.
     */
    private void getPostgiftRank() {
        // Example: on the very first call with page 1 the overlay is shown. Later page-1 refreshes
        // skip it because isFirstTime is already true.
        if (!isFirstTime && page == 1) {
            showLoading();
            isFirstTime = true;
        }
        String url = "https://apptop.cloudapp.example/index.php/api/Cloud/getList"
                + "?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page;

        // The search text is URL-encoded with Uri.encode, so spaces and non-ASCII names survive as
        // a single query value.
        if (!TextUtils.isEmpty(searchName)) {
            url += "&name=" + Uri.encode(searchName);
        }
        if (mid > 0) {
            //根据文件夹父节点查询
            url += "&pid=" + mid;
        }
        CINAPP.getInstance().logE("clouddisk", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("clouddisk ", s);

                        // Response handling has three outcomes: unparsable (toast only), success
                        // (labels and list update), or an error code. Negative codes show the
                        // message and undo a load-more. Other non-success codes just end
                        // load-more.
                        CloudDiskData data = MyTool.GsonToBean(s, CloudDiskData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getActivity().getResources().getString(R.string.error_message));
                        } else {
                            // On success the quota labels and allowed upload types are refreshed,
                            // and the allowed types are also broadcast as "uploadType". The
                            // remaining space in bytes is stored with Long.parseLong, which throws
                            // NumberFormatException if that field is not a plain integer string.
                            if (data.getCode() == Constant.Success) {
                                hongbaoBangAdapter.setDel(false);
                                tvAlready.setText("已用" + data.getData().getMydata().getUsage_space());
                                tvBalance.setText("剩余" + data.getData().getMydata().getSurplus_str());

                                //通知可上传类型
                                EventBus.getDefault().post(new FirstEvent("uploadType", data.getData().getMydata().getSuffix_suffix()));
                                //显示可上传类型
                                tv_upload_type.setText("可上传类型:" + data.getData().getMydata().getSuffix_suffix());

                                //保存剩余空间
                                SharePreferenceManager.setShengyuSpace(Long.parseLong(data.getData().getMydata().getSurplus_str_base_b()));

                                // Replace mode clears mData and adds the new page. Append mode
                                // adds through the adapter and then marks the load-more step as
                                // complete.
                                if (refreshType == 1) {
                                    mData.clear();
                                    mData.addAll(data.getData().getList());
                                    hongbaoBangAdapter.setNewData(mData);
                                } else {
                                    hongbaoBangAdapter.addData(data.getData().getList());
                                    hongbaoBangAdapter.loadMoreComplete();
                                }
                                // An empty page ends load-more. Example: if page 3 returns no
                                // items, the footer stops offering more pages until the next
                                // page-1 load.
                                if (data.getData().getList().size() == 0) {
                                    hongbaoBangAdapter.loadMoreEnd(false);
                                }
                            }else {
                                if (data.getCode() < 0) {
                                    ToastUtils.showShort(data.getMsg());
                                    // Only an append needs undoing. Example: page 4 fails, page
                                    // goes back to 3, and the next scroll asks for page 4 again.
                                    if (refreshType == 2) {
                                        page--;
                                        hongbaoBangAdapter.loadMoreFail();
                                    }
                                }else {
                                    hongbaoBangAdapter.loadMoreEnd(false);
                                }
                            }
                        }

                        // The empty view is reattached after every response. The lookup of its
                        // upload link assumes the empty file layout contains tv_nodata_upload, and
                        // tapping that link posts "nofile_uplpad".
                        hongbaoBangAdapter.setEmptyView(R.layout.empty_file_view);
                        tv_nodata_upload = hongbaoBangAdapter.getEmptyView().findViewById(R.id.tv_nodata_upload);
                        tv_nodata_upload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new FirstEvent("nofile_uplpad",""));
                            }
                        });

                        // Runs on all three parsed outcomes, so the pull-to-refresh spinner and
                        // loading overlay never stay visible after a reply.
                        mRefreshLayout.refreshComplete();
                        hideLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CINAPP.getInstance().logE("clouddisk", e.toString());
                        // Network failure gets the same load-more rollback as a negative error
                        // code. Neither path changes the items already shown.
                        if (refreshType == 2) {
                            page--;
                            hongbaoBangAdapter.loadMoreFail();
                        }
                        hongbaoBangAdapter.setEmptyView(R.layout.empty_file_view);

                        mRefreshLayout.refreshComplete();
                        hideLoading();
                    }
                });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Unregistering here matches the registration in onCreateView, so the bus drops its reference
     * when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted sticky FirstEvent is replayed at
     * registration. POSTING runs this handler on whatever thread posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode());
        //本地重新加载数据
        if (firstEvent.getMsg().equals("newtokenchongxinhuoqu")) {
            onRefresh();
        }else if (firstEvent.getMsg().equals("createfoldersuccess")) {
            //创建文件夹成功
            onRefresh();
        }else if (firstEvent.getMsg().equals("movefoldersuccess")) {
            //移动文件夹成功
            onRefresh();
            hongbaoBangAdapter.setDel(false);
        }else if (firstEvent.getMsg().equals("uploadSuccess")) {
            //上传成功
            onRefresh();
        }else if (firstEvent.getMsg().equals("coderefresh")) {
            //兑换码兑换容量成功
            onRefresh();
        }

        //点击的孩子
        if (firstEvent.getMsg().equals("DEL_SECOND") && (mid + "").equals(firstEvent.getCode())) {
            // The *_SECOND messages are handled only by the fragment whose mid string equals the
            // event code, so each nested folder screen reacts only to its own events. Example:
            // with mid 37, code "37" matches.
            delCollections();
            return;
        } else if (firstEvent.getMsg().equals("MOVE_SECOND") && (mid + "").equals(firstEvent.getCode())) {
            moveCollections();
            return;
        } else if (firstEvent.getMsg().equals("DOWNLOAD_SECOND") && (mid + "").equals(firstEvent.getCode())) {
            downLoadCollections();
            return;
        }

        //点击的父亲
        if (!"0".equals(firstEvent.getCode())) {
            // The remaining select, delete, move and download messages apply only to code "0".
            // They are ignored when the code names some other folder.
            return;
        }
        // Entering selection mode always starts with everything unchecked.
        if (firstEvent.getMsg().equals("SHOW_DEL")) {
            checkAll(false);
            hongbaoBangAdapter.setDel(true);
        } else if (firstEvent.getMsg().equals("SHOW_DEL_ALL")) {
            // The select-all toggle: all checked gives none, none checked or an empty list gives
            // all, and a mixed selection flips isDelAll. Example: 3 rows with 1 checked and
            // isDelAll false gives all 3 checked.
            boolean isAllChecked = isDelAll;
            int isAll = isAllChecked();
            switch (isAll) {
                case 0:
                    isDelAll = false;
                    break;

                case 1:
                    isDelAll = true;
                    break;

                case 2:
                    isDelAll = !isAllChecked;
                    break;
            }
            checkAll(isDelAll);
            hongbaoBangAdapter.setDel(true);
        }else if (firstEvent.getMsg().equals("HIDE_DEL")) {
            hongbaoBangAdapter.setDel(false);
        }else if (firstEvent.getMsg().equals("DEL")) {
            delCollections();
        }else if (firstEvent.getMsg().equals("MOVE")) {
            moveCollections();
        }else if (firstEvent.getMsg().equals("DOWNLOAD")) {
            downLoadCollections();
        }

    }

    /**
     * Ids gathered by moveCollections. The list is cleared at the start of each call, so only the
     * current selection is sent.
     */
    public List<Integer> mMove = new ArrayList<>();
    /**
     * Collects the mids of checked items as a JSON array, for example [12,40], and opens the move
     * screen with type 0. It does nothing when no item is checked.
     */
    public void moveCollections() {
        mMove.clear();
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                //判断多选
                if (mData.get(i).isChecked()) {
                    //已经选中
                    mMove.add(mData.get(i).getMid());
                }
            }
        }

        if (mMove == null || mMove.size() == 0) {
            return;
        }

        Gson gson = new Gson();
        String mMovers = gson.toJson(mMove);
        MoveFileActivity_.intent(getActivity()).jsonArray(mMovers).type(0).start();
    }

    /**
     * Starts one download request per checked item. fileName is set just before each call so that
     * getDownLoadUrl captures the matching save name. Checked folders are included too, because
     * only the checked flag is tested.
     */
    public void downLoadCollections() {
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                //判断多选
                if (mData.get(i).isChecked()) {
                    //已经选中
                    fileName = mData.get(i).getName() + "." + mData.get(i).getSuffix();
                    getDownLoadUrl(mData.get(i).getMid());
                }
            }
        }
    }

    /**
     * Tells callers whether selection mode is on, and returns false if called before init() has
     * created the adapter.
     */
    public boolean isCheckedShow() {
        if (hongbaoBangAdapter == null) {
            return false;
        }
        return hongbaoBangAdapter.isDel();
    }

    /**
     * Returns 0 when every item is checked, 1 when none is checked or the list is empty, and 2 for
     * a mix. The flag of the first item decides which of the two scans runs.
     */
    private int isAllChecked() {
        if (mData.isEmpty()) {
            //空列表按全不选处理
            return 1;
        }
        // If the first item is checked, the flag stays true only while every later item is also
        // checked. Once it turns false it can never return to true, so any unchecked item leads to
        // result 2.
        boolean isAll = mData.get(0).isChecked();
        if (isAll) {
            for (CloudDiskData.DataBean.ListBean bean : mData) {
                if (isAll && bean.isChecked()) {
                    isAll = true;
                }else {
                    isAll = false;
                }
            }
            if (isAll) {
                //全选状态
                return 0;
            }
        }else {
            // The mirror scan: once any checked item is seen the flag stays true, so result 1
            // means every item is unchecked.
            for (CloudDiskData.DataBean.ListBean bean : mData) {
                if (!isAll && !bean.isChecked()) {
                    isAll = false;
                }else {
                    isAll = true;
                }
            }
            if (!isAll) {
                //全不选状态
                return 1;
            }
        }
        //有选有不选
        return 2;
    }

    /**
     * Counts the checked flags in mData.
     */
    public int getCheckedNum() {
        int checkedNum = 0;
        for (CloudDiskData.DataBean.ListBean bean : mData) {
            if (bean.isChecked()) {
                checkedNum++;
            }
        }
        return checkedNum;
    }

    /**
     * Changes only the model flags. Callers follow up with adapter.setDel(true) in the shown
     * paths.
     */
    public void checkAll(boolean ischeck) {
        for (CloudDiskData.DataBean.ListBean bean : mData) {
            bean.setChecked(ischeck);
        }
    }

    /**
     * Batch delete of all checked items through the folder-delete endpoint. Both the success code
     * and 201 count as success. On success it reloads page 1 without clearing the search, posts
     * "refreshtopicsfragment" and shows a toast.
     */
    private void delCollections() {
        String url = "https://apptop.cloudapp.example/index.php/api/Cloud/deleteFolder";
        CINAPP.getInstance().logE("delCollections", url);
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("delCollections", s);
                        ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                        if (data == null) {
                            AndroidTool.showToast(getActivity(), getResources().getString(R.string.error_message));
                            return;
                        }
                        // Any other code shows the server message and leaves the list and its
                        // checks as they are.
                        if (data.getCode() != Constant.Success && data.getCode() != 201) {
                            AndroidTool.showToast(getActivity(), data.getMsg());
                        } else {
                            refreshType = 1;
                            page = 1;
                            getPostgiftRank();

                            EventBus.getDefault().post(new FirstEvent("refreshtopicsfragment",""));

                            showToast("操作成功");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        CINAPP.getInstance().logE("delCollections", e.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The id list is built when Volley asks for the body, not when delCollections is
                // called, so it reflects the checks at send time.
                String ids = "";
                if (mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        //判断多选
                        if (mData.get(i).isChecked()) {
                            //已经选中
                            ids += mData.get(i).getMid() + ",";
                        }
                    }
                }
                // Removes the trailing comma. Example: checked mids 12 and 40 give "12,40," and
                // then "12,40". With nothing checked, mids is sent as an empty string.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);  //去除最后一个","
                }
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mids", ids);

                CINAPP.getInstance().logE("delCollections" +  " = " + MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every return to this screen leaves selection mode. This runs after init() in onCreateView,
     * so the adapter exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        hongbaoBangAdapter.setDel(false);
    }

}
