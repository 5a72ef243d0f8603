/*
 * Binds feed rows of ConsultingList_Index_DataBean into the item_post_collection layout. Each bean
 * is drawn as one of three row kinds: a horizontal video strip (type 3), a followed-user card
 * (type 2), or a post row whose layout depends on picture count, cover type and the ad and pinned
 * flags. convert hides every section first, hands type 3 and type 2 beans to initVideolist and
 * initGuanzhu, and runs post rows through picture, tag, counter and refresh-marker steps, where
 * later visibility settings override earlier ones. Adapter-wide fields such as pics, newSize,
 * isDel, isVideo and isMain are read during each bind; addData_New sets newSize and setDel redraws
 * every row. The nested MyAdapter, MyViewHolder and SpaceItemDecoration build the video strip,
 * whose item clicks open VideoSwitchActivity.
 */
package com.example.oceanpowerchemical.adapter.circle;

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
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MyCircleTopicAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {

    /**
     * When true, every row shows its checkbox; convert reads this on each bind, so change it
     * through setDel, which also redraws the rows.
     */
    public boolean isDel = false;
    /**
     * Chooses the payload of the CheckedChange event a checkbox posts: "2" when true, "1" when
     * false.
     */
    public boolean isVideo = false; //视频视讯

    /**
     * Base width that picture slots are sized from, divided by 1, 2 or 3 and then passed through
     * WindowUtils.dp2px; set once in the constructor as screenWidth minus 26.
     */
    public int imgwidth;

    /**
     * Shared scratch list holding the pictures of the bean currently being bound; convert and
     * initGuanzhu both overwrite it on every bind, so it only describes the latest row.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Rebuilt by initVideolist on each bind of a video row, so it holds the items of the most
     * recently bound strip.
     */
    public GetVideoListData mGetVideoListData = new GetVideoListData();
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * Gates the refresh markers at the end of convert; when false, neither the "new items above"
     * bar nor the bottom bar is ever shown.
     */
    public boolean isMain = true;
    /**
     * Beans that arrived with type 1, compared by identity rather than equals. convert rewrites
     * their type to 0, and this set is the only remaining record of the original type, so later
     * binds of the same object still take the type 1 branch.
     */
    private final Set<ConsultingList_Index_DataBean> typeOneBeans = Collections.newSetFromMap(new IdentityHashMap<ConsultingList_Index_DataBean, Boolean>());

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * One listener shared by every image load in this adapter and its video strip; only a failed
     * load acts, putting the ic_photo placeholder into the target view.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The view is cast to ImageView, which holds because every displayImage call here
            // passes an ImageView or a RoundImageView.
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

    public boolean isDel() {
        return isDel;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Switches delete mode and calls notifyDataSetChanged, because checkbox visibility is only
     * applied inside convert.
     */
    public void setDel(boolean del) {
        isDel = del;
        this.notifyDataSetChanged();
    }


    /**
     * Number of beans inserted at the top by the latest addData_New. convert uses it to put the
     * refresh bar on the first older row and to show the bottom bar only when nothing new arrived.
     */
    public int newSize = 0;

    public void setNewSize(int newSize) {
        this.newSize = newSize;
    }

    /**
     * The layout is fixed to item_post_collection for every row kind; all sections live in it and
     * convert toggles their visibility.
     */
    public MyCircleTopicAdapter(List<ConsultingList_Index_DataBean> data, int screenWidth) {
        super(R.layout.item_post_collection, data);
        // For example, a screenWidth of 360 gives imgwidth 334.
        imgwidth = screenWidth - 26;
    }


    //添加新数据
    public void addData_New(List<ConsultingList_Index_DataBean> newData) {
        // A null batch is treated as empty, so newSize becomes 0 and the bottom refresh bar can
        // reappear on the last row.
        if (newData == null)
            newData = new ArrayList<>();
        newSize = newData.size();
        // New beans go to the front of the list, before the old rows. With 5 new beans, old row 0
        // moves to position 5.
        mData.addAll(0, newData);
        // The insert is reported starting after any header views, because adapter positions count
        // headers while mData indexes do not.
        notifyItemRangeInserted(getHeaderLayoutCount(), newData.size());
        // compatibilityDataSizeChanged is a BaseQuickAdapter helper that refreshes the whole list
        // when the data size it was given matches the full list size, which covers the first load
        // into an empty adapter.
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * Binds one bean. type 3 and type 2 return early through initVideolist and initGuanzhu. Every
     * other type becomes a post row: pick a text, single-picture, banner or three-picture layout,
     * fill tags and name, pick the ad, pinned or ordinary footer by type, then apply refresh
     * markers and final overrides.
     */
    @Override
    public void convert(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
        // The row index comes from the tag stored on the row's view, not from the holder, so
        // whoever creates rows must tag each view with an Integer before binding.
        int position = (int) holder.convertView.getTag();
        final CheckBox checkBox = holder.getView(R.id.checkBox);
        int datatype = data.getType();
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The box is set from the bean's own checked flag, so a recycled view shows the state of
        // the bean it now holds.
        checkBox.setChecked(data.isChecked());
        // The listener posts an event and does not write the new state back into the bean.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isVideo) {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "2"));
                } else {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                }
            }
        });

        // Also routes checkbox clicks to the BaseQuickAdapter child-click listener, so whoever
        // owns the adapter can toggle the bean there.
        holder.addOnClickListener(R.id.checkBox);
        // The first bind of a type 1 bean sees datatype 1 directly. Later binds find the bean in
        // typeOneBeans, because its type has been reset to 0 below.
        int old_type = typeOneBeans.contains(data) ? 1 : datatype;
        // Type 1 beans are drawn as type 0 posts from here on; the rewrite is stored in the bean,
        // so it lasts across binds.
        if (datatype == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " + data.getTitle());
            datatype = 0;
            data.setType(datatype);
            typeOneBeans.add(data);

        }
        if (null == data) {
            return;
        }

        // Rows are recycled across all kinds, so the three top-level sections are hidden before
        // the chosen one is shown again.
        holder.setVisible(R.id.rl_refresh, false);
        holder.setVisible(R.id.ll_item_guanzhu, false);
        holder.setVisible(R.id.ll_item_main, false);

        View line_divider_top = holder.getView(R.id.line_divider_top);
        // Only the first data row gets the top divider; others use INVISIBLE, which keeps the row
        // height the same.
        if (position == 0) {
            line_divider_top.setVisibility(View.VISIBLE);
        } else {
            //圈子顶部分割线
            line_divider_top.setVisibility(View.INVISIBLE);
        }


        LinearLayout llitem = holder.getView(R.id.list_item_main);
        // The background is reset on every bind so a recycled view does not keep another row's
        // color.
        llitem.setBackgroundColor(llitem.getResources().getColor(R.color.white));


        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());
        // A type 3 row is a horizontal strip of videos built from data.getData().
        if (data.getType() == 3) {

            initVideolist(holder, data);

            return;
        }

        if (data.getType() == 2) {

            initGuanzhu(holder, data);
            return;
        }

        // From here on the row is a post. Every optional part is reset to a known state before the
        // picture branch decides what to show.
        holder.setVisible(R.id.ll_item_main, true);

        holder.setVisible(R.id.ll_item, true);
        holder.setVisible(R.id.ll_video_list, false);
        holder.setVisible(R.id.rl_refresh, false);
        holder.setVisible(R.id.rl_refresh_bottom, false);
        //普通帖子
        holder.setVisible(R.id.rl_post1, true);
        holder.setVisible(R.id.ll_name, true);//显示发帖人名称
        holder.setVisible(R.id.rl_sign, true);//认证
        holder.setVisible(R.id.tv_topsign, false);
        holder.setVisible(R.id.img_sign, false);//认证tubiao
        holder.setVisible(R.id.guanzhu_img_sign, false);//认证v

        holder.setVisible(R.id.rl_post_sigleimg, false);
        holder.setVisible(R.id.rl_post_content, true);
        holder.setVisible(R.id.rl_post, true);
        holder.setVisible(R.id.rl_zx1, false);//一张图资讯
        holder.setVisible(R.id.tv_topic_info, false);//帖子内容 文本

        holder.setVisible(R.id.tv_sign1, false);
        holder.setVisible(R.id.tv_sign2, false);

        holder.setVisible(R.id.tv_reply_num, false);//回复

        holder.setVisible(R.id.tv_zx_reply_num1, false);//回复1张图
        holder.setVisible(R.id.tv_zx_reply_num, false);//回复3张图

        holder.setVisible(R.id.rl_ad1, false);
        holder.setVisible(R.id.ic_video, false);//帖子视频图标

        // The three slots start with their layout parameters from the last bind; the branches
        // below resize only the slots they use.
        ImageView imageView1 = holder.getView(R.id.three_img_1);
        ImageView imageView2 = holder.getView(R.id.three_img_2);
        ImageView imageView3 = holder.getView(R.id.three_img_3);
        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView tv_name = holder.getView(R.id.tv_name);//发帖人名称
        TextView tv_zx_name = holder.getView(R.id.tv_zx_name);//3张图右上角的发帖人名称
        TextView tv_zx_name1 = holder.getView(R.id.tv_zx_name1);//1张图右上角的发帖人名称
        // Clears any verified-badge drawable left on the name views by a recycled row; it is added
        // again below only when is_verify is 1.
        tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // A missing picture list is replaced with an empty one, so the size checks below never see
        // null.
        if (data.getPic() == null) {
            pics = new ArrayList<String>();
        } else {
            pics = data.getPic();
        }
        // Two pictures are trimmed to one, so such a post is laid out like a single-picture post
        // rather than the two-picture layout.
        if (pics.size() == 2) {
            pics.remove(1);
        }

        // guanzhu_tv_sign is filled here as well, although that view belongs to the followed-user
        // card.
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            holder.setVisible(R.id.tv_topsign, true);
            holder.setText(R.id.tv_topsign, data.getVerify_title());
            holder.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {

            holder.setText(R.id.tv_topsign, "");
            holder.setText(R.id.guanzhu_tv_sign, "");

            holder.setVisible(R.id.tv_topsign, false);
        }
        // Only is_verify 1 gets the vip drawable at the end of tv_name; other values leave it
        // cleared by the reset above.
        if (data.getIs_verify() == 1) {
            holder.setVisible(R.id.img_sign, true);
            holder.setVisible(R.id.guanzhu_img_sign, true);

            Drawable drawable = tv_name.getResources().getDrawable(R.mipmap.wan_vip);
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        } else {
            holder.setVisible(R.id.img_sign, false);
            holder.setVisible(R.id.guanzhu_img_sign, false);
        }
        CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv() + ", data.getPics().size()  = " + pics.size()
                + ", data.getCover_type()  = " + data.getCover_type() + ", data.getTopic_info()  = " + data.getTopic_info() + ", data.getTitle()  = " + data.getTitle());

        // Plain-text style. It is chosen when cover_type is 9 even if there are pictures, or when
        // there are no pictures and no thumbnail. The summary is parsed as HTML.
        if ((data.getCover_type() == 9) || (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail()))) {
            //纯文本样式
            holder.setVisible(R.id.three_img, false);
            holder.setVisible(R.id.rl_post_content, true);
            holder.setVisible(R.id.tv_topic_info, true);
            holder.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));
            holder.setVisible(R.id.rl_post1, true);
            holder.setVisible(R.id.ll_name, false);//隐藏发帖人名称
            holder.setVisible(R.id.rl_sign, false);//隐藏认证
        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
            // Prefers the first picture and falls back to the thumbnail. A post with only a
            // thumbnail reaches this branch with an empty pics list.
            String firstPic = pics.size() > 0 ? pics.get(0) : data.getThumbnail();

            // A pinned post or type 4 ad with cover_type 1 is shown as one wide banner in the
            // first three-picture slot.
            if ((data.getType_zd() > 0 || data.getType() == 4) && (data.getCover_type() == 1)) {
                //一张图置顶 广告
                holder.setVisible(R.id.three_img, true);
                holder.setVisible(R.id.ll_three_img_1, true);
                holder.setVisible(R.id.ll_three_img_2, false);
                holder.setVisible(R.id.ll_three_img_3, false);
                // With imgwidth 334, the banner is dp2px(334) wide and half that high; for
                // example, a converted width of 1002 gives a height of 501.
                int dp = WindowUtils.dp2px((imageView1.getContext().getApplicationContext()), imgwidth);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
                layoutParams1.width = dp;
                layoutParams1.height = dp / 2;
                imageView1.setLayoutParams(layoutParams1);
                imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage(firstPic, ((ImageView) holder.getView(R.id.three_img_1)), MyTool.getImageOptions(), mImageLoadingListener);

            } else {

                // Any other single-picture post uses the separate one-image block and hides the
                // ordinary post content.
                holder.setVisible(R.id.rl_post_sigleimg, true);
                holder.setVisible(R.id.rl_post_content, false);
                holder.setVisible(R.id.rl_post, false);

                ImageView single_img = holder.getView(R.id.single_img);
                // is_vedio 1 only adds the play overlay; both branches load the same picture with
                // the same scaling.
                if (data.getIs_vedio() == 1) {
                    holder.setVisible(R.id.img_video, true);
                    single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageLoader.getInstance().displayImage(firstPic, ((ImageView) holder.getView(R.id.single_img)), MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    holder.setVisible(R.id.img_video, false);
                    single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageLoader.getInstance().displayImage(firstPic, ((ImageView) holder.getView(R.id.single_img)), MyTool.getImageOptions(), mImageLoadingListener);
                }


                // The footer under a single picture is the ad footer when is_adv is 1, otherwise
                // the info footer with reading counts.
                if (data.getIs_adv() == 1) {
                    holder.setVisible(R.id.rl_zx1, false);
                    holder.setVisible(R.id.rl_ad1, true);
                } else {
                    holder.setVisible(R.id.rl_zx1, true);
                    holder.setVisible(R.id.rl_ad1, false);
                }
            }

        } else if (pics.size() == 2) {

            holder.setVisible(R.id.three_img, true);
            holder.setVisible(R.id.ll_three_img_1, true);
            holder.setVisible(R.id.ll_three_img_2, true);
            holder.setVisible(R.id.ll_three_img_3, false);
            int dp = WindowUtils.dp2px((imageView1.getContext().getApplicationContext()), imgwidth / 2);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
            layoutParams1.width = dp;
            layoutParams1.height = dp * 2 / 3;
            imageView1.setLayoutParams(layoutParams1);
            imageView2.setLayoutParams(layoutParams1);


            ImageLoader.getInstance().displayImage(pics.get(0), ((ImageView) holder.getView(R.id.three_img_1)), MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), ((ImageView) holder.getView(R.id.three_img_2)), MyTool.getImageOptions(), mImageLoadingListener);
        } else {
            // Reached with three or more pictures and no thumbnail; only the first three are
            // shown.
            holder.setVisible(R.id.three_img, true);
            holder.setVisible(R.id.ll_three_img_1, true);
            holder.setVisible(R.id.ll_three_img_2, true);
            holder.setVisible(R.id.ll_three_img_3, true);
            // Each slot is a third of imgwidth with a 3:2 shape. With imgwidth 334, integer
            // division gives 111 before conversion; a converted width of 333 would give a height
            // of 222.
            int dp = WindowUtils.dp2px((imageView1.getContext().getApplicationContext()), imgwidth / 3);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
            layoutParams1.width = dp;
            layoutParams1.height = dp * 2 / 3;

            // All three slots share one LayoutParams object taken from imageView1, so they always
            // get the same size.
            imageView1.setLayoutParams(layoutParams1);
            imageView2.setLayoutParams(layoutParams1);
            imageView3.setLayoutParams(layoutParams1);


            ImageLoader.getInstance().displayImage(pics.get(0), ((ImageView) holder.getView(R.id.three_img_1)), MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), ((ImageView) holder.getView(R.id.three_img_2)), MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(2), ((ImageView) holder.getView(R.id.three_img_3)), MyTool.getImageOptions(), mImageLoadingListener);

        }


        // Tags start hidden from the reset above; each non-empty verify title shows its own slot.
        TextView tv_sign1 = holder.getView(R.id.tv_sign1);
        TextView tv_sign2 = holder.getView(R.id.tv_sign2);
        String verify_1_title = data.getVerify_1_title();
        String verify_2_title = data.getVerify_2_title();
        if (verify_2_title != null && verify_2_title.equals("") == false) {
            holder.setText(R.id.tv_sign2, verify_2_title);
            holder.setVisible(R.id.tv_sign2, true);
        }
        if (verify_1_title != null && verify_1_title.equals("") == false) {
            holder.setText(R.id.tv_sign1, verify_1_title);
            holder.setVisible(R.id.tv_sign1, true);
        }
        // If only the second title is showing, it moves into the first slot. For example, titles
        // ("", "expert") end with tv_sign1 showing "expert" and tv_sign2 hidden.
        if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {
            holder.setText(R.id.tv_sign1, verify_2_title);
            holder.setVisible(R.id.tv_sign1, true);
            holder.setVisible(R.id.tv_sign2, false);
        }

        // The title is written to both content views, so it shows whichever of the plain and
        // three-picture blocks is visible.
        holder.setText(R.id.tv_content, data.getTitle());
        //3张图帖子显示帖子标题
        holder.setText(R.id.tv_content1, data.getTitle());

        TextView tv_ad_name = holder.getView(R.id.tv_ad_name);//下载类广告名称

        TextView tv_ad_name1 = holder.getView(R.id.tv_ad_name1);//一图 下载类广告名称


        // The footer kind is chosen here: type 4 is an ad with the ic_tg badge, type_zd above 0 is
        // pinned with the ic_zd badge, type 0 is an ordinary post with name and counts, and any
        // other type shows views only.
        if (data.getType() == 4) {
            //广告
            holder.setVisible(R.id.rl_post, false);
            holder.setVisible(R.id.rl_zx, false);
            holder.setVisible(R.id.rl_zx1, false);//一张图资讯

            holder.setVisible(R.id.rl_ad, true);
            holder.setVisible(R.id.rl_ad1, true);

            Drawable drawable = tv_ad_name.getResources().getDrawable(R.mipmap.ic_tg);
            tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);
            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd() + ", data.getSummary()  = " + data.getSummary() + ", data.getTitle()  = " + data.getTitle());

            // The tv_topic_info text set here is overridden by the summary switch at the end of
            // convert, which decides its final visibility and text.
            if ((data.getCover_type() == 9)) {
                holder.setVisible(R.id.rl_post_content, true);
                holder.setVisible(R.id.tv_topic_info, false);
                holder.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));
            }

        } else if (data.getType_zd() > 0) {
            //置顶
            holder.setVisible(R.id.rl_post, false);
            holder.setVisible(R.id.rl_zx, false);
            holder.setVisible(R.id.rl_zx1, false);//一张图资讯

            holder.setVisible(R.id.rl_ad, true);
            holder.setVisible(R.id.rl_ad1, true);

            // Same ad footer as the type 4 branch, with the pinned badge instead of the ad badge.
            Drawable drawable = tv_ad_name.getResources().getDrawable(R.mipmap.ic_zd);
            tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(tv_ad_name1.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);
            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd() + ", data.getSummary()  = " + data.getSummary() + ", data.getTitle()  = " + data.getTitle());

            if ((data.getCover_type() == 9)) {
                holder.setVisible(R.id.rl_post_content, true);
                holder.setVisible(R.id.tv_topic_info, false);
                holder.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));
            }
        } else if (data.getType() == 0) {
            // Without a single picture or thumbnail, the post footer is shown; otherwise the info
            // footer over the picture is shown.
            if (pics.size() != 1 && TextUtils.isEmpty(data.getThumbnail())) {
                holder.setVisible(R.id.rl_post, true);
                holder.setVisible(R.id.rl_zx, false);
            } else {
                holder.setVisible(R.id.rl_post, false);
                holder.setVisible(R.id.rl_zx, true);
                // A username of 15 characters or fewer leaves room for both counts, for example
                // "120阅读   8评论"; a longer or missing name shows only "120阅读".
                if (data.getUsername() != null && data.getUsername().length() <= 15) {
                    holder.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读   " + data.getReplies() + "评论");//阅读  评论
                } else {
                    holder.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读");//阅读
                }
            }
            holder.setVisible(R.id.rl_ad, false);
            // Avatars are loaded without the shared listener, so a failed avatar does not get the
            // ic_photo placeholder.
            ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView) holder.getView(R.id.img_head)), MyTool.getImageOptions());
            ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView) holder.getView(R.id.img_tophead)), MyTool.getImageOptions());
            //左侧名称
            holder.setText(R.id.tv_name, data.getUsername());
            holder.setText(R.id.tv_topname, data.getUsername());
            //3张图名称

            holder.setText(R.id.tv_zx_name, data.getUsername());
            holder.setText(R.id.tv_zx_name1, data.getUsername());

            holder.setText(R.id.tv_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
            holder.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");//阅读  评论
        } else if (data.getType() == 2) {
            //关注
            holder.setVisible(R.id.rl_post, true);
            holder.setVisible(R.id.rl_zx, false);
            holder.setVisible(R.id.rl_ad, false);
            //左侧名称
            holder.setText(R.id.tv_name, data.getUsername());
            holder.setText(R.id.tv_topname, data.getUsername());
            //3张图名称
            holder.setText(R.id.tv_zx_name, data.getUsername());
            holder.setText(R.id.tv_zx_name1, data.getUsername());//图片上名字
            holder.setText(R.id.tv_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
            holder.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读   " + data.getReplies() + "评论");
        } else {
            holder.setVisible(R.id.rl_post, false);
            holder.setVisible(R.id.rl_zx, true);
            holder.setVisible(R.id.rl_ad, false);

            holder.setText(R.id.tv_name, data.getUsername());
            holder.setText(R.id.tv_topname, data.getUsername());

            holder.setText(R.id.tv_zx_name, data.getUsername());
            holder.setText(R.id.tv_zx_name1, data.getUsername());//图片上
            imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.setText(R.id.tv_reading_num, data.getViews() + "阅读");
            holder.setText(R.id.tv_zx_reading_num, data.getViews() + "阅读");//图片上
            holder.setText(R.id.tv_zx_reading_num1, data.getViews() + "阅读");//图片上
        }

        // Marks the first older row after a top insert. With newSize 5, rows 0 to 4 are new and
        // row 5 shows the refresh bar; position 0 is excluded so an empty batch shows no bar
        // there.
        if (position > 0 && position == newSize && isMain) {
            holder.setVisible(R.id.rl_refresh, true);
        }
        // The bottom bar appears on the last data row only when the latest top insert added
        // nothing.
        if (newSize == 0 && position == mData.size() - 1 && isMain) {
            holder.setVisible(R.id.rl_refresh_bottom, true);
        }
        CINAPP.getInstance().logE("ConsultingListAdapter position =" + position + "newSize = " + newSize + ", position==newSize  = " + (position == newSize));
        // These ids are registered on every post row so the owner's child-click listener receives
        // taps on the refresh bars and on the "more" area.
        holder.addOnClickListener(R.id.rl_refresh);
        holder.addOnClickListener(R.id.rl_guanzhu_more);

        holder.addOnClickListener(R.id.rl_refresh_bottom);

        // Reached on every bind of a bean that arrived as type 1, even though its type was
        // overwritten with 0 above. Such a row without pictures drops the top block but still
        // shows the poster's name.
        if (old_type == 1 && pics.size() == 0) {
            holder.setVisible(R.id.rl_post1, false);
            holder.setVisible(R.id.ll_name, true);//显示发帖人名称
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + data.getTitle());
        }

        // These overrides run after the layout branches, so pinned posts and unverified posters
        // always lose the top author block, whatever the branches set.
        if (data.getType_zd() > 0) {
            holder.setVisible(R.id.rl_post1, false);

        }
        if (data.getIs_verify() != 1) {
            holder.setVisible(R.id.rl_post1, false);
            holder.setVisible(R.id.ll_name, true);//显示发帖人名称

        }


        // A global content switch in CINAPP decides whether the summary shows in both summary
        // views. It overrides any earlier tv_topic_info setting, including the plain-text style.
        if (CINAPP.getInstance().getSwContent() && !TextUtils.isEmpty(data.getSummary())) {
            holder.setVisible(R.id.tv_topic_info, true);
            holder.setText(R.id.tv_topic_info, Html.fromHtml(data.getSummary()));

            holder.setVisible(R.id.tv_topic_info1, true);
            holder.setText(R.id.tv_topic_info1, Html.fromHtml(data.getSummary()));
        } else {
            holder.setVisible(R.id.tv_topic_info, false);
            holder.setVisible(R.id.tv_topic_info1, false);
        }

    }


    /**
     * Fills a type 3 row. It hides the post section, gives rv_list a horizontal layout manager and
     * a new MyAdapter over data.getData(), then rebuilds the shared video list fields from the
     * same items. getData() must not be null, since its size is logged first.
     */
    public void initVideolist(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
        holder.setVisible(R.id.ll_item_main, true);
        holder.setVisible(R.id.ll_item, false);

        holder.setVisible(R.id.ll_video_list, true);

        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());


        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // A new inner adapter is created on every bind, so the strip always reflects the bean
        // being bound.
        MyAdapter myAdapter = new MyAdapter(data.getData());
        recyclerView.setAdapter(myAdapter);
        // The tag under the rv_list key marks a view that already has the spacing decoration, so
        // recycled strips do not stack extra gaps on each bind.
        if (recyclerView.getTag(R.id.rv_list) == null) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(5));
            recyclerView.setTag(R.id.rv_list, Boolean.TRUE);
        }

        // videoDetialData and mGetVideoListData are shared by the whole adapter. Each bind of a
        // video row replaces them with that row's items.
        videoDetialData.clear();
        // Copies only the id and thumbnail of each strip item into the shared list.
        for (ConsultingList_Index_DataBean temp : data.getData()) {

            GetVideoDetialData.DataBean dataBean = new GetVideoDetialData.DataBean();
            dataBean.setId(temp.getId());
            dataBean.setThumbnail(temp.getThumbnail());
            videoDetialData.add(dataBean);
        }
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);

    }


    /**
     * Fills a type 2 row, the followed-user card. It picks one of two content blocks depending on
     * whether the bean has a note, lays out pictures inside that block, then fills the author,
     * time, forum, counters and verify fields.
     */
    public void initGuanzhu(BaseViewHolder holder, ConsultingList_Index_DataBean data) {

        holder.setVisible(R.id.ll_item_guanzhu, true);
        holder.setVisible(R.id.rl_guanzhu, false);
        holder.setVisible(R.id.rl_guanzhu_more, false);
        // Bean positions 0 and 1 add the card's header and the "more" link; other values show
        // neither.
        if (data.getPosition() == 0) {
            holder.setVisible(R.id.rl_guanzhu, true);
        }
        if (data.getPosition() == 1) {
            holder.setVisible(R.id.rl_guanzhu_more, true);
        }

        View guanzhcontent;

        LinearLayout itemView = holder.getView(R.id.guanzhu_ll_item_main);
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.transparent));

        // A bean with a note uses guanzhu_follow_post, where the note is a title above the quoted
        // post; without a note guanzhu_follow_post1 is used. All picture and text lookups below
        // search only the chosen block.
        if (TextUtils.isEmpty(data.getNote())) {
            guanzhcontent = itemView.findViewById(R.id.guanzhu_follow_post1);
            holder.setVisible(R.id.guanzhu_follow_post, false);
            holder.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            guanzhcontent = itemView.findViewById(R.id.guanzhu_follow_post);
            holder.setVisible(R.id.guanzhu_follow_post, true);
            holder.setVisible(R.id.guanzhu_follow_post1, false);
        }

        // These views are looked up inside the chosen block, because both blocks use the same ids.
        ImageView imageView1 = guanzhcontent.findViewById(R.id.guanzhu_three_img_1);
        ImageView imageView2 = guanzhcontent.findViewById(R.id.guanzhu_three_img_2);
        ImageView imageView3 = guanzhcontent.findViewById(R.id.guanzhu_three_img_3);
        ImageView guanzhu_single_img = guanzhcontent.findViewById(R.id.guanzhu_single_img);
        ImageView guanzhu_img_video = guanzhcontent.findViewById(R.id.guanzhu_img_video);

        // Every picture part is hidden first; the branches below show only what the picture count
        // needs.
        LinearLayout guanzhu_three_img = guanzhcontent.findViewById(R.id.guanzhu_three_img);
        guanzhu_three_img.setVisibility(View.GONE);


        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        RelativeLayout single_img = guanzhcontent.findViewById(R.id.guanzhu_rl_post_sigleimg);
        RelativeLayout rl_post = guanzhcontent.findViewById(R.id.guanzhu_rl_post_content);

        imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Unlike convert, this path does not trim two pictures, so the two-picture layout here can
        // be reached.
        if (data.getPic() == null) {
            pics = new ArrayList<String>();
        } else {
            pics = data.getPic();
        }
        TextView tv_content;//帖子内容
        TextView tv_zx_zhuanbo;
        TextView tv_zx_pinglun;
        // Each branch also picks which repost-count, comment-count and content views to fill,
        // because the single-image block has its own copies of them.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) {
            single_img.setVisibility(View.GONE);
            rl_post.setVisibility(View.VISIBLE);
            guanzhu_three_img.setVisibility(View.GONE);

            tv_zx_zhuanbo = guanzhcontent.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_zx_pinglun = guanzhcontent.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_content = guanzhcontent.findViewById(R.id.guanzhu_tv_content);
        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
            single_img.setVisibility(View.VISIBLE);
            rl_post.setVisibility(View.GONE);
            tv_zx_zhuanbo = guanzhcontent.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            tv_zx_pinglun = guanzhcontent.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            tv_content = guanzhcontent.findViewById(R.id.guanzhu_tv_content1);

            // A non-empty thumbnail is drawn with the video overlay and takes priority over the
            // picture list.
            if (!TextUtils.isEmpty(data.getThumbnail())) {
                guanzhu_img_video.setVisibility(View.VISIBLE);
                guanzhu_single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage(data.getThumbnail(), guanzhu_single_img, MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                guanzhu_img_video.setVisibility(View.GONE);
                guanzhu_single_img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageLoader.getInstance().displayImage(pics.get(0), guanzhu_single_img, MyTool.getImageOptions(), mImageLoadingListener);

            }


        } else if (pics.size() == 2) {
            single_img.setVisibility(View.GONE);
            rl_post.setVisibility(View.VISIBLE);

            tv_zx_zhuanbo = guanzhcontent.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_zx_pinglun = guanzhcontent.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_content = guanzhcontent.findViewById(R.id.guanzhu_tv_content);

            guanzhu_three_img.setVisibility(View.VISIBLE);

            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
            // Two slots, each half of imgwidth at 3:2, sharing imageView1's LayoutParams.
            int dp = WindowUtils.dp2px((imageView1.getContext().getApplicationContext()), imgwidth / 2);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
            layoutParams1.width = dp;
            layoutParams1.height = dp * 2 / 3;
            imageView1.setLayoutParams(layoutParams1);
            imageView2.setLayoutParams(layoutParams1);


            ImageLoader.getInstance().displayImage(pics.get(0), imageView1, MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), imageView2, MyTool.getImageOptions(), mImageLoadingListener);
        } else {
            single_img.setVisibility(View.GONE);
            rl_post.setVisibility(View.VISIBLE);

            tv_zx_zhuanbo = guanzhcontent.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_zx_pinglun = guanzhcontent.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_content = guanzhcontent.findViewById(R.id.guanzhu_tv_content);

            guanzhu_three_img.setVisibility(View.VISIBLE);

            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            // Three or more pictures use three slots, each a third of imgwidth at 3:2; pictures
            // past the third are not shown.
            int dp = WindowUtils.dp2px((imageView1.getContext().getApplicationContext()), imgwidth / 3);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
            layoutParams1.width = dp;
            layoutParams1.height = dp * 2 / 3;

            imageView1.setLayoutParams(layoutParams1);
            imageView2.setLayoutParams(layoutParams1);
            imageView3.setLayoutParams(layoutParams1);


            ImageLoader.getInstance().displayImage(pics.get(0), imageView1, MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), imageView2, MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(2), imageView3, MyTool.getImageOptions(), mImageLoadingListener);

        }

        ImageLoader.getInstance().displayImage(data.getAvatar(), ((RoundImageView) holder.getView(R.id.guanzhu_img_head)), MyTool.getImageOptions(), mImageLoadingListener);

        holder.setText(R.id.guanzhu_tv_name, data.getUsername());
        holder.setText(R.id.guanzhu_tv_time, data.getCtime());
        holder.setText(R.id.guanzhu_tv_time1, data.getCtime());
        holder.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // All three branches assign these views, so they are never unset here.
        tv_zx_zhuanbo.setText("转播" + data.getRelay_follow());
        tv_zx_pinglun.setText("评论" + data.getReplies());

        if (TextUtils.isEmpty(data.getNote())) {
            tv_content.setText(data.getTitle());
        } else {
            holder.setText(R.id.guanzhu_tv_title, data.getNote());
            // With a note, the quoted text starts with the poster's name in a colored font, for
            // example "name：title", parsed as HTML.
            tv_content.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + data.getUsername() + "：</font>" + data.getTitle()));

        }

        if (!TextUtils.isEmpty(data.getVerify_title())) {
            holder.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            holder.setText(R.id.guanzhu_tv_sign, "");
        }


        if (data.getIs_verify() == 1) {
            holder.setVisible(R.id.guanzhu_img_sign, true);
        } else {
            holder.setVisible(R.id.guanzhu_img_sign, false);
        }


    }

    /**
     * An empty method; nothing in this adapter calls it.
     */
    public void initMain(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
    }

    /**
     * 视频列表
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Holds the list passed to the constructor, so the strip reads the bean's own video items.
         */
        public List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();

        public MyAdapter(List<ConsultingList_Index_DataBean> mDataBean) {
            this.mDataBean = mDataBean;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated per strip item with parent and attachToRoot set to false, so the
            // RecyclerView keeps control of adding the view.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            // Each bind hides the author area and shows imageView2, so every strip card looks the
            // same.
            holder.tv_title.setText(mDataBean.get(position).getTitle());

            // Every card gets a fixed 240 by 300 dp size, whatever the screen width.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            int width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            int height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            lp.height = height;
            lp.width = width;
            holder.itemView.setLayoutParams(lp);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Thumbnail loads share the outer listener, so failures get the same placeholder as
            // the main list.
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), (holder.imageView), MyTool.getImageOptions(), mImageLoadingListener);

            // position is captured at bind time; the strip's list is replaced, not changed in
            // place, so the captured index keeps matching its item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), VideoSwitchActivity.class);
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    // Only the tapped index and id differ between cards; the rest of the bundle is
                    // fixed for index launches.
                    bundle.putInt("position", position);
                    bundle.putInt("page", 1);
                    // Reads this strip's own items at the same index. The strip's whole list is
                    // also sent as JSON under "gs".
                    bundle.putInt("classid", mDataBean.get(position).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "From_Index");
                    bundle.putInt("id", mDataBean.get(position).getId());
                    // The whole strip list is wrapped by GetVideoListData.of and serialized with
                    // Gson, so the next screen receives every item of the strip, not just the
                    // tapped one.
                    bundle.putString("gs", gson.toJson(GetVideoListData.of(mDataBean)));
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataBean.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides RecyclerView.ViewHolder's own itemView and is set to the same view in the
         * constructor.
         */
        public View itemView;
        public TextView tv_title;
        public RelativeLayout rl_auther;
        public ImageView imageView, imageView2;
        public RelativeLayout rl_video;

        /**
         * Looks up every child view once, so binds can use the fields instead of repeated
         * findViewById calls.
         */
        public MyViewHolder(View view) {
            super(view);
            itemView = view;
            tv_title = view.findViewById(R.id.tv_title);
            rl_auther = view.findViewById(R.id.rl_auther);
            imageView = view.findViewById(R.id.imageView);
            imageView2 = view.findViewById(R.id.imageView2);
            rl_video = view.findViewById(R.id.rl_video);

        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels, since item offsets are raw pixel values; initVideolist passes 5.
         */
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each card gets a left and bottom offset of space. With space 5, the first card is
            // flush left and later cards sit 5 px apart.
            outRect.left = space;
            outRect.bottom = space;
            // no left spacing before the first item
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }

        }
    }
}
