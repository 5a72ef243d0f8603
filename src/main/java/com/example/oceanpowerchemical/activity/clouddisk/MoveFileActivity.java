/*
 * Lets the user pick a destination folder in their cloud disk, then either move items there or
 * save a shared item there. afterView shows the move or the save button according to type, parses
 * jsonArray into the ids to move, and calls init, which loads the whole folder tree with
 * getFolder. Tapping a row descends into that folder's children and records the list, path text
 * and folder id in three maps keyed by the level number as a string; tv_back steps back one level
 * using the same maps. The current pid is the target folder sent by moveFolder, saveCloud and
 * createFolder, and their results are reported with toasts and EventBus events.
 */
package com.example.oceanpowerchemical.activity.clouddisk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.clouddisk.MoveFileAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.clouddisk.MoveDiskData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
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

/**
 * 移动到
 */
@EActivity(R.layout.activity_movefile_layout)
public class MoveFileActivity extends SlidingActivity {

    /**
     * Parsed by Gson in afterView into mMove; when it holds ids, each id in turn overwrites mid
     * before a move request.
     */
    @Extra
    public String jsonArray;//移动的文件ID
    /**
     * The single id moved when mMove is empty; the loop in showDelCommentDialog also overwrites
     * it.
     */
    @Extra
    public int mid;//文件ID
    /**
     * Only 1 means save; any other value, including 0 when the extra is absent, shows the move
     * button.
     */
    @Extra
    public int type;//移动（0） or 保存（1）
    @Extra
    public int sid;//要保存的文件ID

    @ViewById
    public RecyclerView recylerView;
    @ViewById
    public TextView tv_cancel;
    @ViewById
    public TextView tv_move;
    @ViewById
    public TextView tv_path;//地址
    @ViewById
    public MyTitleBar my_title_bar;//标题
    @ViewById
    public TextView tv_save;//保存

    /**
     * Root folder list, shown through moveFileAdapter and also stored as the level "0" entry of
     * map.
     */
    public List<MoveDiskData.DataBean> mData = new ArrayList<>();
    public MoveFileAdapter moveFileAdapter;
    /**
     * These three maps act as a stack keyed by String.valueOf(level): the folder list shown, the
     * path text, and the folder id that pid returns to. Entries above the current level stay in
     * place and are overwritten when that level is entered again.
     */
    public Map<String, ArrayList<MoveDiskData.DataBean>> map = new HashMap<>();
    public Map<String, String> mapPath = new HashMap<>();
    public Map<String, Integer> mapPid = new HashMap<>();
    public RequestQueue requestQueue;
    public Dialog dialog;
    public LinearLayout ll_create;
    public LinearLayout ll_cancel;
    public EditText etFile;
    public ImageView iv_clear;
    public Dialog commentDelDialog;//移动
    /**
     * 0 is the root; a row tap adds one and tv_back subtracts one.
     */
    public int level = 0; //层级
    /**
     * Target folder id for move, save and create; 0 at the root.
     */
    public int pid = 0;//父ID
    /**
     * Ids to move, filled from jsonArray; when it is empty only mid is moved.
     */
    public List<Integer> mMove = new ArrayList<>();
    /**
     * Path text for tv_path; each descent appends "/" and the folder name.
     */
    public String pathName = "我的云盘";

    @AfterViews
    public void afterView() {
        // Save mode shows only tv_save and move mode shows only tv_move, so one screen serves both
        // flows.
        if (type == 1) {
            tv_save.setVisibility(View.VISIBLE);
            tv_move.setVisibility(View.GONE);
        } else {
            tv_save.setVisibility(View.GONE);
            tv_move.setVisibility(View.VISIBLE);
        }
        // jsonArray must be a JSON array of integers; for example "[12,15]" gives mMove = [12,
        // 15].
        if (!TextUtils.isEmpty(jsonArray)) {
            CINAPP.getInstance().logE("MoveFileActivity", jsonArray);
            // This local named type hides the int field type inside the block; the mode check
            // above has already used the field.
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            Gson gson = new Gson();
            mMove = gson.fromJson(jsonArray, type);
        }

        // init uses tv_path and recylerView, so it must run after view binding.
        init();
    }

    public void init() {
        tv_path.setText(pathName);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        moveFileAdapter = new MoveFileAdapter(mData);
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical divider 2 pixels thick in the main_bg colour.
        recylerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.main_bg)));
        recylerView.setAdapter(moveFileAdapter);
        recylerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Level rises first so the new entries go under the new key. For example, tapping
                // folder A (id 5) at the root gives level 1, map["1"] = A's children, mapPath["1"]
                // = "我的云盘/A", mapPid["1"] = 5 and pid = 5.
                level++;
                map.put(level + "", ((ArrayList<MoveDiskData.DataBean>) moveFileAdapter.getData().get(position).getChild()));//将子目录的值放入集合
                pathName += "/" + moveFileAdapter.getData().get(position).getName();
                mapPath.put(level + "", pathName);//将子目录的值放入集合
                mapPid.put(level + "", moveFileAdapter.getData().get(position).getId());//将父ID放入集合
                pid = moveFileAdapter.getData().get(position).getId();
                tv_path.setText(pathName);

                // A folder without children shows an empty list rather than a null one, and it can
                // still be chosen as the target.
                if (moveFileAdapter.getData().get(position).getChild() != null && moveFileAdapter.getData().get(position).getChild().size() > 0) {
                    moveFileAdapter.setNewData(moveFileAdapter.getData().get(position).getChild());
                } else {
                    ArrayList<MoveDiskData.DataBean> list = new ArrayList<>();
                    moveFileAdapter.setNewData(list);
                }
            }
        });

        // The request is asynchronous; until its response arrives the list is empty and the maps
        // have no level "0" entries.
        getFolder();
    }

    /**
     * Builds the new-folder dialog once and reuses it; later calls only show it again, so etFile
     * keeps the last text.
     */
    private void dialogShow() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dalog_create_file_layout, null);
            ll_create = contentView.findViewById(R.id.ll_btn_create);
            ll_cancel = contentView.findViewById(R.id.ll_btn_cancel);
            etFile = contentView.findViewById(R.id.editText);
            iv_clear = contentView.findViewById(R.id.iv_clear);

            iv_clear.setOnClickListener(v -> {
                etFile.setText("");
            });

            ll_create.setOnClickListener(v -> {
                // An empty name shows a toast and leaves the dialog open.
                if (AndroidTool.checkIsNull(etFile)) {
                    ToastUtils.showShort("请输入文件夹名字");
                    return;
                }
                // The dialog closes only after the server reports success, in createFolder's
                // response handler.
                createFolder(etFile.getText().toString().trim());
            });

            ll_cancel.setOnClickListener(v -> {
                dialog.dismiss();
            });

            builder.setView(contentView);
            dialog = builder.create();
        }
        dialog.show();
    }

    /**
     * 新建文件夹
     *
     * @param name
     */
    private void createFolder(String name) {
        // Creates a folder under the current pid. On success it posts "createfoldersuccess" so
        // listeners can refresh, then closes the dialog; any other code shows the server message;
        // an unparsable response shows the generic error; a network error is only logged.
        String url = "https://app.example/index.php/api/Cloud/addFolder";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("createFolder", response.toString());
            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
            if (returnData == null) {
                showErrorMsg();
            } else {
                if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    EventBus.getDefault().post(new FirstEvent("createfoldersuccess", ""));
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    showToast(returnData.getMsg());
                }
            }

        }, error -> {
            CINAPP.getInstance().logE("createFolder", error.toString());
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");//用户ID
                params.put("name", name);//文件夹名字
                params.put("pid", pid + "");//选中的文件夹ID
                // The plain params go through getMethodPostMap, and its result is what gets sent.
                Map<String, String> methodPostMap = CINAPP.getInstance().getMethodPostMap(params);
                CINAPP.getInstance().logE("createFolder = " + MyTool.MapToString(methodPostMap));
                return methodPostMap;
            }

        };
        // requestQueue is set in init; this fallback covers a call made before init has run.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    @Click
    public void tv_cancel() {
        finish();
    }

    @Click
    public void tv_move() {
        showDelCommentDialog();
    }

    /**
     * 移动弹窗
     */
    private void showDelCommentDialog() {
        // The confirm dialog is built once and reused on later taps.
        if (commentDelDialog == null) {
            View view, no, ok;
            view = LayoutInflater.from(this).inflate(R.layout.dialog_deldongtai, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView ping_hint = (TextView) view.findViewById(R.id.ping_hint);
            tv_content.setText("移动");
            ping_hint.setText("确认移动？");

            no = view.findViewById(R.id.tv_cancel);
            ok = view.findViewById(R.id.tv_ok);
            ((TextView) ok).setText("移动");
            no.setOnClickListener(v -> {
                commentDelDialog.dismiss();
            });
            ok.setOnClickListener(v -> {
                // With ids in mMove, one request goes out per id and each captures its own mid.
                // For example, mMove = [12, 15] sends two requests that both target the current
                // pid. With mMove empty, the mid extra is sent.
                if (mMove != null && mMove.size() > 0) {
                    for (int i = 0; i < mMove.size(); i++) {
                        mid = mMove.get(i);
                        moveFolder();
                    }
                } else {
                    moveFolder();
                }
                // The dialog closes as soon as the requests are queued; their results arrive later
                // as toasts.
                commentDelDialog.dismiss();
            });
            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }

    @Click
    public void tv_back() {
        // At the root there is no level to go back to.
        if (level == 0)
            return;
        // Level drops first, then the list, path and pid stored for that level are restored. For
        // example, from level 1 inside folder 5, going back gives level 0, the root list, path
        // "我的云盘" and pid = mapPid["0"] = 0.
        level--;
        tv_path.setText(mapPath.get(level + ""));
        moveFileAdapter.setNewData(map.get(level + ""));
        pid = mapPid.get(level + "");
        pathName = mapPath.get(level + "");
    }

    /**
     * 获取我的云盘列表
     */
    private void getFolder() {
        // Fetches the whole folder tree in one request. Children are nested in each DataBean, so
        // descending needs no further request. An unparsable response or a non-success code leaves
        // the list unchanged.
        String url = "https://app.example/index.php/api/Cloud/getMyCloudList?user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getFolder", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), response -> {
            CINAPP.getInstance().logE("getFolder ", response);
            MoveDiskData moveDiskData = MyTool.GsonToBean(response, MoveDiskData.class);
            if (moveDiskData != null) {
                if (moveDiskData.getCode() == Constant.Success) {
                    // The level "0" entry is the mData object itself, so filling mData on the next
                    // lines also fills the root list that tv_back restores.
                    map.put(level + "", (ArrayList<MoveDiskData.DataBean>) mData);
                    mapPath.put(level + "", pathName);
                    mapPid.put(level + "", 0);
                    mData.clear();
                    mData.addAll(moveDiskData.getData());
                    moveFileAdapter.setNewData(mData);
                }
            }

        }, error -> {
            CINAPP.getInstance().logE("getFolder ", error.toString());
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 移动
     */
    private void moveFolder() {
        // Moves one item, moveMid, into the current pid. Each successful response shows a toast,
        // posts "movefoldersuccess" and finishes the screen. A non-success code shows the server
        // message, a network error shows a retry toast, and an unparsable response shows nothing.
        String url = "https://app.example/index.php/api/Cloud/moveFolder";
        // 参数在请求发出时才生成，先记下本次要移动的文件ID
        final int moveMid = mid;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("moveFolder", "del_comment", response);
            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
            if (returnData != null) {
                if (returnData.getCode() == Constant.Success) {
                    AndroidTool.showToast(this, returnData.getMsg());
                    EventBus.getDefault().post(new FirstEvent("movefoldersuccess", ""));
                    finish();
                } else {
                    AndroidTool.showToast(this, returnData.getMsg());
                }
            }
        }, error -> {
            CINAPP.getInstance().logE("moveFolder", "moveFolder", error.toString());
            ToastUtils.showShort("移动失败，请重试");
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");//用户ID
                params.put("mid", moveMid + "");//选中的文件ID
                params.put("pid", pid + "");//移到哪个文件夹下
                // getMethodPostMap is called twice here, once for the log and once for the map
                // that is returned.
                CINAPP.getInstance().logE("moveFolder", "moveFolder = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }

        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 保存文件到我的云盘
     */
    @Click
    public void tv_save() {
        // Only shown when type is 1; the save target is the folder currently open, held in pid.
        saveCloud();
    }

    /**
     * 保存文件到我的云盘
     */
    public void saveCloud() {
        // Saves the shared item sid into folder pid of the user's own disk, sending the target as
        // my_mid. Success shows the message and closes the screen; a non-success code shows the
        // message and stays open; a network error is only logged.
        String url = "https://app.example/index.php/api/Cloud/saveMyCloudDisk";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            CINAPP.getInstance().logE("saveCloud", "saveCloud", response);
            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
            if (returnData != null) {
                if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    finish();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, error -> {
            CINAPP.getInstance().logE("saveCloud", "saveCloud", error.toString());
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");//用户ID
                params.put("sid", sid + "");//选中项的ID
                params.put("my_mid", pid + "");//移动到的项目ID
                CINAPP.getInstance().logE("saveCloud", "saveCloud = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
