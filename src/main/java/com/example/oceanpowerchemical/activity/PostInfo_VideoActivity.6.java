package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video post detail screen. It holds the manage popup for moderator actions, the permission-change
 * requests, the share entry points and the handling of results from login, editor, picker and file
 * screens.
 */
public  class PostInfo_VideoActivity extends SlidingAllActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.mainLayout)
    public RelativeLayout mainLayout;

    public Intent intent;
    public RequestQueue requestQueue;

    public int post_id, t_id;
    public PopupWindow manage_pop = null;
    public GetPostContent.DataBean content = new GetPostContent.DataBean();

    public LinearLayout ll_popup;
    public RelativeLayout parent;
    public LinearLayout ll_footer_top;

    public int refreshType;
    public int page = 1;

    public GetPostContent.DataBean extBean = new GetPostContent.DataBean();

    /**
     * Builds the bottom manage popup from scratch on every call, so it reflects whatever
     * permissionsData holds at that moment. A missing Top, Digest, Delete or Edit entry hides the
     * matching button. Because of that, the button handlers below only run when their entry is
     * non-null.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-null background is what lets an outside touch or Back dismiss a PopupWindow on
        // older Android versions. Together with setOutsideTouchable it makes a tap outside the
        // popup close it.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);

        manage_pop.setContentView(view);

        // This local parent shadows the field of the same name, so the field is not assigned here.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);

        // Both rating buttons are always hidden in this popup, so their click handlers below
        // cannot fire from it.
        btn_ping.setVisibility(View.GONE);
        btn_ping_list.setVisibility(View.GONE);


        btn_ping.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A uid of -1 is treated as not logged in and opens the login screen instead.
                // Request code 111 matches no branch in onActivityResult, so that result only
                // reaches UMShareAPI.
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfen();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                // Dismissal runs on both paths, so the popup never stays open behind the login
                // screen.
                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

        btn_ping_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) {
                    pingfenList();
                } else {
                    intent = new Intent(getApplicationContext(), LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim,
                            R.anim.pop_exit_anim);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });


        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The current status is passed to setTop. getTop() is non-null here, because btn1
                // is only visible when it is.
                setTop(permissionsData.getTop().getStatus());

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                digestPost(permissionsData.getDigest().getStatus());

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn3 = (TextView) view.findViewById(R.id.btn3);
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The popup is dismissed right after the dialog is shown, so the confirmation
                // stays up on its own. deletePost runs only from the positive button.
                AlertDialog.Builder dialog = new AlertDialog.Builder(PostInfo_VideoActivity.this);
                dialog.setMessage("确定要删除本帖吗?");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePost();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn4 = (TextView) view.findViewById(R.id.btn4);
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Every value goes into the URL as a path segment, including the access token,
                // secret and signature, so none of them are sent as request parameters. The pid
                // and fid come from the field content, not from extBean.
                String url = "https://app.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + post_id + "/pid/" + content.getPid() + "/fid/" + content.getFid() + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token() + "/timestamp/" + CINAPP.getInstance().getTimestamp() + "/identification/" + CINAPP.getInstance().getIdentification() + "/sign/" + CINAPP.getInstance().getSign1();

                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "编辑帖子");
                startActivityForResult(intent, 0);

                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        TextView btn5 = (TextView) view.findViewById(R.id.btn5);
        // A Closed entry with a status other than 1 shows the open label and unlock icon. A status
        // of 1, or no Closed entry at all, shows the close label and lock icon.
        if(permissionsData.getClosed() != null && permissionsData.getClosed().getStatus() != 1){
            btn5.setText("打开");
            Drawable top_drawabled = getResources().getDrawable(R.mipmap.ic_un_lock);
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,top_drawabled,null,null);
        }else{
            btn5.setText("关闭");
            Drawable top_drawabled = getResources().getDrawable(R.mipmap.ic_lock);
            btn5.setCompoundDrawablesWithIntrinsicBounds(null,top_drawabled,null,null);
        }
        // Unlike the other actions, this one does not dismiss the popup, so it stays open behind
        // the close dialog.
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCloseDialog();
            }
        });

        TextView no = (TextView) view.findViewById(R.id.btn_no);
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();

            }
        });

        if(permissionsData.getTop() != null){
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(permissionsData.getTop().getTitle());
        }else{
            btn1.setVisibility(View.GONE);
        }

        if(permissionsData.getDigest() != null){
            btn2.setVisibility(View.VISIBLE);
            btn2.setText(permissionsData.getDigest().getTitle());
        }else{
            btn2.setVisibility(View.GONE);
        }

        if(permissionsData.getDelete() != null){
            btn3.setVisibility(View.VISIBLE);
        }else{
            btn3.setVisibility(View.GONE);
        }

        // Edit permission alone controls both the edit button and the open/close button.
        if(permissionsData.getEdit() != null){
            btn4.setVisibility(View.VISIBLE);
            btn5.setVisibility(View.VISIBLE);
        }else{
            btn4.setVisibility(View.GONE);
            btn5.setVisibility(View.GONE);
        }

        // The slide-in animation is started on the content before the window is shown, so it plays
        // as the popup appears.
        Animation slideIn = AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in);
        ll_popup.startAnimation(slideIn);
        manage_pop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM
                , 0, 0);

    }

    /**
     * This starts as an empty bean, so manage() can run before check_power has loaded real data.
     * Its getters then decide which buttons show.
     */
    public GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();

    /**
     * Sends a signed GET built by getMethodGETUrl. On success it calls check_power again so
     * permissionsData and the popup labels match the new state. A network failure is only logged
     * and shows no message to the user.
     */
    private void permissionsGo(String url){
        String url3 = CINAPP.getInstance().getMethodGETUrl(url);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ","权限处理 aaa",url3);
        StringRequest stringRequest3 = new StringRequest(Request.Method.GET, url3, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ReturnData data = MyTool.GsonToBean(s, ReturnData.class);
                if(data == null){
                    showToast(getResources().getString(R.string.error_message));
                }else if(data.getCode() == Constant.Success){
                    showToast( data.getMsg());
                    check_power();
                }else{
                    showToast( data.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ","aaa",volleyError.toString());
            }
        });
        // The shared queue is fetched lazily on first use. Every request method here repeats this
        // check.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest3);

    }


    /**
     * The content parameter shadows the field content, so the body carries the text passed in, not
     * the loaded post.
     */
    private void addComment(final String content,final String pid) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ReturnData bean = MyTool.GsonToBean(s, ReturnData.class);
                if (bean == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (bean.getCode() == Constant.Success) {
                    showToast(bean.getMsg());

                } else {
                    showToast(bean.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", volleyError.toString());
            }
        }) {
            // Volley calls getParams when it builds the request body, so post_id and the login
            // values are read at send time, not at enqueue time.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {


                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                map.put("content", content);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("pid",pid);

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", "user_id=" + CINAPP.getInstance().getUId() + "/post_id=" +
                        post_id + "/tid=" + t_id + "/content=" + content + "/comment_id=" + pid);

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    public int uploadCount = 0;
    public boolean isPdCancel = false;
    public ProgressDialog pd;

    @Override
    public void onPause() {
        super.onPause();
        pd.dismiss();
    }

    private void ToShare() {
        Jzvd.releaseAllVideos();
        String shareUrl = extBean.getShare_url();
        if (shareUrl.indexOf("?") > 0) {
            shareUrl += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            shareUrl += "?shareuid=" + CINAPP.getInstance().getUId();
        }

        ShareModel shareModel = new ShareModel();
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            shareModel.sharePic = extBean.getShare_pic();
        }
        shareModel.shareDes = extBean.getShare_summary();
        shareModel.shareTitle = extBean.getShare_title();
        shareModel.shareUrl = shareUrl;
        Dialog dialog = new ShareDialog(PostInfo_VideoActivity.this, R.style.DialogBottomTheme, shareModel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    private void ToShareWeixin() {
        Jzvd.releaseAllVideos();
        UMImage thumb = null;
        if (TextUtils.isEmpty(extBean.getShare_pic())) {
            thumb = new UMImage(PostInfo_VideoActivity.this, R.mipmap.ic_launcher);
        } else
            thumb = new UMImage(PostInfo_VideoActivity.this, extBean.getShare_pic());

        UMWeb web = null;
        // This URL always contains '?', so the check below always takes the '&' branch.
        String url = "https://bbs.forum.example/plugin.php?id=fn_video_z&m=playv&playid=" + extBean.getVid() + "&" +
                "uid=" + CINAPP.getInstance().getUId() + "&ifshare=1&type=1&tid=" + extBean.getTid();
        if (url.indexOf("?") > 0) {
            url += "&shareuid=" + CINAPP.getInstance().getUId();
        } else {
            url += "?shareuid=" + CINAPP.getInstance().getUId();
        }
        web = new UMWeb(url);
        web.setTitle(extBean.getShare_title());
        web.setDescription(extBean.getShare_summary());
        web.setThumb(thumb);
        new ShareAction(PostInfo_VideoActivity.this).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                .withMedia(web).setCallback(new CustomShareListener(PostInfo_VideoActivity.this)).share();
    }


    /**
     * UMShareAPI receives every result before the request code is checked, so share callbacks
     * still arrive whatever the code. Code 444 resets paging to page 1 and reloads comments. Code
     * 321 reloads only when the result code is 234.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();

        } else if (requestCode == 321) {
            if (resultCode == 234) {
                refreshType = 1;
                page = 1;
                getPostCommentList();
                // The footer top bar is hidden before the post info is reloaded.
                ll_footer_top.setVisibility(View.GONE);
                getPostInfo();
            }

        } else if (requestCode == 123) {
            getPostInfo();
        }else if (requestCode == 1011) {//本地多媒体选择器
            if(resultCode==RESULT_OK){
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                uploadCount = 0;
                isPdCancel = false;
                // uploadCount counts the uploads started in this batch, and isPdCancel is cleared
                // before the first one starts.
                for (LocalMedia localMedia : selectList) {
                    uploadCount++;
                    uploadOssFile(null, new SelectMediaData(2,localMedia));
                }
            }
        }else if(requestCode == 333){//自定义文件选择器
            if (resultCode == RESULT_OK) {
                List<String> paths = data.getStringArrayListExtra("paths");
                // filterList is the same list object as selectFileList, not a copy. Entries added
                // during this loop are therefore seen by later isInSelectList checks.
                List<SelectMediaData> filterList = selectFileList;
                uploadCount = 0;
                isPdCancel = false;
                for (String path : paths) {
                    CINAPP.getInstance().logE("LeonFilePicker",path);
                    LocalMedia localMedia = new LocalMedia(path, 0, 0, "");
                    SelectMediaData inList = MyTool.isInSelectList(filterList, localMedia);
                    // Only paths not already selected are uploaded and counted. A path that
                    // matches an existing entry adds that entry to the list again and starts no
                    // upload.
                    if (inList == null) {
                        uploadCount++;
                        uploadOssFile(null, new SelectMediaData(4, localMedia));
                    } else {
                        selectFileList.add(inList);
                    }
                }
            }
        }
    }


    public List<SelectMediaData> selectFileList = new ArrayList<>();

    public EditText et_close_liyou;
    public CheckBox rb_tell;
    public Spinner dates_spinner;

    /**
     * Posts the open/close change for this thread. After any parsed or unparsable response, it
     * reloads the post and the permissions so btn5's label follows the server state.
     */
    private void set_open() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/topic_post/set_close_open", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                if (returnData == null) {
                    showToast(getResources().getString(R.string.error_message));
                } else if (returnData.getCode() == Constant.Success) {
                    showToast(returnData.getMsg());

                }else {
                    // Any exception from showing the server message is swallowed, so the reload
                    // calls below still run.
                    try{
                        showToast(returnData.getMsg());
                    }catch (Exception e){

                    }

                }
                getPostInfo();
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                map.put("is_collect", "2");
                // The notify checkbox is sent as "1" or "0".
                if(rb_tell.isChecked()){
                     map.put("ifnotice","1");
                }else {
                     map.put("ifnotice","0");
                }
                switch (dates_spinner.getSelectedItemPosition()) {

                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;

                }
                map.put("expiration","");

                map.put("reason", et_close_liyou.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // Only the key set is logged, so token and secret values stay out of the log.
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open = " + CINAPP.getInstance().getMethodPostMap(map).keySet());
                return CINAPP.getInstance().getMethodPostMap(map);

            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

}
