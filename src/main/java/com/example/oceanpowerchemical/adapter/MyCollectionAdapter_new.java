/*
 * Binds a list of saved posts to rows of one shared layout and picks each row's look from its
 * type: type 3 shows a horizontal strip of videos through the nested MyAdapter, type 2 shows a
 * followed-item card through initGuanzhu, and every other type shows a post card whose picture
 * area depends on the picture count, thumbnail and cover_type. setDel turns on a checkbox per row,
 * and each toggle posts a CheckedChange event on the default EventBus. addData_New puts items at
 * the top and stores their count in newSize, which convert compares with each row's position,
 * together with isMain, to show the top or bottom refresh bar. The fields pics, videoDetialData
 * and mGetVideoListData are rewritten during binding, so they describe only the row bound last.
 * All images go through Universal Image Loader, and mImageLoadingListener swaps a placeholder into
 * any view whose load fails.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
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

import org.greenrobot.eventbus.EventBus;

public class MyCollectionAdapter_new extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {
    /**
     * When true, convert shows the checkbox on every row. Change it through setDel so that rows
     * already on screen are rebound.
     */
    public boolean isDel = false;
    /**
     * Chooses the tag carried by the CheckedChange event: "2" when true, "1" when false.
     */
    public boolean isVideo = false;
    /**
     * Reassigned on each bind by convert and initGuanzhu to that row's picture list, or to a new
     * empty list when the row has none. Its value is only meaningful inside the bind that set it.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Rebuilt by initVideolist on each bind of a video strip, so it wraps the id and thumbnail
     * list of the strip bound last.
     */
    public GetVideoListData mGetVideoListData = new GetVideoListData();
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * Gates both refresh bars in convert. When false, neither the top nor the bottom bar is ever
     * shown.
     */
    public boolean isMain = true;
    /**
     * A single instance for all strips, so initVideolist can remove and then re-add the same
     * object on a recycled RecyclerView without the 5-pixel gaps piling up.
     */
    private final SpaceItemDecoration videoSpace = new SpaceItemDecoration(5);

    // 新插入到列表顶部的条数
    public int newSize;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }


    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        // A full refresh is needed because checkbox visibility is applied only inside convert.
        notifyDataSetChanged();
    }


    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public void setNewSize(int newSize) {
        // Does not notify the adapter, so the new count reaches only rows that are bound after
        // this call.
        this.newSize = newSize;
    }

    /**
     * Card content width with 12 + 12 + 2 taken off the screen width given to the constructor. The
     * picture code passes it, or a half or a third of it, to WindowUtils.dp2px.
     */
    public int imgwidth;

    public MyCollectionAdapter_new(List<ConsultingList_Index_DataBean> data, int screen_x) {
        super(R.layout.item_post_collection, data);
        // Example: screen_x 360 gives imgwidth 334. The three-picture layout then uses 334 / 3 =
        // 111 in integer division before the dp2px conversion.
        imgwidth = screen_x - 12 - 12 - 2;
    }

    public void addData_New(List<ConsultingList_Index_DataBean> newData) {

        // A null list is treated as empty: newSize becomes 0 and the insert notifies zero rows.
        if (newData == null) {
            newData = new ArrayList<>();
        }
        // newSize is overwritten, not added to, so after two calls it holds only the size of the
        // second batch.
        newSize = newData.size();
        this.mData.addAll(0, newData);
        // The insert notification starts after the header views, because BaseQuickAdapter places
        // headers before mData in adapter positions.
        notifyItemRangeInserted(this.getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }


    @Override
    public void convert(BaseViewHolder helper, final ConsultingList_Index_DataBean data) {

        // The row position comes from the item view's tag, not from the holder. The cast unboxes
        // an Integer, so a tag that is null or of another type throws here.
        final int position = (int) helper.convertView.getTag();
        //帖子的勾选
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The checked state is restored from the bean on every bind, because recycled checkboxes
        // keep the state of the row they showed before.
        checkBox.setChecked(data.isChecked());
        // The listener posts only a tag, not the row or its new state, so a receiver has to read
        // the checked state from elsewhere.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isVideo) {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "2"));
                } else {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                }
            }
        });
        // Also registers the checkbox as a child-click target of BaseQuickAdapter, so its
        // item-child click listener fires as well.
        helper.addOnClickListener(R.id.checkBox);
        //帖子的勾选end
        //最旧版本数据自适应最新版本
        int old_type = data.getType();
        // Type 1 is rewritten to 0 on the bean itself, so later binds of the same bean take the
        // type-0 path. The local old_type keeps the original value for the header check near the
        // end.
        if (old_type == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " + data.getTitle());
            data.setType(0);
        }
        //最旧版本数据自适应最新版本end
        if (data == null) {
            return;
        }
        String fromHtml = data.getTitle();
        if (!TextUtils.isEmpty(fromHtml)) {
            // The first replace turns "<em>" and "</em>" into font tags, and the second colors the
            // opening tag. Example: "<em>pump</em> test" becomes "<font
            // color=\"#3E8ED3\">pump</font> test".
            fromHtml = fromHtml.replaceAll("em>", "font>").replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }
        CINAPP.getInstance().logE("fromHtml = " + fromHtml);
        String summary = data.getSummary();//副标题
        if (!TextUtils.isEmpty(summary)) {
            summary = summary.replaceAll("em>", "font>").replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }
        // The refresh bar and both card containers are hidden first, because a recycled view may
        // still show them from an earlier row. Only the branch taken below turns its own container
        // back on.
        helper.setVisible(R.id.rl_refresh, false);
        //关注的隐藏
        helper.setVisible(R.id.ll_item_guanzhu, false);
        helper.setVisible(R.id.ll_item_main, false);
        //结束
        View divider_top = helper.getView(R.id.line_divider_top);
        // Only the row whose position is 0 shows the top divider. Every other row keeps the
        // divider's space but does not draw it.
        if (position == 0) {
            divider_top.setVisibility(View.VISIBLE);
        } else {
            divider_top.setVisibility(View.INVISIBLE);
        }


        LinearLayout list_item_main = helper.getView(R.id.list_item_main);
        // The background is reset to white because the follow card sets a transparent background
        // on its own container.
        list_item_main.setBackgroundColor(list_item_main.getResources().getColor(R.color.white));
        //type==3是视频列表
        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());
        // Type 3 and type 2 rows return early, so they never get the refresh bars, the summary or
        // the signature handling further down.
        if (data.getType() == 3) {
            initVideolist(helper, data);
            return;
        } else if (data.getType() == 2) {
            //2是关注的列表
            initGuanzhu(helper, data);
            return;
        } else {
            // 都不是
            helper.setVisible(R.id.ll_item_main, true);
            helper.setVisible(R.id.ll_item, true);
            helper.setVisible(R.id.ll_video_list, false);//视频列表
            //公共页面
            helper.setVisible(R.id.rl_refresh, false);//刷新最新内容
            helper.setVisible(R.id.rl_refresh_bottom, false);//刷新最新内容
            helper.setVisible(R.id.rl_post1, true);//顶部人
            helper.setVisible(R.id.ll_name, true);//用户名
            helper.setVisible(R.id.rl_sign, true);//签名
            helper.setVisible(R.id.tv_topsign, false);//帖子顶部签名
            helper.setVisible(R.id.img_sign, false);//头像签名
            helper.setVisible(R.id.guanzhu_img_sign, false);//关注头像签名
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
            helper.setVisible(R.id.rl_ad1, false);
            helper.setVisible(R.id.ic_video, false);
            final ImageView mImageView1 = helper.getView(R.id.three_img_1);
            final ImageView mImageView2 = helper.getView(R.id.three_img_2);
            final ImageView mImageView3 = helper.getView(R.id.three_img_3);
            mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_zx_name = helper.getView(R.id.tv_zx_name);
            TextView tv_zx_name1 = helper.getView(R.id.tv_zx_name1);
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // A null picture list is replaced by a fresh empty list, so every size check below can
            // run without a null check.
            if (data.getPic() == null) {
                pics = new ArrayList<>();
            } else {
                pics = data.getPic();
            }
            if (pics.size() == 2) {
                // A two-picture list is cut down to its first picture in place. Because of this,
                // convert's picture layout below only sees zero, one, or three or more pictures.
                pics.remove(1);
            }

            if (!TextUtils.isEmpty(data.getVerify_title())) {
                helper.setVisible(R.id.tv_topsign, true);
                helper.setText(R.id.tv_topsign, data.getVerify_title());
                helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
            } else {
                helper.setText(R.id.tv_topsign, "");
                helper.setText(R.id.guanzhu_tv_sign, "");
                helper.setVisible(R.id.tv_topsign, false);
            }
            if (data.getIs_verify() == 1) {
                helper.setVisible(R.id.img_sign, true);
                helper.setVisible(R.id.guanzhu_img_sign, true);
                helper.setVisible(R.id.img_tophead, true);
            } else {
                helper.setVisible(R.id.img_sign, false);
                helper.setVisible(R.id.guanzhu_img_sign, false);
                helper.setVisible(R.id.img_tophead, false);
            }


            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv()
                    + ", data.getPics().size()  = " + pics.size() +
                    ", data.getCover_type()  = " + data.getCover_type() + ", data.getTopic_info()  = " + data.getTopic_info() + ", data.getTitle()  = " + data.getTitle());
            // Text only when cover_type is 9, or when there is neither a picture nor a thumbnail.
            // Cover_type 9 wins even when pictures are present.
            if (data.getCover_type() == 9 || (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail()))) {
                // 只显示文本内容隐藏图片和头像
                helper.setVisible(R.id.three_img, false);
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.rl_post1, true);
                helper.setVisible(R.id.ll_name, false);//用户名
                helper.setVisible(R.id.rl_sign, false);//签名
            } else {
                //显示图片头像
                if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                    //显示单张
                    String singlePic = pics.isEmpty() ? data.getThumbnail() : pics.get(0);
                    // Reached when there is exactly one picture or any thumbnail, so a post with
                    // three pictures plus a thumbnail still shows one image (the first picture). A
                    // wide image is used only for type 4 or pinned posts (type_zd > 0) with
                    // cover_type 1; every other case uses the small side thumbnail.
                    if ((data.getType_zd() > 0 || data.getType() == 4) && data.getCover_type() == 1) {
                        //广告或置顶且cover_type为1时显示大图
                        helper.setVisible(R.id.three_img, true);
                        helper.setVisible(R.id.ll_three_img_1, true);
                        helper.setVisible(R.id.ll_three_img_2, false);
                        helper.setVisible(R.id.ll_three_img_3, false);

                        int dp2px = WindowUtils.dp2px(mImageView1.getContext().getApplicationContext(), imgwidth);
                        LinearLayout.LayoutParams threeImgLayoutParmas1 = (LinearLayout.LayoutParams) mImageView1.getLayoutParams();
                        // The wide image is half as high as it is wide. For imgwidth 334 the width
                        // is dp2px(334) and the height is dp2px(334) / 2 pixels.
                        threeImgLayoutParmas1.height = dp2px / 2;
                        threeImgLayoutParmas1.width = dp2px;
                        mImageView1.setLayoutParams(threeImgLayoutParmas1);
                        mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(singlePic,
                                (ImageView) helper.getView(R.id.three_img_1),
                                MyTool.getImageOptions(), mImageLoadingListener);


                    } else {
                        //显示缩略图
                        helper.setVisible(R.id.rl_post_sigleimg, true);
                        // The side-thumbnail layout takes the place of both the plain content
                        // block and the post footer.
                        helper.setVisible(R.id.rl_post_content, false);
                        helper.setVisible(R.id.rl_post, false);
                        final ImageView mImageView = helper.getView(R.id.single_img);
                        // Both branches load the same image in the same way; is_vedio only decides
                        // whether the play badge is drawn over it.
                        if (data.getIs_vedio() == 1) {
                            //显示视频播放标签
                            helper.setVisible(R.id.img_video, true);
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(singlePic,
                                    (ImageView) helper.getView(R.id.single_img),
                                    MyTool.getImageOptions(), mImageLoadingListener);
                        } else {
                            //隐藏视频播放标签
                            helper.setVisible(R.id.img_video, false);
                            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(singlePic,
                                    (ImageView) helper.getView(R.id.single_img),
                                    MyTool.getImageOptions(), mImageLoadingListener);
                        }
                        // In the thumbnail layout, is_adv == 1 picks the ad footer instead of the
                        // normal footer. The type and type_zd checks further down can still
                        // override this.
                        if (data.getIs_adv() == 1) {
                            //广告
                            helper.setVisible(R.id.rl_zx1, false);
                            helper.setVisible(R.id.rl_ad1, true);
                        } else {
                            helper.setVisible(R.id.rl_zx1, true);
                            helper.setVisible(R.id.rl_ad1, false);
                        }
                    }
                } else {

                    //显示多张
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    // The two-picture layout uses half of imgwidth per image and the three-picture
                    // layout uses a third. Each height is two thirds of the width in integer
                    // pixels.
                    if (pics.size() == 2) {

                        helper.setVisible(R.id.ll_three_img_2, true);
                        helper.setVisible(R.id.ll_three_img_3, false);
                        int dp2px = WindowUtils.dp2px(mImageView1.getContext().getApplicationContext(), imgwidth / 2);
                        LinearLayout.LayoutParams threeImgLayoutParmas1 = (LinearLayout.LayoutParams) mImageView1.getLayoutParams();
                        threeImgLayoutParmas1.height = dp2px * 2 / 3;
                        threeImgLayoutParmas1.width = dp2px;
                        mImageView1.setLayoutParams(threeImgLayoutParmas1);
                        mImageView2.setLayoutParams(threeImgLayoutParmas1);
                        ImageLoader.getInstance().displayImage(pics.get(0),
                                (ImageView) helper.getView(R.id.three_img_1),
                                MyTool.getImageOptions(), mImageLoadingListener);
                        ImageLoader.getInstance().displayImage(pics.get(1),
                                (ImageView) helper.getView(R.id.three_img_2),
                                MyTool.getImageOptions(), mImageLoadingListener);
                    } else {

                        helper.setVisible(R.id.ll_three_img_2, true);
                        helper.setVisible(R.id.ll_three_img_3, true);
                        int dp2px = WindowUtils.dp2px(mImageView1.getContext().getApplicationContext(), imgwidth / 3);
                        LinearLayout.LayoutParams threeImgLayoutParmas1 = (LinearLayout.LayoutParams) mImageView1.getLayoutParams();
                        threeImgLayoutParmas1.height = dp2px * 2 / 3;
                        threeImgLayoutParmas1.width = dp2px;
                        mImageView1.setLayoutParams(threeImgLayoutParmas1);
                        mImageView2.setLayoutParams(threeImgLayoutParmas1);
                        // All three image views get the same LayoutParams object, so they stay the
                        // same size. Pictures after the third are not shown.
                        mImageView3.setLayoutParams(threeImgLayoutParmas1);
                        ImageLoader.getInstance().displayImage(pics.get(0),
                                (ImageView) helper.getView(R.id.three_img_1),
                                MyTool.getImageOptions(), mImageLoadingListener);
                        ImageLoader.getInstance().displayImage(pics.get(1),
                                (ImageView) helper.getView(R.id.three_img_2),
                                MyTool.getImageOptions(), mImageLoadingListener);
                        ImageLoader.getInstance().displayImage(pics.get(2),
                                (ImageView) helper.getView(R.id.three_img_3),
                                MyTool.getImageOptions(), mImageLoadingListener);
                    }
                }
            }

            TextView tv_sign1 = helper.getView(R.id.tv_sign1);
            TextView tv_sign2 = helper.getView(R.id.tv_sign2);
            String verify_1_title = data.getVerify_1_title();//签名1
            String verify_2_title = data.getVerify_2_title();//签名2
            if (verify_2_title != null && !"".equals(verify_2_title)) {
                helper.setText(R.id.tv_sign2, verify_2_title);
                helper.setVisible(R.id.tv_sign2, true);
            }
            if (verify_1_title != null && !"".equals(verify_1_title)) {
                helper.setText(R.id.tv_sign1, verify_1_title);
                helper.setVisible(R.id.tv_sign1, true);
            }
            //当签名1无合法数据的时候用签名2顶替
            if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {
                // If only the second signature is present, it moves into the first slot. Example:
                // verify_1_title "" and verify_2_title "A" leave tv_sign1 showing "A" and tv_sign2
                // hidden.
                helper.setText(R.id.tv_sign1, verify_2_title);
                helper.setVisible(R.id.tv_sign1, true);
                helper.setVisible(R.id.tv_sign2, false);
            }
            // The title goes into both tv_content and tv_content1 because the plain layout and the
            // side-thumbnail layout each have their own text view, and either one may be visible.
            helper.setText(R.id.tv_content, Html.fromHtml(fromHtml));
            helper.setText(R.id.tv_content1, Html.fromHtml(fromHtml));
            TextView tv_ad_name = helper.getView(R.id.tv_ad_name);
            TextView tv_ad_name1 = helper.getView(R.id.tv_ad_name1);
            // Type 4 comes first, so an ad that is also pinned gets the ic_tg icon, not ic_zd.
            if (data.getType() == 4) {
                //广告
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, false);
                helper.setVisible(R.id.rl_zx1, false);
                helper.setVisible(R.id.rl_ad, true);
                helper.setVisible(R.id.rl_ad1, true);
                tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);
                tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);
                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd()
                        + ", data.getSummary()  = " + data.getSummary() + ", Html.fromHtml(title)  = " + Html.fromHtml(fromHtml));
                // The summary text is filled in here but stays hidden. Whether it is shown is
                // decided later by the summary switch block, which runs for every post card.
                if (data.getCover_type() == 9) {
                    //设置简介
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, false);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(summary));
                }

            } else if (data.getType_zd() > 0) {
                //置顶
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, false);
                helper.setVisible(R.id.rl_zx1, false);
                helper.setVisible(R.id.rl_ad, true);
                helper.setVisible(R.id.rl_ad1, true);

                // Pinned posts use the same ad footers, told apart from ads only by the ic_zd
                // icon.
                tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);
                tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);
                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd()
                        + ", data.getSummary()  = " + data.getSummary() + ", Html.fromHtml(title)  = " + Html.fromHtml(fromHtml));
                if (data.getCover_type() == 9) {
                    //设置简介
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, false);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(summary));
                }

            } else if (data.getType() == 0) {
                // 显示单张
                if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                    // A type-0 post with a single image uses the zx footer. Its side-thumbnail
                    // line shows the reply count only when the username is no longer than 15
                    // characters.
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, true);

                    String username = data.getUsername();
                    // A null username, or one of 16 or more characters, leaves only the time.
                    // Example: a 20-character name shows just getCtime().
                    if (data.getUsername() != null && username.length() <= 15) {
                        helper.setText(R.id.tv_zx_reading_num1, data.getReplies() + "评论   " + data.getCtime());
                    } else {
                        helper.setText(R.id.tv_zx_reading_num1, data.getCtime());
                    }

                } else {
                    helper.setVisible(R.id.rl_post, true);
                    helper.setVisible(R.id.rl_zx, false);
                }
                helper.setVisible(R.id.rl_ad, false);
                // Avatar loads here pass no listener, so a failed avatar does not get the ic_photo
                // placeholder that the post images get.
                ImageLoader.getInstance().displayImage(data.getAvatar(),
                        (ImageView) helper.getView(R.id.img_head),
                        MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(data.getAvatar(),
                        (ImageView) helper.getView(R.id.img_tophead),
                        MyTool.getImageOptions());
                helper.setText(R.id.tv_name, data.getUsername());
                helper.setText(R.id.tv_topname, data.getUsername());
                helper.setText(R.id.tv_zx_name, data.getUsername());
                helper.setText(R.id.tv_zx_name1, data.getUsername());
                helper.setText(R.id.tv_reading_num, data.getReplies() + "评论   " + data.getCtime());
                helper.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论   " + data.getCtime());
            } else if (data.getType() == 2) {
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
                // Every other type gets the zx footer with names but no reading or reply lines.
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, true);
                helper.setVisible(R.id.rl_ad, false);
                helper.setText(R.id.tv_name, data.getUsername());
                helper.setText(R.id.tv_topname, data.getUsername());
                helper.setText(R.id.tv_zx_name, data.getUsername());
                helper.setText(R.id.tv_zx_name1, data.getUsername());
                mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                helper.setVisible(R.id.tv_reading_num, false);
                helper.setVisible(R.id.tv_zx_reading_num, false);
                helper.setVisible(R.id.tv_zx_reading_num1, false);
            }

        }

        //最新更新提示
        if (position > 0 && position == newSize && isMain) {
            // Marks the boundary between new and old items. With newSize 5, the row at position 5
            // (the first item that was there before the insert) shows the bar. Position 0 never
            // does.
            helper.setVisible(R.id.rl_refresh, true);
        }
        // Shown only on the last data row when the latest addData_New inserted nothing, or when
        // newSize was never set.
        if (newSize == 0 && position == mData.size() - 1 && isMain) {
            helper.setVisible(R.id.rl_refresh_bottom, true);
        }
        CINAPP.getInstance().logE("ConsultingListAdapter position =" + position + "newSize = " + newSize + ", position==newSize  = " + (position == newSize));
        //最新更新提示end

        helper.addOnClickListener(R.id.rl_refresh);
        // Registers the follow card's "more" footer as a child-click target as well, although only
        // type-2 rows show it.
        helper.addOnClickListener(R.id.rl_guanzhu_more);
        helper.addOnClickListener(R.id.rl_refresh_bottom);

        // Original type-1 posts without pictures drop the top author bar and show the name line
        // instead.
        if (old_type == 1 && pics.size() == 0) {
            //隐藏顶部布局
            helper.setVisible(R.id.rl_post1, false);
            helper.setVisible(R.id.ll_name, true);//用户名
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + Html.fromHtml(fromHtml));
        }

        // Together with the check below, this means the top author bar stays visible only on
        // verified posts that are not pinned.
        if (data.getType_zd() > 0) {
            helper.setVisible(R.id.rl_post1, false);
        }

        if (data.getIs_verify() != 1) {
            helper.setVisible(R.id.rl_post1, false);
            helper.setVisible(R.id.ll_name, true);//用户名
        }

        //===================简介显示=======================
        if (CINAPP.getInstance().getSwContent() && !TextUtils.isEmpty(summary)) {
            // The global content switch from CINAPP must be on and the summary non-empty. This
            // overrides any visibility set for the summary views earlier in convert.
            helper.setVisible(R.id.tv_topic_info, true);
            helper.setText(R.id.tv_topic_info, Html.fromHtml(summary));
            helper.setVisible(R.id.tv_topic_info1, true);
            helper.setText(R.id.tv_topic_info1, Html.fromHtml(summary));
        } else {
            helper.setVisible(R.id.tv_topic_info, false);
            helper.setVisible(R.id.tv_topic_info1, false);
        }
        //==================end==========================
        //====帖子签名样式显示===start===
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            // Repeats the verify_title handling from earlier in convert, so these views end in the
            // same state whichever branch ran.
            helper.setVisible(R.id.tv_topsign, true);
            helper.setText(R.id.tv_topsign, data.getVerify_title());
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.tv_topsign, "");
            helper.setText(R.id.guanzhu_tv_sign, "");
            helper.setVisible(R.id.tv_topsign, false);
        }
        //====帖子签名样式显示===end===
    }

    /**
     * Overwrites the adapter-wide videoDetialData and mGetVideoListData on every bind. A tap in
     * a strip sends the videos of that strip.
     */
    public void initVideolist(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        // The post card container is hidden and the video strip container is shown inside the same
        // main layout.
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, false);//多功能列表
        helper.setVisible(R.id.ll_video_list, true);//视频列表

        // Needs a non-null getData() list on type-3 beans. The log, the nested adapter and the
        // loop below all read it.
        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());
        RecyclerView rv_list = helper.getView(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(rv_list.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new nested adapter and layout manager are set on every bind, so the strip always shows
        // this bean's videos even on a recycled view.
        rv_list.setAdapter(new MyAdapter(data.getData()));
        // Removing before adding keeps exactly one videoSpace on the RecyclerView. Adding it again
        // on each rebind would stack the offsets.
        rv_list.removeItemDecoration(videoSpace);
        rv_list.addItemDecoration(videoSpace);
        // The shared list is cleared and refilled with only the id and thumbnail of each video, in
        // strip order, before being wrapped in a new GetVideoListData.
        videoDetialData.clear();
        for (ConsultingList_Index_DataBean bean : data.getData()) {
            GetVideoDetialData.DataBean dataBean = new GetVideoDetialData.DataBean();
            dataBean.setId(bean.getId());
            dataBean.setThumbnail(bean.getThumbnail());
            videoDetialData.add(dataBean);
        }
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);
    }

    /**
     * Horizontal strip adapter for one type-3 row. It renders the bean's nested getData() list and
     * starts VideoSwitchActivity when a card is tapped.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();

        public MyAdapter(List<ConsultingList_Index_DataBean> dataBean) {
            // Keeps the caller's list rather than the empty default, so a null argument makes
            // getItemCount throw.
            this.mDataBean = dataBean;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            // The author block is always hidden and the second image is always shown in this
            // strip.
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());

            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Every card is sized to a fixed 240 dp wide by 300 dp tall, converted to pixels,
            // whatever the inflated layout asks for.
            layoutParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            layoutParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            holder.itemView.setLayoutParams(layoutParams);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(),
                    holder.imageView,
                    MyTool.getImageOptions(), mImageLoadingListener);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The extras carry the tapped index as position, page 1, type 0 and action
                    // "From_Index". classid and id are both read at that index from this strip's
                    // list. gs carries this strip's videos as JSON.
                    Intent intent = new Intent(v.getContext(), VideoSwitchActivity.class);
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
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
            // The strip's length is the size of the bean's nested list, which was passed in at
            // construction.
            return mDataBean.size();
        }
    }

    /**
     * Caches the views of one strip card, looked up once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides RecyclerView.ViewHolder.itemView. The constructor assigns the same view
         * to both, so they always match.
         */
        public View itemView;
        public TextView tv_title;
        public RelativeLayout rl_auther;
        public ImageView imageView;
        public ImageView imageView2;
        public RelativeLayout rl_video;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            rl_auther = (RelativeLayout) itemView.findViewById(R.id.rl_auther);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            rl_video = (RelativeLayout) itemView.findViewById(R.id.rl_video);

        }
    }

    /**
     * Adds spacing in pixels to strip cards: space on the left and bottom of every card except the
     * first, which gets no left gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            //第一个格子不设左边间距
            if (parent.getChildLayoutPosition(view) == 0) {
                // Example with space 5: card 0 gets left 0 and bottom 5, and card 1 gets left 5
                // and bottom 5, so there are 5-pixel gaps only between cards.
                outRect.left = 0;
            }

        }
    }

    public void initMain(BaseViewHolder helper, ConsultingList_Index_DataBean data) {

    }

    /**
     * Binds a type-2 follow card. The bean's getNote() chooses the plain or the relayed
     * sub-layout, and all image and text lookups then happen inside the chosen one.
     */
    public void initGuanzhu(BaseViewHolder helper, ConsultingList_Index_DataBean data) {

        helper.setVisible(R.id.ll_item_guanzhu, true);
        helper.setVisible(R.id.rl_guanzhu, false);
        helper.setVisible(R.id.rl_guanzhu_more, false);

        // getPosition() 0 shows the section header above the card and 1 shows the "more" footer.
        // Any other value shows neither.
        if (data.getPosition() == 0) {
            helper.setVisible(R.id.rl_guanzhu, true);
        }
        if (data.getPosition() == 1) {
            helper.setVisible(R.id.rl_guanzhu_more, true);
        }
        LinearLayout guanzhu_ll_item_main = helper.getView(R.id.guanzhu_ll_item_main);
        // Transparent here, while post cards reset their own container to white.
        guanzhu_ll_item_main.setBackgroundColor(guanzhu_ll_item_main.getResources().getColor(R.color.transparent));
        View view;
        // An empty note picks guanzhu_follow_post1 and a non-empty note picks guanzhu_follow_post.
        // The view IDs below are looked up inside whichever one was chosen.
        if (TextUtils.isEmpty(data.getNote())) {
            view = guanzhu_ll_item_main.findViewById(R.id.guanzhu_follow_post1);

            helper.setVisible(R.id.guanzhu_follow_post, false);
            helper.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            view = guanzhu_ll_item_main.findViewById(R.id.guanzhu_follow_post);
            helper.setVisible(R.id.guanzhu_follow_post, true);
            helper.setVisible(R.id.guanzhu_follow_post1, false);
        }


        ImageView mImageView1 = view.findViewById(R.id.guanzhu_three_img_1);
        ImageView mImageView2 = view.findViewById(R.id.guanzhu_three_img_2);
        ImageView mImageView3 = view.findViewById(R.id.guanzhu_three_img_3);
        ImageView single_img = view.findViewById(R.id.guanzhu_single_img);
        ImageView img_video = view.findViewById(R.id.guanzhu_img_video);
        LinearLayout three_img = view.findViewById(R.id.guanzhu_three_img);
        // The image views are reset to GONE first, so a recycled card does not show pictures from
        // an earlier row.
        three_img.setVisibility(View.GONE);
        mImageView1.setVisibility(View.GONE);
        mImageView2.setVisibility(View.GONE);
        mImageView3.setVisibility(View.GONE);
        RelativeLayout rl_post_sigleimg = view.findViewById(R.id.guanzhu_rl_post_sigleimg);
        RelativeLayout rl_post_content = view.findViewById(R.id.guanzhu_rl_post_content);

        mImageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Unlike convert, this does not cut a two-picture list, so two pictures are shown side by
        // side here.
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }
        //显示默认（无图片）
        TextView tv_zx_zhuanbo;
        TextView tv_zx_pinglun;
        TextView tv_content_guanzhu;
        // Each branch picks its own content, relay-count and comment-count text views, so all
        // three are assigned before they are used below.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {
            rl_post_sigleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            three_img.setVisibility(View.GONE);

            tv_content_guanzhu = view.findViewById(R.id.guanzhu_tv_content);
            tv_zx_zhuanbo = view.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_zx_pinglun = view.findViewById(R.id.guanzhu_tv_zx_pinglun);

        }
        //显示单张
        else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {

            rl_post_sigleimg.setVisibility(View.VISIBLE);
            rl_post_content.setVisibility(View.GONE);
            tv_zx_zhuanbo = view.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            tv_zx_pinglun = view.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            tv_content_guanzhu = view.findViewById(R.id.guanzhu_tv_content1);


            // A thumbnail takes priority over pictures and always gets the play badge. Without
            // one, the first picture is shown with no badge.
            if (!TextUtils.isEmpty(data.getThumbnail())) {
                img_video.setVisibility(View.VISIBLE);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(data.getThumbnail(),
                        single_img,
                        MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                img_video.setVisibility(View.GONE);
                single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(pics.get(0),
                        single_img,
                        MyTool.getImageOptions(), mImageLoadingListener);
            }

        } else {
            //显示多张
            if (pics.size() == 2) {
                // Two pictures use half of imgwidth each, with a height of two thirds of the
                // width. Example: imgwidth 334 gives dp2px(167) wide and dp2px(167) * 2 / 3 high.
                rl_post_sigleimg.setVisibility(View.GONE);
                rl_post_content.setVisibility(View.VISIBLE);
                tv_zx_zhuanbo = view.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
                tv_zx_pinglun = view.findViewById(R.id.guanzhu_tv_zx_pinglun);
                tv_content_guanzhu = view.findViewById(R.id.guanzhu_tv_content);
                three_img.setVisibility(View.VISIBLE);
                mImageView1.setVisibility(View.VISIBLE);
                mImageView2.setVisibility(View.VISIBLE);
                mImageView3.setVisibility(View.GONE);
                int dp2px = WindowUtils.dp2px(mImageView1.getContext().getApplicationContext(), imgwidth / 2);
                LinearLayout.LayoutParams threeImgLayoutParmas1 = (LinearLayout.LayoutParams) mImageView1.getLayoutParams();
                threeImgLayoutParmas1.height = dp2px * 2 / 3;
                threeImgLayoutParmas1.width = dp2px;
                mImageView1.setLayoutParams(threeImgLayoutParmas1);
                mImageView2.setLayoutParams(threeImgLayoutParmas1);
                ImageLoader.getInstance().displayImage(pics.get(0),
                        mImageView1,
                        MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1),
                        mImageView2,
                        MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                rl_post_sigleimg.setVisibility(View.GONE);
                rl_post_content.setVisibility(View.VISIBLE);
                tv_zx_zhuanbo = view.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
                tv_zx_pinglun = view.findViewById(R.id.guanzhu_tv_zx_pinglun);
                tv_content_guanzhu = view.findViewById(R.id.guanzhu_tv_content);
                three_img.setVisibility(View.VISIBLE);
                mImageView1.setVisibility(View.VISIBLE);
                mImageView2.setVisibility(View.VISIBLE);
                mImageView3.setVisibility(View.VISIBLE);
                // Three or more pictures use a third of imgwidth each, and only the first three
                // are loaded.
                int dp2px = WindowUtils.dp2px(mImageView1.getContext().getApplicationContext(), imgwidth / 3);
                LinearLayout.LayoutParams threeImgLayoutParmas1 = (LinearLayout.LayoutParams) mImageView1.getLayoutParams();
                threeImgLayoutParmas1.height = dp2px * 2 / 3;
                threeImgLayoutParmas1.width = dp2px;
                mImageView1.setLayoutParams(threeImgLayoutParmas1);
                mImageView2.setLayoutParams(threeImgLayoutParmas1);
                mImageView3.setLayoutParams(threeImgLayoutParmas1);
                ImageLoader.getInstance().displayImage(pics.get(0),
                        mImageView1,
                        MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1),
                        mImageView2,
                        MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(2),
                        mImageView3,
                        MyTool.getImageOptions(), mImageLoadingListener);
            }
        }
        ImageLoader.getInstance().displayImage(data.getAvatar(),
                (RoundImageView) helper.getView(R.id.guanzhu_img_head),
                MyTool.getImageOptions(), mImageLoadingListener);
        helper.setText(R.id.guanzhu_tv_name, data.getUsername());
        helper.setText(R.id.guanzhu_tv_time, data.getCtime());
        helper.setText(R.id.guanzhu_tv_time1, data.getCtime());
        helper.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // The relay count and reply count text views come from whichever layout branch above was
        // chosen.
        tv_zx_zhuanbo.setText("转播" + data.getRelay_follow());
        tv_zx_pinglun.setText("评论" + data.getReplies());
        // Without a note the content shows the plain title. With a note, the note becomes the card
        // title and the content shows the username in blue followed by the title. Example:
        // username "abc" and title "T" show a blue "abc：" then "T".
        if (TextUtils.isEmpty(data.getNote())) {

            tv_content_guanzhu.setText(data.getTitle());
        } else {
            helper.setText(R.id.guanzhu_tv_title, data.getNote());
            tv_content_guanzhu.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + data.getUsername() + "：" + "</font>" + data.getTitle()));
        }


        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.guanzhu_tv_sign, "");
        }

        // The verified badge depends only on getIs_verify() == 1, and any other value hides it.
        if (data.getIs_verify() == 1) {
            helper.setVisible(R.id.guanzhu_img_sign, true);
        } else {
            helper.setVisible(R.id.guanzhu_img_sign, false);
        }
    }

    /**
     * One listener for all rows and strip cards. Only a failure does anything, and it casts the
     * target to ImageView, so it must only be passed to loads into ImageViews.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {


        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            // The placeholder replaces the failed image so that a recycled view does not keep
            // showing another row's picture.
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
}
