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
import com.example.oceanpowerchemical.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子详情
 */

public class PostInfoNewActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * 评论adapter
     */
    public PostCommentAdapter mPostCommentAdapter;

    /**
     * 帖子id
     */
    public int post_id;

    /**
     * 帖子内容实体
     */
    public GetPostContent.DataBean content = new GetPostContent.DataBean();
    /**
     * 分享数据实体
     */
    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();

    public RelativeLayout parent;
    public LinearLayout ll_popup;

    public Intent intent;
    public Dialog dialog;
    public ProgressDialog pd;
    public RequestQueue requestQueue;

    public PopupWindow manage_pop = null;

    /**
     * 权限参考数据
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    /**
     * 帖子作者ID
     */
    public String zuozheId;

    @BindView(R.id.tv_menu_manager)
    public TextView tv_menu_manager;
    @BindView(R.id.tv_menu_manager_line)
    public View tv_menu_manager_line;
    @BindView(R.id.mainLayout)
    public FrameLayout mainLayout;
    public boolean isShow = false;

    /**
     * 查询权限
     */
    private void check_power() {
        String url = "https://api.example/index.php/api/User/check_power?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id;
        CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "check_power", response);
                // Start from an empty permission set on every response, so slots granted by an
                // earlier check do not linger when a later check drops them.
                permissionsData = new GetCheckPower.CheckPowerDataBean();
                GetCheckPower getCheckPower = MyTool.GsonToBean(response, GetCheckPower.class);
                if (getCheckPower == null) {
                    CINAPP.getInstance().logE("网络请求", getResources().getString(R.string.error_message));
                } else {
                    // isShow turns true on any success code, even when the data list is empty.
                    // Nothing shown here resets it.
                    if (getCheckPower.getCode() == Constant.Success) {
                        isShow = true;
                        List<GetCheckPower.DataBean> data = getCheckPower.getData();
                        // The adapter only hears about new permissions when at least one entry
                        // came back. An empty list leaves it with whatever it held before.
                        if (data != null && data.size() > 0) {
                            for (GetCheckPower.DataBean item : data) {
                                // Each type string fills one slot of permissionsData. Unknown
                                // types are ignored, and a repeated type overwrites the earlier
                                // one, so the last entry wins.
                                if ("edit".equals(item.getType())) {
                                    GetCheckPower.EditBean bean = new GetCheckPower.EditBean();
                                    bean.setTitle(item.getTitle());
                                    permissionsData.setEdit(bean);
                                } else if ("delete".equals(item.getType())) {
                                    GetCheckPower.DeleteBean bean = new GetCheckPower.DeleteBean();
                                    bean.setTitle(item.getTitle());
                                    permissionsData.setDelete(bean);
                                } else if ("allowstickthread".equals(item.getType())) {
                                    GetCheckPower.TopBean bean = new GetCheckPower.TopBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setTop(bean);
                                } else if ("allowdigestthread".equals(item.getType())) {
                                    GetCheckPower.DigestBean bean = new GetCheckPower.DigestBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setDigest(bean);
                                } else if ("closed".equals(item.getType())) {
                                    GetCheckPower.ClosedBean bean = new GetCheckPower.ClosedBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setClosed(bean);
                                } else if ("ban".equals(item.getType())) {
                                    GetCheckPower.YijianBean bean = new GetCheckPower.YijianBean();
                                    bean.setTitle(item.getTitle());
                                    bean.setStatus(item.getStatus());
                                    permissionsData.setBan(bean);
                                }
                            }
                            mPostCommentAdapter.setPermissionsData(permissionsData);
                            mPostCommentAdapter.notifyDataSetChanged();
                        }
                        if (permissionsData.getEdit() == null && permissionsData.getTop() == null && permissionsData.getDelete() == null) {
                            permissionsData.getDigest();
                        }
                    }
                }
                // Only edit, top, delete or digest make the menu visible; closed or ban alone do
                // not. Otherwise the post's author still gets the menu. This needs zuozheId to
                // hold a numeric string, since Integer.valueOf throws on null or other text.
                if (permissionsData != null && (permissionsData.getEdit() != null || permissionsData.getTop() != null || permissionsData.getDelete() != null || permissionsData.getDigest() != null)) {
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                } else if (CINAPP.getInstance().getUId() == Integer.valueOf(zuozheId)) {
                    /**
                     * 如果拉取自己的权限 权限列表为空之后  自己就自己操作 不走接口
                     */
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                    // The self slot makes manage() show the delete and edit buttons even though
                    // the server granted neither.
                    GetCheckPower.SelfBean selfBean = new GetCheckPower.SelfBean();
                    selfBean.setTitle("编辑");
                    permissionsData.setSelfBean(selfBean);
                } else {
                    tv_menu_manager.setVisibility(View.GONE);
                    tv_menu_manager_line.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("--   PostInfoNewActivity -- ", "aaa", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Falls back to the app-wide queue the first time; later calls reuse the same queue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    public void manage() {
        // A fresh popup is built on each call, so the button labels and visibility always reflect
        // the current permissionsData.
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a non-null background for outside touches and back presses to dismiss
        // it on older platform versions.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);
        // The rating buttons are always hidden here. Their listeners are still wired up, so
        // showing them again is enough to enable them.
        btn_ping.setVisibility(View.GONE);
        btn_ping_list.setVisibility(View.GONE);
        btn_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of -1 means nobody is logged in. The login screen is opened for result
                // with request code 111 instead.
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
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on btn1 being visible only when getTop() is non-null (see the visibility
                // block below); otherwise this would throw.
                setTop(permissionsData.getTop().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as btn1: btn2 is visible only when getDigest() is non-null.
                digestPost(permissionsData.getDigest().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(PostInfoNewActivity.this)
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
                        })
                        .create();
                dialog.show();
                // getButton returns null until the dialog has been shown, so the sizing must stay
                // after show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                try {
                    // Reads the dialog's private fields by reflection to enlarge the message text
                    // to 16dip. If the fields are missing, the exception is only logged and the
                    // message keeps its default size.
                    Field mAlert = android.support.v7.app.AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                // The popup is closed right away; the confirm dialog stays open on its own and
                // runs deletePost() only on the positive button.
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPostInfoActivity_.intent(PostInfoNewActivity.this).tid(post_id).pid(content.getPid()).flag(0).startForResult(0);
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn5 = (TextView) view.findViewById(R.id.btn5);
        // A missing closed slot, or status 1, gives the close label with the lock icon; any other
        // status gives the open label with the unlock icon.
        if (permissionsData.getClosed() == null || permissionsData.getClosed().getStatus() == 1) {
            btn5.setText("关闭");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_lock), null, null);
        } else {
            btn5.setText("打开");
            btn5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_un_lock), null, null);
        }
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
            public void onClick(View v) {
                AlertDialog dialog = new AlertDialog.Builder(PostInfoNewActivity.this)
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
                        })
                        .create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                try {
                    // This is the framework AlertDialog rather than the support one used for
                    // delete, so the fields are looked up on this class.
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mAlertController = mAlert.get(dialog);
                    Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mAlertController);
                    mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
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
        // Delete shows for the delete permission, or for the author through the self slot.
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
        // The close/open button (btn5) needs the edit permission. The edit button (btn4) also
        // appears for the author through the self slot.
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
        // The ban button shows only when the check returned a ban entry.
        if (permissionsData.getBan() != null) {
            btn6.setVisibility(View.VISIBLE);
        } else {
            btn6.setVisibility(View.GONE);
        }

        // Slide-in animation on the content; every dismiss path clears it again.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(PostInfoNewActivity.this, R.anim.activity_translate_in));
        // Anchored to the bottom of mainLayout at full width, matching the sizes set above.
        manage_pop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pd and requestQueue are dereferenced unconditionally, so both must be set before the
        // activity can pause.
        pd.dismiss();
        // Stops any playing video when the screen loses focus.
        Jzvd.releaseAllVideos();
        // Cancels only queued requests tagged with this activity.
        requestQueue.cancelAll(this);
    }

    private void ToShare() {
        // Unlike ToShareWeixin, this path does not check the URL first, so getShare_url() must be
        // non-null here.
        String url = extBean.getShare_url();
        if (url.indexOf("?") > 0) {
            url = url + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url = url + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        ShareModel model = new ShareModel();
        // An empty picture leaves sharePic at the model's default instead of overwriting it with
        // an empty string.
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            model.sharePic = extBean.getShare_pic();
        }
        model.shareDes = extBean.getShare_summary();
        model.shareTitle = extBean.getShare_title();
        model.shareUrl = url;
        Dialog dialog = new ShareDialog(PostInfoNewActivity.this, R.style.DialogBottomTheme, model);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void ToShareWeixin() {
        UMImage image;
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            image = new UMImage(this, extBean.getShare_pic());
        } else {
            // Falls back to the launcher icon as the thumbnail when no share picture is given.
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        String urlStr = extBean.getShare_url();
        // Without a share URL nothing is sent; the user only sees a toast.
        if (TextUtils.isEmpty(urlStr)) {
            showToast("获取分享地址失败");
            return;
        }
        if (urlStr.indexOf("?") > 0) {
            urlStr = urlStr + "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            urlStr = urlStr + "?shareuid=" + CINAPP.getInstance().getUId();
        }
        UMWeb web = new UMWeb(urlStr);
        web.setTitle(extBean.getShare_title());
        web.setDescription(extBean.getShare_summary());
        web.setThumb(image);

        // Shares straight to the WeChat platform without a picker. The result goes to
        // CustomShareListener.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                .withMedia(web)
                .setCallback(new CustomShareListener(PostInfoNewActivity.this))
                .share();
    }
}
