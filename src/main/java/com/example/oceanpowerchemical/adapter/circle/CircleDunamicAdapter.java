/*
 * Renders a mixed feed of post rows into the item_post_collection layout, using only the type,
 * cover and picture fields of each bean to decide which subviews a row shows. convert handles
 * every row: it rewrites type 1 to 0, then sends type 3 to initVideolist, type 2 to initGuanzhu,
 * and draws everything else as a post card with zero to three images and a footer. Video rows hold
 * a nested horizontal RecyclerView driven by MyAdapter, whose click opens VideoSwitchActivity. The
 * adapter shares mutable state across binds, namely pics, newSize, the most recent video-list data
 * and the weak set of rewritten items. The isDel, isVideo and isMain flags change how later binds
 * draw.
 */
package com.example.oceanpowerchemical.adapter.circle;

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
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class CircleDunamicAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {

    /**
     * When true, every bound row shows its selection checkbox. setDel also redraws the list, so
     * the change shows at once.
     */
    public boolean isDel = false;
    /**
     * Chooses the payload of the CheckedChange event that each checkbox toggle posts: "2" when
     * true, "1" when false.
     */
    public boolean isVideo = false;
    /**
     * Not per-row state. Each main-path or follow-path bind points it at the bean's own picture
     * list, or at a new empty list when the bean has none. The next bind overwrites it.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Replaced by every initVideolist call, so it always wraps the videoDetialData of the video
     * row bound last.
     */
    public GetVideoListData mGetVideoListData = new GetVideoListData();
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * newSize counts the rows that the last addData_New call put at the top, and the refresh
     * banner uses it. imgwidth is the usable row width in dp that the image sizing divides by one,
     * two or three.
     */
    public int newSize, imgwidth;
    /**
     * Gates both refresh banners: rl_refresh at the boundary after the new rows and
     * rl_refresh_bottom on the last row.
     */
    public boolean isMain = true;
    /**
     * A weak-keyed set, so beans dropped from the data list can be garbage collected without
     * removing them here. Membership compares beans with their own equals and hashCode.
     */
    private final Set<ConsultingList_Index_DataBean> mTypeOneItems =
            Collections.newSetFromMap(new WeakHashMap<ConsultingList_Index_DataBean, Boolean>());
    /**
     * One decoration instance shared by every video row. initVideolist removes it before adding
     * it, so a recycled RecyclerView never carries it twice.
     */
    private final SpaceItemDecoration mSpaceItemDecoration = new SpaceItemDecoration(5);

    /**
     * Every row uses the item_post_collection layout, and the convert branches decide which of its
     * subviews show.
     */
    public CircleDunamicAdapter(List<ConsultingList_Index_DataBean> data,int _width) {
        super(R.layout.item_post_collection, data);

        // 26 is taken off the width passed in. A width of 360 gives imgwidth 334, which the
        // three-image layout splits into 111 dp tiles.
        imgwidth = _width - 26;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Redraws every row, because convert reads isDel when it sets checkbox visibility.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    /**
     * Only sets the boundary index. Nothing is redrawn, so rows already on screen keep their old
     * banner state until they are bound again.
     */
    public void setNewSize(int size){
        newSize = size;
    }

    /**
     * 首页刷新时加载新的数据
     *
     * @param data
     */
    public void addData_New(List<ConsultingList_Index_DataBean> data) {
        // A null argument becomes an empty list, so newSize drops to 0 and the notify calls report
        // zero inserted rows.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.newSize = data.size();
        // New items go in front of the existing data, in the order given. With 5 items, the old
        // first row moves to index 5, which is the row where convert shows rl_refresh.
        mData.addAll(0, data);
        // The range starts after any header views, because header rows come before the data rows
        // in the RecyclerView.
        notifyItemRangeInserted(getHeaderLayoutCount(), data.size());
        compatibilityDataSizeChanged(data.size());
    }

    @Override
    public void convert(BaseViewHolder helper, ConsultingList_Index_DataBean item) {

        // The row index comes from the row view's tag, not from the holder, so that tag must hold
        // an Integer before convert runs. The divider and the refresh banners depend on this
        // value.
        int position = (int) helper.convertView.getTag();

        //选择
        CheckBox checkBox = helper.getView(R.id.checkBox);
        // Visibility is set on every bind in both branches, because a recycled row may still show
        // the checkbox from delete mode.
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Restores the bean's stored checked state. The listener below posts only an event and
        // never writes back to the bean.
        checkBox.setChecked(item.isChecked());

        // A fresh listener is attached on each bind and replaces the one from the row's earlier
        // bean. It reads isVideo when the checkbox is toggled, not when the row is bound.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (isVideo) {
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "2"));
                    return;
                }
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
            }
        });

        // Also routes checkbox clicks to the adapter's item-child click listener, as well as to
        // the change listener above.
        helper.addOnClickListener(R.id.checkBox);

        // The original type is saved before type 1 is rewritten to 0. Type-1 rows then render
        // through the type-0 path, and the check near the end still sees the original value.
        // setType(0) writes into the data bean, so rewritten items are remembered in mTypeOneItems
        // and a later bind of the same item still sees the original value.
        int old_type = mTypeOneItems.contains(item) ? 1 : item.getType();
        if (item.getType() == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " + item.getTitle());
            mTypeOneItems.add(item);
            item.setType(0);
        }

        if (item == null)
            return;

        //刷新
        helper.setVisible(R.id.rl_refresh, false);
        helper.setVisible(R.id.ll_item_guanzhu, false);
        helper.setVisible(R.id.ll_item_main, false);
        View line_divider_top = helper.getView(R.id.line_divider_top);

        // Only the row whose tag index is 0 gets a visible top divider. Other rows use INVISIBLE,
        // so the divider keeps its space and row heights match.
        if (position == 0) {
            line_divider_top.setVisibility(View.VISIBLE);
        } else {
            line_divider_top.setVisibility(View.INVISIBLE);
        }
        LinearLayout ll_item = helper.getView(R.id.list_item_main);
        ll_item.setBackgroundColor(ll_item.getResources().getColor(R.color.white));

        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + item.isVideoList());
        // By this point type 1 has been rewritten to 0, so types 0, 1 and every value other than 2
        // and 3 take the post-card branch below.
        if (item.getType() == 3) {
            initVideolist(helper, item);
        } else if (item.getType() == 2) {
            initGuanzhu(helper, item);
        } else {
            // This long reset runs because rows are recycled. Each later branch turns on only what
            // it needs and trusts that everything else starts hidden or in its default state.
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
            helper.setVisible(R.id.tv_sign1, false);
            helper.setVisible(R.id.tv_sign2, false);
            helper.setVisible(R.id.tv_reply_num, false);
            helper.setVisible(R.id.tv_zx_reply_num1, false);
            helper.setVisible(R.id.tv_zx_reply_num, false);
            helper.setVisible(R.id.rl_ad1, false);
            helper.setVisible(R.id.ic_video, false);

            ImageView img_1 = (ImageView) helper.getView(R.id.three_img_1);
            ImageView img_2 = (ImageView) helper.getView(R.id.three_img_2);
            ImageView img_3 = (ImageView) helper.getView(R.id.three_img_3);

            img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);

            TextView tv_name = (TextView) helper.getView(R.id.tv_name);
            TextView tv_zx_name = (TextView) helper.getView(R.id.tv_zx_name);
            TextView tv_zx_name1 = (TextView) helper.getView(R.id.tv_zx_name1);

            //清除昵称上复用留下的vip图标
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            // Assigns the bean's own list to pics rather than a copy, so any change to pics below
            // also changes the bean.
            if (item.getPic() == null) {
                pics = new ArrayList<>();
            } else {
                pics = item.getPic();
            }
            //如果有两张图 则只显示一张
            if (pics.size() == 2) {
                // This removes the second picture from the bean's list itself. From then on the
                // bean holds one picture, and later binds take the single-image path.
                pics.remove(1);
            }
            //用户标签
            if (!TextUtils.isEmpty(item.getVerify_title())) {
                helper.setVisible(R.id.tv_topsign, true);
                helper.setText(R.id.tv_topsign, item.getVerify_title());
                helper.setText(R.id.guanzhu_tv_sign, item.getVerify_title());
            } else {
                helper.setText(R.id.tv_topsign, "");
                helper.setText(R.id.guanzhu_tv_sign, "");
                helper.setVisible(R.id.tv_topsign, false);
            }
            //是否vip
            if (item.getIs_verify() == 1) {
                helper.setVisible(R.id.img_sign, true);
                helper.setVisible(R.id.guanzhu_img_sign, true);
                Resources res = tv_name.getResources();
                Drawable drawable = res.getDrawable(R.mipmap.wan_vip);
                tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                helper.setVisible(R.id.img_sign, false);
                helper.setVisible(R.id.guanzhu_img_sign, false);
            }

            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + item.getIs_adv()
                    + ", data.getPics().size()  = " + pics.size()+ ", data.getCover_type()  = " + item.getCover_type()
                    + ", data.getTopic_info()  = " + item.getTopic_info() + ", data.getTitle()  = " + item.getTitle());

            // Cover type 9, or having neither pictures nor a thumbnail, gives a text-only card
            // with the summary parsed as HTML. The switch check near the end can hide that summary
            // again.
            if (item.getCover_type() == 9 || (pics.size() <= 0 && TextUtils.isEmpty(item.getThumbnail()))) {
                helper.setVisible(R.id.three_img, false);
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.tv_topic_info, true);
                helper.setText(R.id.tv_topic_info, Html.fromHtml(item.getSummary()));

                helper.setVisible(R.id.rl_post1, true);
                helper.setVisible(R.id.ll_name, false);
                helper.setVisible(R.id.rl_sign, false);

            } else if (pics.size() == 1 || !TextUtils.isEmpty(item.getThumbnail())) {//单图
                // && binds tighter than ||, so this reads (not pinned and not type 4) or cover
                // type not 1. For example, a pinned row with cover type 1 fails the test and gets
                // the wide image, while the same row with cover type 2 gets the small single
                // image.
                if (item.getType_zd() <= 0 && item.getType() != 4 || item.getCover_type() != 1) {
                    helper.setVisible(R.id.rl_post_sigleimg, true);
                    helper.setVisible(R.id.rl_post_content, false);
                    helper.setVisible(R.id.rl_post, false);

                    ImageView img_single = (ImageView) helper.getView(R.id.single_img);
                    // Both branches load the same image, picking the first picture and falling
                    // back to the thumbnail. Only the play overlay img_video differs.
                    if (item.getIs_vedio() == 1) {
                        helper.setVisible(R.id.img_video, true);
                        img_single.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? item.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img),
                                MyTool.getImageOptions(), mImageLoadingListener);
                    } else {
                        helper.setVisible(R.id.img_video, false);
                        img_single.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(pics.isEmpty() ? item.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img),
                                MyTool.getImageOptions(), mImageLoadingListener);
                    }

                    // Advertised rows use the rl_ad1 footer beside the single image, and other
                    // rows use rl_zx1.
                    if (item.getIs_adv() == 1) {

                        helper.setVisible(R.id.rl_zx1, false);
                        helper.setVisible(R.id.rl_ad1, true);
                    } else {
                        helper.setVisible(R.id.rl_zx1, true);
                        helper.setVisible(R.id.rl_ad1, false);
                    }
                } else {
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, false);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    // The wide image takes the full imgwidth converted to pixels, with half that
                    // height. With imgwidth 334 at a density of 2, it comes out 668 by 334 px.
                    int dp = WindowUtils.dp2px(img_1.getContext().getApplicationContext(), imgwidth);
                    LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) img_1.getLayoutParams();
                    linearparams.height = dp / 2;
                    linearparams.width = dp;
                    img_1.setLayoutParams(linearparams);

                    img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(pics.isEmpty() ? item.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.three_img_1),
                            MyTool.getImageOptions(), mImageLoadingListener);
                }
            } else if (pics.size() == 2) {
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, true);
                helper.setVisible(R.id.ll_three_img_3, false);
                // This uses half the row width with a 3:2 aspect. One LayoutParams object is set
                // on both views, so they always share the same size.
                int dp = WindowUtils.dp2px(img_1.getContext().getApplicationContext(), imgwidth / 2);
                LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) img_1.getLayoutParams();
                linearparams.height = dp * 2 / 3;
                linearparams.width = dp;
                img_1.setLayoutParams(linearparams);
                img_2.setLayoutParams(linearparams);

                ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1),
                        MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2),
                        MyTool.getImageOptions(), mImageLoadingListener);
            } else if (pics.size() > 2) {//多图
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, true);
                helper.setVisible(R.id.ll_three_img_3, true);
                // Each tile is a third of the row with a 3:2 aspect, using integer division. 334 /
                // 3 gives 111 dp, which is 222 by 148 px at a density of 2. All three views share
                // one LayoutParams instance.
                int dp = WindowUtils.dp2px(img_1.getContext().getApplicationContext(), imgwidth / 3);
                LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) img_1.getLayoutParams();
                linearparams.height = dp * 2 / 3;
                linearparams.width = dp;
                img_1.setLayoutParams(linearparams);
                img_2.setLayoutParams(linearparams);
                img_3.setLayoutParams(linearparams);

                ImageLoader.getInstance().displayImage(pics.get(0), (ImageView) helper.getView(R.id.three_img_1),
                        MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), (ImageView) helper.getView(R.id.three_img_2),
                        MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(2), (ImageView) helper.getView(R.id.three_img_3),
                        MyTool.getImageOptions(), mImageLoadingListener);
            }

            TextView tv_sign1 = (TextView) helper.getView(R.id.tv_sign1);
            TextView tv_sign2 = (TextView) helper.getView(R.id.tv_sign2);

            String verify_1_title = item.getVerify_1_title();
            String verify_2_title = item.getVerify_2_title();
            // Both labels were hidden in the reset, and each is shown only when its text is
            // non-empty. tv_sign2 is filled first so the step below can move its text.
            if (verify_2_title != null && !"".equals(verify_2_title)) {
                helper.setText(R.id.tv_sign2, verify_2_title);
                helper.setVisible(R.id.tv_sign2, true);
            }
            if (verify_1_title != null && !"".equals(verify_1_title)) {
                helper.setText(R.id.tv_sign1, verify_1_title);
                helper.setVisible(R.id.tv_sign1, true);
            }

            // When only the second label has text, that text moves into the first slot. For
            // example, an empty verify_1 and a verify_2 of "X" show "X" in tv_sign1 and hide
            // tv_sign2.
            if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {
                helper.setText(R.id.tv_sign1, verify_2_title);
                helper.setVisible(R.id.tv_sign1, true);
                helper.setVisible(R.id.tv_sign2, false);
            }

            helper.setText(R.id.tv_content, item.getTitle());
            helper.setText(R.id.tv_content1, item.getTitle());

            TextView tv_ad_name = (TextView) helper.getView(R.id.tv_ad_name);
            TextView tv_ad_name1 = (TextView) helper.getView(R.id.tv_ad_name1);

            // Type 4 and pinned rows (type_zd greater than 0) share one footer. They differ only
            // in the badge drawn left of the ad name, ic_tg for type 4 and ic_zd for pinned rows.
            if (item.getType() == 4) {
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, false);
                helper.setVisible(R.id.rl_zx1, false);
                helper.setVisible(R.id.rl_ad, true);
                helper.setVisible(R.id.rl_ad1, true);

                Resources res = tv_ad_name.getResources();
                Drawable drawable = res.getDrawable(R.mipmap.ic_tg);
                tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                res = tv_ad_name1.getResources();
                drawable = res.getDrawable(R.mipmap.ic_tg);
                tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + item.getType_zd()
                        + ", data.getSummary()  = " + item.getSummary() + ", data.getTitle()  = " + item.getTitle());
                if (item.getCover_type() == 9) {
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, false);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(item.getSummary()));
                }
            } else if (item.getType_zd() > 0) {
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, false);
                helper.setVisible(R.id.rl_zx1, false);
                helper.setVisible(R.id.rl_ad, true);
                helper.setVisible(R.id.rl_ad1, true);

                Resources res = tv_ad_name.getResources();
                Drawable drawable = res.getDrawable(R.mipmap.ic_zd);
                tv_ad_name.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                res = tv_ad_name1.getResources();
                drawable = res.getDrawable(R.mipmap.ic_zd);
                tv_ad_name1.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + item.getType_zd()
                        + ", data.getSummary()  = " + item.getSummary() + ", data.getTitle()  = " + item.getTitle());

                if (item.getCover_type() == 9) {
                    helper.setVisible(R.id.rl_post_content, true);
                    helper.setVisible(R.id.tv_topic_info, false);
                    helper.setText(R.id.tv_topic_info, Html.fromHtml(item.getSummary()));
                }
            } else if (item.getType() == 0) {
                // The single-image test here matches the one used for the image layout, so the
                // compact rl_zx footer goes with the single-image card and rl_post goes with the
                // text or multi-image card.
                if (pics.size() == 1 || !TextUtils.isEmpty(item.getThumbnail())) {
                    helper.setVisible(R.id.rl_post, false);
                    helper.setVisible(R.id.rl_zx, true);
                    // Usernames of 15 characters or fewer keep the reply count in the compact
                    // footer. Longer names, or a null name, show only the view count.
                    if (item.getUsername() != null && item.getUsername().length() <= 15) {
                        helper.setText(R.id.tv_zx_reading_num1, item.getViews() + "阅读   " + item.getReplies() + "评论");
                    } else {
                        helper.setText(R.id.tv_zx_reading_num1, item.getViews() + "阅读");
                    }
                } else {
                    helper.setVisible(R.id.rl_post, true);
                    helper.setVisible(R.id.rl_zx, false);
                }
                helper.setVisible(R.id.rl_ad, false);


                // These avatar loads pass no loading listener, so a failed avatar does not get the
                // ic_photo placeholder that other images receive.
                ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.img_head),
                        MyTool.getImageOptions());

                ImageLoader.getInstance().displayImage(item.getAvatar(), (ImageView) helper.getView(R.id.img_tophead),
                        MyTool.getImageOptions());

                helper.setText(R.id.tv_name, item.getUsername());
                helper.setText(R.id.tv_topname, item.getUsername());
                helper.setText(R.id.tv_zx_name, item.getUsername());
                helper.setText(R.id.tv_zx_name1, item.getUsername());
                helper.setText(R.id.tv_reading_num, item.getViews() + "阅读   " + item.getReplies() + "评论");
                helper.setText(R.id.tv_zx_reading_num, item.getViews() + "阅读   " + item.getReplies() + "评论");
            } else if (item.getType() == 2) {
                helper.setVisible(R.id.rl_post, true);
                helper.setVisible(R.id.rl_zx, false);
                helper.setVisible(R.id.rl_ad, false);

                helper.setText(R.id.tv_name, item.getUsername());
                helper.setText(R.id.tv_topname, item.getUsername());
                helper.setText(R.id.tv_zx_name, item.getUsername());
                helper.setText(R.id.tv_zx_name1, item.getUsername());
                helper.setText(R.id.tv_reading_num, item.getViews() + "阅读   " + item.getReplies() + "评论");
                helper.setText(R.id.tv_zx_reading_num, item.getViews() + "阅读   " + item.getReplies() + "评论");
            } else {
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, true);
                helper.setVisible(R.id.rl_ad, false);

                helper.setText(R.id.tv_name, item.getUsername());
                helper.setText(R.id.tv_topname, item.getUsername());
                helper.setText(R.id.tv_zx_name, item.getUsername());
                helper.setText(R.id.tv_zx_name1, item.getUsername());
                img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                helper.setText(R.id.tv_reading_num, item.getViews() + "阅读");
                helper.setText(R.id.tv_zx_reading_num, item.getViews() + "阅读");
                helper.setText(R.id.tv_zx_reading_num1, item.getViews() + "阅读");


            }
            // Marks the first older row after the prepended batch. After 5 new items, the row
            // tagged 5 shows rl_refresh, and an empty batch (newSize 0) never shows it.
            if (position > 0 && position == newSize && isMain) {
                helper.setVisible(R.id.rl_refresh, true);
            }
            // When the last refresh added nothing, the last data row shows the bottom refresh
            // prompt instead.
            if (newSize == 0 && position == mData.size() - 1 && isMain) {
                helper.setVisible(R.id.rl_refresh_bottom, true);
            }
            CINAPP.getInstance().logE("ConsultingListAdapter position =" + position + "newSize = " + newSize + ", position==newSize  = " + (position == newSize));
            // Registers these views as child-click targets, and the adapter's item-child click
            // listener receives their clicks.
            helper.addOnClickListener(R.id.rl_refresh);
            helper.addOnClickListener(R.id.rl_guanzhu_more);
            helper.addOnClickListener(R.id.rl_refresh_bottom);

            // old_type comes from before the type-1 rewrite, so this rule still recognises former
            // type-1 rows that have no pictures.
            if (old_type == 1 && pics.size() == 0) {
                helper.setVisible(R.id.rl_post1, false);
                helper.setVisible(R.id.ll_name, true);
                CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + item.getTitle());
            }
            if (item.getType_zd() > 0) {
                helper.setVisible(R.id.rl_post1, false);
            }
            // These three rules run after the layout branches, so they override any rl_post1 or
            // ll_name visibility set above. An unverified author always gets the ll_name header.
            if (item.getIs_verify() != 1) {
                helper.setVisible(R.id.rl_post1, false);
                helper.setVisible(R.id.ll_name, true);
            }
            // This runs last, so the app-wide content switch has the final say on both summary
            // views. When it is off, even the text-only card's summary stays hidden.
            if (CINAPP.getInstance().getSwContent() && !TextUtils.isEmpty(item.getSummary())) {
                helper.setVisible(R.id.tv_topic_info, true);
                helper.setText(R.id.tv_topic_info, Html.fromHtml(item.getSummary()));
                helper.setVisible(R.id.tv_topic_info1, true);
                helper.setText(R.id.tv_topic_info1, Html.fromHtml(item.getSummary()));

            } else {
                helper.setVisible(R.id.tv_topic_info, false);
                helper.setVisible(R.id.tv_topic_info1, false);
            }


        }

    }

    /**
     * 热门视频
     *
     * @param helper
     * @param item
     */
    public void initVideolist(BaseViewHolder helper, ConsultingList_Index_DataBean item) {
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, false);
        helper.setVisible(R.id.ll_video_list, true);

        // item.getData() must be non-null for video rows, because it is read here, iterated below
        // and handed to MyAdapter.
        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + item.getData().size());


        RecyclerView rv_list;
        // A new layout manager and a new MyAdapter are created on every bind, so a recycled video
        // row never shows the previous bean's videos.
        rv_list = (RecyclerView) helper.getView(R.id.rv_list);
        // 创建一个横向的线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rv_list.getContext().getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false);
        // 设置RecyclerView 布局管理器为 线性布局管理器
        rv_list.setLayoutManager(layoutManager);

        MyAdapter adapter = new MyAdapter(item.getData());
        // 设置RecyclerView 的适配器
        rv_list.setAdapter(adapter);


        // Removing the decoration first keeps the offsets from doubling on a RecyclerView recycled
        // from an earlier video row.
        rv_list.removeItemDecoration(mSpaceItemDecoration);
        rv_list.addItemDecoration(mSpaceItemDecoration);

        // videoDetialData is rebuilt as a new list from the video row bound most recently, and
        // this row's MyAdapter keeps its own reference for its click handler. Only id and
        // thumbnail are copied.
        videoDetialData = new ArrayList<>();
        for (ConsultingList_Index_DataBean temp : item.getData()) {
            GetVideoDetialData.DataBean temp1 = new GetVideoDetialData.DataBean();
            temp1.setId(temp.getId());
            temp1.setThumbnail(temp.getThumbnail());

            videoDetialData.add(temp1);
        }

        // These references are assigned after construction but before any click can happen, so the
        // click handler reads the list built in this call.
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);
        adapter.mVideoDetialData = videoDetialData;
        adapter.mVideoListData = mGetVideoListData;


    }

    /**
     * 关注
     *
     * @param helper
     * @param item
     */
    public void initGuanzhu(BaseViewHolder helper, ConsultingList_Index_DataBean item) {
        // Both header bars are hidden first. The bean's own position field, not the row index,
        // then decides which one shows: 0 shows rl_guanzhu and 1 shows rl_guanzhu_more.
        helper.setVisible(R.id.ll_item_guanzhu, true);
        helper.setVisible(R.id.rl_guanzhu, false);
        helper.setVisible(R.id.rl_guanzhu_more, false);
        if (item.getPosition() == 0) {
            helper.setVisible(R.id.rl_guanzhu, true);
        }
        if (item.getPosition() == 1) {
            helper.setVisible(R.id.rl_guanzhu_more, true);
        }

        ImageView guanzhu_img_1;
        ImageView guanzhu_img_2;
        ImageView guanzhu_img_3;
        ImageView guanzhu_img_single;
        ImageView guanzhu_avatar;

        TextView guanzhu_zhuanbo;
        TextView guanzhu_pinglun;
        TextView guanzhu_title;

        ImageView guanzhu_img_video;

        LinearLayout ll_three_imgs;

        RelativeLayout rl_post_sinleimg;
        RelativeLayout rl_post_content;
        View guanzhu_follow_post;


        LinearLayout ll_item_layout = (LinearLayout) helper.getView(R.id.guanzhu_ll_item_main);

        // Follow rows get a transparent background, while post-card rows set white on
        // list_item_main.
        ll_item_layout.setBackgroundColor(ll_item_layout.getResources().getColor(R.color.transparent));

        // An empty note selects the guanzhu_follow_post1 block, and a note selects
        // guanzhu_follow_post. The other block is hidden, and every lookup below searches only
        // inside the chosen one.
        if (TextUtils.isEmpty(item.getNote())) {
            guanzhu_follow_post = ll_item_layout.findViewById(R.id.guanzhu_follow_post1);
            helper.setVisible(R.id.guanzhu_follow_post, false);
            helper.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            guanzhu_follow_post = ll_item_layout.findViewById(R.id.guanzhu_follow_post);
            helper.setVisible(R.id.guanzhu_follow_post, true);
            helper.setVisible(R.id.guanzhu_follow_post1, false);
        }

        // Lookups are scoped to the chosen block because both blocks contain views with the same
        // ids, and a lookup on the whole row could return the hidden block's view.
        guanzhu_img_1 = (ImageView) guanzhu_follow_post.findViewById(R.id.guanzhu_three_img_1);
        guanzhu_img_2 = (ImageView) guanzhu_follow_post.findViewById(R.id.guanzhu_three_img_2);
        guanzhu_img_3 = (ImageView) guanzhu_follow_post.findViewById(R.id.guanzhu_three_img_3);
        guanzhu_img_single = (ImageView) guanzhu_follow_post.findViewById(R.id.guanzhu_single_img);
        guanzhu_img_video = (ImageView) guanzhu_follow_post.findViewById(R.id.guanzhu_img_video);

        // All three image slots start hidden, and each picture branch turns on only the slots it
        // fills.
        ll_three_imgs = (LinearLayout) guanzhu_follow_post.findViewById(R.id.guanzhu_three_img);
        ll_three_imgs.setVisibility(View.GONE);
        guanzhu_img_1.setVisibility(View.GONE);
        guanzhu_img_2.setVisibility(View.GONE);
        guanzhu_img_3.setVisibility(View.GONE);
        rl_post_sinleimg = (RelativeLayout) guanzhu_follow_post.findViewById(R.id.guanzhu_rl_post_sigleimg);
        rl_post_content = (RelativeLayout) guanzhu_follow_post.findViewById(R.id.guanzhu_rl_post_content);

        guanzhu_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guanzhu_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        guanzhu_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Unlike the post card, this path keeps the second of two pictures, so a two-picture bean
        // shows both images here.
        if (item.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = item.getPic();
        }
        // Each branch also chooses which title, relay and comment TextViews get text later. The
        // no-image and multi-image layouts use the content block's views, and the single-image
        // layout uses the "1" variants.
        if (pics.size() <= 0 && TextUtils.isEmpty(item.getThumbnail())) {
            rl_post_sinleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            ll_three_imgs.setVisibility(View.GONE);
            guanzhu_title = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content);
            guanzhu_zhuanbo = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            guanzhu_pinglun = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_pinglun);
        } else if (pics.size() == 1 || !TextUtils.isEmpty(item.getThumbnail())) {
            rl_post_sinleimg.setVisibility(View.VISIBLE);
            rl_post_content.setVisibility(View.GONE);
            guanzhu_zhuanbo = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            guanzhu_pinglun = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            guanzhu_title = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content1);
            // A thumbnail is treated as video: the play overlay shows and the thumbnail is loaded.
            // Without one, the first picture loads with no overlay.
            if (!TextUtils.isEmpty(item.getThumbnail())) {
                guanzhu_img_video.setVisibility(View.VISIBLE);
                guanzhu_img_single.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(item.getThumbnail(), guanzhu_img_single,
                        MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                guanzhu_img_video.setVisibility(View.GONE);
                guanzhu_img_single.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(pics.get(0), guanzhu_img_single,
                        MyTool.getImageOptions(), mImageLoadingListener);
            }
        } else if (pics.size() == 2) {
            rl_post_sinleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            guanzhu_zhuanbo = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            guanzhu_pinglun = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_pinglun);
            guanzhu_title = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content);
            ll_three_imgs.setVisibility(View.VISIBLE);
            guanzhu_img_1.setVisibility(View.VISIBLE);
            guanzhu_img_2.setVisibility(View.VISIBLE);
            guanzhu_img_3.setVisibility(View.GONE);
            // Half the row width with a 3:2 aspect, as in the post card's two-image case, and one
            // LayoutParams object is shared by both views.
            int dp = WindowUtils.dp2px(guanzhu_img_1.getContext().getApplicationContext(), imgwidth / 2);
            LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) guanzhu_img_1.getLayoutParams();
            linearparams.height = dp * 2 / 3;
            linearparams.width = dp;

            guanzhu_img_1.setLayoutParams(linearparams);
            guanzhu_img_2.setLayoutParams(linearparams);

            ImageLoader.getInstance().displayImage(pics.get(0), guanzhu_img_1,
                    MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), guanzhu_img_2,
                    MyTool.getImageOptions(), mImageLoadingListener);
        } else {
            rl_post_sinleimg.setVisibility(View.GONE);
            rl_post_content.setVisibility(View.VISIBLE);
            guanzhu_zhuanbo = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            guanzhu_pinglun = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_zx_pinglun);
            guanzhu_title = (TextView) guanzhu_follow_post.findViewById(R.id.guanzhu_tv_content);
            ll_three_imgs.setVisibility(View.VISIBLE);
            guanzhu_img_1.setVisibility(View.VISIBLE);
            guanzhu_img_2.setVisibility(View.VISIBLE);
            guanzhu_img_3.setVisibility(View.VISIBLE);
            int dp = WindowUtils.dp2px(guanzhu_img_1.getContext().getApplicationContext(), imgwidth / 3);
            LinearLayout.LayoutParams linearparams = (LinearLayout.LayoutParams) guanzhu_img_1.getLayoutParams();
            linearparams.height = dp * 2 / 3;
            linearparams.width = dp;

            guanzhu_img_1.setLayoutParams(linearparams);
            guanzhu_img_2.setLayoutParams(linearparams);
            guanzhu_img_3.setLayoutParams(linearparams);

            ImageLoader.getInstance().displayImage(pics.get(0), guanzhu_img_1,
                    MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(1), guanzhu_img_2,
                    MyTool.getImageOptions(), mImageLoadingListener);
            ImageLoader.getInstance().displayImage(pics.get(2), guanzhu_img_3,
                    MyTool.getImageOptions(), mImageLoadingListener);
        }

        // The cast requires guanzhu_img_head to be a RoundImageView in the layout.
        guanzhu_avatar = (RoundImageView) helper.getView(R.id.guanzhu_img_head);
        ImageLoader.getInstance().displayImage(item.getAvatar(), guanzhu_avatar,
                MyTool.getImageOptions(), mImageLoadingListener);
        helper.setText(R.id.guanzhu_tv_name, item.getUsername());
        helper.setText(R.id.guanzhu_tv_time, item.getCtime());
        helper.setText(R.id.guanzhu_tv_time1, item.getCtime());
        helper.setText(R.id.guanzhu_forum_name, item.getForum_name());
        // Both TextViews were assigned in whichever picture branch ran, so one of them is always
        // set by this point.
        guanzhu_zhuanbo.setText("转播" + item.getRelay_follow());
        guanzhu_pinglun.setText("评论" + item.getReplies());

        if (TextUtils.isEmpty(item.getNote())) {
            guanzhu_title.setText(item.getTitle());
        } else {
            helper.setText(R.id.guanzhu_tv_title, item.getNote());
            // With a note, the note becomes the heading, and the title line starts with the
            // username in colored HTML. For a username A and title B, it reads "A：B" with A
            // colored.
            guanzhu_title.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + item.getUsername() + "：" + "</font>" + item.getTitle()));
        }
        //关注激活认证
        if (!TextUtils.isEmpty(item.getVerify_title())) {

            helper.setText(R.id.guanzhu_tv_sign, item.getVerify_title());
        } else {

            helper.setText(R.id.guanzhu_tv_sign, "");
        }

        //是否vip
        if (item.getIs_verify() == 1) {
            helper.setVisible(R.id.guanzhu_img_sign, true);
        } else {
            helper.setVisible(R.id.guanzhu_img_sign, false);
        }

    }

    public void initMain(BaseViewHolder helper, ConsultingList_Index_DataBean item) {

    }

    /**
     * Shared by almost every image load in this adapter, including the nested MyAdapter. Only the
     * failure callback does anything.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        public void onLoadingStarted(String paramString, View paramView) {
        }

        public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason) {
            // Replaces the failed image with the ic_photo placeholder. The cast holds because
            // every load in this adapter targets an ImageView.
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ((ImageView) paramView).setImageResource(R.mipmap.ic_photo);
        }

        public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap) {
        }

        public void onLoadingCancelled(String paramString, View paramView) {
        }
    };

    /**
     * 条目之间的间距, 第一个条目左侧不留间距
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Given in raw pixels, since outRect offsets are pixels. The shared instance uses 5.
         */
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each video card gets space on its left and bottom. The layout position rather than
            // the adapter position picks the first card.
            outRect.left = space;
            outRect.bottom = space;
            // The first card has no left gap, so the strip starts flush with the row edge.
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }

        }
    }

    /**
     * Inner, not static, so it can read the outer adapter's mImageLoadingListener. mDataBean
     * holds the list passed in, not a copy.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * Replaced in the constructor by the list passed in, so this empty initial list is never
         * used for binding.
         */
        public List<ConsultingList_Index_DataBean> mDataBean = new ArrayList<>();
        /**
         * Filled by initVideolist after construction, in the same order as mDataBean, so one index
         * addresses the same video in both lists.
         */
        public List<GetVideoDetialData.DataBean> mVideoDetialData = new ArrayList<>();
        public GetVideoListData mVideoListData = new GetVideoListData();


        /**
         * Keeps the caller's list itself, so changes to the bean's data list show up in this
         * adapter.
         */
        public MyAdapter(List<ConsultingList_Index_DataBean> dataBean) {
            mDataBean = dataBean;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 得到适配器加载布局的视图，并传递给ViewHolder视配器
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            MyViewHolder holder = new MyViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // 适配器通过ViewHolder传递数据进行视图显示

            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position + "");

            // The author bar is hidden and imageView2 shown on every bind, so each card shows the
            // same overlay.
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());

            // Each card is forced to 240 by 300 dp in pixels, whatever size the inflated layout
            // declared.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            layoutParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            layoutParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);

            holder.itemView.setLayoutParams(layoutParams);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Thumbnail failures fall back to the outer adapter's placeholder listener.
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView,
                    MyTool.getImageOptions(), mImageLoadingListener);
            // position is the index captured at bind time. The activity receives that index, the
            // classid from the matching mVideoDetialData entry, and the whole video list as JSON
            // under "gs".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(view.getContext(), VideoSwitchActivity.class);
                    Gson gson = new Gson();
                    Bundle mBundle = new Bundle();
                    // page 1, type 0 and action From_Index are fixed values for every card. Only
                    // position, classid and id change per item.
                    mBundle.putInt("position", position);
                    mBundle.putInt("page",  1);

                    // classid is the id copied from the same bean that mDataBean holds at this
                    // index, because initVideolist builds the list in order.
                    mBundle.putInt("classid", mVideoDetialData.get(position) .getId());
                    mBundle.putInt("type",  0);
                    mBundle.putString("action", "From_Index");
                    mBundle.putInt("id", mDataBean.get(position).getId());
                    mBundle.putString("gs", gson.toJson(mVideoListData));
                    mIntent.putExtras(mBundle);
                    view.getContext().startActivity(mIntent);
                }
            });
        }


        @Override
        public int getItemCount() {
            // The card count follows mDataBean, whose size also bounds the index used for
            // mVideoDetialData.
            return mDataBean.size();
        }

    }

    /**
     * Holds the views of one video card, looked up once when the holder is made.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * This field hides the inherited itemView. Both point to the same view, because the
         * constructor passes it to super and then stores it here.
         */
        public View itemView;
        public TextView tv_title;
        public ImageView imageView, imageView2;
        public RelativeLayout rl_auther, rl_video;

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
}
