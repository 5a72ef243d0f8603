/*
 * Shows a chat room screen. onCreate reads the room extras, shows a progress dialog and asks
 * JMessage to enter the room; the rest of the setup waits in initChatRoomData, which needs mConv.
 * That method stores the room id, works out the user's role through a server request followed by a
 * JMessage admin lookup, wires the member-list button, fills lv_chat from the conversation and
 * sends typed text. onDestroy leaves the room.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.jmessage.jmodel.HcRoomUserInfo;
import com.example.oceanpowerchemical.jmessage.jutil.SharePreferenceManager;
import com.example.oceanpowerchemical.jmessage.jview.listview.DropDownListView;
import com.example.oceanpowerchemical.jmessage.keyboard.XhsEmoticonsKeyBoard;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.List;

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
    /**
     * Null until the room is entered; initChatRoomData reads it, so it must be set before that
     * call.
     */
    public Conversation mConv;
    /**
     * 0 when the extra is missing; this one id is used to enter the room, look up its members and
     * leave it.
     */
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
        // Entry finishes later through the callback, so onCreate returns with mConv still null.
        ChatRoomManager.enterChatRoom(chatRoomId, new EnterChatRoomCallback(this, dialog, chatRoomId));
    }

    /**
     * Runs once the room is entered: it becomes the current chat room (whose members the member
     * list silences and blacklists), the user's role in it is set, and the right button opens the
     * room's member list. lv_chat lists the room's messages oldest first; 发送 sends ek_bar's text.
     */
    public void initChatRoomData() {
        SharePreferenceManager.setChatRoomId(chatRoomId);
        initRoomOwner();
        jmui_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, RoomMemberListActivity.class).putExtra("roomId", chatRoomId));
            }
        });
        // The adapter holds plain row strings; sent messages are appended to it, so new rows
        // appear at the bottom.
        final ArrayAdapter<String> messages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Message message : mConv.getAllMessage()) {
            messages.add(line(message));
        }
        lvChat.setAdapter(messages);
        final EditText input = (EditText) ekBar.findViewById(R.id.et_chat);
        ekBar.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                Message message = mConv.createSendTextMessage(text);
                JMessageClient.sendMessage(message);
                // The row is added right after sendMessage is called, without waiting for the send
                // to report a result.
                messages.add(line(message));
                input.setText("");
            }
        });
    }

    /** A message's row: its sender's name and its text. */
    private static String line(Message message) {
        // The content is read as TextContent, so each message passed here is expected to carry
        // text.
        return message.getFromUser().getUserName() + "：" + ((TextContent) message.getContent()).getText();
    }

    /**
     * The signed-in user's role in the room, which the member list's buttons follow: "1" for the
     * member whom the room's member list marks with flag 1 (its owner), "2" for one of the room's
     * admins, "0" for anyone else.
     */
    private void initRoomOwner() {
        // Reset before the request, so a role stored for an earlier room is not used while this
        // lookup is pending.
        SharePreferenceManager.setRoomOwner("0");
        final String me = CINAPP.getInstance().getUserName();
        // Only page 1 of the member list is fetched, so the owner search covers just that page.
        String url = "https://service.example/index.php/api/circle_news/roomMemberList?room_id=" + chatRoomId + "&page=1";
        // No error listener is given, so a failed request leaves the role at "0".
        CINAPP.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply that fails to parse, or that has a non-success code, skips the
                        // owner check and goes on to the admin lookup.
                        HcRoomUserInfo info = MyTool.GsonToBean(response, HcRoomUserInfo.class);
                        if (info != null && info.getCode() == Constant.Success) {
                            for (HcRoomUserInfo.DataBeanX.DataBean member : info.getData().getData()) {
                                // A member with flag 1 whose chat user name equals the signed-in
                                // name makes the role "1".
                                if (member.getFlag() == 1 && me.equals(member.getJ_usersname())) {
                                    SharePreferenceManager.setRoomOwner("1");
                                    return;
                                }
                            }
                        }
                        // Reached only when no owner match was found; the role stays "0" unless
                        // the user is in the admin list.
                        ChatRoomManager.getChatRoomAdminList(chatRoomId, new RequestCallback<List<UserInfo>>() {
                            @Override
                            public void gotResult(int status, String desc, List<UserInfo> admins) {
                                // A non-zero status means the lookup failed, and the role stays
                                // "0".
                                if (status != 0) {
                                    return;
                                }
                                for (UserInfo admin : admins) {
                                    if (me.equals(admin.getUserName())) {
                                        SharePreferenceManager.setRoomOwner("2");
                                    }
                                }
                            }
                        });
                    }
                }, null));
    }

    /** The title row's back. */
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Leaving is requested before super.onDestroy, with the same chatRoomId that was entered.
        ChatRoomManager.leaveChatRoom(chatRoomId, new ChatActivityEmptyCallback(this));
        super.onDestroy();
    }
}
