/*
 * Binds messages into item_message_me rows, showing the recipient's name, the date range text, the
 * message body and the recipient's avatar.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMessage_Me;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyMessage_MeAdapter extends BaseQuickAdapter<GetMessage_Me.DataBean,BaseViewHolder> {
    public MyMessage_MeAdapter(List<GetMessage_Me.DataBean> data) {
        super(R.layout.item_message_me, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GetMessage_Me.DataBean item) {
        helper.setText(R.id.tv_auther,item.getTousername());
        helper.setText(R.id.tv_time,item.getDaterange());
        helper.setText(R.id.tv_name,item.getMessage());
        // The avatar is loaded asynchronously by ImageLoader with MyTool's shared display options.
        ImageLoader.getInstance().displayImage(item.getToavatar(),
                (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
    }
}
