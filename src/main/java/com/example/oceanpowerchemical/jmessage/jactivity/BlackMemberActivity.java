/*
 * Shows and edits a chat room's blacklist: onCreate binds views, then init reads the room id from
 * the intent, wires the adapter to the shared mData list, fetches the blacklist and installs a
 * click handler. getBlackData appends the fetched users to mData; pressing an item's remove button
 * asks ChatRoomManager to delete that user and, on success, drops the user from mData and
 * refreshes the list.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.android.volley.RequestQueue;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.jmessage.jadapter.BlackMemberAdapter;
import com.example.oceanpowerchemical.viewgroup.MyTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 黑名单成员
 * */
public class BlackMemberActivity extends JBaseActivity {
    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.myTitleBar)
    public MyTitleBar myTitleBar;
    public long roomId;
    /**
     * Shared with blackMemberAdapter; changes here show only after notifyDataSetChanged or
     * setNewData.
     */
    public List<UserInfo> mData = new ArrayList<>();
    public RequestQueue requestQueue;
    public BlackMemberAdapter blackMemberAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackmember_layout);
        // Binding must come before init, which uses rvList and myTitleBar.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // With no "roomId" extra the id is 0 and the blacklist calls use room 0.
        roomId = getIntent().getLongExtra("roomId", 0);
        myTitleBar.setTitle("黑名单管理");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        blackMemberAdapter = new BlackMemberAdapter(mData);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(blackMemberAdapter);
        getBlackData();
        blackMemberAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            int id = view.getId();
            switch (id) {
                case R.id.bt_removeKeeper:{
                    // The user is captured now so the callback removes that object rather than
                    // whatever sits at position when the async reply arrives.
                    UserInfo user = mData.get(position);
                    ChatRoomManager.delChatRoomBlacklist(roomId, Collections.singletonList(user), new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            // A result code of 0 means success; other codes leave the list
                            // unchanged and only show the failure toast.
                            if (i == 0) {
                                mData.remove(user);
                                blackMemberAdapter.notifyDataSetChanged();
                                ToastUtils.showShort("移除成功");
                            }else {
                                ToastUtils.showShort("移除失败");
                            }
                        }
                    });
                }
                    break;
                default:
                    break;
            }
            return false;
        });

    }

    public void getBlackData(){
        ChatRoomManager.getChatRoomBlacklist(roomId, new RequestCallback<List<UserInfo>>() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                if (i == 0) {
                    // Appends, so calling getBlackData again without clearing mData duplicates
                    // entries.
                    mData.addAll(list);
                    blackMemberAdapter.setNewData(mData);
                }
            }
        });
    }
}
