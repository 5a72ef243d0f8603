package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Jzvd;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.model.ShareModel;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Post detail screen. It loads the thread's comments, asks the server what the current user may do
 * with the thread, and builds the management popup from those rights. It also shares the thread
 * and handles results from login, edit and file-picker screens.
 */
public class PostInfoActivity extends SlidingAllActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public Dialog dialog;
    public Intent intent;
    public LinearLayout ll_footer_top;
    public LinearLayout ll_popup;
    public PostCommentAdapter mPostCommentAdapter;
    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;
    public RelativeLayout parent;
    public ProgressDialog pd;//转圈
    /**
     * Thread id, sent to the server as tid.
     */
    public int post_id;
    public int refreshType;
    public RequestQueue requestQueue;
    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_manager_line)
    public View tv_menu_manager_line;
    public String zuozheId;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    public PopupWindow manage_pop = null;
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    public int page = 1;
    public boolean isShow = false;
    public int edittype = 0;
    public int uploadCount = 0;
    public boolean isPdCancel = false;
    public List<SelectMediaData> selectFileList = new ArrayList<>();

    /**
     * 检查用户权限
     */
    private void check_power() {
        final String url = "https://apptop.forum.example/index.php/api/User/check_power?user_id=" + CINAPP.getInstance().getUId() +
                "&tid=" + post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", response);
                        // The holder is rebuilt on every response, so rights from an earlier call
                        // never remain. A failed parse or non-success code leaves it empty, and
                        // then only the author check below can show the menu.
                        permissionsData = new GetCheckPower.CheckPowerDataBean();
                        GetCheckPower bean = MyTool.GsonToBean(response, GetCheckPower.class);
                        if (bean == null) {
                            CINAPP.getInstance().logE("网络请求", getResources().getString(R.string.error_message));
                        } else if (bean.getCode() == Constant.Success) {
                            //@formatter:off
                            isShow = true;
                            List<GetCheckPower.DataBean> data = bean.getData();
                            // The adapter is updated only when the server returned at least one
                            // right. An empty list leaves its previous permissions in place.
                            if (data != null && data.size() > 0) {
                                for (GetCheckPower.DataBean item : data) {
                                    /**编辑权限*/
                                    if ("edit".equals(item.getType())) {
                                        GetCheckPower.EditBean editBean = new GetCheckPower.EditBean();
                                        editBean.setTitle(item.getTitle());
                                        permissionsData.setEdit(editBean);
                                    }
                                    /***删除权限*/
                                    else if ("delete".equals(item.getType())) {
                                        GetCheckPower.DeleteBean deleteBean = new GetCheckPower.DeleteBean();
                                        deleteBean.setTitle(item.getTitle());
                                        permissionsData.setDelete(deleteBean);
                                    }
                                    /***置顶权限*/
                                    else if ("allowstickthread".equals(item.getType())) {
                                        GetCheckPower.TopBean topBean = new GetCheckPower.TopBean();
                                        topBean.setTitle(item.getTitle());
                                        topBean.setStatus(item.getStatus());
                                        permissionsData.setTop(topBean);
                                    }
                                    /***加精权限*/
                                    else if ("allowdigestthread".equals(item.getType())) {
                                        GetCheckPower.DigestBean digestBean = new GetCheckPower.DigestBean();
                                        digestBean.setTitle(item.getTitle());
                                        digestBean.setStatus(item.getStatus());
                                        permissionsData.setDigest(digestBean);
                                    }
                                    /***关闭权限*/
                                    else if ("closed".equals(item.getType())) {
                                        GetCheckPower.ClosedBean closedBean = new GetCheckPower.ClosedBean();
                                        closedBean.setTitle(item.getTitle());
                                        closedBean.setStatus(item.getStatus());
                                        permissionsData.setClosed(closedBean);
                                    }
                                    /***封沙权限*/
                                    else if ("ban".equals(item.getType())) {
                                        GetCheckPower.YijianBean yijianBean = new GetCheckPower.YijianBean();
                                        yijianBean.setTitle(item.getTitle());
                                        yijianBean.setStatus(item.getStatus());
                                        permissionsData.setBan(yijianBean);
                                    }
                                }
                                mPostCommentAdapter.setPermissionsData(permissionsData);
                                mPostCommentAdapter.notifyDataSetChanged();
                            }
                            if (permissionsData.getEdit() == null && permissionsData.getTop() == null
                                    && permissionsData.getDelete() == null) {
                                permissionsData.getDigest();
                            }
                            //@formatter:on
                        }
                        // Only edit, top, delete or digest rights show the manage menu. Ban or
                        // closed rights alone do not.
                        if (permissionsData != null && (permissionsData.getEdit() != null || permissionsData.getTop() != null
                                || permissionsData.getDelete() != null || permissionsData.getDigest() != null)) {
                            tv_menu_manager.setVisibility(View.VISIBLE);
                            tv_menu_manager_line.setVisibility(View.VISIBLE);
                        } else {
                            // zuozheId is parsed as an integer here. When it matches the current
                            // user, a SelfBean titled 编辑 is added, and manage() then shows the
                            // delete and edit buttons even without server rights.
                            if (CINAPP.getInstance().getUId() == Integer.valueOf(zuozheId)) {
                                tv_menu_manager.setVisibility(View.VISIBLE);
                                tv_menu_manager_line.setVisibility(View.VISIBLE);
                                GetCheckPower.SelfBean selfBean = new GetCheckPower.SelfBean();
                                selfBean.setTitle("编辑");
                                permissionsData.setSelfBean(selfBean);
                            } else {
                                tv_menu_manager.setVisibility(View.GONE);
                                tv_menu_manager_line.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The shared application queue is fetched lazily and reused for later requests.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * 帖子管理弹窗
     */
    public void manage() {
        // A new popup and new listeners are built on each call, so the buttons always reflect the
        // current permissionsData.
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed together with setOutsideTouchable so that a touch
        // outside dismisses the popup on older platform versions.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        TextView btn5 = (TextView) view.findViewById(R.id.btn5);
        TextView btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);
        // The rating buttons are always hidden. Their handlers send logged-out users (uid -1) to
        // login with request code 111.
        btn_ping.setVisibility(View.GONE);
        btn_ping_list.setVisibility(View.GONE);
        btn_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_ping_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // btn1 is made visible only when getTop() is non-null, further down in this method. The
        // click relies on that to read its status.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTop(permissionsData.getTop().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // As with btn1, btn2 is shown only when getDigest() is non-null.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digestPost(permissionsData.getDigest().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(PostInfoActivity.this)
                        .setMessage("确定要删除本帖吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePost();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dialog.show();
                // getButton returns the buttons only after show() has built the dialog. Calling it
                // earlier would return null.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                // The message view is private in the support AlertDialog's controller, so
                // reflection is used to resize it. This must come after show(), because the
                // dialog's views exist only then. If a field is missing, the stack trace is
                // printed and the message keeps its default size.
                try {
                    Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is handled in onActivityResult, which sets edittype to 1 and
                // reloads the post.
                EditPostInfoActivity_.intent(PostInfoActivity.this).tid(post_id).pid(content.getPid()).flag(0).startForResult(0);
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });
        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);
        final TextView btn6 = (TextView) view.findViewById(R.id.btn6);
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog dialog = new AlertDialog.Builder(PostInfoActivity.this)
                        .setMessage("您的操作将会对此用户禁言，同时清空其近3天内的发帖内容!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fengshaPost();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                try {
                    // This dialog is the platform AlertDialog, not the support one, so the
                    // reflected field belongs to a different class. The same two exceptions leave
                    // the default text size.
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        if (permissionsData.getTop() != null) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(permissionsData.getTop().getTitle());
        } else {
            btn1.setVisibility(View.GONE);
        }
        if (permissionsData.getDigest() != null) {
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(permissionsData.getDigest().getTitle());
        } else {
            btn2.setVisibility(View.GONE);
        }
        // Delete is offered to holders of the delete right, and to the author through SelfBean.
        if (permissionsData.getDelete() != null) {
            btn3.setVisibility(View.VISIBLE);
        } else {
            btn3.setVisibility(View.GONE);
            if (permissionsData.getSelfBean() != null) {
                btn3.setVisibility(View.VISIBLE);
            } else {
                btn3.setVisibility(View.GONE);
            }
        }
        // btn5 (open/close) needs the edit right. The author alone gets only btn4 (edit), never
        // btn5.
        if (permissionsData.getEdit() != null) {
            btn5.setVisibility(View.VISIBLE);
            btn4.setVisibility(View.VISIBLE);
        } else {
            btn4.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
            if (permissionsData.getSelfBean() != null) {
                btn4.setVisibility(View.VISIBLE);
            } else {
                btn4.setVisibility(View.GONE);
            }
        }
        if (permissionsData.getBan() != null) {
            btn6.setVisibility(View.VISIBLE);
        } else {
            btn6.setVisibility(View.GONE);
        }
        // Any Closed status other than 1 labels btn5 打开 with the unlock icon. A missing Closed
        // entry or status 1 gives 关闭 with the lock icon.
        if (permissionsData.getClosed() != null && permissionsData.getClosed().getStatus() != 1) {
            btn5.setText("打开");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.ic_un_lock), null, null);
        } else {
            btn5.setText("关闭");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.ic_lock), null, null);
        }
        // The slide-in animation runs on ll_popup. Every dismiss path clears it again.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        manage_pop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
        // Video playback is released whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
        requestQueue.cancelAll(this);
    }

    private void ToShare() {
        String share_url = extBean.getShare_url();
        if (share_url.indexOf("?") > 0) {
            share_url += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            share_url += "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel shareModel = new ShareModel();
        // An empty share picture leaves ShareModel's own default untouched.
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            shareModel.sharePic = extBean.getShare_pic();
        }
        shareModel.shareDes = extBean.getShare_summary();
        shareModel.shareTitle = extBean.getShare_title();
        shareModel.shareUrl = share_url;
        Dialog dialog = new ShareDialog(this, R.style.DialogBottomTheme, shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void ToShareWeixin() {
        UMImage image;
        // Without a share picture, the launcher icon is used as the thumbnail.
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            image = new UMImage(this, extBean.getShare_pic());
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        String share_url = extBean.getShare_url();
        // With no share URL, only a toast is shown and nothing is shared.
        if (TextUtils.isEmpty(share_url)) {
            showToast("获取分享地址失败");
        } else {
            if (share_url.indexOf("?") > 0) {
                share_url += "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                share_url += "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(share_url);
            web.setTitle(extBean.getShare_title());
            web.setDescription(extBean.getShare_summary());
            web.setThumb(image);
            new ShareAction(this)
                    .setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                    .withMedia(web)
                    .setCallback(new CustomShareListener(this)).share();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        // Every result is handed to the share SDK first, so share callbacks arrive whichever
        // branch below runs.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Comments reload from page 1 with refreshType 1.
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 10103 && resultCode == RESULT_OK) {
            // already passed to UMShareAPI above
        } else if (requestCode == 321 && resultCode == 234) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
            ll_footer_top.setVisibility(View.GONE);
            getPostInfo();
        } else if (requestCode == 123) {
            getPostInfo();
        } else if (requestCode == 0) {
            edittype = 1;
            getPostInfo();
        } else if (requestCode == 1011) {
            // A cancelled picker does nothing. Otherwise uploadCount is reset and then counts up
            // once per picked item as each upload of type 2 starts.
            if (resultCode == RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadCount = 0;
                isPdCancel = false;
                for (LocalMedia media : selectList) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(2, media));
                }
            }
        } else if (requestCode == 333 && resultCode == RESULT_OK) {
            List<String> list = data.getStringArrayListExtra("paths");

            // inList is the same list as selectFileList. Paths already selected are re-added to it
            // during the loop, so later lookups in this loop see them too.
            List<SelectMediaData> inList = selectFileList;
            uploadCount = 0;
            isPdCancel = false;
            for (String filePath : list) {
                CINAPP.getInstance().logE("LeonFilePicker", filePath);
                // Only the path matters for the lookup. Size, duration and mime type are
                // placeholders of zero and empty.
                LocalMedia media = new LocalMedia(filePath, 0L, 0, "");
                SelectMediaData sd = MyTool.isInSelectList(inList, media);
                //返回为null说明原选中list没有此项
                if (sd == null) {
                    // Only paths not yet in the list are counted and uploaded, as type 4.
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(4, media));
                } else {
                    selectFileList.add(sd);
                }
            }

        } else if (requestCode == 1206) {
            getPostInfo();
        }

    }
}
