/*
 * Binds a mixed feed into one shared row layout, choosing per entry a horizontal video strip, a
 * followed-post card, or a post row with text only, one picture or a picture grid, plus promotion
 * or pinned markers, author details and counts. convert is the per-row entry point that
 * BaseQuickAdapter calls. It hands type 3 entries to initVideolist and type 2 entries to
 * initGuanzhu. For all other entries it resets and then toggles the visibility of many sub-views,
 * because the row view is reused. addData_New prepends a fresh batch and records its size in
 * newSize, which convert reads to place a refresh bar after that batch or at the bottom. The field
 * pics is scratch state replaced on every bind, and tapping a strip card starts
 * VideoSwitchActivity with the strip's entries serialized as JSON.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * getType() picks the branch in convert: 3 is a video strip, 2 is a followed post, 4 is a
 * promotion, 1 is drawn as 0 and then restored, 0 is a post with author and counts, and any other
 * value gets a compact row with its counts hidden.
 */
public class ConsultingList_IndexAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {
    /**
     * Scratch picture list for the row being bound. convert and initGuanzhu each point it at the
     * entry's list, or at a new empty list, before reading it, so nothing read from it comes from
     * an earlier row.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Size of the batch last prepended by addData_New or set through setNewSize. convert shows the
     * middle refresh bar on the row whose tag equals this value, and shows the bottom bar only
     * when it is 0.
     */
    public int newSize;
    /**
     * Usable content width in dp after the constructor subtracts 26. Image sizes divide it by 1, 2
     * or 3 and then convert it to pixels with WindowUtils.dp2px.
     */
    public int imgwidth;
    /**
     * Replaced with a new object wrapping videoDetialData each time initVideolist runs.
     */
    public GetVideoListData mGetVideoListData = new GetVideoListData();
    /**
     * The same list instance is cleared and refilled with one id-and-thumbnail entry per video on
     * every initVideolist call.
     */
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * The refresh bars in convert are shown only while isMain is true.
     */
    public boolean isMain = true, isSearch = false;

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Stores the given width minus 26. For example, a width of 360 leaves imgwidth at 334, which
     * later sizes the wide single picture and the grid cells.
     */
    public ConsultingList_IndexAdapter(List<ConsultingList_Index_DataBean> data, int imgwidth) {
        super(R.layout.item_consulting_list, data);
        this.imgwidth = imgwidth - 26;
    }

    /**
     * Overrides the counter that addData_New sets. Setting 0 moves the refresh bar to the last row
     * on its next bind, because the middle bar also requires a position above 0.
     */
    public void setNewSize(int newSize) {
        this.newSize = newSize;
    }

    /**
     * Prepends a batch above the current items, treating a null list as empty. An empty batch
     * still resets newSize to 0, which switches convert to the bottom refresh bar.
     */
    public void addData_New(List<ConsultingList_Index_DataBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        newSize = list.size();

        // Existing entries shift down by list.size(), so old entry i is now at index i + newSize.
        // That is why the row at index newSize is the first previously loaded one.
        mData.addAll(0, list);
        // Adapter positions count header views before the data, so the insert is reported from
        // getHeaderLayoutCount(). With one header and 10 new items, positions 1 to 10 are
        // reported.
        notifyItemRangeInserted(getHeaderLayoutCount(), list.size());
        // Passes the batch size to the base adapter's data-size-change hook after the range
        // notification.
        compatibilityDataSizeChanged(list.size());
    }

    @Override
    public void convert(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        // The row index comes from a tag set on the item view outside this method. The cast
        // unboxes an Integer, so a missing tag throws NullPointerException and a tag of any other
        // type throws ClassCastException.
        final int position = (int) helper.convertView.getTag();
        if (data == null) {
            return;
        }
        // old_type is written back into the entry as the last step of convert, so the temporary
        // change below does not outlive the bind. Later checks use it to pick out former type-1
        // entries.
        int old_type = data.getType();
        if (old_type == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " + data.getTitle());
            // Type 1 items are drawn like type 0 for the rest of this bind, with avatar, name and counts.
            data.setType(0);
        }
        // Highlight rewrite: opening and closing em tags both become font tags, then bare opening
        // font tags get a blue colour. For example "a <em>b</em>" becomes "a <font
        // color="#3E8ED3">b</font>". A null or empty title is left as it is.
        String test = data.getTitle();
        if (!TextUtils.isEmpty(test)) {
            test = test.replaceAll("em>", "font>");
            test = test.replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }
        CINAPP.getInstance().logE("fromHtml = " + test);
        // The summary gets the same tag rewrite. It is shown later only when the app-wide
        // getSwContent() switch is on.
        String test1 = data.getSummary();
        if (!TextUtils.isEmpty(test1)) {
            test1 = test1.replaceAll("em>", "font>");
            test1 = test1.replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }
        // The three top-level containers start hidden, and each branch below turns on only the one
        // it fills.
        helper.setVisible(R.id.rl_refresh, false);
        helper.setVisible(R.id.ll_item_guanzhu, false);
        helper.setVisible(R.id.ll_item_main, false);

        View line_top = helper.getView(R.id.line_divider_top);
        // Only the first row shows the top divider. INVISIBLE rather than GONE keeps the divider's
        // space on later rows.
        if (position == 0) {
            line_top.setVisibility(View.VISIBLE);
        } else {
            line_top.setVisibility(View.INVISIBLE);
        }
        // The background is reset to white on every bind because this row view may last have shown
        // a different entry.
        LinearLayout ll = helper.getView(R.id.list_item_main);
        Resources resource = ll.getResources();
        int color = resource.getColor(R.color.white);
        ll.setBackgroundColor(color);

        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());
        // Type 3 and type 2 entries leave convert here, so the rest of the method, including the
        // type restore at its end, runs only for other types. A type-1 entry has already become 0
        // and never takes these exits.
        if (data.getType() == 3) {
            initVideolist(helper, data);
            return;
        }else if (data.getType() == 2) {
            initGuanzhu(helper, data);
            // A followed-post row can still be the last row; with no new batch and the main feed
            // active, it gets the bottom refresh bar.
            if (newSize == 0 && position == mData.size() - 1 && isMain) {
                helper.setVisible(R.id.rl_refresh_bottom, true);
            }
            return;
        }
        // From here every view that a later branch may change is set to a default. The row view is
        // reused across entries with different layouts and would otherwise keep the previous
        // entry's visibility.
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, true);
        helper.setVisible(R.id.ll_video_list, false);

        helper.setVisible(R.id.rl_refresh, false);
        helper.setVisible(R.id.rl_refresh_bottom, false);
        helper.setVisible(R.id.rl_post1, true);
        helper.setVisible(R.id.ll_name, true);
        helper.setVisible(R.id.rl_sign, true);
        helper.setVisible(R.id.tv_topsign, false);
        helper.setVisible(R.id.img_sign, false);
        helper.setVisible(R.id.guanzhu_img_sign, false);
        helper.setVisible(R.id.rl_post_sigleimg, false);
        helper.setVisible(R.id.rl_post_content, true);
        helper.setVisible(R.id.rl_post, true);
        helper.setVisible(R.id.rl_zx1, false);
        helper.setVisible(R.id.tv_topic_info, false);
        helper.setVisible(R.id.tv_topic_info1, false);
        helper.setVisible(R.id.tv_sign1, false);
        helper.setVisible(R.id.tv_sign2, false);
        helper.setVisible(R.id.tv_reply_num, false);
        helper.setVisible(R.id.tv_zx_reply_num1, false);
        helper.setVisible(R.id.tv_zx_reply_num, false);
        helper.setVisible(R.id.tv_reading_num, true);
        helper.setVisible(R.id.tv_zx_reading_num, true);
        helper.setVisible(R.id.tv_zx_reading_num1, true);
        helper.setVisible(R.id.rl_ad1, false);
        helper.setVisible(R.id.ic_video, false);


        ImageView three_img1 = helper.getView(R.id.three_img_1);
        ImageView three_img2 = helper.getView(R.id.three_img_2);
        ImageView three_img3 = helper.getView(R.id.three_img_3);
        three_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView zhixun_username = helper.getView(R.id.tv_name);
        TextView zhixun_username_rl_zx = helper.getView(R.id.tv_zx_name);
        TextView zhixun_username_rl_zx1 = helper.getView(R.id.tv_zx_name1);
        // Clears any left-side icon from the three name labels before this entry's state is
        // applied.
        zhixun_username.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        zhixun_username_rl_zx.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        zhixun_username_rl_zx1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        // pics is pointed at the list getPic() returned, so the trim below acts on that list
        // object.
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }
        // Two pictures are cut to one so the entry takes the single-picture layout. After this,
        // only counts of 0, 1, or 3 and more reach the layout choice.
        if (pics.size() == 2) {//两张图显示第一张
            pics.remove(1);
        }

        // The verified title goes into both the post header badge and the followed-post badge. An
        // empty title clears both and hides the header badge.
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setVisible(R.id.tv_topsign, true);
            helper.setText(R.id.tv_topsign, data.getVerify_title());
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.tv_topsign, "");
            helper.setText(R.id.guanzhu_tv_sign, "");
            helper.setVisible(R.id.tv_topsign, false);
        }
        // is_verify 1 shows both verified marks and the header avatar; any other value hides all
        // three.
        if (data.getIs_verify() == 1) {
            helper.setVisible(R.id.img_sign, true);
            helper.setVisible(R.id.guanzhu_img_sign, true);
            helper.setVisible(R.id.img_tophead, true);
        } else {
            helper.setVisible(R.id.img_sign, false);
            helper.setVisible(R.id.guanzhu_img_sign, false);
            helper.setVisible(R.id.img_tophead, false);
        }

        CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv() + ", data.getPics().size()  = " + pics.size() + ", data.getCover_type()  = " + data.getCover_type()+", data.getTopic_info()  = " + data.getTopic_info()+", data.getTitle()  = " + data.getTitle());
        // && binds tighter than ||, so this reads as "cover_type 9, or no pictures and no
        // thumbnail". Either case gives the text-only layout, with the name row and sign row
        // hidden.
        if (data.getCover_type() == 9 || pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {
            helper.setVisible(R.id.three_img, false);
            helper.setVisible(R.id.rl_post_content, true);
            helper.setVisible(R.id.rl_post1, true);
            helper.setVisible(R.id.ll_name, false);
            helper.setVisible(R.id.rl_sign, false);

        } else {
            // Single-picture case: exactly one picture, or a non-empty thumbnail with any picture
            // count. Pinned and promotion entries take the inner branch; the others fall back to
            // the thumbnail only when pics is empty.
            if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                if (data.getType_zd() >0 || data.getType() == 4) {
                    // cover_type 1 shows one wide picture in the first grid cell, half as high as
                    // it is wide. With imgwidth 334, the cell is dp2px(334) pixels wide and
                    // dp2px(334) / 2 pixels high.
                    if ( data.getCover_type() == 1) {
                        helper.setVisible(R.id.three_img, true);
                        helper.setVisible(R.id.ll_three_img_1, true);
                        helper.setVisible(R.id.ll_three_img_2, false);
                        helper.setVisible(R.id.ll_three_img_3, false);
                        int imgwidthpx = WindowUtils.dp2px(three_img1.getContext().getApplicationContext(), imgwidth);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img1.getLayoutParams();
                        layoutParams.height = imgwidthpx / 2;
                        layoutParams.width = imgwidthpx;
                        three_img1.setLayoutParams(layoutParams);
                        three_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                    } else {
                        // Other cover types use the compact single-picture row. rl_zx1 and rl_ad1
                        // are alternatives here, and is_adv decides which one is shown.
                        helper.setVisible(R.id.rl_post_sigleimg, true);
                        helper.setVisible(R.id.rl_post_content, false);
                        helper.setVisible(R.id.rl_post, false);

                        ImageView single_img = helper.getView(R.id.single_img);
                        // is_vedio 1 only adds the play badge; the picture is loaded the same way
                        // in both cases.
                        if (data.getIs_vedio() == 1) {
                            helper.setVisible(R.id.img_video, true);
                            single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                        } else {
                            helper.setVisible(R.id.img_video, false);
                            single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                        }
                        if (data.getIs_adv() == 1) {
                            helper.setVisible(R.id.rl_zx1, false);
                            helper.setVisible(R.id.rl_ad1, true);
                        } else {
                            helper.setVisible(R.id.rl_zx1, true);
                            helper.setVisible(R.id.rl_ad1, false);
                        }
                    }
                } else {
                    // Non-pinned, non-promotion single picture: the thumbnail is used when pics is
                    // empty, otherwise the first picture.
                    helper.setVisible(R.id.rl_post_sigleimg, true);
                    helper.setVisible(R.id.rl_post_content, false);
                    helper.setVisible(R.id.rl_post, false);

                    ImageView single_img = helper.getView(R.id.single_img);
                    if (data.getIs_vedio() == 1) {
                        helper.setVisible(R.id.img_video, true);
                        single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                    } else {
                        helper.setVisible(R.id.img_video, false);
                        single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                    }
                    if (data.getIs_adv() == 1) {
                        helper.setVisible(R.id.rl_zx1, false);
                        helper.setVisible(R.id.rl_ad1, true);
                    } else {
                        helper.setVisible(R.id.rl_zx1, true);
                        helper.setVisible(R.id.rl_ad1, false);
                    }

                }
            } else {
                if (pics.size() == 2) {
                    // Two-cell grid: each cell is half of imgwidth converted to pixels, with a
                    // height two thirds of its width.
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    int imgwidthpx = WindowUtils.dp2px(three_img1.getContext().getApplicationContext(), imgwidth / 2);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img1.getLayoutParams();
                    layoutParams.height = imgwidthpx * 2 / 3;
                    layoutParams.width = imgwidthpx;
                    three_img1.setLayoutParams(layoutParams);
                    three_img2.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    // Three-cell grid: each cell is a third of imgwidth, with a height two thirds
                    // of its width. For imgwidth 334, integer division gives dp2px(111) wide and
                    // dp2px(111) * 2 / 3 high. Pictures after the third are not shown.
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, true);
                    int imgwidthpx = WindowUtils.dp2px(three_img1.getContext().getApplicationContext(), imgwidth / 3);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img1.getLayoutParams();
                    layoutParams.height = imgwidthpx * 2 / 3;
                    layoutParams.width = imgwidthpx;
                    // The same LayoutParams object is given to every cell, so all cells share one
                    // size.
                    three_img1.setLayoutParams(layoutParams);
                    three_img2.setLayoutParams(layoutParams);
                    three_img3.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2), MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) helper.getView(R.id.three_img_3), MyTool.getImageOptions(), mImageLoadingListener);
                }
            }
        }

        // Both secondary badges were hidden by the reset above; each is shown again only when its
        // title is non-empty.
        TextView reply_1 = helper.getView(R.id.tv_sign1);
        TextView reply_2 = helper.getView(R.id.tv_sign2);
        String comment_1 = data.getVerify_1_title();
        String comment_2 = data.getVerify_2_title();
        if (comment_2 != null && !"".equals(comment_2)) {
            helper.setText(R.id.tv_sign2, comment_2);
            helper.setVisible(R.id.tv_sign2, true);
        }
        if (comment_1 != null && !"".equals(comment_1)) {
            helper.setText(R.id.tv_sign1, comment_1);
            helper.setVisible(R.id.tv_sign1, true);
        }
        // If the first badge is still hidden while the second is shown, the second title moves
        // into the first slot and the second badge is hidden, so a lone badge sits in slot one.
        if (reply_1.getVisibility() == View.GONE && reply_2.getVisibility() == View.VISIBLE) {
            helper.setText(R.id.tv_sign1, comment_2);
            helper.setVisible(R.id.tv_sign1, true);
            helper.setVisible(R.id.tv_sign2, false);
        }
        // The highlighted title goes to both content views. Which one is visible depends on the
        // layout chosen above.
        helper.setText(R.id.tv_content, Html.fromHtml(test));
        helper.setText(R.id.tv_content1, Html.fromHtml(test));
        TextView img_tg = helper.getView(R.id.tv_ad_name);
        TextView img_tg1 = helper.getView(R.id.tv_ad_name1);
        if (data.getType() == 4) {//推广数据
            // Promotion entries swap the post and info rows for the ad rows and put the ic_tg icon
            // left of both ad labels.
            helper.setVisible(R.id.rl_post, false);
            helper.setVisible(R.id.rl_zx, false);
            helper.setVisible(R.id.rl_zx1, false);
            helper.setVisible(R.id.rl_ad, true);
            helper.setVisible(R.id.rl_ad1, true);

            Drawable drawable = img_tg.getResources().getDrawable(R.mipmap.ic_tg);
            img_tg.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            drawable = img_tg1.getResources().getDrawable(R.mipmap.ic_tg);
            img_tg1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd()+", data.getSummary()  = " + data.getSummary()+", Html.fromHtml(title)  = "+ Html.fromHtml(test));
            // For cover_type 9, the content block is shown again and the summary text is set. The
            // summary's final visibility is decided by the getSwContent() check near the end of
            // convert.
            if ( data.getCover_type() == 9) {
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.tv_topic_info, false);
                helper.setText(R.id.tv_topic_info, Html.fromHtml(test1));
            }
        } else {
            if (data.getType_zd() >0) {//置顶数据
                // Pinned entries get the same ad-row layout as promotions, with the ic_zd icon
                // instead.
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, false);
                helper.setVisible(R.id.rl_zx1, false);
                helper.setVisible(R.id.rl_ad, true);
                helper.setVisible(R.id.rl_ad1, true);

                Drawable drawable = img_tg.getResources().getDrawable(R.mipmap.ic_zd);
                img_tg.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                drawable = img_tg1.getResources().getDrawable(R.mipmap.ic_zd);
                img_tg1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd()+", data.getSummary()  = " + data.getSummary()+", Html.fromHtml(title)  = "+ Html.fromHtml(test));

                if (data.getCover_type() == 9) {
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, false);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(test1));
                }
            } else {

                // This branch also covers former type-1 entries. A single picture or thumbnail
                // uses the compact info row rl_zx; otherwise the post row rl_post is used.
                if (data.getType() == 0) {
                    if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                        helper.setVisible(R.id.rl_post, false);
                        helper.setVisible(R.id.rl_zx, true);
                        // A null username, or one longer than 15 characters, leaves only the time
                        // in this label. Otherwise a reply count of 12 gives "12评论", three spaces,
                        // then the time.
                        if (data.getUsername() == null || data.getUsername().length() > 15) {
                            helper.setText(R.id.tv_zx_reading_num1, data.getCtime());
                        } else {
                            helper.setText(R.id.tv_zx_reading_num1, data.getReplies() + "评论   " + data.getCtime());
                        }
                    } else {
                        helper.setVisible(R.id.rl_post, true);
                        helper.setVisible(R.id.rl_zx, false);
                    }
                    helper.setVisible(R.id.rl_ad, false);
                    // These two avatar loads pass no mImageLoadingListener, so the ic_photo
                    // fallback does not apply to them.
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
                    ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_tophead), MyTool.getImageOptions());
                    helper.setText(R.id.tv_name, data.getUsername());
                    helper.setText(R.id.tv_topname, data.getUsername());
                    helper.setText(R.id.tv_zx_name, data.getUsername());
                    helper.setText(R.id.tv_zx_name1, data.getUsername());
                    helper.setText(R.id.tv_reading_num, data.getReplies() + "评论   " + data.getCtime());
                    helper.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论   " + data.getCtime());
                } else if (data.getType() == 2) {//关注数据
                    helper.setVisible(R.id.rl_post, true);
                    helper.setVisible(R.id.rl_zx, false);
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getUsername());
                    helper.setText(R.id.tv_topname, data.getUsername());
                    helper.setText(R.id.tv_zx_name, data.getUsername());
                    helper.setText(R.id.tv_zx_name1, data.getUsername());
                    helper.setText(R.id.tv_reading_num, data.getReplies() + "评论");
                    helper.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论");
                } else {
                    // Any remaining type uses the compact info row with the names filled in and
                    // all three reading-count labels hidden.
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, true);
                    helper.setVisible(R.id.rl_ad, false);
                    helper.setText(R.id.tv_name, data.getUsername());
                    helper.setText(R.id.tv_topname, data.getUsername());
                    helper.setText(R.id.tv_zx_name, data.getUsername());
                    helper.setText(R.id.tv_zx_name1, data.getUsername());
                    three_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    helper.setVisible(R.id.tv_reading_num, false);
                    helper.setVisible(R.id.tv_zx_reading_num, false);
                    helper.setVisible(R.id.tv_zx_reading_num1, false);
                }
            }
        }
        // The middle refresh bar marks the first previously loaded row after a prepended batch.
        // With 10 new entries it appears on the row at index 10; position > 0 keeps it off the top
        // row.
        if (position > 0 && position == newSize && isMain) {
            helper.setVisible(R.id.rl_refresh, true);
        }
        // The bottom refresh bar appears on the last row only when the latest batch was empty.
        if (newSize == 0 && position == mData.size() - 1 && isMain) {
            helper.setVisible(R.id.rl_refresh_bottom, true);
        }
        CINAPP.getInstance().logE("ConsultingListAdapter position =" + position + "newSize = " + newSize + ", position==newSize  = " + (position == newSize));
        // Registers these views with BaseQuickAdapter's child-click callback, which receives taps
        // on them.
        helper.addOnClickListener(R.id.rl_refresh);
        helper.addOnClickListener(R.id.rl_guanzhu_more);
        helper.addOnClickListener(R.id.rl_refresh_bottom);

        // Former type-1 entries without pictures drop rl_post1 and show the name row. This check
        // and the next two run after the layout branches, so they override those branches.
        if (old_type == 1 && pics.size() == 0) {
            helper.setVisible(R.id.rl_post1, false);
            helper.setVisible(R.id.ll_name, true);
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + Html.fromHtml(test));
        }

        if (data.getType_zd() >0) {
            helper.setVisible(R.id.rl_post1, false);
        }

        // Any unverified entry ends with rl_post1 hidden and the name row shown, whatever was
        // chosen above.
        if (data.getIs_verify() != 1) {//普通用户
            helper.setVisible(R.id.rl_post1, false);
            helper.setVisible(R.id.ll_name, true);
        }

        // The summary shows in both info views only when the app-wide switch is on and the
        // rewritten summary is non-empty. This sets the final state, including for cover_type 9
        // rows handled earlier.
        if (CINAPP.getInstance().getSwContent() && !TextUtils.isEmpty(test1)) {
            helper.setVisible(R.id.tv_topic_info, true);
            helper.setText(R.id.tv_topic_info, Html.fromHtml(test1));

            helper.setVisible(R.id.tv_topic_info1, true);
            helper.setText(R.id.tv_topic_info1, Html.fromHtml(test1));
        } else {
            helper.setVisible(R.id.tv_topic_info, false);
            helper.setVisible(R.id.tv_topic_info1, false);
        }

        // The badge text is set again as the last visual step, so it matches this entry after all
        // branches have run.
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setVisible(R.id.tv_topsign, true);
            helper.setText(R.id.tv_topsign, data.getVerify_title());
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.tv_topsign, "");
            helper.setText(R.id.guanzhu_tv_sign, "");
            helper.setVisible(R.id.tv_topsign, false);
        }
        // Restores the type read at the start, undoing the type-1 to 0 change on the entry object.
        data.setType(old_type);
    }

    /**
     * Fills a video row: shows the strip container, gives its RecyclerView a horizontal layout and
     * a MyAdapter over data.getData(), then rebuilds the adapter-wide video list. data.getData()
     * must be non-null, because its size is read for the log before anything else.
     */
    public void initVideolist(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, false);
        helper.setVisible(R.id.ll_video_list, true);
        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());
        {
            RecyclerView recyclerView = helper.getView(R.id.rv_list);
            // A new layout manager and a new MyAdapter are created on every bind, and the adapter
            // keeps the entry's own list as passed.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            MyAdapter mAdapter = new MyAdapter(data.getData());
            recyclerView.setAdapter(mAdapter);
            // addItemDecoration stacks on each call. The tag keyed by R.id.rv_list records that
            // this RecyclerView already has its spacing; without it, a reused row would gain
            // another 5 px gap on every bind.
            if (recyclerView.getTag(R.id.rv_list) == null) {
                recyclerView.addItemDecoration(new SpaceItemDecoration(5));
                recyclerView.setTag(R.id.rv_list, Boolean.TRUE);
            }
        }
        {
            // These are adapter-wide fields, so they always describe the video row bound most
            // recently. The strip's click handler builds its own list from its own row instead.
            videoDetialData.clear();
            for (ConsultingList_Index_DataBean test : data.getData()) {
                GetVideoDetialData.DataBean mVideoDetialData = new GetVideoDetialData.DataBean();
                mVideoDetialData.setId(test.getId());
                mVideoDetialData.setThumbnail(test.getThumbnail());
                videoDetialData.add(mVideoDetialData);
            }
            mGetVideoListData = new GetVideoListData();
            mGetVideoListData.setData(videoDetialData);
        }
    }

    /**
     * Adapter for the horizontal strip inside one video row. Each card shows a title and a
     * thumbnail and opens VideoSwitchActivity when tapped.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * The constructor replaces this with the list passed in, which is then used directly.
         */
        public List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();

        public MyAdapter(List<ConsultingList_Index_DataBean> dataBean) {
            mDataBean = dataBean;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            layoutParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            holder.itemView.setLayoutParams(layoutParams);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView, MyTool.getImageOptions(), mImageLoadingListener);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Player extras: the tapped index, page 1, type 0 and an action tag. The
                    // tapped entry's id goes under both classid and id. Under gs goes the whole
                    // strip list, converted by GetVideoListData.of and serialized with Gson.
                    Intent intent = new Intent(v.getContext(), VideoSwitchActivity.class);
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    // position is the index captured when this card was bound.
                    bundle.putInt("position", position);
                    bundle.putInt("page", 1);
                    bundle.putInt("classid", mDataBean.get(position).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "From_Index");
                    bundle.putInt("id", mDataBean.get(position).getId());
                    bundle.putString("gs", gson.toJson(GetVideoListData.of(mDataBean)));
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The card count follows the size of the entry's list at the moment of the query.
            return mDataBean.size();
        }
    }

    /**
     * Caches the card's child views once, at creation, so onBindViewHolder can reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView imageView2;
        public TextView tv_title;
        public RelativeLayout rl_auther;
        public RelativeLayout rl_video;
        /**
         * Declared here as well as inherited from RecyclerView.ViewHolder; the constructor points
         * it at the same view.
         */
        public View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_title = itemView.findViewById(R.id.tv_title);
            rl_auther = itemView.findViewById(R.id.rl_auther);
            imageView = itemView.findViewById(R.id.imageView);
            imageView2 = itemView.findViewById(R.id.imageView2);
            rl_video = itemView.findViewById(R.id.rl_video);
        }
    }

    /**
     * Adds spacing between strip cards in raw pixels. initVideolist passes 5, so the offset is 5
     * px, not 5 dp.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every card gets a left and a bottom offset equal to space. For cards at positions 0,
            // 1 and 2, the left offsets become 0, 5 and 5, giving 5 px between neighbours.
            outRect.left = space;
            outRect.bottom = space;

            // No left spacing before the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }
    }

    /**
     * Fills a followed-post row. getPosition() 0 shows the section header and 1 shows the more
     * button; any other value shows neither.
     */
    public void initGuanzhu(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_guanzhu, true);
        helper.setVisible(R.id.rl_guanzhu, false);
        helper.setVisible(R.id.rl_guanzhu_more, false);
        if (data.getPosition() == 0) {
            helper.setVisible(R.id.rl_guanzhu, true);
        }
        if (data.getPosition() == 1) {
            helper.setVisible(R.id.rl_guanzhu_more, true);
        }
        View view1;
        LinearLayout ll = helper.getView(R.id.guanzhu_ll_item_main);
        Resources resource = ll.getResources();
        int color = resource.getColor(R.color.transparent);
        ll.setBackgroundColor(color);
        // Without a note, the guanzhu_follow_post1 variant is used; with a note,
        // guanzhu_follow_post is used. Every later child lookup searches only inside the chosen
        // variant, and the same ids are looked up in either one.
        if (TextUtils.isEmpty(data.getNote())) {
            view1 = ll.findViewById(R.id.guanzhu_follow_post1);
            helper.setVisible(R.id.guanzhu_follow_post, false);
            helper.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            view1 = ll.findViewById(R.id.guanzhu_follow_post);
            helper.setVisible(R.id.guanzhu_follow_post, true);
            helper.setVisible(R.id.guanzhu_follow_post1, false);
        }
        ImageView three_img1 = view1.findViewById(R.id.guanzhu_three_img_1);
        ImageView three_img2 = view1.findViewById(R.id.guanzhu_three_img_2);
        ImageView three_img3 = view1.findViewById(R.id.guanzhu_three_img_3);
        ImageView single_img = view1.findViewById(R.id.guanzhu_single_img);
        ImageView img_video = view1.findViewById(R.id.guanzhu_img_video);
        LinearLayout three_img = view1.findViewById(R.id.guanzhu_three_img);
        // The grid and its cells all start GONE; only the branch for the picture count turns cells
        // back on.
        three_img.setVisibility(View.GONE);
        three_img1.setVisibility(View.GONE);
        three_img2.setVisibility(View.GONE);
        three_img3.setVisibility(View.GONE);
        RelativeLayout rl_post_sigleimg = view1.findViewById(R.id.guanzhu_rl_post_sigleimg);
        RelativeLayout rl_post_content = view1.findViewById(R.id.guanzhu_rl_post_content);

        three_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Unlike convert, two pictures are kept here and shown as a two-cell grid.
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }

        TextView tv_content;
        TextView guanzhu_tv_zx_zhuanbo;
        TextView guanzhu_tv_zx_pinglun;
        TextView guanzhu_tv_zx_date;
        // Text only when there are no pictures and no thumbnail; the counts and content come from
        // the text variant's zx views.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail()) ) {
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.GONE);
            tv_content = view1.findViewById(R.id.guanzhu_tv_content);
            guanzhu_tv_zx_zhuanbo = view1.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            guanzhu_tv_zx_pinglun = view1.findViewById(R.id.guanzhu_tv_zx_pinglun);
            guanzhu_tv_zx_date = view1.findViewById(R.id.guanzhu_tv_zx_date);

        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
            rl_post_sigleimg.setVisibility(View.VISIBLE);
            rl_post_content.setVisibility(View.GONE);
            guanzhu_tv_zx_zhuanbo = view1.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            guanzhu_tv_zx_pinglun = view1.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            guanzhu_tv_zx_date = view1.findViewById(R.id.guanzhu_tv_zx1_date);
            tv_content = view1.findViewById(R.id.guanzhu_tv_content1);

            if (!TextUtils.isEmpty(data.getThumbnail())) {
                img_video.setVisibility(View.VISIBLE);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(data.getThumbnail(), single_img, MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                img_video.setVisibility(View.GONE);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(pics.get(0), single_img, MyTool.getImageOptions(), mImageLoadingListener);
            }

        } else {
            // Two pictures: each cell is half of imgwidth wide and two thirds of that high, as in
            // convert.
            if (pics.size() == 2) {
                rl_post_sigleimg.setVisibility(View.GONE);
                rl_post_content.setVisibility(View.VISIBLE);
                guanzhu_tv_zx_zhuanbo = view1.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
                guanzhu_tv_zx_pinglun = view1.findViewById(R.id.guanzhu_tv_zx_pinglun);
                tv_content = view1.findViewById(R.id.guanzhu_tv_content);
                guanzhu_tv_zx_date = view1.findViewById(R.id.guanzhu_tv_zx_date);
                three_img.setVisibility(View.VISIBLE);
                three_img1.setVisibility(View.VISIBLE);
                three_img2.setVisibility(View.VISIBLE);
                three_img3.setVisibility(View.GONE);
                int imgwidthpx = WindowUtils.dp2px(three_img1.getContext().getApplicationContext(), imgwidth / 2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img1.getLayoutParams();
                layoutParams.height = imgwidthpx * 2 / 3;
                layoutParams.width = imgwidthpx;
                three_img1.setLayoutParams(layoutParams);
                three_img2.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(pics.get(0), three_img1, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), three_img2, MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                // Three or more pictures: each cell is a third of imgwidth, and pictures after the
                // third are not shown.
                rl_post_sigleimg.setVisibility(View.GONE);
                rl_post_content.setVisibility(View.VISIBLE);
                guanzhu_tv_zx_zhuanbo = view1.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
                guanzhu_tv_zx_pinglun = view1.findViewById(R.id.guanzhu_tv_zx_pinglun);
                tv_content = view1.findViewById(R.id.guanzhu_tv_content);
                guanzhu_tv_zx_date = view1.findViewById(R.id.guanzhu_tv_zx_date);
                three_img.setVisibility(View.VISIBLE);
                three_img1.setVisibility(View.VISIBLE);
                three_img2.setVisibility(View.VISIBLE);
                three_img3.setVisibility(View.VISIBLE);
                int imgwidthpx = WindowUtils.dp2px(three_img1.getContext().getApplicationContext(), imgwidth / 3);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img1.getLayoutParams();
                layoutParams.height = imgwidthpx * 2 / 3;
                layoutParams.width = imgwidthpx;
                three_img1.setLayoutParams(layoutParams);
                three_img2.setLayoutParams(layoutParams);
                three_img3.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(pics.get(0), three_img1, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), three_img2, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(2), three_img3, MyTool.getImageOptions(), mImageLoadingListener);
            }
        }
        // The avatar loads into a RoundImageView, which the verification check at the end shows
        // only for verified users.
        ImageLoader.getInstance().displayImage(data.getAvatar(), (RoundImageView) helper.getView(R.id.guanzhu_img_head), MyTool.getImageOptions(), mImageLoadingListener);
        helper.setText(R.id.guanzhu_tv_name, data.getUsername());
        helper.setText(R.id.guanzhu_tv_time, data.getCtime());
        helper.setText(R.id.guanzhu_tv_time1, data.getCtime());
        helper.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // The counts go into the views picked by the image branch above: reposts, replies, then
        // the time.
        guanzhu_tv_zx_zhuanbo.setText("转播" + data.getRelay_follow());
        guanzhu_tv_zx_pinglun.setText("评论" + data.getReplies());
        guanzhu_tv_zx_date.setText("" + data.getCtime());
        // Without a note, the content is the plain title. With a note, the note becomes the title
        // line and the content is rendered as HTML: the username in blue, a full-width colon, then
        // the original title.
        if (TextUtils.isEmpty(data.getNote())) {
            tv_content.setText(data.getTitle());
        } else {
            helper.setText(R.id.guanzhu_tv_title, data.getNote());
            tv_content.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + data.getUsername() + "：</font>" + data.getTitle()));
        }

        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.guanzhu_tv_sign, "");
        }
        // Unverified users lose both the badge icon and the avatar in this row.
        if (data.getIs_verify() == 1) {
            helper.setVisible(R.id.guanzhu_img_sign, true);
            helper.setVisible(R.id.guanzhu_img_head, true);
        } else {
            helper.setVisible(R.id.guanzhu_img_sign, false);
            helper.setVisible(R.id.guanzhu_img_head, false);
        }
    }


    /**
     * Shared by the row adapter and the strip adapter. Only a failed load is handled, by swapping
     * in the ic_photo placeholder.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Each view this listener receives was passed to displayImage as an ImageView by the
            // code above, so the cast holds.
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ((ImageView) view).setImageResource(R.mipmap.ic_photo);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    public void initMain(BaseViewHolder helper, ConsultingList_Index_DataBean data) {

    }
}
