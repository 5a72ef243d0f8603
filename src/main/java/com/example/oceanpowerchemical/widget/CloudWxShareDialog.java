/*
 * Presents a bottom-anchored, full-width dialog for sharing a cloud-disk file. The user picks one
 * of four validity periods from mutually exclusive checkboxes, a pay type from a popup menu and
 * text in one edit box, then taps one of three targets. Listeners write the shared fields
 * timeType, saleType and cloudShareModel.timeTitle, and setData copies them into cloudShareModel
 * when a target is tapped. The WeChat target posts to the server, parses the reply into
 * ShareWxReturnData and passes it to the share SDK. The other two targets start an activity that
 * carries cloudShareModel. The layout is inflated in the constructor, but views are looked up and
 * the model is created in onCreate, so the click paths depend on onCreate having run.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.clouddisk.ShareGroupActivity_;
import com.example.oceanpowerchemical.activity.clouddisk.ShareRoomActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.clouddisk.CloudDiskData;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.json.clouddisk.ShareWxReturnData;
import com.example.oceanpowerchemical.netservice.VolleyAPI;
import com.example.oceanpowerchemical.netservice.VolleyCallBack;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudWxShareDialog extends Dialog implements View.OnClickListener {

    public Activity context;
    public View view;
    public TextView share_cancle,hcfriend,hcgroup,hcroom,tv_payType;
    public CheckBox rb_long,rb_three_day,rb_one_month,rb_six_month;
    public EditText editText;
    public int mid;
    /**
     * Indices 0 to 3 map in order to rb_long, rb_three_day, rb_one_month and rb_six_month, so the
     * list must hold at least four entries or onCreate throws IndexOutOfBoundsException.
     */
    public List<CloudDiskData.DataBean.ListBean.SetupBean> mData = new ArrayList<>();
    /**
     * Holds the id of the selected period's SetupBean; it is sent as time_id and copied into
     * cloudShareModel.timeType.
     */
    public int timeType;
    /**
     * Holds 0 for the free option and 3 when the wealth option is picked; setData copies it into
     * cloudShareModel.payType.
     */
    public int saleType = 0;
    public String fileName = "";
    public CloudShareModel cloudShareModel;
    /**
     * Holds the pay menu labels, where position i matches menu item id i + 1.
     */
    public List<String> payMenu = new ArrayList<>();

    public CloudWxShareDialog(Activity context,
                              int themeResId,
                              int mid,
                              String fileName,
                              List<CloudDiskData.DataBean.ListBean.SetupBean> data) {
        super(context, themeResId);
        this.context = context;
        this.mid = mid;
        this.mData = data;
        this.fileName = fileName;
        // Inflated here with no parent so that onCreate can find the child views in it.
        view = getLayoutInflater().inflate(R.layout.cloud_wxshare_dialog, null);
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in the constructor, so timeTitle below and every later setData
        // call need onCreate to have run first.
        cloudShareModel = new CloudShareModel();
        share_cancle = (TextView) view.findViewById(R.id.share_cancle);
        share_cancle.setOnClickListener(this);
        hcfriend = (TextView) view.findViewById(R.id.hcfriend);
        hcfriend.setOnClickListener(this);
        hcgroup = (TextView) view.findViewById(R.id.hcgroup);
        hcgroup.setOnClickListener(this);
        hcroom = (TextView) view.findViewById(R.id.hcroom);
        hcroom.setOnClickListener(this);
        tv_payType = (TextView) view.findViewById(R.id.tv_payType);
        tv_payType.setOnClickListener(this);
        rb_long = (CheckBox) view.findViewById(R.id.rb_long);
        rb_three_day = (CheckBox) view.findViewById(R.id.rb_three_day);
        rb_one_month = (CheckBox) view.findViewById(R.id.rb_one_month);
        rb_six_month = (CheckBox) view.findViewById(R.id.rb_six_month);
        editText = (EditText) view.findViewById(R.id.editText);
        rb_long.setText(mData.get(0).getTitle());
        // This runs before the listeners below are attached, so timeType and
        // cloudShareModel.timeTitle for this default are set directly below.
        rb_long.setChecked(true);
        timeType = mData.get(0).getId();
        cloudShareModel.timeTitle = "有效期" + mData.get(0).getTitle();
        rb_three_day.setText(mData.get(1).getTitle());
        rb_one_month.setText(mData.get(2).getTitle());
        rb_six_month.setText(mData.get(3).getTitle());

        // Each listener acts only when its box becomes checked, so the setChecked(false) calls
        // made by reSetCheckBox select nothing.
        rb_long.setOnCheckedChangeListener((buttonView,isChecked) -> {
            if(isChecked){
                setCheckBox(rb_long);
            }
        });
        rb_three_day.setOnCheckedChangeListener((buttonView,isChecked) -> {
            if(isChecked){
                setCheckBox(rb_three_day);
            }
        });
        rb_one_month.setOnCheckedChangeListener((buttonView,isChecked) -> {
            if(isChecked){
                setCheckBox(rb_one_month);
            }
        });
        rb_six_month.setOnCheckedChangeListener((buttonView,isChecked) -> {
            if(isChecked){
                setCheckBox(rb_six_month);
            }
        });

        // Anchors the sheet to the bottom of the screen; the lines below widen it to the display
        // width.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth(); //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * Clears all four boxes so that setCheckBox can leave exactly the chosen one checked.
     */
    private void reSetCheckBox(){
        rb_long.setChecked(false);
        rb_three_day.setChecked(false);
        rb_one_month.setChecked(false);
        rb_six_month.setChecked(false);
    }

    private void setCheckBox(CheckBox checkBox){
        reSetCheckBox();
        // Any id other than the three listed falls to default, which covers rb_long. For example,
        // rb_one_month takes mData.get(2), so timeType becomes that entry's id and timeTitle
        // becomes "有效期" plus its title.
        switch (checkBox.getId()){
            case R.id.rb_three_day:
                timeType = mData.get(1).getId();
                cloudShareModel.timeTitle = "有效期" + mData.get(1).getTitle();
                break;
            case R.id.rb_one_month:
                timeType = mData.get(2).getId();
                cloudShareModel.timeTitle = "有效期" + mData.get(2).getTitle();
                break;
            case R.id.rb_six_month:
                timeType = mData.get(3).getId();
                cloudShareModel.timeTitle = "有效期" + mData.get(3).getTitle();
                break;
            default:
                timeType = mData.get(0).getId();
                cloudShareModel.timeTitle = "有效期" + mData.get(0).getTitle();
                break;
        }
        // The chosen box was cleared by reSetCheckBox, so it has to be checked again here.
        checkBox.setChecked(true);
    }

    /**
     * The list is cleared before the labels are added, so repeated opens do not duplicate them.
     * Item ids start at 1, so the click handler subtracts 1. For example, "财富" sits at i = 1, gets
     * id 2, maps back to index 1 and sets saleType to 3.
     */
    public void showPayMenu(View view){
        payMenu.clear();
        payMenu.add("免费");
        payMenu.add("财富");
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();
        for (int i = 0, len = payMenu.size(); i < len; i++) {
            menu.add(Menu.NONE, i + 1, i, payMenu.get(i));
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            String text = payMenu.get(item.getItemId() - 1);
            if("财富".equals(text)){
                saleType = 3;
            }else {
                saleType = 0;
            }
            tv_payType.setText(text);
            return true;
        });
        popupMenu.show();
    }

    /**
     * Copies the current selections into cloudShareModel at tap time. Type 0 is WeChat, 1 is the
     * group screen and 2 is the room screen. The edit box text becomes saleNum here and is also
     * sent as the note in getWxShareUrl. The dialog is dismissed in every case, including after a
     * warning toast.
     */
    public void setData(int type) {
        cloudShareModel.mid = mid;
        cloudShareModel.payType = saleType;
        cloudShareModel.saleNum = editText.getText().toString();
        cloudShareModel.shareName = fileName;
        cloudShareModel.timeType = timeType;
        switch (type){
            case 0:
                if(AndroidTool.isWeixinAvilible(context)){
                    // Tapping the already-checked box clears it, and no listener acts on that, so
                    // all four can end up clear. This check catches that case, even though
                    // timeType still holds the last pick.
                    if(rb_long.isChecked() || rb_one_month.isChecked() || rb_three_day.isChecked() || rb_six_month.isChecked()){
                        getWxShareUrl();
                    }else {
                        ToastUtils.showShort("请选择分享有效期");
                    }
                }else {
                    ToastUtils.showShort("您还没有安装微信，请先到应用市场下载安装微信后重试");
                }
                break;
            case 1:
                ShareGroupActivity_.intent(context).shareModel(cloudShareModel).start();
                break;
            case 2:
                ShareRoomActivity_.intent(context).shareModel(cloudShareModel).start();
                break;
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Routes each tapped view to its action; the target views differ only in the type passed
        // to setData.
        switch (view.getId()){
            case R.id.share_cancle:
                dismiss();
                break;
            case R.id.hcfriend:
                setData(0);
                break;
            case R.id.hcgroup:
                setData(1);
                break;
            case R.id.hcroom:
                setData(2);
                break;
            case R.id.tv_payType:
                showPayMenu(view);
                break;
        }
    }

    /**
     * Sends the user id, mid, period id and trimmed note. The request is asynchronous, so the
     * dialog is usually already dismissed by setData before a reply arrives. Failures are only
     * logged and never shown to the user.
     */
    private void getWxShareUrl() {
        Map<String,String> map = new HashMap<>();
        map.put("user_id",CINAPP.getInstance().getUId() + "");
        map.put("mid",mid + "");
        map.put("time_id", timeType + "");
        map.put("note",editText.getText().toString().trim());
        VolleyAPI.doPost("https://api.example/index.php/api/Cloud/shareFileWb", map, new VolleyCallBack() {
            @Override
            public void onSuccess(String response) {
                // An empty body, or one that MyTool.GsonToBean turns into null, ends the flow
                // silently with no share started.
                if(!TextUtils.isEmpty(response)){
                    ShareWxReturnData swd = MyTool.GsonToBean(response,ShareWxReturnData.class);
                    if(swd != null){
                        CINAPP.getInstance().logE("===obj=== swd",new Gson().toJson(response));
                        ushare(swd);
                        dismiss();
                    }
                }
            }

            @Override
            public void onSuccessFailed(int status, String msg) {
                CINAPP.getInstance().logE("===obj=== ",msg);
            }

            @Override
            public void onFailed(String result) {
                CINAPP.getInstance().logE("===obj=== ",result);
            }
        });
    }

    /**
     * 分享
     */
    private void ushare(ShareWxReturnData model) {
                    // Uses the app launcher icon as the thumbnail when the server sends no
                    // picture.
                    UMImage umImage = TextUtils.isEmpty(model.getShare_pic()) ? new UMImage(context, R.mipmap.ic_launcher) : new UMImage(context, model.getShare_pic());
                    UMWeb web = new UMWeb(model.getShare_url());
                    web.setTitle(model.getShare_title());
                    web.setDescription(model.getShare_summary());
                    web.setThumb(umImage);
                    // Shares the returned link as a web card to WeChat; shareListener reports the
                    // outcome through a toast.
                    new ShareAction(context)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(new shareListener())
                            .share();
    }

    /**
     * Turns each SDK outcome into a toast that names the platform, and ignores onStart. The
     * private constructor limits creation to this dialog.
     */
    public class shareListener implements UMShareListener {
        private shareListener() {}

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            AndroidTool.showToast(context,share_media + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            AndroidTool.showToast(context,share_media + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            AndroidTool.showToast(context,share_media + " 分享取消了");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    }
}
