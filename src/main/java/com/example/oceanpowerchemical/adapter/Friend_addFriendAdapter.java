/*
 * Binds friend entries of GetFriendData to item_friend_add_view rows through BaseQuickAdapter's
 * convert. A public isDel flag shows or hides each row's checkbox. Each bind first hides every
 * status view, then shows the one that matches the item's status, so a recycled row never keeps an
 * old button. A check change is saved on the item and posted as a "CheckedChange" FirstEvent on
 * the default EventBus, so a subscriber can react to the selection. Taps on the checkbox and the
 * status views are registered as child clicks for the adapter's owner to handle.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Friend_addFriendAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {

    /**
     * Edit-mode flag. It is public, so writing it directly skips the full redraw that setDel does.
     */
    public boolean isDel = false;

    public boolean isDel() {
        return isDel;
    }

    /**
     * Stores the mode and redraws every row, so all checkboxes appear or vanish together.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public Friend_addFriendAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_add_view, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, final GetFriendData.DataBean item) {
        // Row index taken from the tag on the row's view and cast to int. Below, it only decides
        // whether the divider under the row is drawn.
        int position = (int) helper.convertView.getTag();
        //隐藏
        helper.setVisible(R.id.tv_more, false);
        helper.setVisible(R.id.tv_addFir, false);
        helper.setVisible(R.id.tv_Fir, false);
        helper.setVisible(R.id.ll_shenqing, false);
        helper.setVisible(R.id.tv_adding, false);
        //编辑
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        helper.setVisible(R.id.line, false);

        // The old listener is detached before setChecked because a recycled view still holds the
        // listener bound to its previous item. Without this, restoring the saved state would flip
        // that other item and post an extra event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
            }
        });

        helper.setText(R.id.tv_user_name, item.getFusername());
        if (TextUtils.isEmpty(item.getVerify_1_title())) {
            helper.setVisible(R.id.tv_renzheng1, false);
        } else {
            helper.setVisible(R.id.tv_renzheng1, true);
            helper.setText(R.id.tv_renzheng1, item.getVerify_1_title());
        }
        if (TextUtils.isEmpty(item.getVerify_2_title())) {
            helper.setVisible(R.id.tv_renzheng2, false);
        } else {
            helper.setVisible(R.id.tv_renzheng2, true);
            helper.setText(R.id.tv_renzheng2, item.getVerify_2_title());
        }
        // When both titles are empty, tv_renzheng1 becomes INVISIBLE rather than GONE, so it still
        // takes up its space in the row.
        if (TextUtils.isEmpty(item.getVerify_1_title()) && TextUtils.isEmpty(item.getVerify_2_title())) {
            helper.getView(R.id.tv_renzheng1).setVisibility(View.INVISIBLE);
        }


        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.icon_comment), MyTool.getImageOptions());

        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_addFir);
        helper.addOnClickListener(R.id.tv_Fir);
        helper.addOnClickListener(R.id.tv_processing);
        helper.addOnClickListener(R.id.tv_ignore);
        helper.addOnClickListener(R.id.tv_adding);

        // For a list of 5 items, index 4 hides the divider and indexes 0 to 3 show it.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }

        // Statuses 0 to 3 each reveal exactly one view. Any other value leaves all of them hidden,
        // as set at the top of this method.
        switch (item.getStatus()) {
            case 0:
                helper.setVisible(R.id.tv_addFir, true);
                break;
            case 1:
                helper.setVisible(R.id.tv_Fir, true);
                break;
            case 2:
                helper.setVisible(R.id.ll_shenqing, true);
                break;
            case 3:
                helper.setVisible(R.id.tv_adding, true);
                break;
            default:
                break;
        }


    }


}
