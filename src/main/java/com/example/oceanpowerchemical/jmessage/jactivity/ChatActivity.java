package com.example.oceanpowerchemical.jmessage.jactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.model.Conversation;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.jmessage.jview.listview.DropDownListView;
import com.example.oceanpowerchemical.jmessage.keyboard.XhsEmoticonsKeyBoard;

/**
 * IM chat room ("chatRoomId", "chatRoomName" extras): enters the room through EnterChatRoomCallback,
 * which sets mConv and calls initChatRoomData, or finishes the screen when entry fails. The room
 * is left on destroy.
 */
public class ChatActivity extends JBaseActivity {

    @BindView(R.id.lv_chat)
    public DropDownListView lvChat;
    @BindView(R.id.ek_bar)
    public XhsEmoticonsKeyBoard ekBar;
    @BindView(R.id.tv_right_btn)
    public TextView tv_right_btn;
    @BindView(R.id.jmui_title)
    public TextView jmui_title;
    @BindView(R.id.jmui_right_btn)
    public ImageButton jmui_right_btn;
    public Conversation mConv;
    public long chatRoomId;
    public String chatRoomName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        chatRoomId = getIntent().getLongExtra("chatRoomId", 0);
        chatRoomName = getIntent().getStringExtra("chatRoomName");
        jmui_title.setText(chatRoomName);
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在进入聊天室...");
        dialog.show();
        ChatRoomManager.enterChatRoom(chatRoomId, new EnterChatRoomCallback(this, dialog, chatRoomId));
    }

    /**
     * Runs once the room is entered: it becomes the current chat room (whose members the member
     * list silences and blacklists), and the right button opens the room's member list.
     */
    public void initChatRoomData() {
        SharePreferenceManager.setChatRoomId(chatRoomId);
        jmui_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, RoomMemberListActivity.class).putExtra("roomId", chatRoomId));
            }
        });
    }

    @Override
    public void onDestroy() {
        ChatRoomManager.leaveChatRoom(chatRoomId, new ChatActivityEmptyCallback(this));
        super.onDestroy();
    }
}
