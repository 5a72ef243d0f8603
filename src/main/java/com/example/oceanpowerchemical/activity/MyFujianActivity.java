/*
 * Lists a post's attachments, passed in through the intent, as rows that can be tapped to download
 * or open. A tap asks for storage permission, then either opens the saved file or shows a price
 * dialog. Confirming the dialog posts to the server for a download URL and starts a download
 * through Aria. Aria's callbacks update the matching row's progress and set the isDownload flag.
 * When a download completes, the saved path is written into the attachment entry, so the next tap
 * opens the file. The attachment list, the row views in ll_fujians and downloadDatas share one
 * index.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.download.DownloadManger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFujianActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.img_right)
    public ImageView img_right;


    /**
     * Replaced in onCreate by the "fujian" intent extra. Index i here matches child i of
     * ll_fujians and entry i of downloadDatas.
     */
    public List<FujianData> fujianDataList = new ArrayList<>();
    public int tid;
    public RequestQueue requestQueue;
    public Dialog downDialog;
    @BindView(R.id.ll_fujians)
    public LinearLayout ll_fujians;

    public DownloadManger mDownloadManger;

    public TextView dialog_close2, dialog_btn_chongzhi2, dialog_btn_close2, dialog_sys_price, dialog_price, dialog_all, tv_download_intro, tv_webshengming, download_caifu, download_hc;


    public TextView chongZhidialog_title, chongZhidialog_close;
    public Dialog chongZhiDialog;
    public LinearLayout ll_btn_chongzhi1, ll_btn_close1, ll_btn_vip;
    public TextView chongZhidialog_btn_chongzhi, chongZhidialog_btn_close;
    /**
     * Index of the attachment whose download was started last. notifyData writes the finished file
     * path to this entry, so it must be set before start() runs.
     */
    public int ariaposition = 0;
    public String ariakey = "";
    /**
     * Set true when a task starts and false when it fails or completes. getPermission refuses a
     * new download while it is true.
     */
    public boolean isDownload = false;
    public String TAG = "Myfujian下载";
    /**
     * Shared across rows. initFujianItem leaves these pointing at the last row's views, and
     * changeprogress rebinds them to the row being updated.
     */
    public ProgressBar progress_bar;
    public TextView download_size, percentage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fujian);
        ButterKnife.bind(this);
        // Both EventBus and Aria registrations are undone in onDestroy. Registering Aria is what
        // makes the generated proxy deliver task callbacks to this activity.
        EventBus.getDefault().register(this);
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Aria.download(this).register();
        // The cast trusts the extra to hold a list of FujianData. A missing extra leaves null, and
        // initFujianItem then fails on size().
        fujianDataList = (List<FujianData>) getIntent().getSerializableExtra("fujian");
        tid = getIntent().getIntExtra("tid", 0);
        initViews();
        initFujianItem();
    }

    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_friend_more_white);
        img_right.setVisibility(View.GONE);
        tvTitle.setText("附件");
    }

    private String getUserName() {
        return getIntent().getStringExtra("userName");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(FirstEvent event) {
        super.onEventMainThread(event);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

    /**
     * Rebuilds every attachment row from fujianDataList, clearing old rows first. Each row shows
     * name, size, download count, extension, read permission and the optional price. Each row also
     * gets a DownloadData entry, either a stored one or a new one.
     */
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        ll_fujians.removeAllViews();
        downloadDatas = new ArrayList<>();
        for (int i = 0; i < fujianDataList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_activity_fujian, ll_fujians, false);
            TextView tv_filename = view.findViewById(R.id.tv_name);
            TextView tv_size = view.findViewById(R.id.tv_size);
            TextView tv_num = view.findViewById(R.id.tv_num);
            TextView tv_preview = view.findViewById(R.id.tv_preview);
            download_size = view.findViewById(R.id.download_size);
            percentage = view.findViewById(R.id.percentage);
            progress_bar = view.findViewById(R.id.progress_bar);
            TextView tv_type_icon = view.findViewById(R.id.tv_type_icon);
            TextView tv_readperm = view.findViewById(R.id.tv_readperm);
            TextView tv_price = view.findViewById(R.id.tv_price);
            TextView tv_price_title = view.findViewById(R.id.tv_price_title);
            // The listener runs later, so it needs a final copy of the loop index to open the
            // preview for this row's aid.
            final int position = i;
            tv_preview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://appapi.forum.example/index.php/api/topic_post/previewAccessoriesNew?aid=" + fujianDataList.get(position).getAid();
                    Intent intent = new Intent(MyFujianActivity.this, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "附件预览");
                    startActivityForResult(intent, 0);

                }
            });
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            tv_filename.setText(fujianDataList.get(i).getTitle() + "");
            tv_size.setText(fujianDataList.get(i).getFilesize() + "");
            download_size.setText(fujianDataList.get(i).getFilesize() + "");
            tv_num.setText("下载次数 " + fujianDataList.get(i).getDownload());
            tv_type_icon.setText("." + fujianDataList.get(i).getExt());
            tv_readperm.setText(fujianDataList.get(i).getReadperm() + "");
            // A price of zero or less hides both price views. For example, price 5 shows tv_price
            // as 5 followed by the company text.
            if (fujianDataList.get(i).getPrice() > 0) {
                tv_price.setVisibility(View.VISIBLE);
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(i).getPrice() + fujianDataList.get(i).getCompany());
            } else {
                tv_price.setVisibility(View.GONE);
                tv_price_title.setVisibility(View.GONE);
            }

            DownloadData data;
            // A record already stored under the attachment URL is reused. Otherwise a new record
            // points at the download directory and uses the title as its file name.
            if (Db.getInstance(this).getData(fujianDataList.get(i).getUrl()) != null) {
                data = Db.getInstance(this).getData(fujianDataList.get(i).getUrl());
            } else {
                data = new DownloadData(fujianDataList.get(i).getUrl(), FileUtils.getDownloadPath(), fujianDataList.get(i).getTitle());
            }
            downloadDatas.add(i, data);
            // The tag is the row index that getPermission reads back to find this row's
            // attachment.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPermission(v);
                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = " + fujianDataList.get(i).getFilesize());
            ll_fujians.addView(view);
        }
    }

    /**
     * The dialog is built only on the first call. The intro text is filled then. Every call refills
     * the prices from the fujianData passed and rebinds the confirm button, so it always
     * downloads the row that was just tapped.
     */
    private void downDialoghow(final View view, FujianData fujianData, final int position) {
        if (downDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view3 = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);
            dialog_close2 = view3.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = view3.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = view3.findViewById(R.id.dialog_btn_close);
            dialog_sys_price = view3.findViewById(R.id.dialog_sys_price);
            dialog_price = view3.findViewById(R.id.dialog_price);
            dialog_all = view3.findViewById(R.id.dialog_all);

            tv_download_intro = view3.findViewById(R.id.tv_download_intro);
            tv_webshengming = view3.findViewById(R.id.tv_webshengming);

            // The intro text and the user name are set only when the dialog is first built. Later
            // calls keep the text from that first build.
            tv_download_intro.setText(Html.fromHtml(getResources().getString(R.string.download_intro, getUserName())));

            tv_webshengming.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AndroidTool.isFastClick()) {

                        Intent intent = new Intent(MyFujianActivity.this, WebDealingChongZhiActivity.class);
                        intent.putExtra("title", "网站声明");
                        intent.putExtra("type", 1);
                        intent.putExtra("url", "https://appapi.forum.example/index.php/api/html5/agreement_shengming");
                        startActivity(intent);
                    }
                }
            });

            dialog_close2.setOnClickListener(v -> {
                downDialog.dismiss();
            });
            dialog_btn_close2.setOnClickListener(v -> {
                downDialog.dismiss();
            });
            download_caifu = view3.findViewById(R.id.download_caifu);
            download_hc = view3.findViewById(R.id.download_hc);


            ll_btn_vip = view3.findViewById(R.id.ll_btn_vip);
            ll_btn_vip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipCenterActivity_.intent(MyFujianActivity.this).startForResult(1206);
                    downDialog.dismiss();
                }
            });
            builder.setView(view3);
            downDialog = builder.create();
        }
        // Math.abs shows deductions as positive amounts. For example, a system deduction of -2 is
        // shown as 2 followed by the system unit.
        dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "(VIP免费)");
        dialog_price.setText(Math.abs(fujianData.getPrice()) + fujianData.getCompany());
        dialog_all.setText(Math.abs(fujianData.getSysDeuction()) + fujianData.getSysCompany() + "+" + Math.abs(fujianData.getPrice()) + fujianData.getCompany());
        // The listener is replaced on each call, so confirming downloads the row passed in this
        // time, not the first one shown.
        dialog_btn_chongzhi2.setOnClickListener(v -> {
            downDialog.dismiss();
            getDownLoadUrl(view, fujianData, position);


        });
        downDialog.show();
    }

    public void getPermission(final View view) {
        // The request runs asynchronously. Only the granted branch continues toward a download.
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                int tag = (int) view.getTag();
                // An empty filepath means the attachment has not been downloaded here. notifyData
                // fills it on completion, and after that a tap opens the saved file.
                if (TextUtils.isEmpty(fujianDataList.get(tag).getFilepath())) {
                    if (!isDownload) {
                        downDialoghow(view, fujianDataList.get(tag), tag);
                    } else {
                        showDownToast("有附件正在下载中,请稍等");
                    }
                } else {
                    FileUtils.openFiles(MyFujianActivity.this, fujianDataList.get(tag).getFilepath());
                }
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                showToast("您拒绝此项授权，无法下载附件");
            }
        }).request();
    }

    /**
     * Posts user_id and aid, and reads a RemainCreditData reply. A success code with a non-empty
     * URL starts the Aria download to a path built from the row's title. Code -1002 opens the
     * recharge dialog, and any other code shows the server message.
     */
    public void getDownLoadUrl(final View view, FujianData fujianData, final int position) {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        CINAPP.getInstance().logE("getDownLoadUrl", "https://apptop.forum.example/index.php/api/topic_post/downloadAttachment");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apptop.forum.example/index.php/api/topic_post/downloadAttachment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);
                try {
                    RemainCreditData remainCreditData = MyTool.GsonToBean(response, RemainCreditData.class);
                    if (remainCreditData == null) {
                        showDialog(getResources().getString(R.string.error_message));
                    } else {
                        if (remainCreditData.getCode() == Constant.Success) {
                            String downloadurl = remainCreditData.getData().getDownloadurl();
                            if (TextUtils.isEmpty(downloadurl)) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else {
                                // A title that would place the file outside the download directory
                                // yields null, and the download is refused.
                                String filePath = getDownloadFilePath(fujianDataList.get(position).getTitle());
                                if (filePath == null) {
                                    showDialog(getResources().getString(R.string.error_message));
                                    return;
                                }
                                Aria.download(this).removeAllTask(false);
                                //aria下载
                                ariaposition = position;
                                ariakey = downloadurl;
                                Aria.download(this).removeAllTask(false);
                                start(downloadurl, filePath);

                            }
                        } else if (remainCreditData.getCode() == -1002) {
                            chongZhiDialogShow();
                        } else {
                            showDialog(remainCreditData.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.error_message));
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
                showToast(getResources().getString(R.string.error_message));
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The map goes through getMethodPostMap for logging and again for the returned
                // body, so both come from the same user_id and aid.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", "" + CINAPP.getInstance().getUId());
                params.put("aid", "" + fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps only the last path segment of the title, then checks that it still resolves inside the
     * download directory. For example, "a/b.pdf" becomes dir/b.pdf. A title of ".." resolves to
     * the parent directory, fails the prefix check and yields null. An IOException from
     * canonicalisation also yields null.
     */
    private String getDownloadFilePath(String title) {
        String dir = String.valueOf(FileUtils.SD_DOWNLOAD_PATH);
        String name = new File(String.valueOf(title)).getName();
        try {
            String basePath = new File(dir).getCanonicalPath();
            String targetPath = new File(dir, name).getCanonicalPath();
            // Appending the separator keeps a sibling such as "Download2" from passing as inside
            // "Download".
            if (!targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // The returned path is the plain joined form, not the canonical one that was checked.
        return dir + "/" + name;
    }

    /**
     * Both confirming and cancelling this dialog finish the activity.
     */
    private void showDialog(String na) {
        Dialog dialog = new MyDialog(this, R.style.MyDialogStyle, "提示", na, "", "确定",
                new OnCustomDialogListener() {

                    @Override
                    public void doPositive() {
                        finish();
                    }

                    @Override
                    public void doNegative() {

                    }
                });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * The dialog is built once. The title, the close-button visibility and the recharge listener
     * are set again on every show.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            chongZhidialog_title = view.findViewById(R.id.dialog_title);

            chongZhidialog_close = view.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = view.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = view.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = view.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = view.findViewById(R.id.ll_btn_close);


            chongZhidialog_close.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });

            chongZhidialog_btn_close.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });

            builder.setView(view);
            chongZhiDialog = builder.create();
        }
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（海川分）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chongZhiDialog.dismiss();
                // A user id of -1 sends the user to the login screen instead of the recharge page.
                if (CINAPP.getInstance().getUId() != -1) {
                    String url = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(mContext, LoginNewActivity_.class);
                    startActivityForResult(intent, 111);
                    overridePendingTransition(R.anim.pop_enter_anim, R.anim.pop_exit_anim);

                }
            }
        });

        chongZhiDialog.show();
    }

    public List<DownloadData> downloadDatas = new ArrayList<>();

    /**
     * Uses ariaposition, not the task URL, to choose the entry to mark as saved.
     */
    public void notifyData(String path) {
        fujianDataList.get(ariaposition).setFilepath(path);
    }

    /**
     * Matches a task URL to an attachment by the part before "OSSAccessKeyId=", so two signatures
     * of the same object still match. For example, "x?OSSAccessKeyId=A&s=1" and
     * "x?OSSAccessKeyId=B" both reduce to "x?". A URL without that marker is compared whole. An
     * empty URL, no match or an exception returns -1.
     */
    public int getFujianPosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            for (int i = 0; i < fujianDataList.size(); i++) {
                // compare only the part of the signed URL before the access key
                if (url.split("OSSAccessKeyId=")[0].equals(fujianDataList.get(i).getUrl().split("OSSAccessKeyId=")[0])) {
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return -1;
    }

    /**
     * Finds the row for the URL and rebinds the shared progress views to it. When no row matches,
     * the views held from the previous call are updated instead.
     */
    public void changeprogress(int progress, String current, String filesize, String url) {
        int position = getFujianPosition(url);
        if (position > -1) {
            View view1 = ll_fujians.getChildAt(position);
            progress_bar = view1.findViewById(R.id.progress_bar);
            download_size = view1.findViewById(R.id.download_size);
            percentage = view1.findViewById(R.id.percentage);
        }

        // Values 0 to 99 show the bar and "current/total". Exactly 100 shows the completion text.
        // Any other value changes nothing.
        if (progress >= 0 && progress < 100) {

            progress_bar.setVisibility(View.VISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            download_size.setText(current + "/" + filesize);
            progress_bar.setProgress(progress);
        } else if (progress == 100) {
            progress_bar.setProgress(progress);
            download_size.setText("下载完成");
            percentage.setVisibility(View.GONE);
        }

    }

    public void setIsDownload(boolean download) {
        isDownload = download;
    }

    @Download.onWait
    public void onWait(DownloadTask task) {
    }

    /**
     * Marks a download as active, which blocks new downloads in getPermission.
     */
    @Download.onTaskStart
    public void taskStart(DownloadTask task) {
        setIsDownload(true);
    }

    @Download.onTaskRunning
    public void running(DownloadTask task) {
        // Aria reports the percent, the formatted sizes and the task key, which is the download
        // URL that getFujianPosition matches.
        changeprogress(task.getPercent(), task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
    }

    @Download.onTaskFail
    public void taskFail(DownloadTask task) {
        setIsDownload(false);
    }

    @Download.onTaskComplete
    public void taskComplete(DownloadTask task) {
        // The attachment path is saved and the row forced to 100 only when the task reports that
        // it is complete. This also clears the busy flag.
        if (task.isComplete()) {
            setIsDownload(false);
            notifyData(task.getDownloadPath());
            changeprogress(100, task.getConvertCurrentProgress(), task.getConvertFileSize(), task.getKey());
        }
    }

    @Download.onPre
    public void onPre(DownloadTask task) {

    }

    @Download.onTaskResume
    public void taskResume(DownloadTask task) {

    }

    @Download.onTaskStop
    public void taskStop(DownloadTask task) {

    }

    @Download.onTaskCancel
    public void taskCancel(DownloadTask task) {

    }

    /**
     * resetState is called before start, so Aria starts the task again instead of resuming old
     * state for the same URL.
     */
    public void start(String url, String filename) {
        Aria.download(this)
                .load(url)
                .setFilePath(filename) //设置文件保存的完整路径
                .resetState()
                .start();
    }

}
