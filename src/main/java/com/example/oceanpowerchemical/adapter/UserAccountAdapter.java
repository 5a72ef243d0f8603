/*
 * Lists stored login accounts in swipeable rows, each with a name, an avatar and a tag marking the
 * account whose id equals the current app user id. The adapter listens to every row's
 * SlidingButtonView and tracks at most one open menu in mMenu. Opening a menu records it, and
 * touching another row closes it. Tapping row content closes an open menu; otherwise it posts a
 * UserAccountOnClick event with the row position.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.OnClickEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.SlidingButtonView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserAccountAdapter extends BaseQuickAdapter<Login.DataBean, BaseViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    /**
     * Null when no menu is open; menuIsOpen only tests this.
     */
    public SlidingButtonView mMenu = null;

    public UserAccountAdapter(List<Login.DataBean> data) {
        super(R.layout.item_user_acconunt, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, Login.DataBean item) {
        ((SlidingButtonView) helper.itemView).setSlidingButtonListener(this);
        View mLayoutContent = helper.getView(R.id.layout_content);
        // Content is sized to the full screen width returned by WindowUtils.
        mLayoutContent.getLayoutParams().width = WindowUtils.getScreenWidth(mContext);
        helper.setText(R.id.tv_name, item.getUsername());
        ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        if (item.getId() == CINAPP.getInstance().getUId()){
            helper.setVisible(R.id.tv_tag,true);
        }else{
            helper.setVisible(R.id.tv_tag,false);
        }
        // Delete taps go to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_delete);
        helper.getView(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuIsOpen()) {
                    closeMenu();
                } else {
                    // The layout position is read at click time, so it reflects where the row sits
                    // when tapped.
                    int position = helper.getLayoutPosition();
                    EventBus.getDefault().post(new OnClickEvent("UserAccountOnClick", position));
                }
            }
        });
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a row other than the open one closes the open menu; touching the open row
        // itself leaves it open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Requires an open menu, since a null mMenu would throw here; the callers in this class check
     * menuIsOpen first.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

}
