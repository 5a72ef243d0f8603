/*
 * Binds followed posts to rows, choosing one of two container layouts and one of several image
 * layouts per item. A non-empty note selects follow_post, and an empty note selects follow_post1.
 * Every image and text lookup then goes through the chosen container. Within it, a thumbnail or a
 * single picture uses the single-image block, two or three-plus pictures use a row of equal tiles,
 * and no pictures leaves a text-only block. Counts, avatar, user name, time and forum name are
 * filled in last. The text view chosen by the image branch gets the title, or, when there is a
 * note, an author-prefixed title.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetMyFollowPostData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyFollowPostAdapter extends BaseQuickAdapter<GetMyFollowPostData.DataBean, BaseViewHolder> {

    /**
     * Overwritten on every bind, so between binds it holds the pictures of the last item bound.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Width passed to WindowUtils.dp2px after being split into halves or thirds for the tile
     * layouts.
     */
    public int imgwidth;

    public MyFollowPostAdapter(List<GetMyFollowPostData.DataBean> data, int width) {

        super(R.layout.item_my_follow_post_list, data);
        this.imgwidth = width;
    }

    @Override
    public void convert(BaseViewHolder holder, GetMyFollowPostData.DataBean dataBean) {
        // A null item leaves the row exactly as it was last bound.
        if (dataBean == null) return;
        View view;
        if (TextUtils.isEmpty(dataBean.getNote())) {
            view = holder.getView(R.id.follow_post1);
            holder.setVisible(R.id.follow_post, false);
            holder.setVisible(R.id.follow_post1, true);
        } else {
            view = holder.getView(R.id.follow_post);
            holder.setVisible(R.id.follow_post, true);
            holder.setVisible(R.id.follow_post1, false);
        }

        ImageView three_img_1 = (ImageView) view.findViewById(R.id.three_img_1);
        ImageView three_img_2 = (ImageView) view.findViewById(R.id.three_img_2);
        ImageView three_img_3 = (ImageView) view.findViewById(R.id.three_img_3);
        ImageView single_img = (ImageView) view.findViewById(R.id.single_img);
        ImageView video_img = (ImageView) view.findViewById(R.id.img_video);

        LinearLayout three_img = (LinearLayout) view.findViewById(R.id.three_img);
        // The tile row and all three tiles are hidden first, so a recycled row doesn't keep images
        // from its previous item. The branches below show only what they need.
        three_img.setVisibility(View.GONE);
        three_img_1.setVisibility(View.GONE);
        three_img_2.setVisibility(View.GONE);
        three_img_3.setVisibility(View.GONE);

        RelativeLayout rl_post_sigleimg = (RelativeLayout) view.findViewById(R.id.rl_post_sigleimg);
        RelativeLayout rl_post_content = (RelativeLayout) view.findViewById(R.id.rl_post_content);
        three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView tv_zx_zhuanbo, tv_zx_pinglun, tv_content;
        // A null picture list is treated as empty, which makes the size checks below work without
        // null tests.
        if (dataBean.getPics() == null) {
            pics = new ArrayList<>();
        } else {
            pics = dataBean.getPics();
        }
        if (pics.size() > 0 || !TextUtils.isEmpty(dataBean.getThumbnail())) {
            // A non-empty thumbnail takes this single-image path even when there are several
            // pictures. In that case the video marker is shown and the thumbnail is loaded instead
            // of any picture.
            if (pics.size() == 1 || !TextUtils.isEmpty(dataBean.getThumbnail())) {
                rl_post_sigleimg.setVisibility(View.VISIBLE);
                rl_post_content.setVisibility(View.GONE);
                // The single-image block has its own text views, with ids ending in "1", so the
                // shared text below goes into that block.
                tv_zx_zhuanbo = (TextView) view.findViewById(R.id.tv_zx1_zhuanbo);
                tv_zx_pinglun = (TextView) view.findViewById(R.id.tv_zx1_pinglun);
                tv_content = (TextView) view.findViewById(R.id.tv_content1);
                if (!TextUtils.isEmpty(dataBean.getThumbnail())) {
                    video_img.setVisibility(View.VISIBLE);
                    single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(dataBean.getThumbnail(), single_img, MyTool.getImageOptions());
                } else {
                    video_img.setVisibility(View.GONE);
                    // A lone picture is stretched with FIT_XY, while a thumbnail is cropped with
                    // CENTER_CROP.
                    single_img.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(pics.get(0), single_img, MyTool.getImageOptions());
                }

            } else {
                if (pics.size() == 2) {
                    rl_post_sigleimg.setVisibility(View.GONE);
                    rl_post_content.setVisibility(View.VISIBLE);
                    tv_zx_zhuanbo = (TextView) view.findViewById(R.id.tv_zx_zhuanbo);
                    tv_zx_pinglun = (TextView) view.findViewById(R.id.tv_zx_pinglun);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    three_img.setVisibility(View.VISIBLE);
                    three_img_1.setVisibility(View.VISIBLE);
                    three_img_2.setVisibility(View.VISIBLE);
                    three_img_3.setVisibility(View.GONE);

                    // Each tile's width is dp2px(imgwidth / 2), and its height is two thirds of
                    // that. For example, imgwidth 300 gives 150 dp; if that converts to 300 px,
                    // the height is 200 px. Integer division drops remainders, so imgwidth 301
                    // also gives 150 dp.
                    int lastwidth = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 2);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    layoutParams.height = lastwidth * 2 / 3;
                    layoutParams.width = lastwidth;

                    // Both tiles are given the same LayoutParams object, taken from three_img_1.
                    three_img_1.setLayoutParams(layoutParams);
                    three_img_2.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), three_img_1, MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(1), three_img_2, MyTool.getImageOptions());

                } else {
                    rl_post_sigleimg.setVisibility(View.GONE);
                    rl_post_content.setVisibility(View.VISIBLE);
                    tv_zx_zhuanbo = (TextView) view.findViewById(R.id.tv_zx_zhuanbo);
                    tv_zx_pinglun = (TextView) view.findViewById(R.id.tv_zx_pinglun);
                    tv_content = (TextView) view.findViewById(R.id.tv_content);
                    three_img.setVisibility(View.VISIBLE);
                    three_img_1.setVisibility(View.VISIBLE);
                    three_img_2.setVisibility(View.VISIBLE);
                    three_img_3.setVisibility(View.VISIBLE);

                    // This uses a third of the width instead of half. For example, imgwidth 300
                    // gives 100 dp per tile, and a 200 px conversion gives tiles 133 px high after
                    // truncation.
                    int lastwidth = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 3);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    layoutParams.height = lastwidth * 2 / 3;
                    layoutParams.width = lastwidth;

                    three_img_1.setLayoutParams(layoutParams);
                    three_img_2.setLayoutParams(layoutParams);
                    three_img_3.setLayoutParams(layoutParams);

                    ImageLoader.getInstance().displayImage(pics.get(0), three_img_1, MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(1), three_img_2, MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(pics.get(2), three_img_3, MyTool.getImageOptions());
                }
            }

        } else {
            // With no pictures and no thumbnail, only the text block is shown and the tile row
            // stays hidden.
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            tv_zx_zhuanbo = (TextView) view.findViewById(R.id.tv_zx_zhuanbo);
            tv_zx_pinglun = (TextView) view.findViewById(R.id.tv_zx_pinglun);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            three_img.setVisibility(View.GONE);

        }


        ImageLoader.getInstance().displayImage(dataBean.getAvatar(), (RoundImageView) holder.getView(R.id.img_head), MyTool.getImageOptions());
        holder.setText(R.id.tv_name, dataBean.getUsername())
                .setText(R.id.tv_time, CINAPP.getInstance().ms2Date(dataBean.getHf_time() * 1000));
        holder.setText(R.id.forum_name, dataBean.getForum_name());
        // Every branch above assigns tv_zx_zhuanbo, tv_zx_pinglun and tv_content, so these writes
        // go into whichever block is visible.
        tv_zx_zhuanbo.setText("转播" + dataBean.getRelay_follow());
        tv_zx_pinglun.setText("评论" + dataBean.getReplies());
        // Without a note, the content view shows only the title. With a note, tv_title shows the
        // note and the content shows the author in a coloured HTML span, followed by the title.
        if (TextUtils.isEmpty(dataBean.getNote())) {
            tv_content.setText(dataBean.getTitle());
        } else {
            holder.setText(R.id.tv_title, dataBean.getNote());
            tv_content.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + dataBean.getAuthor() + "：" + "</font>" + dataBean.getTitle()));
        }

    }
}
