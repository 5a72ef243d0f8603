/*
 * Binds each post record to a row through BaseQuickAdapter, which calls convert for every item it
 * shows. The picture grid is shown only when the post has pictures, and it then gets a new grid
 * adapter sized by the width given to the constructor. Time, read count, reply count and title
 * fill the text views.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.List;

public class UserInfo_MyPostAdapter extends BaseQuickAdapter<GetMyPostList.DataBean, BaseViewHolder> {
    /**
     * Holds only the grid adapter made for the row bound last, because each convert that has
     * pictures replaces it.
     */
    public ImageGridGeneralAdapter imageGridGeneralAdapter;
    public int imgwidth;

    public UserInfo_MyPostAdapter(List<GetMyPostList.DataBean> data, int width) {
        super(R.layout.item_userinfo_my_post, data);
        imgwidth = width;
    }

    @Override
    public void convert(BaseViewHolder helper, GetMyPostList.DataBean item) {
        // getPic() must return a list here, since size() is called on it without a null check.
        if(item.getPic().size() > 0){
            helper.setVisible(R.id.gv_img, true);
            NoScrollGridView gv_img = helper.getView(R.id.gv_img);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, item.getPic(), imgwidth, 0);
            gv_img.setAdapter(imageGridGeneralAdapter);
        }else {
            helper.setVisible(R.id.gv_img, false);
        }
        helper.setText(R.id.tv_time, item.getUtime());
        // Appending to an empty string passes text to setText, so the CharSequence overload is
        // used rather than the one that takes a string resource id.
        helper.setText(R.id.tv_reading_num, item.getReadcount()+"");
        helper.setText(R.id.tv_reply_num, item.getPcounts()+"");
        helper.setText(R.id.tv_content, item.getTitle());
    }
}
