/*
 * Binds news-feed rows that come in two shapes. Adverts (getIs_adv() == 1) are laid out by how
 * many pictures they carry; ordinary items show one image from getImglink(). Each bind first hides
 * the optional sections, then the chosen branch turns its own back on, and a cover_type of 9 on an
 * advert also shows the summary text. Picture sizes come from imgwidth, a dp width supplied by the
 * caller and split among one, two or three pictures. Name, title and time are written to both the
 * advert and the news copies of those views, so whichever section shows is filled.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ZixunItem;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ZixunAdapter extends BaseQuickAdapter<ZixunItem.DataBean, BaseViewHolder> {

    /**
     * Available width in dp for the picture strip; it is divided by the picture count before
     * conversion to pixels.
     */
    public int imgwidth;
    public int imgHeight;
    /**
     * Reassigned on every bind to the current item's pictures, or to a new empty list when it has
     * none, so it only describes the row being bound.
     */
    public List<String> pics = new ArrayList<>();
    public RelativeLayout ll_left;

    public ZixunAdapter(List<ZixunItem.DataBean> mData, int imgwidth) {
        super(R.layout.item_zixun, mData);
        this.imgwidth = imgwidth;
    }

    @Override
    public void convert(BaseViewHolder helper, ZixunItem.DataBean data) {
        if (data == null) {
            return;
        }
        // Resetting these first keeps a recycled row from showing sections left over from the
        // previous item.
        helper.setVisible(R.id.rl_post_sigleimg, false);
        helper.setVisible(R.id.rl_post_content, false);

        helper.setVisible(R.id.rl_post_content, false);
        helper.setVisible(R.id.rl_ad1, false);
        helper.setVisible(R.id.rl_zx1, false);
        helper.setVisible(R.id.tv_topic_info, false);

        ImageView three_img_1 = helper.getView(R.id.three_img_1);
        ImageView three_img_2 = helper.getView(R.id.three_img_2);
        ImageView three_img_3 = helper.getView(R.id.three_img_3);
        // Using an empty list for null lets the size checks below fall through to the text-only
        // branch instead of failing.
        if (data.getPics() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPics();
        }

        if (data.getIs_adv() == 1) { //广告
            if (pics.size() == 1) {
                // With one picture, cover_type 1 gives a wide banner, for example imgwidth 300
                // becomes 600 px wide at a density of 2, with half that, 300 px, as height. Any
                // other cover_type uses the single-image layout.
                if (data.getCover_type() == 1) {
                    helper.setVisible(R.id.rl_post_sigleimg, false);
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, false);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    int imgWidth = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    layoutParams.height = imgWidth / 2;
                    layoutParams.width = imgWidth;
                    three_img_1.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                } else {
                    helper.setVisible(R.id.rl_post_sigleimg, true);
                    helper.setVisible(R.id.rl_post_content, false);
                    helper.setVisible(R.id.rl_zx1, false);
                    helper.setVisible(R.id.rl_ad1, true);
                    // Paths not starting with "http" (a test that also matches "https") are
                    // treated as relative and get a fixed site prefix.
                    if (pics.get(0).startsWith("http")) {
                        ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                    } else {
                        ImageLoader.getInstance().displayImage("https://forum.example/" + pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
                    }
                }
            } else if (pics.size() == 2) {//显示两个图片
                helper.setVisible(R.id.rl_post_sigleimg, false);
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, true);
                helper.setVisible(R.id.ll_three_img_3, false);
                // The halving is integer division in dp before conversion. For example, imgwidth
                // 301 gives 150 dp, which at density 2 is 300 px wide and 300 * 2 / 3 = 200 px
                // high.
                int imgWidth = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                layoutParams.height = imgWidth * 2 / 3;
                layoutParams.width = imgWidth;
                three_img_1.setLayoutParams(layoutParams);
                // Both views get one shared LayoutParams object, three_img_1's own, changed in
                // place, so the two pictures always have the same size.
                three_img_2.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions());

            } else if (pics.size() == 3) {
//                  显示3张图片
                helper.setVisible(R.id.rl_post_sigleimg, false);
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, true);
                helper.setVisible(R.id.ll_three_img_3, true);
                // The same scheme for three pictures: imgwidth 300 gives 100 dp each, which at
                // density 2 is 200 px wide and 133 px high after integer division.
                int imgWidth = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), imgwidth / 3);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                layoutParams.height = imgWidth * 2 / 3;
                layoutParams.width = imgWidth;
                three_img_1.setLayoutParams(layoutParams);
                three_img_2.setLayoutParams(layoutParams);
                three_img_3.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) helper.getView(R.id.three_img_3), MyTool.getImageOptions());

            } else {
                helper.setVisible(R.id.rl_post_sigleimg, false);
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.three_img, false);
                helper.setVisible(R.id.tv_topic_info, true);
                helper.setText(R.id.tv_topic_info, data.getTopic_info());
            }

            // This is checked after the picture branches, so for cover_type 9 the summary replaces
            // any topic text and shows even alongside pictures.
            if (data.getCover_type() == 9) {
                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv() == 1 " + data.getIs_adv() + ", data.getSummary()  = " + data.getSummary());
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.tv_topic_info, true);
                helper.setText(R.id.tv_topic_info, data.getSummary());
            }
        } else {
            // Non-advert items always use the single-image layout, and getImglink() must not be
            // null here because startsWith is called on it.
            helper.setVisible(R.id.rl_post_sigleimg, true);
            helper.setVisible(R.id.rl_post_content, false);
            helper.setVisible(R.id.rl_zx1, true);
            helper.setVisible(R.id.rl_ad1, false);
            if (data.getImglink().startsWith("http")) {
                ImageLoader.getInstance().displayImage(data.getImglink(), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
            } else {
                ImageLoader.getInstance().displayImage("https://forum.example/" + data.getImglink(), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions());
            }
        }

        helper.setText(R.id.tv_zx_name, data.getName());
        helper.setText(R.id.tv_zx_name1, data.getName());
        // Both sources are read as seconds and multiplied by 1000 for ms2DateDD, so a getDate() of
        // "120" becomes 120000 ms. A non-empty getDate() that is not a whole number makes
        // Long.valueOf throw.
        if (TextUtils.isEmpty(data.getDate())) {
            helper.setText(R.id.tv_time, CINAPP.getInstance().ms2DateDD(data.getCtime() * 1000L));

        } else {
            helper.setText(R.id.tv_time, CINAPP.getInstance().ms2DateDD(Long.valueOf(data.getDate()) * 1000L));

        }
        // Title, like name and time, goes to both the advert and news text views, since either
        // section may be the visible one.
        helper.setText(R.id.tv_content, data.getTitle());
        helper.setText(R.id.tv_content1, data.getTitle());


    }
}
