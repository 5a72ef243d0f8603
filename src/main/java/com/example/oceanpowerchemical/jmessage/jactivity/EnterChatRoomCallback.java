/*
 * Handles the result of entering a chat room for ChatActivity and decides whether the screen can
 * stay open. On success it stores the room's conversation in the activity's mConv and calls
 * initChatRoomData. On status 851003 it leaves the room and enters again, and a 852004 result from
 * that leave is treated as usable. On any other failure it shows a toast and finishes the
 * activity. Every path dismisses the progress dialog it was given.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

import android.app.ProgressDialog;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.api.BasicCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.application.CINAPP;

/**
 * 进入聊天室回调
 */
class EnterChatRoomCallback extends RequestCallback<Conversation> {
    private final ChatActivity chatActivity;
    private final ProgressDialog dialog;
    private final long chatRoomId;

    EnterChatRoomCallback(ChatActivity chatActivity, ProgressDialog dialog, long chatRoomId) {
        this.chatActivity = chatActivity;
        this.dialog = dialog;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public void gotResult(int status, String desc, Conversation conversation) {
        // Status 0 is success, and the dialog is closed before the room data is loaded.
        if (status == 0) {
            dialog.dismiss();
            // A null conversation is replaced by a chat-room conversation created for the same id,
            // so mConv is never null when initChatRoomData runs.
            if (conversation == null) {
                chatActivity.mConv = Conversation.createChatRoomConversation(chatRoomId);
            } else {
                chatActivity.mConv = conversation;
            }
            chatActivity.initChatRoomData();
        } else if (status == 851003) {// 851003：先退出聊天室，再重新进入
            // The retry is nested: enterChatRoom is called only from inside the leave callback,
            // and only after the leave returns 0.
            ChatRoomManager.leaveChatRoom(chatRoomId, new BasicCallback() {
                @Override
                public void gotResult(int status, String s) {
                    if (status == 0) {
                        ChatRoomManager.enterChatRoom( chatRoomId, new RequestCallback<Conversation>() {
                            @Override
                            public void gotResult(int i, String s, Conversation conversation) {
                                // The dialog is dismissed before i is checked. If the second entry
                                // fails, the activity stays open with no toast and no data loaded.
                                dialog.dismiss();
                                if (i == 0) {
                                    if (conversation == null) {
                                        chatActivity.mConv = Conversation.createChatRoomConversation(chatRoomId);
                                    } else {
                                        chatActivity.mConv = conversation;
                                    }
                                    chatActivity.initChatRoomData();
                                }
                            }
                        });
                    } else {
                        // 852004 from the leave is handled like success: a conversation is built
                        // locally and the room is loaded without entering again.
                        if (status == 852004) {
                            dialog.dismiss();
                            chatActivity.mConv = Conversation.createChatRoomConversation(chatRoomId);
                            chatActivity.initChatRoomData();
                        } else {
                            dialog.dismiss();
                            if (status == 851007) {// 用户被加入黑名单
                                ToastUtils.showShort("您已被加入黑名单，请联系管理员");
                            } else {
                                ToastUtils.showShort("进入聊天室失败");
                            }
                            chatActivity.finish();
                        }
                    }
                    // Logs the leave status and message, separately from the enter status logged
                    // at the end of the outer method.
                    CINAPP.getInstance().logE("进入聊天室", status + "::" + s);
                }
            });
        } else {
            dialog.dismiss();
            if (status == 851007) {// 用户被加入黑名单
                ToastUtils.showShort("您已被加入黑名单，请联系管理员");
            } else {
                ToastUtils.showShort("进入聊天室失败");
            }
            chatActivity.finish();
        }
        // Runs for every outcome, including 851003, so the first enter status is logged even when
        // a retry follows.
        CINAPP.getInstance().logE("进入聊天室", status + "::" + desc);
    }
}
