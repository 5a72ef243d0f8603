/*
 * Binds VIP-centre rows of three kinds, chosen by visType. Kind 1 shows a level and points line
 * with an optional image, kind 2 shows a membership badge picked from vip_type and vip_level, and
 * kind 3 shows an order record. One row layout holds all three sections, so each kind shows its
 * own section and hides the other two.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.VipCenterModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VipCenterAdapter extends BaseQuickAdapter<VipCenterModel, BaseViewHolder> {
    public VipCenterAdapter(List<VipCenterModel> mData) {
        super(R.layout.vitem_vipcenter_layout, mData);
    }

    @Override
    public void convert(BaseViewHolder holder, VipCenterModel item) {
        // A visType other than 1, 2 or 3 changes nothing, so a recycled row keeps the sections and
        // texts of the item it showed before.
        switch (item.visType) {
            case 1:
                holder.setVisible(R.id.rl_type1, true);
                holder.setVisible(R.id.rl_type2, false);
                holder.setVisible(R.id.ll_type3, false);
                holder.setText(R.id.tv_level, item.title_z);
                holder.setText(R.id.tv_jifen, item.title_f);
                ImageView imageView=holder.getView(R.id.ic_buy);
                // With an empty url no load is started, and ic_buy shows its default picture again.
                if(!TextUtils.isEmpty(item.url)){
                    ImageLoader.getInstance().displayImage(item.url,imageView);
                }else{
                    // Cancelling first stops an earlier load still pending for this recycled
                    // ImageView from finishing later and covering the default picture.
                    ImageLoader.getInstance().cancelDisplayTask(imageView);
                    imageView.setImageResource(R.drawable.default_pic);
                }
                break;
                case 2:
                holder.setVisible(R.id.rl_type1, false);
                holder.setVisible(R.id.rl_type2, true);
                holder.setVisible(R.id.ll_type3, false);
                holder.setText(R.id.tv_viplevel, item.vip_name);
                holder.setText(R.id.tv_vipczz, item.vip_content);
                ImageView iv = holder.getView(R.id.ic_level);
                // vip_type   0VIP1  2 永久vip 1 年vip
                switch (item.vip_type) {
                    case 0:
                        // Only vip_type 0 looks at vip_level, choosing one of six icons. A
                        // vip_level outside 1 to 6, or a vip_type outside 0 to 2, sets no image,
                        // so the icon from the previous bind stays.
                        switch (item.vip_level) {
                            case 1:
                                iv.setImageResource(R.mipmap.vip1);
                                break;
                            case 2:
                                iv.setImageResource(R.mipmap.vip2);
                                break;
                            case 3:
                                iv.setImageResource(R.mipmap.vip3);
                                break;
                            case 4:
                                iv.setImageResource(R.mipmap.vip4);
                                break;
                            case 5:
                                iv.setImageResource(R.mipmap.vip5);
                                break;
                            case 6:
                                iv.setImageResource(R.mipmap.vip6);
                                break;
                        }
                        break;
                    case 1:
                        iv.setImageResource(R.mipmap.vip_year);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.vip_permanent);
                        break;
                }
                break; case 3:
                holder.setVisible(R.id.rl_type1, false);
                holder.setVisible(R.id.ll_type3, true);
                holder.setVisible(R.id.rl_type2, false);
                // Each value follows a fixed label prefix and is concatenated as it is, so a null
                // value prints as the text null.
                holder.setText(R.id.tv_num, "订单编号:" + item.orderid);
                holder.setText(R.id.tv_time, "订单时间:" + item.order_time);
                holder.setText(R.id.tv_money, "开通时限:" + item.month);
                holder.setText(R.id.tv_paytype, "支付方式:" + item.pay_type);
                holder.setText(R.id.tv_status, "支付状态:" + item.status);
                break;

        }


    }
}
