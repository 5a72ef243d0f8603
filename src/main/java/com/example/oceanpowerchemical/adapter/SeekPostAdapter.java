/*
 * Binds post search results into item_seek_post, a layout with alternative sections: a no-image
 * block with top and bottom bars, a single-image block, and a bottom bar used for types other than
 * 0. convert first hides every section and fills all text views. It then shows the sections that
 * fit the item's type and whether it has pictures, and a last rule overrides this for type 1 items
 * with an empty picture list. em tags in title and content are rewritten into coloured font tags
 * before Html.fromHtml renders them. Image failures fall back to a placeholder through a listener
 * that every row shares.
 */
package com.example.oceanpowerchemical.adapter;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetSeekPostData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SeekPostAdapter extends BaseQuickAdapter<GetSeekPostData.DataBean, BaseViewHolder> {
    public SeekPostAdapter(List<GetSeekPostData.DataBean> data) {
        super(R.layout.item_seek_post, data);
    }

    /**
     * A single instance serves every row and only handles failure, by setting the ic_photo
     * placeholder on the view whose load failed.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ((ImageView) view).setImageResource(R.mipmap.ic_photo);        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    @Override
    public void convert(BaseViewHolder helper, GetSeekPostData.DataBean item) {
        //在这里进行适配器view的处理
        if (item == null) {
            return;
        }
        // All optional sections are reset first so a recycled row never keeps sections from its
        // previous item. The branches below then turn on only what applies.
        helper.setVisible(R.id.rl_post_top, false);
        helper.setVisible(R.id.rl_noimg, false);
        helper.setVisible(R.id.rl_post_sigleimg, false);
        helper.setVisible(R.id.rl_post_bottom, false);
        helper.setVisible(R.id.rl_zx_bottom, false);
        helper.setVisible(R.id.img_video, false);
        TextView tv_postname = helper.getView(R.id.tv_post_name);
        ImageView img_singleimg = helper.getView(R.id.single_img);

        // Replacing "em>" turns both <em> and </em> into font tags, and the opening tag then gets
        // the highlight colour. For example, "a <em>pump</em>" becomes "a <font
        // color=\"#3E8ED3\">pump</font>".
        String fromHtml = item.getTitle().replaceAll("em>", "font>")
                .replaceAll("<font>", "<font color=\"#3E8ED3\">");
        CINAPP.getInstance().logE("fromHtml = " + fromHtml);
        String fromHtml2 = item.getContent().replaceAll("em>", "font>")
                .replaceAll("<font>", "<font color=\"#3E8ED3\">");
        // Every alternative text view in every section is filled, whichever section ends up
        // visible. tv_title and tv_content1 both show the title.
        helper.setText(R.id.tv_title, Html.fromHtml(fromHtml)).setText(R.id.tv_content1, Html.fromHtml(fromHtml))
                .setText(R.id.tv_content, Html.fromHtml(fromHtml2)).setText(R.id.tv_zx_name1, item.getUsername())
                .setText(R.id.tv_zx_name, item.getUsername())
                .setText(R.id.tv_topname, item.getUsername())
                .setText(R.id.tv_post_name, item.getUsername()).setText(R.id.tv_readcount, item.getReadcount() + "阅读")
                .setText(R.id.tv_zx_reading_num1, item.getReadcount() + "阅读").setText(R.id.tv_zx_readcount, item.getReadcount() + "阅读").setText(R.id.tv_pcounts, item.getPcounts() + "评论")
                .setText(R.id.tv_zx_reply_num1, item.getPcounts() + "评论").setText(R.id.tv_zx_pcounts, item.getPcounts() + "评论");
        // This only turns the video marker on, because the reset above already hid it for items
        // without video.
        if (item.getIs_vedio() > 0) {
            helper.setVisible(R.id.img_video, true);
        }
        // Verified authors get the sign image and an icon drawn after the name in tv_post_name.
        // The else branch clears both so recycled rows lose them.
        if (item.getIs_verify() > 0) {
            helper.setVisible(R.id.img_sign, true);
            tv_postname.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, tv_postname.getResources().getDrawable(R.mipmap.wan_vip), null);
        } else {
            helper.setVisible(R.id.img_sign, false);
            tv_postname.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, null);
        }
        if (TextUtils.isEmpty(item.getVerify_title())) {
            helper.setVisible(R.id.tv_topsign, false);
            helper.setVisible(R.id.tv_sign, false);
        } else {
            helper.setVisible(R.id.tv_topsign, true);
            helper.setVisible(R.id.tv_sign, true);
            helper.setText(R.id.tv_topsign, Html.fromHtml(item.getVerify_title())).setText(R.id.tv_sign, Html.fromHtml(item.getVerify_title()));
        }

        // Type 0 shows the plain author name and hides the rl_zx_bottom bar. Any other type does
        // the reverse, and the picture branch below may override this.
        if (item.getType() == 0) {
            helper.setVisible(R.id.tv_post_name, true);
            helper.setVisible(R.id.tv_zx_name1, false);
            helper.setVisible(R.id.rl_zx_bottom, false);
        } else {
            helper.setVisible(R.id.tv_post_name, false);
            helper.setVisible(R.id.tv_zx_name1, true);
            helper.setVisible(R.id.rl_zx_bottom, true);
        }
        // With at least one picture, only the single-image section shows. The first URL is loaded
        // cropped to fill the view and later pictures are not shown.
        if (item.getPic() != null && item.getPic().size() > 0) {
            helper.setVisible(R.id.rl_post_top, false);
            helper.setVisible(R.id.rl_noimg, false);
            helper.setVisible(R.id.rl_post_sigleimg, true);
            helper.setVisible(R.id.rl_post_bottom, false);
            helper.setVisible(R.id.rl_zx_bottom, false);

            img_singleimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(item.getPic().get(0), (ImageView) helper.getView(R.id.single_img),
                    MyTool.getImageOptions(), mImageLoadingListener);
        } else {
            // A null or empty picture list shows the no-image block with its top and bottom bars
            // and repeats the type choice.
            helper.setVisible(R.id.rl_post_sigleimg, false);
            helper.setVisible(R.id.rl_noimg, true);
            helper.setVisible(R.id.rl_post_top, true);
            helper.setVisible(R.id.rl_post_bottom, true);
            if (item.getType() == 0) {
                helper.setVisible(R.id.tv_post_name, true);
                helper.setVisible(R.id.tv_zx_name1, false);
                helper.setVisible(R.id.rl_zx_bottom, false);
            } else {
                helper.setVisible(R.id.tv_post_name, false);
                helper.setVisible(R.id.tv_zx_name1, true);
                helper.setVisible(R.id.rl_zx_bottom, true);
            }
            // With no avatar, any pending load for img_tophead is cancelled before the default
            // head is set, so a late load cannot overwrite it.
            if (!TextUtils.isEmpty(item.getAvatar())) {
                ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.img_tophead),
                        MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                ImageLoader.getInstance().cancelDisplayTask((ImageView) helper.getView(R.id.img_tophead));
                helper.setImageResource(R.id.img_tophead, R.drawable.default_head);
            }
        }
        // This runs last so it overrides the no-picture branch for type 1. A type 1 item with an
        // empty, non-null list shows only the rl_zx_bottom bar, with the top and bottom bars
        // hidden. A null list skips this rule.
        if (item.getType() == 1 && item.getPic() != null && item.getPic().size() == 0) {
            helper.setVisible(R.id.rl_post_top, false);
            helper.setVisible(R.id.rl_post_bottom, false);
            helper.setVisible(R.id.rl_zx_bottom, true);
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + item.getTitle());
        }
    }
}
