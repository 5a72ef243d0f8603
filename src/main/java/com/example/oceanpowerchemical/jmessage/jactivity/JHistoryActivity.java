/*
 * Shows the chat history between the signed-in user and one other user, loaded page by page from a
 * message-list web API through Volley, and lets the user add image, sticker and delayed reply
 * entries to that list. setRootView reads plid, tousername and toavatar from the launching intent,
 * and the user's own name and avatar from CINAPP. initWidget then builds the adapter from those
 * four names and avatars and fires the first getMessage call. Pull-to-refresh and load-more each
 * set page and refreshType before calling getMessage, and its response handler reads refreshType
 * to choose between prepending a page and replacing the list. Entries added through the chat
 * keyboard or the image picker only go into the adapter.
 */
package com.example.oceanpowerchemical.jmessage.jactivity;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginNewActivity_;
import com.example.oceanpowerchemical.adapter.JHistoryAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingLayout;
import com.example.oceanpowerchemical.json.JMessage;
import com.example.oceanpowerchemical.json.JMsgHistoryData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.StatusBarUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.kymjs.chat.OnOperationListener;
import org.kymjs.chat.bean.Emojicon;
import org.kymjs.chat.bean.Faceicon;
import org.kymjs.chat.emoji.DisplayRules;
import org.kymjs.chat.widget.KJChatKeyboard;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

public class JHistoryActivity extends KJActivity implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code 1, the same value goToAlbum passes as pickCode, which is how onActivityResult
     * recognises a gallery pick.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 1;

    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.chat_msg_input_box)//聊天键盘
    public KJChatKeyboard box;
    @BindView(R.id.chat_listview)
    public RecyclerView mRealListView;

    @BindView(R.id.refresh_layout)
    public VRefreshLayout mRefreshLayout;

    /**
     * 1 means the next successful response is inserted at the top (pull-to-refresh); 0 means it
     * replaces the whole list (load-more). Only getMessage's response handler reads it.
     */
    public int refreshType = 0;
    /**
     * Page number sent to the API. It starts at 1, pull-to-refresh increments it and load-more
     * resets it to 1.
     */
    public int page = 1;
    public RequestQueue requestQueue;
    /**
     * List handed to the adapter at construction; a replacing response clears and refills it, then
     * notifies the adapter.
     */
    public List<JMessage> datas = new ArrayList<>();
    public JHistoryAdapter adapter;
    /**
     * Passed to the adapter and copied into every JMessage built here; the "to" pair stays null if
     * the intent has no extras.
     */
    public String tousername, toavatar, fromusername, fromavatar;
    /**
     * Other user's id from the plid extra, sent as to_uid; it stays 0 when the intent has no
     * extras.
     */
    public int plid;

    public void setImmersiveStatusBar(@ColorInt int color) {
        try {
            // Forces full alpha before comparing, so a translucent white such as 0x80FFFFFF
            // becomes 0xFFFFFFFF, equals WHITE and selects light mode; any other colour selects
            // dark mode.
            boolean isLightStatusBar = ColorUtils.setAlphaComponent(color, 0xFF) == Color.WHITE;
            setImmersiveStatusBar(color, isLightStatusBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bar colour first, then the light or dark icon mode; any exception is printed and
     * ignored.
     */
    public void setImmersiveStatusBar(@ColorInt int color, boolean isLightMode) {
        try {
            StatusBarUtils.setColorBar(this, color);
            StatusBarUtils.setStatusBarMode(this, isLightMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setRootView() {
        try {
            new SlidingLayout(this).bindActivity(JHistoryActivity.this);
            setContentView(R.layout.activity_jhistory_layout);
            // Must run after setContentView, because the binding looks each view up by id and
            // throws if it is not yet inflated.
            ButterKnife.bind(this);
            setImmersiveStatusBar(0xFFFFFFFF);
            // With no extras, plid stays 0 and the two "to" fields stay null, and those values are
            // used in the URL and the adapter.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                plid = bundle.getInt("plid");
                tousername = bundle.getString("tousername");
                toavatar = bundle.getString("toavatar");
            }

            fromusername = CINAPP.getInstance().getUserName();
            fromavatar = CINAPP.getInstance().getHeadImg();

            CINAPP.getInstance().logE("JHistoryActivity", "plid = " + plid + ", tousername = " + tousername +
                    ", toavatar = " + toavatar + ", fromusername = " + fromusername + ", fromavatar = " + fromavatar);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initWidget() {
        super.initWidget();
        try {
            tv_title.setText("聊天历史");
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Kept in a field so getMessage can reuse it; getMessage also re-fetches it if it is
            // still null.
            requestQueue = CINAPP.getInstance().getRequestQueue();
            mRefreshLayout.addOnRefreshListener(this);
            adapter = new JHistoryAdapter(tousername, toavatar, fromusername, fromavatar, datas);
            adapter.setOnLoadMoreListener(this, mRealListView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRealListView.setLayoutManager(layoutManager);
            mRealListView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 0, ContextCompat.getColor(this, R.color.transparent)));
            // Sets up the chat keyboard and installs the list's touch listener before the adapter
            // is attached.
            initMessageInputToolBox();
            mRealListView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_del:
                            // A user id of -1 sends the user to the login screen instead of acting
                            // on the tapped child view.
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(JHistoryActivity.this, LoginNewActivity_.class));
                                overridePendingTransition(R.anim.pop_enter_anim,
                                        R.anim.pop_exit_anim);
                            } else {
                                // A logged-in tap on tv_del only disables that button; the row
                                // stays in the list.
                                view.setEnabled(false);
                            }
                            break;
                        case R.id.tv_view:
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(JHistoryActivity.this, LoginNewActivity_.class));
                                overridePendingTransition(R.anim.pop_enter_anim,
                                        R.anim.pop_exit_anim);
                            }
                            break;
                    }

                    // Returns false for every child click.
                    return false;
                }
            });
        } catch (Exception e) {
        }
        // Sits outside the try, so the first page is requested even if widget setup threw.
        getMessage();

    }

    @Override
    public void onRefresh() {
        // Asks for the next page number and marks the result to be inserted above the current
        // rows.
        refreshType = 1;
        page++;
        getMessage();
    }

    @Override
    public void onLoadMoreRequested() {
        // Goes back to page 1 and marks the result to replace every row currently shown.
        refreshType = 0;
        page = 1;
        getMessage();
    }

    /**
     * 初始化消息输入工具箱
     */
    private void initMessageInputToolBox() {
        box.getEditTextBox().setTextSize(14);
        box.getEditTextBox().setTextColor(getResources().getColor(R.color.gray_cc));
        box.getSendButton().setBackground(getResources().getDrawable(R.drawable.corner_bg6_red));
        // Callbacks from the chat keyboard; send only logs the typed text, while stickers and
        // album picks add rows to the adapter.
        box.setOnOperationListener(new OnOperationListener() {
            @Override
            public void send(String content) {
                CINAPP.getInstance().logE("JHistoryActivity send content", content);
            }

            @Override
            public void selectedFace(Faceicon content) {
                // Type 2 entry whose content is the sticker's file path, appended at the end of
                // the list, followed by a delayed reply built from it.
                JMessage message = new JMessage(2, 1, fromusername, fromavatar, tousername, toavatar, content.getPath(),
                        true, true, new Date());
                adapter.addData(Arrays.asList(message));
                createReplayMsg(message);
            }

            @Override
            public void selectedEmoji(final Emojicon emoji) {
                // Emoji go into the text box as text and add no row.
                box.getEditTextBox().append(emoji.getValue());
            }

            @Override
            public void selectedBackSpace(Emojicon back) {
                DisplayRules.backspace(box.getEditTextBox());
            }

            @Override
            public void selectedFunction(int index) {
                // Index 0 opens the gallery picker; index 1 only shows a toast, and any other
                // index does nothing.
                switch (index) {
                    case 0:
                        goToAlbum();
                        break;
                    case 1:
                        ViewInject.toast("跳转相机");
                        break;
                }
            }
        });
        List<String> list = new ArrayList<>();

        File file = new File("");
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File file2 : listFiles) {
                if (file2.isHidden()) {// 不把隐藏文件显示到列表
                    continue;
                }
                list.add(file2.getAbsolutePath());
            }
        }
        box.setFaceData(list);
        // Any touch on the list closes the keyboard panel; see getOnTouchListener.
        mRealListView.setOnTouchListener(getOnTouchListener());
    }

    /**
     * Builds a copy of the message with the same type and the same from/to fields, with the eighth
     * argument set to false instead of true. For type 3 the content gets the "返回:" prefix. The
     * copy is appended after a random delay.
     */
    private void createReplayMsg(JMessage message) {
        final JMessage reMessage = new JMessage(message.getType(), 1, fromusername, fromavatar, tousername, toavatar,
                message.getType() == 3 ? "返回:" + message.getContent() : message.getContent(),
                false, true, new Date());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // nextInt(3) yields 0, 1 or 2, so the sleep is 1000, 2000 or 3000 ms. The add
                    // is posted with runOnUiThread because the adapter must be changed on the UI
                    // thread.
                    Thread.sleep((new Random().nextInt(3) + 1) * 1000);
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
        // Back first closes an open keyboard panel and consumes the key; only a second press
        // reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (box.isShow()) {
                box.hideLayout();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToAlbum() {
        final int pickCode = 1;//from gallery
        // Below API 19 the chooser wraps ACTION_GET_CONTENT; from 19 on it wraps ACTION_PICK on
        // external images. Both use request code 1.
        if (Build.VERSION.SDK_INT < 19) {
            Intent innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(innerIntent, "选择图片");
            startActivityForResult(wrapperIntent, pickCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), pickCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
            Uri uri = data.getData();
            if (uri != null) {
                // Converts the returned content Uri to a File and appends a type 1 entry holding
                // its absolute path; no reply is generated for images.
                File file = FileUtils.uri2File(aty, uri);
                JMessage message = new JMessage(1, 1, fromusername, fromavatar, tousername, toavatar,
                        file.getAbsolutePath(), true, true, new Date());
                adapter.addData(Arrays.asList(message));
            }
        }
    }

    private View.OnTouchListener getOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    box.hideLayout();
                    box.hideKeyboard(aty);
                } catch (Exception e) {

                }

                // Returns false so the RecyclerView still handles the touch and scrolls normally.
                return false;
            }
        };
    }

    /**
     * 0 until the first response arrives, then 1, so the list jumps to the last row only once.
     */
    public int isScroll = 0;

    public void getMessage() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        // Asks for 20 messages between the current user (from_uid) and plid (to_uid) on the
        // current page; the URL is passed through getMethodGETUrl before logging and sending.
        String url = "https://api.example/index.php/api/user_message/getMessageListByUidAndTouid" +
                "?from_uid=" + CINAPP.getInstance().getUId()
                + "&page=" + page
                + "&page_size=20"
                + "&to_uid=" + plid;

        CINAPP.getInstance().logE("JHistoryActivity getMessagesUrl", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("JHistoryActivity getMessages", response);
                        JMsgHistoryData data = MyTool.GsonToBean(response, JMsgHistoryData.class);
                        // A null parse result shows the generic error toast and stops the spinner,
                        // leaving the list untouched.
                        if (data == null) {
                            AndroidTool.showToast(JHistoryActivity.this,
                                    getResources().getString(R.string.error_message));
                            mRefreshLayout.refreshComplete();
                        } else {
                            if (data.getCode() == Constant.Success) {
                                // Reverses the received page in place before it is shown, so
                                // prepended and replaced rows appear in the reversed order.
                                Collections.reverse(data.getData());//反转
                                CINAPP.getInstance().logE("MyMessage_Me getMessages", response);
                                //下拉刷新
                                if (refreshType == 1) {
                                    // Pull-to-refresh: inserts the page above the existing rows
                                    // and keeps the current rows.
                                    adapter.addData(0, data.getData());
                                    adapter.loadMoreComplete();
                                } else {
                                    // Load-more or the first load: clears the list and refills it
                                    // with this page only.
                                    datas.clear();
                                    datas.addAll(data.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                // Called with true after every successful page, which ends the
                                // load-more state of the adapter.
                                adapter.loadMoreEnd(true);

                                if (isScroll == 0) {
                                    // Uses the adapter's item count, so the target is the last row
                                    // even after an insert at index 0.
                                    mRealListView.scrollToPosition(adapter.getItemCount() - 1);
                                    isScroll = 1;
                                }
                                mRefreshLayout.refreshComplete();
                            } else {
                                // A non-success code ends load-more with false, keeps the rows and
                                // still stops the spinner.
                                adapter.loadMoreEnd(false);

                                if (isScroll == 0) {
                                    mRealListView.scrollToPosition(adapter.getItemCount() - 1);
                                    isScroll = 1;
                                }

                                mRefreshLayout.refreshComplete();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("JHistoryActivity getMessages", error.toString());
                // Network or HTTP errors only log and stop the refresh spinner; page keeps
                // whatever value it had before the request.
                mRefreshLayout.refreshComplete();
            }
        });
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }
}
