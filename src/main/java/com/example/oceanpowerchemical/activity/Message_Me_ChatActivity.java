/*
 * Shows one private message conversation in a list. It loads pages of messages from a server,
 * sends typed text, and shows picked images and face icons locally. setRootView binds the views,
 * registers with EventBus and reads the conversation id and both parties' names and avatars.
 * initWidget then builds the adapter, the input toolbar and the listeners, and loads the first
 * page. getMessage, sendMessage and getNewMessage each queue a Volley request whose callbacks
 * change the adapter's data, with page and refreshType deciding which page is asked for and
 * whether it is prepended or replaces the list. EventBus events trigger a fetch of the newest
 * message, a reload, or a forced-logout dialog that clears the stored session.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MeChatAdapter;
import com.example.oceanpowerchemical.aliyunpush.AliPushUtils;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingLayout;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MessageData;
import com.example.oceanpowerchemical.json.ReplyMessage;
import com.example.oceanpowerchemical.model.BigDataPal;
import com.example.oceanpowerchemical.model.PostCommentDraft;
import com.example.oceanpowerchemical.model.ResumeDownloadModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.bean.Message;
import org.kymjs.chat.emoji.DisplayRules;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;
import org.litepal.LitePal;

/**
 * initWidget reads the views bound and the extras stored in setRootView, so it must run after
 * setRootView.
 */
public class Message_Me_ChatActivity extends KJActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.img_back)
    public ImageView imgBack;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;//刷新控件
    @BindView(R.id.chat_listview)
    public RecyclerView mRealListView;//列表
    @BindView(R.id.chat_msg_input_box)
    public KJChatKeyboard box;//输入框

    /**
     * Set from the application singleton in initWidget; each request method also fills it lazily
     * if it is still null, so a request made before initWidget still has a queue.
     */
    public RequestQueue requestQueue;
    /**
     * Passed to the image picker in goToAlbum and matched in onActivityResult to recognise its
     * result.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;

    public MeChatAdapter adapter;

    //刷新状态 0 默认，1下拉加载
    public int refreshType = 0;
    /**
     * Page number sent to the server. onRefresh increments it and onLoadMoreRequested resets it to
     * 1. A failed load with refreshType 1 decrements it again, so a retry asks for the same page:
     * page 2, refresh to 3, request fails, back to 2.
     */
    public int page = 1;

    /**
     * Given to MeChatAdapter at construction. The full reload in getMessage clears and refills
     * this list in place and then calls notifyDataSetChanged, rather than handing the adapter a
     * new list.
     */
    public List<Message> datas = new ArrayList<>();

    /**
     * Conversation id from the "plid" extra. It is 0 when the extra is missing, because
     * Bundle.getInt defaults to 0. Every list and reply request sends it.
     */
    public int plid;
    public String tousername;
    public String toavatar;
    public String fromusername;
    public String fromavatar;
    /**
     * Built on the first matching "unique_login" event and reused afterwards, so repeated events
     * show the same dialog instead of stacking new ones.
     */
    public AlertDialog uniqueLoginDialog;
    /**
     * 0 until the first completed getMessage response jumps to the bottom of the list, then 1.
     * Later page loads therefore keep the user's scroll position.
     */
    public int isScroll = 0;

    /**
     * Forcing alpha to 255 and comparing with -1 (0xFFFFFFFF) makes darkMode true only when the
     * RGB part is FFFFFF. Color.WHITE, as passed from setRootView, gives true; Color.RED gives
     * false.
     */
    public void setImmersiveStatusBar(@ColorInt int color) {
        try {
            boolean darkMode = ColorUtils.setAlphaComponent(color, 255) == -1;
            this.setImmersiveStatusBar(color, darkMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the colour, then the mode. Exceptions are printed and swallowed, so a failure here
     * does not stop the screen from opening.
     */
    public void setImmersiveStatusBar(@ColorInt int color, boolean darkMode) {
        try {
            StatusBarUtils.setColorBar(this, color);
            StatusBarUtils.setStatusBarMode(this, darkMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The content view must be set before ButterKnife.bind so the annotated views can be found.
     * Registration here is paired with the unregister in onDestroy. An exception is silently
     * swallowed, leaving later fields at their defaults.
     */
    @Override
    public void setRootView() {
        try {
            new SlidingLayout(this).bindActivity(this);
            setContentView(R.layout.activity_messgae_me_chat);
            ButterKnife.bind(this);
            //注册EventBus订阅者
            EventBus.getDefault().register(this);
            setImmersiveStatusBar(Color.WHITE);
            // With no extras, plid stays 0 and the other party's name and avatar stay null, and
            // those nulls reach the title and the adapter.
            Bundle intent = getIntent().getExtras();
            if (intent != null) {
                plid = intent.getInt("plid");
                tousername = intent.getString("tousername");
                toavatar = intent.getString("toavatar");
            }
            // The current user's name and avatar go to the adapter and into every Message this
            // screen creates locally.
            fromusername = CINAPP.getInstance().getUserName();
            fromavatar = CINAPP.getInstance().getHeadImg();
            CINAPP.getInstance().logE("Message_Me_ChatActivity", "plid = " + plid + ", tousername = " + tousername + ", toavatar = " + toavatar + ", fromusername = " + fromusername + ", fromavatar = " + fromavatar);
        } catch (Exception e) {

        }
    }

    /**
     * Sticky, so the most recent FirstEvent posted before registration is still delivered once
     * setRootView registers. Only four msg values are acted on; any other is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        // A received-message push with code "1" fetches only the newest message rather than
        // reloading the page.
        if ("ReceiveMessage".equals(event.getMsg()) && "1".equals(event.getCode())) {
            getNewMessage();
        } else if (event.getMsg().equals("unique_login") && event.getCode().equals(SystemUtil.getUniqueId(Message_Me_ChatActivity.this) + "")) {
            if (uniqueLoginDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Message_Me_ChatActivity.this);
                builder.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // close_dialog reaches every subscriber that handles it, this activity
                        // included, so any open copy of the dialog is dismissed. Then the session
                        // is cleared and the login screen opened.
                        EventBus.getDefault().post(new FirstEvent("close_dialog","0"));
                        exit();
                        startActivity(new Intent(Message_Me_ChatActivity.this, LoginNewActivity_.class));
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                });

                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FirstEvent("close_dialog","0"));
                        exit();
                        startActivity(new Intent(Message_Me_ChatActivity.this, LoginNewActivity_.class));
                        overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                    }
                });
                // Not cancelable, so back presses and outside taps cannot dismiss it. Only the two
                // buttons close it, and both log the user out.
                builder.setCancelable(false);
                uniqueLoginDialog = builder.create();
            }
            // Guards against a second matching event arriving while the dialog is already visible.
            if (!uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.show();
            }
        } else if (event.getMsg().equals("close_dialog")) {
            if (uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.dismiss();
            }
        } else if (event.getMsg().equals("newtokenchongxinhuoqu")) {
            // Reruns onRefresh, which increments page and loads with refreshType 1.
            onRefresh();
        }
    }

    /**
     * Resets the session fields in the application singleton to logged-out values: uid -1, empty
     * strings, zero or false flags. It also deletes locally stored drafts, download records and
     * BigDataPal rows, clears WebView cookies and removes the push alias. It does not finish the
     * activity; callers open the login screen afterwards.
     */
    private void exit() {
        CINAPP.getInstance().setUId(-1);
        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);
        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);
        CINAPP.getInstance().setIsReloadChannel(0);
        CINAPP.getInstance().setMissTime(0L);
        CINAPP.getInstance().setUserAccount("");
        CINAPP.getInstance().setUserPassword("");
        CINAPP.getInstance().setLoginType(-1);
        CINAPP.getInstance().setNewToken("");
        CINAPP.getInstance().clearCatch();

        //删除本地草稿箱
        LitePal.deleteAll(PostCommentDraft.class);
        //删除下载数据
        LitePal.deleteAll(ResumeDownloadModel.class);
        LitePal.deleteAll(BigDataPal.class);
        removeCookie();
        AliPushUtils.getInstance().removeAlias();
    }

    /**
     * CookieSyncManager.getInstance throws unless createInstance has run first, so the call at the
     * top must come before the final sync.
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        if (android.os.Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this);
        }
        cookieManager.removeAllCookie();// Removes all cookies.
        CookieSyncManager.getInstance().sync(); // forces sync manager to sync now
    }


    /**
     * Unregisters so the bus stops delivering events, sticky ones included, to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any exception while building the widgets is swallowed, but getMessage still runs afterwards
     * because it sits outside the try.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        try {
            tv_title.setText(tousername);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message_Me_ChatActivity.this.finish();
                }
            });
            //初始化请求队列
            requestQueue = CINAPP.getInstance().getRequestQueue();
            mRefreshLayout.addOnRefreshListener(this);

            // The adapter gets both parties' names and avatars, taken from the extras and the
            // singleton in setRootView.
            adapter = new MeChatAdapter(tousername, toavatar, fromusername, fromavatar, datas);


            // BaseQuickAdapter calls onLoadMoreRequested when the list reaches its end.
            adapter.setOnLoadMoreListener(this, mRealListView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRealListView.setLayoutManager(layoutManager);

            // A divider of height 0 in a transparent colour, so items are drawn without visible
            // gaps.
            mRealListView.addItemDecoration(new RecyclerViewDivider(
                    this, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(this, R.color.transparent)));

            // 初始化消息输入工具条
            initMessageInputToolBox();
            mRealListView.setAdapter(adapter);

            // Logged-out users (uid -1) who tap tv_del or tv_view are sent to the login screen.
            // For a logged-in user, tv_del only disables the tapped view. Returning false leaves
            // the click unconsumed.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_del:
                            if (CINAPP.getInstance().getUId() == -1) {
                                Intent intent = new Intent(Message_Me_ChatActivity.this, LoginNewActivity_.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                            } else {
                                view.setEnabled(false);
                            }
                            break;
                        case R.id.tv_view:
                            if (CINAPP.getInstance().getUId() == -1) {
                                Intent intent = new Intent(Message_Me_ChatActivity.this, LoginNewActivity_.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                            }
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
        }

        // The initial load uses page 1 and refreshType 0, so its result replaces the list.
        getMessage();
    }

    /**
     * A pull on the refresh layout asks for the next page with refreshType 1, which getMessage
     * inserts ahead of the current items. For example, page 1 becomes 2.
     */
    @Override
    public void onRefresh() {
        refreshType = 1;
        page++;
        getMessage();
    }

    /**
     * Resets to page 1 with refreshType 0, so the whole list is replaced by the first page instead
     * of growing.
     */
    @Override
    public void onLoadMoreRequested() {
        refreshType = 0;
        page = 1;
        getMessage();
    }

    /**
     * Styles the input box and routes its events. Text goes to the server through sendMessage,
     * while faces and picked images are only added locally.
     */
    private void initMessageInputToolBox() {
        box.getEditTextBox().setTextSize(14);
        box.getEditTextBox().setTextColor(getResources().getColor(R.color.gray_cc));
        box.getSendButton().setBackground(getResources().getDrawable(R.drawable.corner_bg6_red));
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity send content", content);
                sendMessage(content);
            }

            @Override
            public void selectedFace(Faceicon content) {
                // A face is shown at once as a type 2 message carrying the face path.
                // createReplayMsg then adds a copy with its flag set to false a moment later.
                final Message reMessage = new Message(2, 1, fromusername, fromavatar, tousername, toavatar, content.getPath(), true, true, new Date());
                adapter.addData(Arrays.asList(reMessage));
                createReplayMsg(reMessage);
            }

            @Override
            public void selectedEmoji(Emojicon emojicon) {
                box.getEditTextBox().append(emojicon.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {
                // Index 0 opens the image picker, index 1 only shows a toast, and any other index
                // does nothing.
                switch (index) {
                    case 0:
                        goToAlbum();
                        break;
                    case 1:
                        ViewInject.toast("跳转相机");
                        break;
                    default:
                        break;
                }
            }
        });
        // Collects the absolute paths of non-hidden entries in the directory. If the path is not a
        // directory, the box receives an empty face list.
        List<String> faceNames = new ArrayList<String>();
        File emojiFile = new File("");
        if (emojiFile.isDirectory()) {
            for (File file : emojiFile.listFiles()) {
                if (!file.isHidden()) {
                    faceNames.add(file.getAbsolutePath());
                }
            }
        }
        box.setFaceData(faceNames);
        // Touching the message list closes the input panel and the soft keyboard.
        mRealListView.setOnTouchListener(getOnTouchListener());
    }

    //生成模拟回复消息
    private void createReplayMsg(Message message) {
        // The copy keeps the type. Its content is prefixed with "返回:" only for type 3, and its
        // eighth argument is false where the original's is true.
        final Message reMessage = new Message(message.getType(), 1, fromusername, fromavatar, tousername, toavatar, message.getType() == 3 ? "返回:" + message.getContent() : message.getContent(), false, true, new Date());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // nextInt(3) gives 0 to 2; adding 1 and multiplying by 1000 gives a delay of 1
                    // to 3 seconds. For example, 2 gives 3000 ms.
                    Thread.sleep((new Random().nextInt(3) + 1) * 1000);
                    // The delay runs on a background thread, but adapter changes must happen on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addData(Arrays.asList(reMessage));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press first closes the open input panel and consumes the event. Only a back press
        // with the panel hidden reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && box.isShow()) {
            box.hideLayout();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 调用相册选图
     */
    private void goToAlbum() {
        // Below API 19 a generic ACTION_GET_CONTENT chooser is used; from 19 on, ACTION_PICK on
        // external images is used. Both return under the same request code.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GETIMAGE_BYSDCARD);
        }
    }

    /**
     * Cancelled or failed picks are ignored. A chosen image is turned into a file and appended as
     * a type 1 message. Nothing is uploaded here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                File file = FileUtils.uri2File(aty, selectedImage);
                final Message reMessage = new Message(1, 1, fromusername, fromavatar, tousername, toavatar, file.getAbsolutePath(), true, true, new Date());
                adapter.addData(Arrays.asList(reMessage));
            }
        }
    }

    /**
     * Returns false so the touch still reaches the list and scrolling keeps working. Failures in
     * hiding are ignored.
     */
    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    box.hideLayout();
                    box.hideKeyboard(aty);
                } catch (Exception e) {
                }
                return false;
            }
        };
    }

    /**
     * 从服务器获取消息，并显示
     */
    public void getMessage() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // page_size is fixed at 20, and get_new carries refreshType. The URL goes through
        // getMethodGETUrl before it is sent and logged.
        String loadUrl = "https://api.chatapp.example/index.php/api/user_message/get_message_list?user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&page_size=20&plid=" + plid + "&get_new=" + refreshType;
        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(loadUrl));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(loadUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", s);

                        // Null when the response cannot be parsed. The user sees the error toast
                        // and the refresh indicator is stopped.
                        MessageData messageData = MyTool.GsonToBean(s, MessageData.class);
                        if (messageData == null) {
                            AndroidTool.showToast(Message_Me_ChatActivity.this, getResources().getString(R.string.error_message));
                            mRefreshLayout.refreshComplete();
                        } else {
                            if (messageData.getCode() == Constant.Success) {

                                //倒序排列
                                Collections.reverse(messageData.getData());
                                // The server's list is reversed in place before use, so [c, b, a]
                                // is shown as [a, b, c].
                                CINAPP.getInstance().logE("MyMessage_Me getMessages", s);

                                // refreshType 1 inserts the page at index 0 ahead of the existing
                                // items. Otherwise datas is cleared and refilled with just this
                                // page.
                                if (refreshType == 1) {
                                    //下拉加载
                                    adapter.addData(0,messageData.getData());
                                    adapter.loadMoreComplete();
                                } else {
                                    // 上拉刷新
                                    datas.clear();
                                    datas.addAll(messageData.getData());
                                    adapter.notifyDataSetChanged();
                                }

                                adapter.loadMoreEnd(true);// adapter调用 loadMoreEnd()，可以重置状态，但始终不会显示"加载完成"
                                // Only the first completed response scrolls to the last item. With
                                // 20 items that is position 19.
                                if(isScroll==0){
                                    mRealListView.scrollToPosition(adapter.getItemCount()-1);
                                    isScroll =1;
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                // A non-success code undoes the page increment of a refresh load.
                                if (refreshType == 1) {
                                    page--;
                                }
                                adapter.loadMoreEnd(false);// 将状态设为false ，会重置 状态，也会显示"加载完成"
                                if(isScroll==0){
                                    mRealListView.scrollToPosition(adapter.getItemCount()-1);
                                    isScroll =1;
                                }
                                mRefreshLayout.refreshComplete();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", error.toString());
                // A network error rolls back the page the same way and stops the refresh
                // indicator, but leaves the load-more state untouched.
                if (refreshType == 1) {
                    page--;
                }
                mRefreshLayout.refreshComplete();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Shows the text at once as a type 3 message with state 3, before the server answers, then
     * posts it.
     */
    public void sendMessage(final String content) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }

        // size is read before the pending message is added, so it is the index of that message.
        // Both callbacks update that message object directly: state 1 with the server dateline on
        // success, state 2 on a failure code or a network error, and then refresh the list.
        final int size = adapter.getData().size();
        final Message reMessage = new Message(3, 3, fromusername, fromavatar, tousername, toavatar, content, true, true, new Date());
        // Records the sender's uid on the local copy, as the adapter may use it to tell own
        // messages apart.
        reMessage.setFrom_uid(CINAPP.getInstance().getUId());
        adapter.addData(Arrays.asList(reMessage));
        mRealListView.scrollToPosition(size);
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.chatapp.example/index.php/api/user_message/reply_message", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", s);

                ReplyMessage replyMessage = MyTool.GsonToBean(s, ReplyMessage.class);
                if (replyMessage == null) {
                    AndroidTool.showToast(Message_Me_ChatActivity.this, getResources().getString(R.string.error_message));
                } else {
                    if (replyMessage.getCode() == Constant.Success) {
                        reMessage.setState(1);
                        // The server's lastdateline becomes this message's dateline. getNewMessage
                        // compares datelines, so the confirmed message is not added again when the
                        // same message comes back.
                        reMessage.setDateline(replyMessage.getData().getLastdateline());
                    } else {
                        reMessage.setState(2);
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", error.toString());
                reMessage.setState(2);
                adapter.notifyDataSetChanged();
            }
        }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("message", content);
                map.put("plid", "" + plid);
                return CINAPP.getInstance().getMethodPostMap(map);

            }
        };

        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

    /**
     * Always asks for page 1 with get_new 0 and looks only at the first item returned. That item
     * is appended when its dateline differs from the dateline of the last item in the adapter. For
     * example, last 100 and server 105 appends the server item; equal datelines add nothing.
     */
    public void getNewMessage() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String loadUrl = "https://api.chatapp.example/index.php/api/user_message/get_message_list?user_id=" + CINAPP.getInstance().getUId() + "&page=1" + "&page_size=20" + "&plid=" + plid + "&get_new=0";
        CINAPP.getInstance().logE("Message_Me_ChatActivity getNewMessage", CINAPP.getInstance().getMethodGETUrl(loadUrl));
        StringRequest request = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(loadUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", s);
                        MessageData messageData = MyTool.GsonToBean(s, MessageData.class);
                        if (messageData == null) {
                            AndroidTool.showToast(Message_Me_ChatActivity.this, getResources().getString(R.string.error_message));
                        } else {
                            if (messageData.getCode() == Constant.Success) {
                                // size is read before any add, so scrolling to size lands on the
                                // newly appended message. When the list is empty, nothing is
                                // added.
                                final int size = adapter.getData().size();
                                if(size>0 && messageData.getData() != null && !messageData.getData().isEmpty()) {
                                    Message lastMessage = adapter.getData().get(size-1);
                                    Message movie = messageData.getData().get(0);
                                    // Stops if the adapter holds a null entry at the end, so the
                                    // comparison is never made against it.
                                    if (lastMessage == null) {
                                        return;
                                    }
                                    if (movie.getDateline() != lastMessage.getDateline()) {
                                        adapter.addData(Arrays.asList(movie));
                                        mRealListView.scrollToPosition(size);
                                    }
                                }
                            } else {
                                // A non-success code only ends the load-more state; the list is
                                // left unchanged.
                                adapter.loadMoreEnd(false);// 将状态设为false ，会重置 状态，也会显示"加载完成"
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("Message_Me_ChatActivity getMessages", error.toString());
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(request);
    }

}
