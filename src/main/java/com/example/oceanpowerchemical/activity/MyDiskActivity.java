/*
 * Shows one level of a user's cloud disk, chosen by the "pid" extra (falling back to "0"), as an
 * expandable list where each folder or file row can open a single action row with move, rename and
 * delete buttons. get_Folder fetches the listing with a GET request, refills list_folders, updates
 * the usage labels and progress bar, and collapses every group. It runs at start-up, on
 * pull-to-refresh, after each successful delete or rename, and when a launched screen returns
 * request code 0 or 1111. Each row's "type" flag mirrors whether its group is expanded, and the
 * adapter keeps at most one group open by clearing the flag on every other row and collapsing it.
 * Tapping a folder row opens another instance of this screen for that folder, while tapping a file
 * row opens a detail screen.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.json.GetFolderData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDiskActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener {
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_addnew)
    public LinearLayout imgAddnew;
    @BindView(R.id.img_sorting)
    public LinearLayout imgSorting;
    @BindView(R.id.tv_size)
    public TextView tvSize;
    @BindView(R.id.tv_rest_size)
    public TextView tvRestSize;
    @BindView(R.id.progress)
    public ProgressBar mProgressbar;
    @BindView(R.id.rv_list)
    public ExpandableListView expandableListView;
    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    /**
     * Holds the sort popup built by showPop, so that the option listeners can dismiss it through
     * this field.
     */
    public PopupWindow popupWindow;
    /**
     * Shared Volley queue taken from the application object; each request method fetches it again
     * if it is null before adding its request.
     */
    public RequestQueue requestQueue;
    /**
     * Holds the intent most recently launched from this screen; onActivityResult hands it to
     * setResult for request code 1111, so its content depends on the last navigation.
     */
    public Intent intent;
    /**
     * Replaced each time showGrageDialog runs; Edit_folder dismisses it only on success, so a
     * rejected rename leaves the dialog open.
     */
    public Dialog renamedialog;//文件夹重命名
    /**
     * Parent folder id sent with every listing request, and also with file deletes and renames.
     */
    public String pid = "0";

    public MyExpandableListAdapter myExpandableListAdapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in place, so the adapter always
     * reads the same list object.
     */
    public List<GetFolderData.DataBean> list_folders = new ArrayList<>();
    /**
     * Takes only the values 1 or 2, set by the popup options and read by showPop to colour them;
     * the default of 2 highlights tv_scan.
     */
    public int sortingtype = 2;//记录选择的视图类型
    public int refreshType;

    /**
     * These three point into the most recent dialog built by showGrageDialog, because each call
     * reassigns them.
     */
    public TextView btnNo;//按钮
    public TextView btnConfirm;
    public EditText ed_name;//输入框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disk);
        // Binding must come before init, since init attaches listeners to the bound views.
        ButterKnife.bind(this);
        // A missing or empty extra falls back to "0", so the request URL always carries a parent
        // id.
        pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        init();
    }

    private void init() {
        // Every header button goes to onClick, which tells them apart by view id.
        for (View v : new View[]{imgBack, imgAddnew, imgSorting}) {
            v.setOnClickListener(this);
        }
        tvTitle.setText("我的云盘");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        mRefreshLayout.addOnRefreshListener(this);
        myExpandableListAdapter = new MyExpandableListAdapter();
        expandableListView.setAdapter(myExpandableListAdapter);
        // Initial load; from here on the same method also serves refreshes and reloads.
        get_Folder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_addnew:
                // The new folder is created under the current pid; request code 0 makes
                // onActivityResult reload the listing on return.
                intent = new Intent(MyDiskActivity.this, AddFolderActivity.class);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_sorting:
                showPop();
                break;

        }
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        get_Folder();
    }

    /**
     * Builds a GET URL from the user id and the current pid, and updates the UI from the response
     * on the main thread, where Volley delivers its callbacks.
     */
    private void get_Folder() {
        String url = "https://app.example/index.php/yunpan/disk/get_folder" + "?uid=" + CINAPP.getInstance().getUId() + "&pid=" + pid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("get_folder", response);
                Gson gson = new Gson();
                // The body is parsed twice: first as ReturnData to check the status code, then as
                // GetFolderData for the usage figures and rows.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    GetFolderData getFolderData = gson.fromJson(response, GetFolderData.class);
                    tvSize.setText("已使用：" + getFolderData.getExt().getSize());
                    tvRestSize.setText("剩余：" + getFolderData.getExt().getRest_size());
                    // The rate is a fraction scaled to a percentage and truncated by the cast,
                    // e.g. 0.374 becomes 37.4 and then 37.
                    mProgressbar.setProgress((int) (getFolderData.getExt().getRate().floatValue() * 100.0F));
                    list_folders.clear();
                    list_folders.addAll(getFolderData.getData());
                    // Every row starts with its flag cleared and its group collapsed, so that the
                    // expanded state matches the flags after a reload.
                    for (int i = 0; i < list_folders.size(); i++) {
                        list_folders.get(i).setType(false);
                        expandableListView.collapseGroup(i);
                    }
                    myExpandableListAdapter.notifyDataSetChanged();
                }
                // The refresh animation is ended whether or not the status code is a success, and
                // the error listener does the same.
                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                mRefreshLayout.refreshComplete();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Posts only the folder id as a form field. A success shows the server message and reloads the
     * list, a rejection only shows the message, and a network error is only logged.
     */
    private void Delete_folder(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/index.php/yunpan/disk/delete_folder", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Delete_folder", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    get_Folder();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                return map;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Same flow as Delete_folder, but the form also carries the user id and the current pid as
     * "yid".
     */
    private void Delete_File(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/index.php/yunpan/disk/delete_file", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Delete_folder", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    get_Folder();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", CINAPP.getInstance().getUId() + "");
                map.put("id", id);
                map.put("yid", pid);
                return map;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 文件夹重命名
     */
    private void showGrageDialog(final String id, String name) {
        // A new dialog is built on every call and replaces renamedialog and the field references
        // to its views.
        renamedialog = new Dialog(this, R.style.MyDialogStyle);
        renamedialog.setContentView(R.layout.rename_dialog);
        ed_name = (EditText) renamedialog.findViewById(R.id.ed_name);
        ed_name.setText(name);
        btnNo = (TextView) renamedialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renamedialog.dismiss();
            }
        });
        btnConfirm = (TextView) renamedialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length name is rejected; a name made of spaces passes this check and
                // is sent.
                if (TextUtils.isEmpty(ed_name.getText().toString())) {
                    showToast("请填写文件夹名称");
                    return;
                }
                // The dialog stays open here; it closes only when Edit_folder gets a success code
                // back.
                Edit_folder(id, ed_name.getText().toString());
            }
        });
        renamedialog.show();
    }

    /**
     * Posts the item id, the current pid and the new title; on success it reloads the list and
     * closes the rename dialog.
     */
    private void Edit_folder(final String id, final String title) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/index.php/yunpan/disk/edit_folder", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Edit_folder", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());
                    get_Folder();
                    renamedialog.dismiss();
                } else {
                    showToast(returnData.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("pid", pid);
                map.put("title", title);
                return map;
            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    public void showPop() {
        CINAPP.getInstance().logE("aaa", "弹出视图");
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_tips_view, null);
        TextView tv_scan = (TextView) contentView.findViewById(R.id.tv_scan);
        TextView tv_moneypay = (TextView) contentView.findViewById(R.id.tv_moneypay);

        // The currently chosen option gets main_color and the other gets white; with any value
        // other than 1 or 2, the layout's default colours stay.
        if (sortingtype == 1) {
            tv_scan.setTextColor(getResources().getColor(R.color.white));
            tv_moneypay.setTextColor(getResources().getColor(R.color.main_color));
        } else if (sortingtype == 2) {
            tv_scan.setTextColor(getResources().getColor(R.color.main_color));
            tv_moneypay.setTextColor(getResources().getColor(R.color.white));
        }

        // The popup is focusable and has a background drawable, so a tap outside it or the back
        // key closes it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Measuring with spec 0 (unspecified) gives the view's wanted width even if it has not yet
        // been laid out.
        imgSorting.measure(0, 0);
        int[] location = new int[2];
        int width = imgSorting.getMeasuredWidth();
        CINAPP.getInstance().logE("aaa", width + "img_sorting.getMeasuredWidth()");
        imgSorting.getLocationOnScreen(location);
        // The popup is placed at x = width/5 and y = top + top/3 - 5; for example, width 100 and
        // top 150 give x 20 and y 195.
        popupWindow.showAtLocation(imgSorting, Gravity.NO_GRAVITY, width / 5, location[1] + location[1] / 3 - 5);

        tv_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Each option only records the choice and closes the popup; the stored value is
                // read again by the next showPop to set the highlight.
                sortingtype = 2;
                popupWindow.dismiss();

            }
        });
        tv_moneypay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sortingtype = 1;
                popupWindow.dismiss();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 comes from the add-folder and move screens, and both 0 and 1111 reload the
        // listing. For 1111 the same code is also passed back to whatever screen started this one.
        if (requestCode == 0 || requestCode == 1111) {
            get_Folder();
            if (requestCode == 1111) {
                setResult(1111, intent);
            }
        }
    }

    /**
     * Each group is one entry of list_folders and always has exactly one child, the action row.
     * Groups and children are identified by position only, so the ids are not stable across
     * reloads.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list_folders.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycled views keep their holder in the tag, which avoids repeated findViewById
            // calls.
            GroupViewHolder holder = null;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(MyDiskActivity.this).inflate(R.layout.item_file_name, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.btn_status = (CheckBox) convertView.findViewById(R.id.btn_status);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Captured for the listeners below; they are attached again on every bind, so a
            // recycled view always acts on its current row.
            final GetFolderData.DataBean data = list_folders.get(groupPosition);
            holder.ll_status.setVisibility(View.VISIBLE);
            // dir_type 1 marks a folder and gets the fixed folder icon; any other type loads the
            // item's cover image.
            if (data.getDir_type() == 1) {
                holder.img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_folder));
            } else {
                ImageLoader.getInstance().displayImage(data.getCover(), holder.img_icon, MyTool.getImageOptions());
            }

            holder.tv_name.setText(data.getTitle());

            if (isExpanded) {// 当点击下拉列表时，下拉按钮呈现选中，否则呈现未选中状态
                holder.btn_status.setChecked(true);
            } else {
                holder.btn_status.setChecked(false);
            }
            // The position is stored on the view and read back on click, because the same view can
            // be rebound to another row.
            holder.ll_status.setTag(groupPosition);

            holder.ll_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped group toggles according to its own flag, and every other group is
                    // collapsed and cleared. For example, tapping row 2 while row 0 is open closes
                    // row 0 and opens row 2.
                    int mgroupPosition = (Integer) v.getTag();
                    Boolean type = data.getType();
                    for (int i = 0; i < list_folders.size(); i++) {
                        if (mgroupPosition == i) {
                            if (type) {
                                expandableListView.collapseGroup(i);
                                list_folders.get(i).setType(false);
                            } else {
                                expandableListView.expandGroup(i);
                                list_folders.get(i).setType(true);
                            }
                        } else {
                            list_folders.get(i).setType(false);
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            });
            // A folder opens a nested instance of this screen with the folder id as its pid. A
            // file opens the detail screen, and Integer.parseInt throws NumberFormatException if
            // the id is not numeric.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getDir_type() == 1) {
                        intent = new Intent(getApplicationContext(), MyDiskActivity.class);
                        intent.putExtra("pid", data.getId());
                        startActivity(intent);
                    } else {
                        intent = new Intent(getApplicationContext(), DataDetailsActivity.class);
                        intent.putExtra("id", Integer.parseInt(data.getId()));
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("url", "http://files.example/index.php/yunpan/user_attach/getInfo" + "?user_id=" +
                                CINAPP.getInstance().getUId() + "&id=" + Integer.parseInt(data.getId()));
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                    // Everything is collapsed after navigating, so no action row is left open when
                    // the user comes back.
                    for (int i = 0; i < list_folders.size(); i++) {
                        list_folders.get(i).setType(false);
                        expandableListView.collapseGroup(i);
                    }
                }
            });
            return convertView;

        }

        public class GroupViewHolder {
            public TextView tv_name;
            public CheckBox btn_status;
            public ImageView img_icon;
            public LinearLayout ll_status;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(MyDiskActivity.this).inflate(R.layout.item_file_operation, parent, false);
                holder.btn_mobile = (TextView) convertView.findViewById(R.id.btn_mobile);
                holder.btn_rename = (TextView) convertView.findViewById(R.id.btn_rename);
                holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Rename is offered only for folders; the visibility is set on every bind because
            // views are recycled.
            if (list_folders.get(groupPosition).getDir_type() == 1) {
                holder.btn_rename.setVisibility(View.VISIBLE);
            } else {
                holder.btn_rename.setVisibility(View.GONE);
            }

            holder.btn_mobile.setTag(groupPosition);
            // Opens the move screen with the item id, a fixed pid of "0", the current folder as
            // "yid" and the item type; request code 0 makes this screen reload on return.
            holder.btn_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mgroupPoistion = (int) v.getTag();
                    intent = new Intent(getApplicationContext(), MobileFileActivity.class);
                    intent.putExtra("id", list_folders.get(mgroupPoistion).getId());
                    intent.putExtra("pid", "0");
                    intent.putExtra("yid", MyDiskActivity.this.pid);
                    intent.putExtra("dir_type", list_folders.get(mgroupPoistion).getDir_type());
                    startActivityForResult(intent, 0);
                }
            });
            holder.btn_rename.setTag(groupPosition);
            holder.btn_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mgroupPoistion = (int) v.getTag();
                    showGrageDialog(list_folders.get(mgroupPoistion).getId(), list_folders.get(mgroupPoistion).getTitle());
                }
            });
            holder.btn_delete.setTag(groupPosition);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mgroupPosition = (int) v.getTag();
                    // Type 1 is deleted as a folder and type 2 as a file; any other type sends no
                    // request but still collapses below.
                    if (list_folders.get(mgroupPosition).getDir_type() == 1) {
                        Delete_folder(list_folders.get(mgroupPosition).getId());
                    } else if (list_folders.get(mgroupPosition).getDir_type() == 2) {
                        Delete_File(list_folders.get(mgroupPosition).getId());
                    }
                    // The group is collapsed and its flag cleared here, so both agree whatever
                    // the delete result is.
                    list_folders.get(mgroupPosition).setType(false);
                    expandableListView.collapseGroup(mgroupPosition);
                }
            });
            return convertView;
        }

        public class ChildViewHolder {
            public TextView btn_mobile;
            public TextView btn_rename;
            public TextView btn_delete;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // The action buttons handle their own clicks, so the child row itself is not
            // selectable.
            return false;
        }
    }
}
