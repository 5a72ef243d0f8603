/*
 * Binds a follow feed of ConsultingList_Index_DataBean rows into one shared row layout, turning
 * sub-views on and off per row. BaseQuickAdapter calls convert for each row, which resets the
 * shared views and hands type 3 rows to initVideolist and type 2 rows to initGuanzhu. All other
 * rows are filled in place as a text-only, single-image or multi-picture post with an author, ad
 * or info band. initVideolist fills a horizontal strip through the nested MyAdapter, MyViewHolder
 * and SpaceItemDecoration, and a tap there opens VideoSwitchActivity with the strip serialised by
 * Gson. State shared across binds includes pics, newSize (set by addData_New or setNewSize, and
 * deciding where the refresh bars appear), isMain and the video list fields. Image loads that fail
 * fall back to a placeholder through mImageLoadingListener.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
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
 * Every row inflates R.layout.item_consulting_list, so recycled views keep whatever the previous
 * row set. Each bind must therefore set the visibility of every view it depends on, which is why
 * convert begins by hiding the containers and optional parts.
 */
public class MyNewFollowPostAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {

    /**
     * Image row width in dp: the constructor argument minus 26. It is divided by 1, 2 or 3 for the
     * picture cells and then passed to WindowUtils.dp2px.
     */
    public int imgwidth;
    /**
     * Picture list of the row currently being bound, reassigned on every bind, so it only reflects
     * the last bound row. When the bean has a list, this field refers to that same list object.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Number of items most recently prepended by addData_New or set through setNewSize. convert
     * shows the top refresh bar on the row at this position, and the bottom bar on the last row
     * only when it is zero.
     */
    public int newSize;
    /**
     * Rebuilt by each initVideolist call, so these two fields only describe the last video strip
     * bound; each strip's MyAdapter keeps its own reference.
     */
    public GetVideoListData mGetVideoListData = new GetVideoListData();
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * One decoration instance is shared by every video strip; initVideolist removes it before
     * adding it, so a recycled RecyclerView never carries it twice. The 5 becomes a pixel offset
     * in getItemOffsets.
     */
    private final SpaceItemDecoration mSpaceItemDecoration = new SpaceItemDecoration(5);

    /**
     * Both refresh bars in convert appear only while this is true.
     */
    public boolean isMain=true;
    public boolean isSearch=false;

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
     * E.g. a width of 360 is stored as 334. Two-picture cells then use 167 dp and three-picture
     * cells 111 dp after integer division, before dp2px.
     */
    public MyNewFollowPostAdapter(List<ConsultingList_Index_DataBean> data, int imgwidth) {
        super(R.layout.item_consulting_list, data);
        this.imgwidth = imgwidth - 26;
    }

    /**
     * Sets the prepend boundary directly. A value of 0 hides the top bar on every row and lets the
     * bottom bar show on the last row.
     */
    public void setNewSize(int size) {
        this.newSize = size;
    }

    /**
     * Prepends newData, so existing rows shift down by its size, and a null list counts as empty.
     * The insert is notified at getHeaderLayoutCount() because header views come before data rows
     * in adapter positions.
     */
    public void addData_New(List<ConsultingList_Index_DataBean> newData) {
        if (newData == null) {
            newData = new ArrayList<>();
        }
        // E.g. prepending 8 items sets newSize to 8, so the row at index 8, the first older item,
        // gets the top refresh bar on its next bind.
        newSize = newData.size();
        this.mData.addAll(0, newData);
        this.notifyItemRangeInserted(this.getHeaderLayoutCount(), newData.size());
        this.compatibilityDataSizeChanged(newData.size());
    }

    /**
     * Later steps override earlier ones, so order matters here. For example, rl_post1 is shown
     * during the reset, but the type_zd and is_verify checks at the end can hide it again after
     * the picture branch has run.
     */
    @Override
    public void convert(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
        // The row index is read from the item view's tag, which must hold an Integer. It is
        // compared with newSize and mData.size() - 1 as a data index.
        int position = (int) holder.convertView.getTag();
        // old_type keeps the value from before the rewrite, because type 1 is changed to 0 on the
        // bean itself. On later binds the bean already reads 0, so the old_type == 1 check near
        // the end only fires on the first bind of that item.
        int old_type = data.getType();
        if (old_type == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " + data.getTitle());
            data.setType(0);
        }
        if (data == null) {
            return;
        }
        //标题处理
        String fromHtml = data.getTitle();
        // Replacing "em>" rewrites both the opening and closing tag, e.g. "a <em>b</em>" becomes
        // "a <font>b</font>". The second replace then gives the opening tag the color attribute
        // before Html.fromHtml renders it.
        if (!TextUtils.isEmpty(fromHtml)) {
            fromHtml = fromHtml.replaceAll("em>", "font>");
            fromHtml = fromHtml.replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }
        CINAPP.getInstance().logE("fromHtml = " + fromHtml);

        //文本内容处理
        String content = data.getSummary();
        // The summary gets the same rewrite. It is shown in the topic views only when the
        // getSwContent() switch at the end is on.
        if (!TextUtils.isEmpty(content)) {
            content = content.replaceAll("em>", "font>");
            content = content.replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }

        // All three top-level containers are hidden first so that a recycled view from another row
        // kind does not show through; each path below reveals only its own container.
        holder.setVisible(R.id.rl_refresh, false);
        holder.setVisible(R.id.ll_item_guanzhu, false);
        holder.setVisible(R.id.ll_item_main, false);

        // INVISIBLE keeps the divider's layout space on rows after the first, while position 0
        // shows it.
        View view2Line = holder.getView(R.id.line_divider_top);
        if (position == 0) {
            view2Line.setVisibility(View.VISIBLE);
        } else {
            view2Line.setVisibility(View.INVISIBLE);
        }

        // Resets the background to white, since the follow layout sets its own container to
        // transparent.
        LinearLayout listview = (LinearLayout) holder.getView(R.id.list_item_main);
        listview.setBackgroundColor(listview.getResources().getColor(R.color.white));


        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());
        // Type 3 and type 2 rows return early, so none of the picture, sign, refresh-bar or
        // summary logic below applies to them. The rl_refresh hide above is what keeps their bar
        // off.
        if (data.getType() == 3) {
            initVideolist(holder, data);
            return;
        }
        if (data.getType() == 2) {
            initGuanzhu(holder, data);
            return;
        }
        // Main post layout: every optional sub-view is reset here before the branches below decide
        // which ones this row needs.
        holder.setVisible(R.id.ll_item_main, true);
        holder.setVisible(R.id.ll_item, true);

        holder.setVisible(R.id.ll_video_list, false);


        holder.setVisible(R.id.rl_refresh, false);

        holder.setVisible(R.id.rl_refresh_bottom, false);

        holder.setVisible(R.id.rl_post1, true);
        holder.setVisible(R.id.ll_name, true);
        holder.setVisible(R.id.rl_sign, true);
        holder.setVisible(R.id.tv_topsign, false);
        holder.setVisible(R.id.img_sign, false);

        holder.setVisible(R.id.guanzhu_img_sign, false);

        holder.setVisible(R.id.rl_post_sigleimg, false);
        holder.setVisible(R.id.rl_post_content, true);
        holder.setVisible(R.id.rl_post, true);
        holder.setVisible(R.id.rl_zx1, false);

        holder.setVisible(R.id.tv_topic_info, false);
        holder.setVisible(R.id.tv_topic_info1, false);

        holder.setVisible(R.id.tv_sign1, false);
        holder.setVisible(R.id.tv_sign2, false);
        holder.setVisible(R.id.tv_reply_num, false);
        holder.setVisible(R.id.tv_zx_reply_num1, false);
        holder.setVisible(R.id.tv_zx_reply_num, false);
        holder.setVisible(R.id.rl_ad1, false);
        holder.setVisible(R.id.ic_video, false);

        // CENTER_CROP is restored on each bind because the banner branch and the fallback type
        // branch switch three_img_1 to FIT_XY, and views are recycled.
        ImageView three_img_1 = holder.getView(R.id.three_img_1);
        ImageView three_img_2 = holder.getView(R.id.three_img_2);
        ImageView three_img_3 = holder.getView(R.id.three_img_3);
        three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);


        TextView logoName = holder.getView(R.id.tv_name);
        TextView logoName1 = holder.getView(R.id.tv_zx_name);
        TextView logoName2 = holder.getView(R.id.tv_zx_name1);
        // Clears any left, top, right or bottom drawable on the three name views so none carries
        // over from an earlier bind.
        logoName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        logoName1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        logoName2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // A null picture list is treated as empty. Otherwise the bean's own list is used, so
        // removing the second entry changes the bean: a two-picture item is shown with one picture
        // and stays at one on later binds.
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }
        if (pics.size() == 2) {
            pics.remove(1);
        }
        //认证类型
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            holder.setVisible(R.id.tv_topsign, true);
            holder.setText(R.id.tv_topsign, data.getVerify_title());

            holder.setText(R.id.guanzhu_tv_sign, data.getVerify_title());

        } else {

            holder.setText(R.id.tv_topsign, "");
            holder.setText(R.id.guanzhu_tv_sign, "");
            holder.setVisible(R.id.tv_topsign, false);
        }
        // Only is_verify == 1 shows the badge icons and the top avatar; any other value, including
        // 0, hides all three.
        if (data.getIs_verify() == 1) {
            holder.setVisible(R.id.img_sign, true);
            holder.setVisible(R.id.guanzhu_img_sign, true);
            holder.setVisible(R.id.img_tophead, true);
        } else {
            holder.setVisible(R.id.img_sign, false);
            holder.setVisible(R.id.guanzhu_img_sign, false);
            holder.setVisible(R.id.img_tophead, false);
        }
        CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv" + " data.getIs_adv()  = " + data.getIs_adv() + ", data.getPics().size()  = " + pics.size() + ", data.getCover_type()  = " + data.getCover_type()
                + ", data.getTopic_info()  = " + data.getTopic_info() + ", data.getTitle()  = " + data.getTitle());
        // Picture layout choice. cover_type 9, or no pictures and no thumbnail, gives text only;
        // one picture or any thumbnail gives a single image; otherwise pictures go in a row. E.g.
        // an empty list with a thumbnail takes the single-image branch and shows the thumbnail.
        if (data.getCover_type() == 9 || (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail()))) {
            holder.setVisible(R.id.three_img, false);

            holder.setVisible(R.id.rl_post_content, true);

            holder.setVisible(R.id.rl_post1, true);
            holder.setVisible(R.id.ll_name, false);
            holder.setVisible(R.id.rl_sign, false);

        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
            // When both exist, the first picture is used ahead of the thumbnail.
            String firstPic = pics.size() > 0 ? pics.get(0) : data.getThumbnail();
            // Rows with type_zd > 0 or type 4, and cover_type 1, get one wide banner in
            // three_img_1 instead of the side image. It is the full converted width and half as
            // tall, e.g. 668 px wide gives 334 px tall, and is stretched with FIT_XY.
            if ((data.getType_zd() > 0 || data.getType() == 4) && data.getCover_type() == 1) {
                holder.setVisible(R.id.three_img, true);
                holder.setVisible(R.id.ll_three_img_1, true);
                holder.setVisible(R.id.ll_three_img_2, false);
                holder.setVisible(R.id.ll_three_img_3, false);

                int x = imgwidth;
                int dp2px = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), x);
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                mParams.height = dp2px / 2;
                mParams.width = dp2px;
                three_img_1.setLayoutParams(mParams);
                three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(firstPic, (ImageView) holder.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);

            } else {
                // Single-image layout: the content and post bands are hidden. Both video and
                // non-video rows load the same image with CENTER_CROP; only the img_video marker
                // differs.
                holder.setVisible(R.id.rl_post_sigleimg, true);
                holder.setVisible(R.id.rl_post_content, false);
                holder.setVisible(R.id.rl_post, false);

                ImageView imgview = holder.getView(R.id.single_img);

                if (data.getIs_vedio() == 1) {
                    holder.setVisible(R.id.img_video, true);
                    imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(firstPic, (ImageView) holder.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    holder.setVisible(R.id.img_video, false);
                    imgview.setScaleType(ImageView.ScaleType.CENTER_CROP);


                    ImageLoader.getInstance().displayImage(firstPic, (ImageView) holder.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                }

                // is_adv == 1 swaps the info band rl_zx1 for the ad band rl_ad1. The type 4 and
                // type_zd branches further down may turn these on or off again.
                if (data.getIs_adv() == 1) { //是广告
                    holder.setVisible(R.id.rl_zx1, false);
                    holder.setVisible(R.id.rl_ad1, true);

                } else {
                    holder.setVisible(R.id.rl_zx1, true);
                    holder.setVisible(R.id.rl_ad1, false);

                }
            }
        } else {
            // Multi-picture layout. All cells share the first image's LayoutParams object, so
            // changing one cell's size changes them all.
            holder.setVisible(R.id.three_img, true);
            holder.setVisible(R.id.ll_three_img_1, true);
            holder.setVisible(R.id.ll_three_img_2, true);
            holder.setVisible(R.id.ll_three_img_3, true);


            if (pics.size() == 2) {

                holder.setVisible(R.id.ll_three_img_3, false);
                int x = imgwidth / 2;
                int dp2px = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), x);
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                mParams.height = dp2px * 2 / 3;
                mParams.width = dp2px;
                three_img_1.setLayoutParams(mParams);
                three_img_2.setLayoutParams(mParams);

                ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) holder.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) holder.getView(R.id.three_img_2), MyTool.getImageOptions(), mImageLoadingListener);

            } else {

                // Three cells of imgwidth / 3 dp, each two thirds as tall as wide. E.g. 111 dp
                // converted to 333 px gives 222 px high. get(2) requires at least three pictures
                // in this case.
                int x = imgwidth / 3;
                int dp2px = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), x);
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                mParams.height = dp2px * 2 / 3;
                mParams.width = dp2px;
                three_img_1.setLayoutParams(mParams);
                three_img_2.setLayoutParams(mParams);
                three_img_3.setLayoutParams(mParams);


                ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) holder.getView(R.id.three_img_1), MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) holder.getView(R.id.three_img_2), MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) holder.getView(R.id.three_img_3), MyTool.getImageOptions(), mImageLoadingListener);
            }

        }

        // Shows up to two verify tags. Both were hidden during the reset, and
        // BaseViewHolder.setVisible(false) sets GONE, which the check below relies on.
        TextView logoSign1 = holder.getView(R.id.tv_sign1);
        TextView logoSign2 = holder.getView(R.id.tv_sign2);
        String verify_1_title = data.getVerify_1_title();
        String verify_2_title = data.getVerify_2_title();
        if (verify_2_title != null && !"".equals(verify_2_title)) {
            holder.setText(R.id.tv_sign2, verify_2_title);
            holder.setVisible(R.id.tv_sign2, true);
        }
        if (verify_1_title != null && !"".equals(verify_1_title)) {
            holder.setText(R.id.tv_sign1, verify_1_title);
            holder.setVisible(R.id.tv_sign1, true);
        }
        // If only the second tag exists, it moves into the first slot. E.g. an empty verify_1 and
        // a verify_2 of "X" first show tv_sign2; "X" is then copied into tv_sign1 and tv_sign2 is
        // hidden again.
        if (logoSign1.getVisibility() == View.GONE && logoSign2.getVisibility() == View.VISIBLE) {
            holder.setText(R.id.tv_sign1, verify_2_title);
            holder.setVisible(R.id.tv_sign1, true);

            holder.setVisible(R.id.tv_sign2, false);

        }
        // The title is written to both text views because either layout variant may be the visible
        // one.
        holder.setText(R.id.tv_content, Html.fromHtml(fromHtml));
        holder.setText(R.id.tv_content1, Html.fromHtml(fromHtml));
        TextView adlogoName = holder.getView(R.id.tv_ad_name);
        TextView adlogoName1 = holder.getView(R.id.tv_ad_name1);
        // Band selection by precedence: type 4, then type_zd > 0, then type 0, 2 and the rest.
        // Type 4 and type_zd rows use the ad band with different left icons, and with cover_type 9
        // they set the summary text but leave it hidden; the getSwContent check at the end sets
        // its final visibility.
        if (data.getType() == 4) {
            holder.setVisible(R.id.rl_post, false);
            holder.setVisible(R.id.rl_zx, false);
            holder.setVisible(R.id.rl_zx1, false);
            holder.setVisible(R.id.rl_ad, true);
            holder.setVisible(R.id.rl_ad1, true);

            Drawable drawablelogo = adlogoName.getResources().getDrawable(R.mipmap.ic_tg);
            adlogoName.setCompoundDrawablesWithIntrinsicBounds(drawablelogo, null, null, null);

            Drawable drawablelogo1 = adlogoName1.getResources().getDrawable(R.mipmap.ic_tg);
            adlogoName1.setCompoundDrawablesWithIntrinsicBounds(drawablelogo1, null, null, null);
            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv"+" data.getType_zd() ==  "+ data.getType_zd() +", data.getSummary()  = " + data.getSummary() + ", Html.fromHtml(title)  = " + Html.fromHtml(fromHtml));

            if (data.getCover_type() == 9) {
                holder.setVisible(R.id.rl_post_content, true);
                holder.setVisible(R.id.tv_topic_info, false);
                holder.setText(R.id.tv_topic_info, Html.fromHtml(content));
            }
        } else if (data.getType_zd() > 0) {
            holder.setVisible(R.id.rl_post, false);
            holder.setVisible(R.id.rl_zx, false);
            holder.setVisible(R.id.rl_zx1, false);
            holder.setVisible(R.id.rl_ad, true);
            holder.setVisible(R.id.rl_ad1, true);

            Drawable drawablelogo = adlogoName.getResources().getDrawable(R.mipmap.ic_zd);
            adlogoName.setCompoundDrawablesWithIntrinsicBounds(drawablelogo, null, null, null);

            Drawable drawablelogo1 = adlogoName1.getResources().getDrawable(R.mipmap.ic_zd);
            adlogoName1.setCompoundDrawablesWithIntrinsicBounds(drawablelogo1, null, null, null);
            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv"+" data.getType_zd() ==  "+ data.getType_zd() +", data.getSummary()  = " + data.getSummary() + ", Html.fromHtml(title)  = " + Html.fromHtml(fromHtml));

            if (data.getCover_type() == 9) {
                holder.setVisible(R.id.rl_post_content, true);
                holder.setVisible(R.id.tv_topic_info, false);
                holder.setText(R.id.tv_topic_info, Html.fromHtml(content));
            }
        } else if (data.getType() == 0) {
            // Uses the same single-image test as the picture branch, so image rows use rl_zx and
            // others use rl_post. The footer of an image row shows the comment count only for
            // usernames of up to 15 characters; e.g. a 16-character or null name leaves just the
            // time.
            if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                holder.setVisible(R.id.rl_post, false);
                holder.setVisible(R.id.rl_zx, true);


                if (data.getUsername() != null && data.getUsername().length() <= 15) {
                    holder.setText(R.id.tv_zx_reading_num1, data.getReplies() + "评论   " + data.getCtime());

                } else {
                    holder.setText(R.id.tv_zx_reading_num1, data.getCtime());

                }
            } else {

                holder.setVisible(R.id.rl_post, true);
                holder.setVisible(R.id.rl_zx, false);
            }

            holder.setVisible(R.id.rl_ad, false);
            // Avatars load without mImageLoadingListener, so a failed avatar load does not get the
            // placeholder image.
            ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) holder.getView(R.id.img_head), MyTool.getImageOptions());
            ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) holder.getView(R.id.img_tophead), MyTool.getImageOptions());

            holder.setText(R.id.tv_name, data.getUsername());
            holder.setText(R.id.tv_topname, data.getUsername());
            holder.setText(R.id.tv_zx_name, data.getUsername());
            holder.setText(R.id.tv_zx_name1, data.getUsername());
            holder.setText(R.id.tv_reading_num, data.getReplies() + "评论   " + data.getCtime());
            holder.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论   " + data.getCtime());
        } else if (data.getType() == 2) {
            holder.setVisible(R.id.rl_post, true);
            holder.setVisible(R.id.rl_zx, false);

            holder.setVisible(R.id.rl_ad, false);
            holder.setText(R.id.tv_name, data.getUsername());
            holder.setText(R.id.tv_topname, data.getUsername());
            holder.setText(R.id.tv_zx_name, data.getUsername());
            holder.setText(R.id.tv_zx_name1, data.getUsername());

            holder.setText(R.id.tv_reading_num, data.getReplies() + "评论");
            holder.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论");
        } else {
            holder.setVisible(R.id.rl_post, false);
            holder.setVisible(R.id.rl_zx, true);


            holder.setVisible(R.id.rl_ad, false);
            holder.setText(R.id.tv_name, data.getUsername());
            holder.setText(R.id.tv_topname, data.getUsername());
            holder.setText(R.id.tv_zx_name, data.getUsername());
            holder.setText(R.id.tv_zx_name1, data.getUsername());
            three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.setVisible(R.id.tv_reading_num, false);
            holder.setVisible(R.id.tv_zx_reading_num, false);
            holder.setVisible(R.id.tv_zx_reading_num1, false);
        }
        // The top refresh bar marks the first row after the newly prepended block, e.g. newSize 8
        // shows it at index 8; index 0 never gets it. The bottom bar appears on the last row only
        // when newSize is 0.
        if (position > 0 && position == newSize && isMain) {
            holder.setVisible(R.id.rl_refresh, true);
        }
        if (newSize == 0 && position== mData.size()-1 && isMain) {
            holder.setVisible(R.id.rl_refresh_bottom, true);
        }
        CINAPP.getInstance().logE("ConsultingListAdapter position ="+ position + "newSize = "+newSize+ ", position==newSize  = " + (position == newSize) );
        // Sends taps on these child views to the item-child click listener that BaseQuickAdapter
        // dispatches; it is registered again on every bind.
        holder.addOnClickListener(R.id.rl_refresh);
        holder.addOnClickListener(R.id.rl_guanzhu_more);
        holder.addOnClickListener(R.id.rl_refresh_bottom);

        // Runs only on the first bind of a former type 1 row with no pictures, as explained at
        // old_type. It shows the author line in place of rl_post1.
        if (old_type == 1&&pics.size()==0) {
            holder.setVisible(R.id.rl_post1, false);
            holder.setVisible(R.id.ll_name, true);

            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + Html.fromHtml(fromHtml));
        }
        // These overrides come last so they win over the picture branch: type_zd rows never show
        // rl_post1, and unverified authors get ll_name instead.
        if (data.getType_zd() > 0) {
            holder.setVisible(R.id.rl_post1, false);
        }
        if (data.getIs_verify() != 1) {
            holder.setVisible(R.id.rl_post1, false);
            holder.setVisible(R.id.ll_name, true);
        }
        // The summary shows only when the app-wide getSwContent() switch is on and the summary is
        // not empty. Otherwise both summary views are hidden, which also undoes a visible state
        // left by an earlier bind.
        if (CINAPP.getInstance().getSwContent()) {
            if (!TextUtils.isEmpty(content)) {
                holder.setVisible(R.id.tv_topic_info, true);
                holder.setText(R.id.tv_topic_info, Html.fromHtml(content));

                holder.setVisible(R.id.tv_topic_info1, true);

                holder.setText(R.id.tv_topic_info1, Html.fromHtml(content));
            } else {
                holder.setVisible(R.id.tv_topic_info, false);
                holder.setVisible(R.id.tv_topic_info1, false);
            }
        } else {
            holder.setVisible(R.id.tv_topic_info, false);
            holder.setVisible(R.id.tv_topic_info1, false);
        }
    }

    /**
     * Fills the horizontal video strip from data.getData(), which must not be null.
     * videoDetialData and mGetVideoListData are shared by the whole adapter and rebuilt on each
     * bind of a video row; each strip's adapter keeps the list built for its own row.
     */
    public void initVideolist(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
        holder.setVisible(R.id.ll_item_main, true);
        holder.setVisible(R.id.ll_item, false);
        holder.setVisible(R.id.ll_video_list, true);
        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());

        RecyclerView recyclerView = holder.getView(R.id.rv_list);
        // A new layout manager and a new MyAdapter are set on every bind, so a recycled strip
        // starts from its first item instead of keeping the previous row's scroll.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        MyAdapter adapter = new MyAdapter(data.getData());
        recyclerView.setAdapter(adapter);
        recyclerView.removeItemDecoration(mSpaceItemDecoration);
        recyclerView.addItemDecoration(mSpaceItemDecoration); //添加横向的间隙值
        // Only the id and thumbnail are copied into each detail bean, in the same order as
        // data.getData(). This keeps a tapped index valid inside the serialised list.
        videoDetialData = new ArrayList<>();
        for (ConsultingList_Index_DataBean item : data.getData()) {
            GetVideoDetialData.DataBean ibean = new GetVideoDetialData.DataBean();
            ibean.setId(item.getId());
            ibean.setThumbnail(item.getThumbnail());
            videoDetialData.add(ibean);
        }
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);
        // Assigned after the list is complete because the click handler reads
        // adapter.mVideoListData only at tap time.
        adapter.mVideoListData = mGetVideoListData;
    }

    /**
     * Binds a type 2 row into the follow layout. data.getPosition() 0 shows the rl_guanzhu header,
     * 1 shows the rl_guanzhu_more footer, and any other value shows neither. One of two post
     * templates is chosen by whether a note exists, and every picture and footer view is then
     * looked up inside that template. This method does not trim two-picture lists, so two pictures
     * get two half-width cells.
     */
    public void initGuanzhu(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
        holder.setVisible(R.id.ll_item_guanzhu, true);
        holder.setVisible(R.id.rl_guanzhu, false);
        holder.setVisible(R.id.rl_guanzhu_more, false);
        if (data.getPosition() == 0) {
            holder.setVisible(R.id.rl_guanzhu, true);
        }
        if (data.getPosition() == 1) {
            holder.setVisible(R.id.rl_guanzhu_more, true);
        }


        LinearLayout listview = (LinearLayout) holder.getView(R.id.guanzhu_ll_item_main);
        listview.setBackgroundColor(listview.getResources().getColor(R.color.transparent));

        // Every sub-view below is searched in this template, so the note test here and the one
        // before the text is set must agree.
        View guanzhu_follow_post = null;
        if (TextUtils.isEmpty(data.getNote())) {
            guanzhu_follow_post = listview.findViewById(R.id.guanzhu_follow_post1);
            //没有note的
            holder.setVisible(R.id.guanzhu_follow_post, false);
            holder.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            guanzhu_follow_post = listview.findViewById(R.id.guanzhu_follow_post);
            //有note的
            holder.setVisible(R.id.guanzhu_follow_post, true);
            holder.setVisible(R.id.guanzhu_follow_post1, false);
        }

        ImageView three_img_1 = guanzhu_follow_post.findViewById(R.id.guanzhu_three_img_1);
        ImageView three_img_2 = guanzhu_follow_post.findViewById(R.id.guanzhu_three_img_2);
        ImageView three_img_3 = guanzhu_follow_post.findViewById(R.id.guanzhu_three_img_3);
        ImageView sigleImg = guanzhu_follow_post.findViewById(R.id.guanzhu_single_img);
        ImageView img_video = guanzhu_follow_post.findViewById(R.id.guanzhu_img_video);


        LinearLayout three_img = guanzhu_follow_post.findViewById(R.id.guanzhu_three_img);
        // Hidden first because recycled templates may still show the previous row's picture row.
        three_img.setVisibility(View.GONE);
        three_img_1.setVisibility(View.GONE);
        three_img_2.setVisibility(View.GONE);
        three_img_3.setVisibility(View.GONE);
        RelativeLayout rl_post_sigleimg = guanzhu_follow_post.findViewById(R.id.guanzhu_rl_post_sigleimg);
        RelativeLayout rl_post_content = guanzhu_follow_post.findViewById(R.id.guanzhu_rl_post_content);

        three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }
        TextView tv_zhuanbo;
        TextView tv_pinglun;
        TextView tv_time;
        TextView guanzhu_tv_content;
        // Same three-way picture test as the main layout but without cover_type. The footer views
        // come from the zx1 group for a single image and from the zx group otherwise, so the
        // counts always land in the visible group.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.GONE);
            guanzhu_tv_content = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content);
            tv_zhuanbo = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_pinglun = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_time = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_date);
        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {

            rl_post_sigleimg.setVisibility(View.VISIBLE);
            rl_post_content.setVisibility(View.GONE);
            tv_zhuanbo = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            tv_pinglun = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            tv_time = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx1_date);
            guanzhu_tv_content = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content1);
            // A thumbnail takes precedence and shows the img_video marker; otherwise the first
            // picture is shown without it.
            if (!TextUtils.isEmpty(data.getThumbnail())) {
                img_video.setVisibility(View.VISIBLE);
                sigleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(data.getThumbnail(), sigleImg, MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                img_video.setVisibility(View.GONE);
                sigleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(pics.get(0), sigleImg, MyTool.getImageOptions(), mImageLoadingListener);
            }
        } else {

            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            tv_zhuanbo = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_pinglun = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_pinglun);
            guanzhu_tv_content = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content);
            tv_time = guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_date);

            if (pics.size() == 2) {

                three_img.setVisibility(View.VISIBLE);
                three_img_1.setVisibility(View.VISIBLE);
                three_img_2.setVisibility(View.VISIBLE);
                three_img_3.setVisibility(View.GONE);

                // Two cells of imgwidth / 2 dp, each two thirds as tall as wide, e.g. 334 gives
                // 167 dp cells. The second cell reuses the first cell's LayoutParams object.
                int x = imgwidth / 2;
                int dp2px = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), x);
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                mParams.height = dp2px * 2 / 3;
                mParams.width = dp2px;
                three_img_1.setLayoutParams(mParams);
                three_img_2.setLayoutParams(mParams);

                ImageLoader.getInstance().displayImage(pics.get(0), three_img_1, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), three_img_2, MyTool.getImageOptions(), mImageLoadingListener);

            } else {

                // Three equal cells; get(2) requires at least three pictures when the list is not
                // exactly two long.
                three_img.setVisibility(View.VISIBLE);
                three_img_1.setVisibility(View.VISIBLE);
                three_img_2.setVisibility(View.VISIBLE);
                three_img_3.setVisibility(View.VISIBLE);


                int x = imgwidth / 3;
                int dp2px = WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(), x);
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                mParams.height = dp2px * 2 / 3;
                mParams.width = dp2px;
                three_img_1.setLayoutParams(mParams);
                three_img_2.setLayoutParams(mParams);
                three_img_3.setLayoutParams(mParams);


                ImageLoader.getInstance().displayImage(pics.get(0), three_img_1, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), three_img_2, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(2), three_img_3, MyTool.getImageOptions(), mImageLoadingListener);
            }

        }

        // Unlike the main layout's avatars, this avatar uses the shared listener, so a failed load
        // shows the placeholder.
        ImageLoader.getInstance().displayImage(data.getAvatar(), (RoundImageView) holder.getView(R.id.guanzhu_img_head), MyTool.getImageOptions(), mImageLoadingListener);

        holder.setText(R.id.guanzhu_tv_name, data.getUsername());
        holder.setText(R.id.guanzhu_tv_time, data.getCtime());
        holder.setText(R.id.guanzhu_tv_time1, data.getCtime());
        holder.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // Each label string is joined with its number by string concatenation; a null ctime prints
        // as "null".
        tv_zhuanbo.setText("转播" + data.getRelay_follow());
        tv_pinglun.setText("评论" + data.getReplies());
        tv_time.setText("" + data.getCtime());


        // Without a note, the title is plain text. With a note, the note goes to guanzhu_tv_title
        // and the content shows the username in the highlight color before the title, rendered
        // through Html.fromHtml.
        if (TextUtils.isEmpty(data.getNote())) {
            guanzhu_tv_content.setText(data.getTitle());
        } else {
            holder.setText(R.id.guanzhu_tv_title, data.getNote());
            guanzhu_tv_content.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + data.getUsername() + "：</font>" + data.getTitle()));
        }


        if (!TextUtils.isEmpty(data.getVerify_title())) {
            holder.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            holder.setText(R.id.guanzhu_tv_sign, "");

        }

        // is_verify == 1 shows both the badge and guanzhu_img_head; any other value hides the head
        // image as well.
        if (data.getIs_verify() == 1) {
            holder.setVisible(R.id.guanzhu_img_sign, true);
            holder.setVisible(R.id.guanzhu_img_head, true);
        } else {
            holder.setVisible(R.id.guanzhu_img_sign, false);
            holder.setVisible(R.id.guanzhu_img_head, false);
        }
    }

    public void initMain(BaseViewHolder holder, ConsultingList_Index_DataBean data) {

    }

    /**
     * Adapter for one video strip, with one item per bean in mDataBean, which refers to the row's
     * own list. Until initVideolist assigns mVideoListData, a tap serialises the default instance
     * created here.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();
        public GetVideoListData mVideoListData = new GetVideoListData();

        public MyAdapter(List<ConsultingList_Index_DataBean> mDataBean) {
            this.mDataBean = mDataBean;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only so the layout parameters are built.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_videos_item, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder viewHolder, final int i) {
            // 设置数据
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + i);
            // Every strip item hides the author band, shows imageView2, and is forced to 240 x 300
            // dp whatever the item layout says.
            viewHolder.rl_auther.setVisibility(View.GONE);
            viewHolder.imageView2.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(mDataBean.get(i).getTitle());
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.height = WindowUtils.dp2px(viewHolder.rl_video.getContext().getApplicationContext(), 300);
            layoutParams.width = WindowUtils.dp2px(viewHolder.rl_video.getContext().getApplicationContext(), 240);

            viewHolder.itemView.setLayoutParams(layoutParams);

            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The thumbnail fills imageView with CENTER_CROP, and the shared listener swaps in the
            // placeholder if the load fails.
            ImageLoader.getInstance().displayImage(mDataBean.get(i).getThumbnail(), viewHolder.imageView, MyTool.getImageOptions(), mImageLoadingListener);
            // 设置点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the video screen at the tapped index. "gs" carries the whole strip as
                    // Gson JSON. "classid" is read from this strip's own list at the same index.
                    Intent intent = new Intent(v.getContext(), VideoSwitchActivity.class);

                    Gson gsonz = new Gson();
                    Bundle bundle = new Bundle();
                    // i is the position captured at bind time. A new listener is set on each bind,
                    // so it stays in step with the item shown.
                    bundle.putInt("position", i);
                    bundle.putInt("page", 1);

                    bundle.putInt("classid", mDataBean.get(i).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "From_Index");
                    bundle.putInt("id", mDataBean.get(i).getId());
                    // The entries are in the same order as mDataBean, so "position" indexes the
                    // tapped video inside "gs".
                    String jsonbean = gsonz.toJson(mVideoListData);
                    bundle.putString("gs", jsonbean);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() { // 装载的 item 数量
            return mDataBean.size();
        }
    }


    /**
     * Finds the strip item's views once at creation. onBindViewHolder uses rl_video only to get a
     * Context for dp2px.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public RelativeLayout rl_auther;
        public RelativeLayout rl_video;
        public ImageView imageView;
        public ImageView imageView2;
        /**
         * Holds the same view as the inherited itemView field.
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
     * Puts space pixels to the left of and below every item, except that the first item gets no
     * left gap. E.g. with 5, items from index 1 onward are offset 5 px left, and all items get 5
     * px below.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom=space;
            // getChildLayoutPosition gives the item's adapter-layout index, so only the strip's
            // first item loses the left gap, whichever child view holds it.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0; //第一个 item 左侧不留间隔
            }
        }
    }

    /**
     * Shared image-load listener in which only failures act, replacing the image with the ic_photo
     * placeholder. The cast holds because every displayImage call in this adapter passes an
     * ImageView or a subclass of it.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ImageView view2 = (ImageView) view;
            view2.setImageResource(R.mipmap.ic_photo);


        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };
}
