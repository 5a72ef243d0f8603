/*
 * Bottom-anchored, full-width dialog that collects share settings for a cloud-disk file and opens
 * a share screen for a friend, group or room. The constructor inflates the layout so that onCreate
 * can bind its views, label three expiry checkboxes from the first three entries of the supplied
 * setup list and make them act as a single choice. The price popup sets saleType. A destination
 * click runs setData, which checks the input, fills a CloudShareModel, starts the matching
 * activity and closes the dialog.
 */
package com.example.oceanpowerchemical.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.clouddisk.ShareFriendActivity_;
import com.example.oceanpowerchemical.activity.clouddisk.ShareGroupActivity_;
import com.example.oceanpowerchemical.activity.clouddisk.ShareRoomActivity_;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.clouddisk.CloudDiskData;
import com.example.oceanpowerchemical.json.clouddisk.CloudShareModel;
import com.example.oceanpowerchemical.utils.AndroidTool;

import java.util.ArrayList;
import java.util.List;

public class CloudShareDialog extends Dialog implements View.OnClickListener {
    public Activity context;
    public View view;
    public TextView share_cancle, hcfriend, hcgroup, hcroom;
    public TextView tv_payType;
    public CheckBox rb_one, rb_seven, rb_thirty;
    public int mid;
    public EditText editText;
    public int timeType;
    public CloudShareModel cloudShareModel;
    /**
     * Expiry options; onCreate and setData read indexes 0 to 2, so the list needs at least three
     * entries.
     */
    public List<CloudDiskData.DataBean.ListBean.SetupBean> mData = new ArrayList<>();

    public int saleType = 0;//0：免费访问   3：财富访问
    public String fileName="";
    public List<String> payMenu = new ArrayList<>();
    public CloudShareDialog(Activity context, int themeResId, int mid, String fileName,List<CloudDiskData.DataBean.ListBean.SetupBean> data) {
        super(context, themeResId);
        this.context = context;
        this.mid = mid;
        this.mData=data;
        this.fileName=fileName;
        // Inflated in the constructor rather than in onCreate, so the view exists as soon as the
        // dialog is built.
        view = getLayoutInflater().inflate(R.layout.cloud_share_dialog, null);
        super.setContentView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new model each time onCreate runs; setData fills this same instance and passes it to
        // the started activity.
        cloudShareModel = new CloudShareModel();
        share_cancle = view.findViewById(R.id.share_cancle);
        share_cancle.setOnClickListener(this);
        hcfriend = view.findViewById(R.id.hcfriend);
        hcfriend.setOnClickListener(this);
        hcgroup = view.findViewById(R.id.hcgroup);
        hcgroup.setOnClickListener(this);
        hcroom = view.findViewById(R.id.hcroom);
        hcroom.setOnClickListener(this);
        tv_payType = view.findViewById(R.id.tv_payType);
        tv_payType.setOnClickListener(this);
        rb_one = view.findViewById(R.id.rb_one);
        rb_seven = view.findViewById(R.id.rb_seven);
        rb_thirty = view.findViewById(R.id.rb_thirty);
        editText = view.findViewById(R.id.editText);
        rb_one.setText(mData.get(0).getTitle()+"过期");
        rb_seven.setText(mData.get(1).getTitle()+"过期");
        rb_thirty.setText(mData.get(2).getTitle()+"过期");

        // Checking one box clears the other two, so the three act like a radio group; unchecking a
        // box leaves none selected, which setData treats as the third option.
        rb_one.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_one.setChecked(true);
                rb_seven.setChecked(false);
                rb_thirty.setChecked(false);
            }
        });
        rb_seven.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_seven.setChecked(true);
                rb_one.setChecked(false);
                rb_thirty.setChecked(false);
            }
        });
        rb_thirty.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rb_thirty.setChecked(true);
                rb_one.setChecked(false);
                rb_seven.setChecked(false);
            }
        });
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth(); //设置宽度
        getWindow().setAttributes(lp);
    }

    public void showPayMenu(View view){
        // The list is rebuilt on every open, so menu positions always match payMenu indexes.
        payMenu.clear();
        payMenu.add("免费");
        payMenu.add("财富");
        //1：创建PopupMenu对象，锚定在传入的控件上
        PopupMenu popupMenu = new PopupMenu(context,view);
        //2：向Menu中添加菜单项
        Menu menu = popupMenu.getMenu();
        for (int i = 0,len = payMenu.size();i<len;i++) {
            // Item ids are index + 1, so 财富 gets id 2, and the click handler subtracts 1 to find
            // the label again.
            menu.add(Menu.NONE, i + 1, i, payMenu.get(i));
        }
        //3：菜单的点击事件的处理，通过item.getItemId()获取点击的项
        popupMenu.setOnMenuItemClickListener(item-> {
            String menu_item = payMenu.get(item.getItemId()-1);
            // Any label other than 财富 selects free access, code 0.
            if ("财富".equals(menu_item)){
                saleType = 3;
            } else
                saleType = 0;

            tv_payType.setText(menu_item);
            return true;
        });
        //4：显示popumenu
        popupMenu.show();
    }

    public void setData(int type) {
        // Only a paid share requires an amount; if it is missing, the toast shows, nothing is sent
        // and the dialog stays open.
        if (AndroidTool.checkIsNull(editText)&&saleType == 3) {
            ToastUtils.showShort("请输入财富数量");
            return;
        }
        cloudShareModel.mid = mid;
        cloudShareModel.payType = saleType;
        // The amount text is copied even for free shares, where it may be empty.
        cloudShareModel.saleNum = editText.getText().toString();
        cloudShareModel.shareName = fileName;
        if (rb_one.isChecked()) {
            timeType = mData.get(0).getId();
            cloudShareModel.timeTitle = "有效期"+mData.get(0).getTitle();
        } else if (rb_seven.isChecked()) {
            timeType = mData.get(1).getId();
            cloudShareModel.timeTitle = "有效期"+mData.get(1).getTitle();
        } else {
            timeType = mData.get(2).getId();
            cloudShareModel.timeTitle = "有效期"+mData.get(2).getTitle();
        }
        cloudShareModel.timeType = timeType;
        // The destination type is stored app-wide before the share screen starts.
        CINAPP.getInstance().setImFlag(type);
        switch (type){
            case 0:
                ShareFriendActivity_.intent(context).shareModel(cloudShareModel).start();
                break;
            case 1:
                ShareGroupActivity_.intent(context).shareModel(cloudShareModel).start();
                break;
            case 2:
                ShareRoomActivity_.intent(context).shareModel(cloudShareModel).start();
                break;

        }
        // Runs for any type, including values outside 0 to 2 that start no screen.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog without building a model; each send button passes its
        // destination code to setData: 0 for friend, 1 for group, 2 for room.
        switch (v.getId()) {
            case R.id.share_cancle:
                dismiss();
                break;
            case R.id.hcfriend:
                //发送给好友
                setData(0);
                break;
            case R.id.hcgroup:
                //发送给群
                setData(1);
                break;
            case R.id.hcroom:
                setData(2);
                break;
            case R.id.tv_payType:
               showPayMenu(v);
                break;
        }
    }
}
