/*
 * Lets the user choose a folder for a move by walking a server folder tree one screen per level.
 * Each level loads its child folders with a GET keyed by pid and the moved item's id. Tapping a
 * row starts a new instance of this same activity with that row's id as pid. Confirm posts the
 * move with the current pid; on success, result code 1111 closes the stacked levels one after
 * another through onActivityResult. The new-folder button opens another screen and reloads this
 * level when it returns.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.adapter.MyListviewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetMoveFolderData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileFileActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.btnConfirm)
    public TextView btnConfirm;
    @BindView(R.id.btnNo)
    public TextView btnNo;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_list)
    public RecyclerView rvList;

    public RequestQueue requestQueue;
    public MyListviewAdapter myListviewAdapter;
    /**
     * id is the item being moved and stays the same at every level. pid is the folder this level
     * lists and is sent with the move. yid is carried through unchanged and is sent only by
     * Move_Attach.
     */
    public String id;
    public String pid;
    public String yid;
    /**
     * Selects the confirm action: 1 calls Move_Folder and 2 calls Move_Attach. Any other value,
     * including the default 0 when the extra is absent, makes confirm do nothing.
     */
    public int dir_type;
    /**
     * The adapter is built on this same list instance, so the response handler refills it in place
     * rather than replacing it.
     */
    public List<GetMoveFolderData.DataBean> movelists = new ArrayList<>();
    /**
     * Reassigned whenever a child level or the new-folder screen is started, and also passed as
     * result data on a successful move, so the result carries whichever Intent was assigned last.
     */
    public Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_file);
        id = getIntent().getStringExtra("id");
        pid = getIntent().getStringExtra("pid");
        yid = getIntent().getStringExtra("yid");
        dir_type = getIntent().getIntExtra("dir_type", 0);
        CINAPP.getInstance().logE("aaa", pid + "==pid//+" + id + "==id//" + yid + "==yid//" + dir_type + "==dir_type");
        // Binding comes after the extras are read but must precede init, which dereferences the
        // bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        for (View v : new View[]{imgBack, btnConfirm, btnNo}) {
            v.setOnClickListener(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        myListviewAdapter = new MyListviewAdapter(movelists);
        rvList.setAdapter(myListviewAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                intent = new Intent(getApplicationContext(), MobileFileActivity.class);
                intent.putExtra("id", id);
                // Only pid changes between levels: the tapped folder's id becomes the next level's
                // pid, so that screen lists that folder's children and sends that id with a
                // confirmed move.
                intent.putExtra("pid", movelists.get(position).getId());
                intent.putExtra("yid", yid);
                intent.putExtra("dir_type", dir_type);
                // Request code 1111 makes onActivityResult finish this level when the child
                // returns result 1111 after a confirmed move.
                startActivityForResult(intent, 1111);
            }
        });
        GetMove_Folderlist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btnConfirm:
                if (dir_type == 1) {
                    Move_Folder();
                } else if (dir_type == 2) {
                    Move_Attach();
                }
                break;
            case R.id.btnNo:
                // Request code 0 is what onActivityResult checks to reload this level.
                intent = new Intent(MobileFileActivity.this, AddFolderActivity.class);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 0);
                break;
        }
    }

    //获取目录树
    public void GetMove_Folderlist() {
        // The same request runs on first open and after the new-folder screen returns, so the list
        // reflects the current children of pid.
        String url = "https://app.portal.example/index.php/yunpan/disk/move_folderlist?uid=" + CINAPP.getInstance().getUId() + "&pid=" + pid + "&id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("GetMove_Folderlist", response);
                        // The body is parsed twice: first into ReturnData to read the status code,
                        // then, only on success, into GetMoveFolderData for the folder rows. Any
                        // other code leaves the current list as it is and shows nothing to the
                        // user.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData.getCode() == Constant.Success) {
                            GetMoveFolderData folderlistsData = MyTool.GsonToBean(response, GetMoveFolderData.class);
                            // Clearing and refilling movelists keeps the adapter's backing list
                            // the same object, so setNewData receives that instance with the fresh
                            // rows.
                            movelists.clear();
                            movelists.addAll(folderlistsData.getData());
                            myListviewAdapter.setNewData(movelists);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        // Falls back to the application queue if init has not set it; the same guard precedes
        // every add in this class.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    //移动文件夹
    public void Move_Folder() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.portal.example/index.php/yunpan/disk/move_folder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Delete_folder", response);
                        Gson gson = new Gson();
                        ReturnData msg = gson.fromJson(response, ReturnData.class);
                        if (msg.getCode() == Constant.Success) {
                            // Setting 1111 before finish lets a parent level started with request
                            // 1111 close too. With levels root, A and B open, a move confirmed on
                            // B closes B, then A, then root.
                            setResult(1111, intent);
                            showToast(msg.getMsg());
                            finish();
                        } else {
                            showToast(msg.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the form body, so id and pid are read at
                // send time rather than when confirm is tapped.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                map.put("pid", pid);
                return map;
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);

    }

    //移动文件
    public void Move_Attach() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.portal.example/index.php/yunpan/disk/move_attach",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Delete_folder", response);
                        Gson gson = new Gson();
                        ReturnData msg = gson.fromJson(response, ReturnData.class);
                        if (msg.getCode() == Constant.Success) {
                            setResult(1111, intent);
                            showToast(msg.getMsg());
                            finish();
                        } else {
                            showToast(msg.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", id);
                // Unlike the folder move, yid is sent along with id and pid.
                map.put("yid", yid);
                map.put("pid", pid);
                return map;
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
        // Any return from the new-folder screen reloads the list, whatever its result code, so a
        // new folder appears without leaving this level.
        if (requestCode == 0) {
            GetMove_Folderlist();
        }
        // A return from a deeper level with result 1111 (a confirmed move) finishes this level and
        // passes 1111 up.
        if (requestCode == 1111 && resultCode == 1111) {
            setResult(1111, intent);
            finish();
        }
    }
}
