/*
 * Lets the user pick a board from a two-level list fetched from the server and returns the choice
 * to the caller. init wires the back button, the title and an adapter over res, then calls
 * getTopicList. The adapter's click callback puts tid and title into the reused intent and
 * finishes with result code 321. The server response is cached under "TopicList". Each top-level
 * entry then gets its children added as sub-items before it goes into res.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChoosePlateAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.ListItemListener;
import com.example.oceanpowerchemical.json.GetTopicList;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosePlateActivity extends SlidingActivity {
    public List<GetTopicList.DataBean> mData = new ArrayList<>();
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    public ChoosePlateAdapter choosePlateAdapter;
    /**
     * One intent is reused for the result; a second pick before finishing would overwrite the
     * extras.
     */
    public Intent intent = new Intent();
    /**
     * Holds only the top-level headers; each header carries its children as sub-items for the
     * adapter.
     */
    public ArrayList<MultiItemEntity> res = new ArrayList<>();
    public RequestQueue requestQueue;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_plate);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("选择版块");
        requestQueue = CINAPP.getInstance().getRequestQueue();

        rvList.setLayoutManager(new LinearLayoutManager(this));
        choosePlateAdapter = new ChoosePlateAdapter(res, new ListItemListener() {
            @Override
            public void ItemOnClickListener(int tid, String title) {
                // The caller receives the tid and title extras with result code 321; the back
                // button finishes without a result.
                intent.putExtra("tid", tid);
                intent.putExtra("title", title);
                setResult(321, intent);
                finish();
            }
        });
        rvList.setAdapter(choosePlateAdapter);

        // Called after the adapter exists, so the null guard in getTopicList passes on this path.
        getTopicList();


    }

    private void getTopicList(){
        // Without an adapter no request is sent and only a log line is written.
        if (choosePlateAdapter != null) {
            CINAPP.getInstance().logE("getTopicList","url=="+CINAPP.getInstance().getMethodGETUrl("https://apptop.example/index.php/api/topic/getTopicList?get_tree=1"));
            StringRequest getTopicListRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl("https://apptop.example/index.php/api/topic/getTopicList?get_tree=1"), new Response.Listener<String>() {
                @Override
                public void onResponse(String rspstring) {
                    CINAPP.getInstance().logE("getTopicList",rspstring);
                    GetTopicList topicListData = MyTool.GsonToBean(rspstring, GetTopicList.class);
                    // An unparseable response shows the generic error toast and leaves the list
                    // unchanged.
                    if (topicListData == null) {
                        showToast(getResources().getString(R.string.error_message));
                        return;
                    }

                    if (topicListData.getCode() == Constant.Success) {
                        mData.clear();
                        mData.addAll(topicListData.getData());
                        // The freshly parsed list is cached under "TopicList" before res is
                        // rebuilt from it.
                        CINAPP.getInstance().saveCatch("TopicList", (Serializable) mData);
                        res.clear();
                        GetTopicList.DataBean header;
                        // Each top-level bean becomes a header whose getList() children are added
                        // as sub-items; two headers with 3 and 5 children give res two entries
                        // holding 8 sub-items in all.
                        for (int i = 0; i < mData.size(); i++) {
                            header = mData.get(i);
                            for (int j = 0; j < mData.get(i).getList().size(); j++) {
                                header.addSubItem(mData.get(i).getList().get(j));
                            }
                            res.add(header);
                        }

                        // The rebuilt res is passed to the adapter to replace what it showed.
                        choosePlateAdapter.setNewData(res);//设置新的数据集
                    }

                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error){
                    // Request failures are only logged, so the list stays empty on first load.
                    CINAPP.getInstance().logE("getTopicList",error.toString());
                }
            });
            if (requestQueue == null) {
                requestQueue = CINAPP.getInstance().getRequestQueue();
            }
            requestQueue.add(getTopicListRequest);
        } else {
            CINAPP.getInstance().logE(CINAPP.TAG, "ChoosePlateActivity:适配器空了");
        }
    }
}
