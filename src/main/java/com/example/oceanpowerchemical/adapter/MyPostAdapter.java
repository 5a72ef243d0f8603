/*
 * Turns a mixed feed of ConsultingList_Index_DataBean rows into cards that all come from one item
 * layout, switching whole sections of that layout on or off for each row. convert reads the row
 * position from the convert view's tag and hides the shared sections. It then hands type 3 rows to
 * initVideolist and type 2 rows to initGuanzhu and returns, or builds the general post card from
 * picture count, thumbnail, cover type, pin count and verification. Adapter-wide state shapes each
 * bind: newSize and isMain place the refresh bars, and pics is reassigned on every bind. Video
 * rows get an inner MyAdapter whose tap handler opens VideoSwitchActivity with the strip's
 * id/thumbnail list serialized as JSON.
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
 * Uses a single layout for all rows, so a bind must set the visibility of each section it depends
 * on rather than rely on what a recycled view last showed.
 */
public class MyPostAdapter extends BaseQuickAdapter<ConsultingList_Index_DataBean, BaseViewHolder> {
    /**
     * How many rows the last addData_New put at the top, or whatever setNewSize stored; convert
     * shows the top refresh bar on the row whose position equals it, and the bottom bar only while
     * it is 0.
     */
    public int newSize;
    /**
     * Scratch list that convert and initGuanzhu reassign on each bind to whatever data.getPic()
     * returns, or to a new empty list when that is null, so it holds only the row currently being
     * bound.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Treated as a dp value wherever it is used: each image branch divides it and passes the
     * result through dp2px. With a width of 360 it becomes 334, so a three-image cell is 111 dp
     * wide.
     */
    public int imgwidth;
    /**
     * Only stored and read through the accessors below; nothing in this adapter's binding reads
     * it.
     */
    public boolean isSearch;
    /**
     * Replaced by each initVideolist call, so it describes the most recently bound video row, not
     * any particular row.
     */
    public GetVideoListData mGetVideoListData = new GetVideoListData();
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * Gate for both refresh bars in convert; when false, neither rl_refresh nor rl_refresh_bottom
     * is shown.
     */
    public boolean isMain = true;

    /**
     * The width is stored less 26 and later scaled by dp2px, so callers pass it in dp, not pixels;
     * search mode starts off.
     */
    public MyPostAdapter(List<ConsultingList_Index_DataBean> list, int width) {
        super(R.layout.item_cmypostnew_list, list);
        imgwidth = width - 26;
        isSearch = false;

    }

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
     * Lets a caller set the boundary used for the refresh bars without inserting data; setting 0
     * lets the bottom bar appear on the last row again.
     */
    public void setNewSize(int size) {
        this.newSize = size;
    }

    /**
     * Prepends rows instead of appending them, so the newest batch appears first and newSize marks
     * where the older rows begin.
     */
    public void addData_New(List<ConsultingList_Index_DataBean> newData) {
        // A null batch becomes an empty one, so newSize drops to 0 and the insert notification
        // covers zero items.
        if (null == newData) {
            newData = new ArrayList<>();
        }
        newSize = newData.size();
        this.mData.addAll(0, newData);
        // Adapter positions count header views, so the insertion starts after them. With one
        // header and three new rows, adapter positions 1 to 3 are reported as inserted.
        notifyItemRangeInserted(getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * Binds one row. After the early returns for type 3 and type 2, later visibility writes
     * override earlier ones, so the checks near the end (old type 1, pinned, unverified, summary
     * switch) have the final word on rl_post1, ll_name and the summary views.
     */
    @Override
    public void convert(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        // Requires the convert view's tag to hold an Integer; unboxing a missing tag to int throws
        // a NullPointerException before the null check on data.
        int position = (int) helper.convertView.getTag();
        if (data == null) {
            return;
        }

        // The original type is kept in old because type 1 is rewritten to 0 here: the row is laid
        // out as a type 0 post, and the saved value drives the extra rule near the end of this
        // method.
        int old = data.getType();
        if (old == 1) {
            CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 = " +data.getTitle());
            data.setType(0);
        }

        String forumTitleStr = data.getTitle();

        //将字符串内的 em 标签替换成 <font color=\"#3E8ED3\">
        if (!TextUtils.isEmpty(forumTitleStr)) {
            // The first replacement turns both "<em>" and "</em>" into font tags, and the second
            // gives each opening tag a color. For example, "a <em>b</em>" becomes "a <font
            // color=\"#3E8ED3\">b</font>", which Html.fromHtml then renders with b colored.
            forumTitleStr = forumTitleStr.replaceAll("em>", "font>");
            forumTitleStr = forumTitleStr.replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }

        CINAPP.getInstance().logE("fromHtml = " + forumTitleStr);

        String summaryStr = data.getSummary();
        //将字符串内的 em 标签替换成 <font color=\"#3E8ED3\">
        if (!TextUtils.isEmpty(summaryStr)) {
            summaryStr = summaryStr.replaceAll("em>", "font>");
            summaryStr = summaryStr.replaceAll("<font>", "<font color=\"#3E8ED3\">");
        }

        // Views are recycled between rows of different types, so all three top-level sections are
        // hidden first and only the chosen one is turned back on.
        helper.setVisible(R.id.rl_refresh, false);
        helper.setVisible(R.id.ll_item_guanzhu, false);
        helper.setVisible(R.id.ll_item_main, false);

        View line_divider_top = helper.getView(R.id.line_divider_top);
        // Only the first row shows the top divider; INVISIBLE on the others keeps the divider's
        // space in the layout, so row heights do not shift.
        if (position == 0) {
            line_divider_top.setVisibility(View.VISIBLE);
        } else {
            line_divider_top.setVisibility(View.INVISIBLE);
        }

        // The background is reset to white on every general bind so a recycled view does not keep
        // a color set for another row.
        LinearLayout ll_item_main = (LinearLayout) helper.getView(R.id.list_item_main);
        int color_white = ll_item_main.getResources().getColor(R.color.white);
        ll_item_main.setBackgroundColor(color_white);
        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = " + data.isVideoList());

        // Video strips and followed-post cards use their own sections and return early, so none of
        // the general card setup below runs for them.
        if (data.getType() == 3) {
            initVideolist(helper, data);
            return;
        }
        if (data.getType() == 2) {
            initGuanzhu(helper, data);
            return;
        }

        // Defaults for the general card: text layout and header visible, all badges, image
        // variants, counters and the summary hidden until the data below turns them on.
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
        helper.setVisible(R.id.rl_post_sigleimg, false);// 单图布局
        helper.setVisible(R.id.rl_post_content, true);// 内容布局
        helper.setVisible(R.id.rl_post, true);// 图文布局
        helper.setVisible(R.id.rl_zx1, false);// 资讯布局
        helper.setVisible(R.id.tv_topic_info, false);// 热门话题内容
        helper.setVisible(R.id.tv_topic_info1, false);// 热门话题内容

        helper.setVisible(R.id.tv_sign1, false);
        helper.setVisible(R.id.tv_sign2, false);

        helper.setVisible(R.id.tv_reply_num, false);
        helper.setVisible(R.id.tv_zx_reply_num1, false);
        helper.setVisible(R.id.tv_zx_reply_num, false);
        helper.setVisible(R.id.rl_ad1, false);
        helper.setVisible(R.id.ic_video, false);
        ImageView img1 = helper.getView(R.id.three_img_1);
        ImageView img2 = helper.getView(R.id.three_img_2);
        ImageView img3 = helper.getView(R.id.three_img_3);
        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_zx_name = helper.getView(R.id.tv_zx_name);
        TextView tv_zx_name1 = helper.getView(R.id.tv_zx_name1);

        // Clears icons left on the name views by earlier binds; only the promoted and pinned
        // branches below set icons, and those go on the ad name views.
        tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_zx_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tv_zx_name1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }

        //当只有两张图的时候，显示成单图
        if (pics.size() == 2) {
            pics.remove(1);
        }

        // The verification title goes to both the top badge and the followed-card badge; an empty
        // title clears both texts and hides the top one.
        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setVisible(R.id.tv_topsign, true);
            helper.setText(R.id.tv_topsign, data.getVerify_title());

            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());


        } else {
            helper.setText(R.id.tv_topsign, "");

            helper.setText(R.id.guanzhu_tv_sign, "");
            helper.setVisible(R.id.tv_topsign, false);

        }

        // Verified authors get the badge icons and the top avatar; others have all three hidden.
        if (data.getIs_verify() == 1) {
            helper.setVisible(R.id.img_sign, true);
            helper.setVisible(R.id.guanzhu_img_sign, true);
            helper.setVisible(R.id.img_tophead, true);
        } else {
            helper.setVisible(R.id.img_sign, false);
            helper.setVisible(R.id.guanzhu_img_sign, false);
            helper.setVisible(R.id.img_tophead, false);
        }

        CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = " + data.getIs_adv() + ", data.getPics().size()  = " + pics.size() + ", data.getCover_type()  = " + data.getCover_type() + ", data.getTopic_info()  = " + data.getTopic_info() + ", data.getTitle()  = " + data.getTitle());

        // Cover type 9 forces the text-only layout even when pictures exist. Otherwise any picture
        // or a thumbnail selects an image layout, and a row with neither falls to the text-only
        // branch at the end.
        if (data.getCover_type() != 9 && (pics.size() > 0 || !TextUtils.isEmpty(data.getThumbnail()))) {

            // With a thumbnail absent and not exactly one picture, this branch is reached only
            // with three or more pictures, since two were cut to one above, so the three-image
            // branch has an element at index 2.
            if (pics.size() != 1 && TextUtils.isEmpty(data.getThumbnail())) {

                if (pics.size() == 2) {
                    helper.setVisible(R.id.three_img, true);

                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, false);

                    // Two cells share the width, each at a 3:2 ratio. For example, imgwidth 334
                    // gives 167 dp, which at density 2 is 334 px wide and 222 px tall.
                    int widthImage = imgwidth / 2;
                    widthImage = WindowUtils.dp2px(img1.getContext().getApplicationContext(), widthImage);
                    int playHeight = widthImage * 2 / 3;
                    // 重新设置布局的LayoutParams
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img1.getLayoutParams();
                    layoutParams.height = playHeight;
                    layoutParams.width = widthImage;

                    img1.setLayoutParams(layoutParams);
                    img2.setLayoutParams(layoutParams);


                    ImageLoader.getInstance().displayImage(pics.get(0), img1, MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), img2, MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    helper.setVisible(R.id.three_img, true);

                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, true);
                    helper.setVisible(R.id.ll_three_img_3, true);

                    // Three cells share the width at 3:2. For example, imgwidth 334 gives 111 dp,
                    // which at density 2 is 222 px wide and 148 px tall.
                    int widthImage = imgwidth / 3;
                    widthImage = WindowUtils.dp2px(img1.getContext().getApplicationContext(), widthImage);
                    int playHeight = widthImage * 2 / 3;
                    // 重新设置布局的LayoutParams
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img1.getLayoutParams();
                    layoutParams.height = playHeight;
                    layoutParams.width = widthImage;

                    img1.setLayoutParams(layoutParams);
                    img2.setLayoutParams(layoutParams);
                    img3.setLayoutParams(layoutParams);


                    ImageLoader.getInstance().displayImage(pics.get(0), img1, MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(1), img2, MyTool.getImageOptions(), mImageLoadingListener);
                    ImageLoader.getInstance().displayImage(pics.get(2), img3, MyTool.getImageOptions(), mImageLoadingListener);
                }

            } else if (data.getType_zd() <= 0 && data.getType() != 4 || data.getCover_type() != 1) {
                // Switches from the text and grid layouts to the single-image layout with its own
                // title and name views.
                helper.setVisible(R.id.rl_post_sigleimg, true);// 单图布局
                helper.setVisible(R.id.rl_post_content, false);// 内容布局
                helper.setVisible(R.id.rl_post, false);// 图文布局


                ImageView img = helper.getView(R.id.single_img);

                // Both branches load the same image; a video post only adds the play overlay. The
                // first picture wins over the thumbnail when both exist.
                if (data.getIs_vedio() == 1) {
                    helper.setVisible(R.id.img_video, true);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);
                } else {
                    helper.setVisible(R.id.img_video, false);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), (ImageView) helper.getView(R.id.single_img), MyTool.getImageOptions(), mImageLoadingListener);

                }


                // Advertisements use the ad footer, and other rows use the news footer.
                if (data.getIs_adv() == 1) {
                    helper.setVisible(R.id.rl_zx1, false);
                    helper.setVisible(R.id.rl_ad1, true);
                } else {
                    helper.setVisible(R.id.rl_zx1, true);
                    helper.setVisible(R.id.rl_ad1, false);
                }

            } else {

                // Full-width banner at 2:1. For example, imgwidth 334 dp at density 3 becomes 1002
                // px wide and 501 px tall.
                helper.setVisible(R.id.three_img, true);

                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, false);
                helper.setVisible(R.id.ll_three_img_3, false);

                int widthImage = imgwidth;
                widthImage = WindowUtils.dp2px(img1.getContext().getApplicationContext(), widthImage);
                int playHeight = widthImage / 2;
                // 重新设置布局的LayoutParams
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img1.getLayoutParams();
                layoutParams.height = playHeight;
                layoutParams.width = widthImage;

                img1.setLayoutParams(layoutParams);

                img1.setScaleType(ImageView.ScaleType.CENTER_CROP);


                ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0), img1, MyTool.getImageOptions(), mImageLoadingListener);

            }

        } else {
            // Text-only card: the image row, name row and badge row are hidden.
            helper.setVisible(R.id.three_img, false);
            helper.setVisible(R.id.rl_post_content, true);
            helper.setVisible(R.id.rl_post1, true);
            helper.setVisible(R.id.ll_name, false);
            helper.setVisible(R.id.rl_sign, false);
        }

        TextView sign1 = helper.getView(R.id.tv_sign1);
        TextView sign2 = helper.getView(R.id.tv_sign2);

        String temp_sign1 = data.getVerify_1_title();
        String temp_sign2 = data.getVerify_2_title();

        // Each verification title is shown only when non-empty; both views were hidden in the
        // defaults above, so a missing title stays hidden.
        if (temp_sign2 != null && !"".equals(temp_sign2)) {
            helper.setText(R.id.tv_sign2, temp_sign2);
            helper.setVisible(R.id.tv_sign2, true);

        }
        if (temp_sign1 != null && !"".equals(temp_sign1)) {
            helper.setText(R.id.tv_sign1, temp_sign1);
            helper.setVisible(R.id.tv_sign1, true);
        }
        // When the first title is absent but the second is present, the second title is moved into
        // the first slot so it is not shown after a gap.
        if (sign1.getVisibility() == View.GONE && sign2.getVisibility() == View.VISIBLE) {
            helper.setText(R.id.tv_sign1, temp_sign2);
            helper.setVisible(R.id.tv_sign1, true);
            helper.setVisible(R.id.tv_sign2, false);
        }

        // The title with its colored highlights goes to both the text layout and the single-image
        // layout, since either may be the one visible.
        helper.setText(R.id.tv_content, Html.fromHtml(forumTitleStr));
        helper.setText(R.id.tv_content1, Html.fromHtml(forumTitleStr));
        TextView zd1 = helper.getView(R.id.tv_ad_name);
        TextView ad_sp1 = helper.getView(R.id.tv_ad_name1);
        // Promotions (type 4) are checked before pins, so a promoted row that is also pinned gets
        // the promotion icon, not the pin icon. Both switch the card to the ad footers.
        if (data.getType() == 4) {
            helper.setVisible(R.id.rl_post, false);// 图文布局
            helper.setVisible(R.id.rl_zx, false);
            helper.setVisible(R.id.rl_zx1, false);// 资讯布局
            helper.setVisible(R.id.rl_ad, true);
            helper.setVisible(R.id.rl_ad1, true);
            zd1.setCompoundDrawablesWithIntrinsicBounds(zd1.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);
            ad_sp1.setCompoundDrawablesWithIntrinsicBounds(ad_sp1.getResources().getDrawable(R.mipmap.ic_tg), null, null, null);

            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd() + ", data.getSummary()  = " + data.getSummary() + ", Html.fromHtml(title)  = " + Html.fromHtml(forumTitleStr));
            // For cover type 9 the summary text is filled in here but left hidden; the summary
            // switch at the end of convert decides whether it shows and rewrites the text.
            if (data.getCover_type() == 9) {
                helper.setVisible(R.id.rl_post_content, true);// 内容布局

                helper.setVisible(R.id.tv_topic_info, false);
                helper.setText(R.id.tv_topic_info, Html.fromHtml(summaryStr));
            }
        } else if (data.getType_zd() > 0) {
            helper.setVisible(R.id.rl_post, false);// 图文布局
            helper.setVisible(R.id.rl_zx, false);
            helper.setVisible(R.id.rl_zx1, false);// 资讯布局
            helper.setVisible(R.id.rl_ad, true);
            helper.setVisible(R.id.rl_ad1, true);
            zd1.setCompoundDrawablesWithIntrinsicBounds(zd1.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);
            ad_sp1.setCompoundDrawablesWithIntrinsicBounds(ad_sp1.getResources().getDrawable(R.mipmap.ic_zd), null, null, null);

            CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getType_zd() ==  " + data.getType_zd() + ", data.getSummary()  = " + data.getSummary() + ", Html.fromHtml(title)  = " + Html.fromHtml(forumTitleStr));
            if (data.getCover_type() == 9) {
                helper.setVisible(R.id.rl_post_content, true);// 内容布局

                helper.setVisible(R.id.tv_topic_info, false);
                helper.setText(R.id.tv_topic_info, Html.fromHtml(summaryStr));
            }
        } else if (data.getType() == 0) { // 图文布局

            // One picture or a thumbnail means the single-image footer is in use, so the counts
            // line goes to tv_zx_reading_num1. A null username, or one longer than 15 characters,
            // leaves only the time there, presumably to keep the line short.
            if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) {
                helper.setVisible(R.id.rl_post, false);// 图文布局
                helper.setVisible(R.id.rl_zx, true);
                if (data.getUsername() != null && data.getUsername().toString().length() <= 15) {
                    helper.setText(R.id.tv_zx_reading_num1, data.getReplies() + "评论" + "   " + data.getCtime());
                } else {
                    helper.setText(R.id.tv_zx_reading_num1, data.getCtime());
                }
            } else {
                helper.setVisible(R.id.rl_post, true);// 图文布局
                helper.setVisible(R.id.rl_zx, false); // 资讯布局
            }


            helper.setVisible(R.id.rl_ad, false);
            // Avatars load without mImageLoadingListener, so a failed avatar does not get the
            // placeholder image.
            ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
            ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_tophead), MyTool.getImageOptions());

            helper.setText(R.id.tv_name, data.getUsername());
            helper.setText(R.id.tv_topname, data.getUsername());

            helper.setText(R.id.tv_zx_name, data.getUsername());
            helper.setText(R.id.tv_zx_name1, data.getUsername());

            // Reply count and time, for example "12评论   " followed by the time string, filled for
            // both footers so either visible layout is correct.
            helper.setText(R.id.tv_reading_num, data.getReplies() + "评论" + "   " + data.getCtime());
            helper.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论" + "   " + data.getCtime());

        } else if (data.getType() == 2) {
            helper.setVisible(R.id.rl_post, true);// 图文布局
            helper.setVisible(R.id.rl_zx, false); // 资讯布局

            helper.setVisible(R.id.rl_ad, false);
            helper.setText(R.id.tv_name, data.getUsername());
            helper.setText(R.id.tv_topname, data.getUsername());

            helper.setText(R.id.tv_zx_name, data.getUsername());
            helper.setText(R.id.tv_zx_name1, data.getUsername());
            helper.setText(R.id.tv_reading_num, data.getReplies() + "评论");
            helper.setText(R.id.tv_zx_reading_num, data.getReplies() + "评论");

        } else {
            // Any other type uses the news footer with all reading counters hidden.
            helper.setVisible(R.id.rl_post, false);// 图文布局
            helper.setVisible(R.id.rl_zx, true); // 资讯布局

            helper.setVisible(R.id.rl_ad, false);
            helper.setText(R.id.tv_name, data.getUsername());
            helper.setText(R.id.tv_topname, data.getUsername());

            helper.setText(R.id.tv_zx_name, data.getUsername());
            helper.setText(R.id.tv_zx_name1, data.getUsername());

            img1.setScaleType(ImageView.ScaleType.CENTER_CROP);


            helper.setVisible(R.id.tv_reading_num, false);
            helper.setVisible(R.id.tv_zx_reading_num, false);
            helper.setVisible(R.id.tv_zx_reading_num1, false);

        }

        // Marks the first older row after a prepended batch. With newSize 3, the row at position 3
        // shows the refresh bar; position 0 never does, so a batch of zero gives no top bar.
        if (position > 0 && position == newSize && isMain) {
            helper.setVisible(R.id.rl_refresh, true);
        }

        // The bottom bar appears on the last row only when the last batch was empty, which is how
        // the main feed signals there is nothing new.
        if (newSize == 0 && position == mData.size() - 1 && isMain) {
            helper.setVisible(R.id.rl_refresh_bottom, true);
        }

        CINAPP.getInstance().logE("ConsultingListAdapter position =" + position + "newSize = " + newSize + ", position==newSize  = " + (position == newSize));

        // Registers these views so taps on them go to the base adapter's item child click listener
        // instead of the row click.
        helper.addOnClickListener(R.id.rl_refresh);
        helper.addOnClickListener(R.id.rl_guanzhu_more);
        helper.addOnClickListener(R.id.rl_refresh_bottom);

        // A former type 1 row without pictures hides the header block; ll_name is shown again
        // because the text-only branch above may have hidden it.
        if (old == 1) {
            if (pics.size() == 0) {
                helper.setVisible(R.id.rl_post1, false);

                helper.setVisible(R.id.ll_name, true);

                CINAPP.getInstance().logE("ConsultingListAdapter old_type==1 pics.size()==0= " + Html.fromHtml(forumTitleStr));
            }

        }

        // Pinned rows never show the header block, whatever was chosen above.
        if (data.getType_zd() > 0) {


            helper.setVisible(R.id.rl_post1, false);


        }

        // Unverified authors lose the header block but keep the plain name row. This runs after
        // the checks above, so it overrides them for those rows.
        if (data.getIs_verify() != 1) {
            helper.setVisible(R.id.rl_post1, false);
            helper.setVisible(R.id.ll_name, true);
        }
        // Unboxing in the condition needs getSwContent to return a non-null Boolean. When the
        // switch is on and a summary exists, it fills both summary views, replacing any text set
        // for cover type 9.
        Boolean sw =  CINAPP.getInstance().getSwContent();
        if(sw&& !TextUtils.isEmpty(summaryStr)){
            helper.setVisible(R.id.tv_topic_info, true);
            helper.setText(R.id.tv_topic_info, Html.fromHtml(summaryStr));

            helper.setVisible(R.id.tv_topic_info1, true);
            helper.setText(R.id.tv_topic_info1, Html.fromHtml(summaryStr));
        }else{
            helper.setVisible(R.id.tv_topic_info, false);
            helper.setVisible(R.id.tv_topic_info1, false);
        }


    }

    /**
     * Builds a horizontal strip from the row's nested list. data.getData() must not be null, since
     * its size is logged first. A new layout manager and a new MyAdapter are created on every
     * bind, so a recycled strip shows only this row's items.
     */
    public void initVideolist(BaseViewHolder helper, ConsultingList_Index_DataBean data) {
        helper.setVisible(R.id.ll_item_main, true);
        helper.setVisible(R.id.ll_item, false);
        helper.setVisible(R.id.ll_video_list, true);

        CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = " + data.getData().size());
        RecyclerView rvList = helper.getView(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(rvList.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        MyAdapter adapter = new MyAdapter(data.getData());
        rvList.setAdapter(adapter);
        // The ItemDecoration is added once per RecyclerView. Decorations stay on the RecyclerView
        // while it is reused for other rows.
        if (rvList.getTag(R.id.rv_list) == null) {
            rvList.addItemDecoration(new MyPostAdapter.SpaceItemDecoration(5));
            rvList.setTag(R.id.rv_list, Boolean.TRUE);
        }


        // videoDetialData and mGetVideoListData belong to the whole adapter, not to a row. They
        // hold ids and thumbnails of the most recently bound video row, and each MyAdapter keeps
        // the list built for its own row.
        videoDetialData = new ArrayList<>();
        // Entries are built in the same order as the strip's items, so the position passed on a
        // tap indexes the matching entry in the serialized list.
        for (ConsultingList_Index_DataBean detailbean : data.getData()) {
            GetVideoDetialData.DataBean detialbean = new GetVideoDetialData.DataBean();
            detialbean.setId(detailbean.getId());
            detialbean.setThumbnail(detailbean.getThumbnail());
            videoDetialData.add(detialbean);
        }
        mGetVideoListData = new GetVideoListData();
        mGetVideoListData.setData(videoDetialData);
        // The inner adapter reads mVideoListData only when an item is tapped, so assigning it
        // after setAdapter is enough for the data to be there.
        adapter.mVideoListData = mGetVideoListData;



    }

    /**
     * Binds a followed-post card. getPosition 0 adds the section header and 1 adds the "more"
     * footer. Whether the row has a note selects one of two sub-layouts, and the views below are
     * looked up inside the chosen one.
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

        LinearLayout ll_item_main = (LinearLayout) helper.getView(R.id.guanzhu_ll_item_main);
        int color_white = ll_item_main.getResources().getColor(R.color.transparent);
        ll_item_main.setBackgroundColor(color_white);

        View itemView;

        // Both sub-layouts reuse the same inner ids, so itemView scopes each findViewById below to
        // the visible copy.
        if (TextUtils.isEmpty(data.getNote())) {
            itemView = ll_item_main.findViewById(R.id.guanzhu_follow_post1);
            helper.setVisible(R.id.guanzhu_follow_post, false);
            helper.setVisible(R.id.guanzhu_follow_post1, true);
        } else {
            itemView = ll_item_main.findViewById(R.id.guanzhu_follow_post);
            helper.setVisible(R.id.guanzhu_follow_post, true);
            helper.setVisible(R.id.guanzhu_follow_post1, false);
        }


        ImageView img1 = itemView.findViewById(R.id.guanzhu_three_img_1);
        ImageView img2 = itemView.findViewById(R.id.guanzhu_three_img_2);
        ImageView img3 = itemView.findViewById(R.id.guanzhu_three_img_3);
        ImageView post_sigleimg = itemView.findViewById(R.id.guanzhu_single_img);
        ImageView img_video = itemView.findViewById(R.id.guanzhu_img_video);
        TextView tv_zhuanbo;
        TextView tv_pinglun;
        TextView guanzhu_tv_zx_date;
        TextView tv_content2;
        LinearLayout threeImgLayout = itemView.findViewById(R.id.guanzhu_three_img);
        // The grid and its cells start hidden; only the multi-picture branches turn them back on.
        threeImgLayout.setVisibility(View.GONE);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        RelativeLayout singleImgLayout = itemView.findViewById(R.id.guanzhu_rl_post_sigleimg);// 单图布局
        RelativeLayout contentLayout = itemView.findViewById(R.id.guanzhu_rl_post_content);// 内容布局

        img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (data.getPic() == null) {
            pics = new ArrayList<>();
        } else {
            pics = data.getPic();
        }

        // Three layouts are possible. No picture and no thumbnail gives text only. One picture or
        // any thumbnail gives a single image. Otherwise the grid is used, and each branch picks
        // its own set of counter, date and content views.
        if (pics.size() <= 0 && TextUtils.isEmpty(data.getThumbnail())) { // 内容布局
            singleImgLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            threeImgLayout.setVisibility(View.GONE);
            tv_zhuanbo = itemView.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
            tv_pinglun = itemView.findViewById(R.id.guanzhu_tv_zx_pinglun);
            tv_content2 = itemView.findViewById(R.id.guanzhu_tv_content);
            guanzhu_tv_zx_date = itemView.findViewById(R.id.guanzhu_tv_zx_date);

        } else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())) { // 单图布局
            singleImgLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);

            tv_zhuanbo = itemView.findViewById(R.id.guanzhu_tv_zx1_zhuanbo);
            tv_pinglun = itemView.findViewById(R.id.guanzhu_tv_zx1_pinglun);
            guanzhu_tv_zx_date = itemView.findViewById(R.id.guanzhu_tv_zx1_date);
            tv_content2 = itemView.findViewById(R.id.guanzhu_tv_content1);

            // A thumbnail takes priority over pictures and also shows the play overlay, so it
            // marks the row as a video.
            if (!TextUtils.isEmpty(data.getThumbnail())) {
                img_video.setVisibility(View.VISIBLE);
                post_sigleimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(data.getThumbnail(), post_sigleimg, MyTool.getImageOptions(), mImageLoadingListener);
            } else {
                img_video.setVisibility(View.GONE);
                post_sigleimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(pics.get(0), post_sigleimg, MyTool.getImageOptions(), mImageLoadingListener);
            }


        } else { // 多图布局
            // This branch is reached with two or more pictures, so when there are not exactly two,
            // there are at least three and index 2 exists.
            if (pics.size() == 2) {
                singleImgLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                tv_zhuanbo = itemView.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
                tv_pinglun = itemView.findViewById(R.id.guanzhu_tv_zx_pinglun);
                tv_content2 = itemView.findViewById(R.id.guanzhu_tv_content);
                guanzhu_tv_zx_date = itemView.findViewById(R.id.guanzhu_tv_zx_date);

                threeImgLayout.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.GONE);


                // Same sizing as the main card: half of imgwidth in dp at 3:2. For example, 334
                // gives 167 dp, which at density 2 is 334 by 222 px.
                int widthImage = imgwidth / 2;
                widthImage = WindowUtils.dp2px(img1.getContext().getApplicationContext(), widthImage);
                int playHeight = widthImage * 2 / 3;
                // 重新设置布局的LayoutParams
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img1.getLayoutParams();
                layoutParams.height = playHeight;
                layoutParams.width = widthImage;

                img1.setLayoutParams(layoutParams);
                img2.setLayoutParams(layoutParams);


                ImageLoader.getInstance().displayImage(pics.get(0), img1, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), img2, MyTool.getImageOptions(), mImageLoadingListener);

            } else {
                singleImgLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                tv_zhuanbo = itemView.findViewById(R.id.guanzhu_tv_zx_zhuanbo);
                tv_pinglun = itemView.findViewById(R.id.guanzhu_tv_zx_pinglun);
                tv_content2 = itemView.findViewById(R.id.guanzhu_tv_content);
                guanzhu_tv_zx_date = itemView.findViewById(R.id.guanzhu_tv_zx_date);

                // 多图
                threeImgLayout.setVisibility(View.VISIBLE);
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
                int widthImage = imgwidth / 3;
                widthImage = WindowUtils.dp2px(img1.getContext().getApplicationContext(), widthImage);
                int playHeight = widthImage * 2 / 3;
                // 重新设置布局的LayoutParams
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img1.getLayoutParams();
                layoutParams.height = playHeight;
                layoutParams.width = widthImage;

                img1.setLayoutParams(layoutParams);
                img2.setLayoutParams(layoutParams);
                img3.setLayoutParams(layoutParams);


                ImageLoader.getInstance().displayImage(pics.get(0), img1, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(1), img2, MyTool.getImageOptions(), mImageLoadingListener);
                ImageLoader.getInstance().displayImage(pics.get(2), img3, MyTool.getImageOptions(), mImageLoadingListener);

            }
        }


        // Unlike the main card's avatars, this avatar uses mImageLoadingListener, so a failed load
        // shows the placeholder.
        ImageLoader.getInstance().displayImage(data.getAvatar(), (RoundImageView) helper.getView(R.id.guanzhu_img_head),
                MyTool.getImageOptions(), mImageLoadingListener);

        helper.setText(R.id.guanzhu_tv_name, data.getUsername());
        helper.setText(R.id.guanzhu_tv_time, data.getCtime());
        helper.setText(R.id.guanzhu_tv_time1, data.getCtime());

        helper.setText(R.id.guanzhu_forum_name, data.getForum_name());
        // Each branch above assigns all four text views, so these writes reach whichever layout is
        // visible.
        tv_zhuanbo.setText("转播" + data.getRelay_follow());
        tv_pinglun.setText("评论" + data.getReplies());
        guanzhu_tv_zx_date.setText(data.getCtime() + "");

        // Without a note, the title is the content. With one, the note becomes the heading and the
        // content is prefixed with the author's name in the highlight color. For example, user
        // "u1" and title "hi" render as a colored "u1：" followed by "hi".
        if (TextUtils.isEmpty(data.getNote())) { // 内容布局
            tv_content2.setText(data.getTitle());
        } else {
            helper.setText(R.id.guanzhu_tv_title, data.getNote());

            tv_content2.setText(Html.fromHtml("<font color=\"#3E8ED3\" >" + data.getUsername() + "：</font>" + data.getTitle()));
        }

        if (!TextUtils.isEmpty(data.getVerify_title())) {
            helper.setText(R.id.guanzhu_tv_sign, data.getVerify_title());
        } else {
            helper.setText(R.id.guanzhu_tv_sign, "");
        }

        // Unverified authors have both the badge and the avatar hidden on this card.
        if (data.getIs_verify() == 1) {
            helper.setVisible(R.id.guanzhu_img_sign, true);
            helper.setVisible(R.id.guanzhu_img_head, true);
        } else {
            helper.setVisible(R.id.guanzhu_img_sign, false);
            helper.setVisible(R.id.guanzhu_img_head, false);
        }

    }

    /**
     * Shared by both this adapter and the inner video adapters. Only a failed load reacts,
     * replacing the image with a placeholder, so each view it is attached to must be an ImageView.
     */
    public ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            CINAPP.getInstance().logE("getPushIndex onLoadingFailed  ");
            ((ImageView) (view)).setImageResource(R.mipmap.ic_photo);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };


    public void initMain(BaseViewHolder holder, ConsultingList_Index_DataBean data) {
    }


    //设置RecyclerView子项之间的间隔  这里是水平的RecyclerView
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Offsets are set on the Rect in pixels, so this is 5 px, not 5 dp.
         */
        public int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every strip item gets a bottom gap and a left gap except the first, which sits flush
         * with the strip's edge. For example, three items get left offsets of 0, 5 and 5.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            //底部
            outRect.bottom = space;
            //顶部不做处理
            //做下处理不让第一个左边有空隙。
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;
            }
        }

    }

    /**
     * Caches the views of one strip item so onBindViewHolder does not look them up on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public View itemView;
        public RelativeLayout rl_auther;
        public ImageView imageView, imageView2;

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
     * Inner adapter for one video row. It keeps the list it is given, not a copy, and its item
     * count follows that list's size.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        public List<ConsultingList_Index_DataBean> mDataBean= new ArrayList<>();
        public GetVideoListData mVideoListData = new GetVideoListData();

        public MyAdapter(List<ConsultingList_Index_DataBean> dataBeans) {
            mDataBean =dataBeans;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the view RecyclerView layout
            // params, which onBindViewHolder casts and resizes.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            MyViewHolder holder = new MyViewHolder(inflate);
            return holder;
        }

        /**
         * Binds one strip item. The author row is hidden, the second image is shown and the title
         * and thumbnail are filled.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);

            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);
            holder.tv_title.setText(mDataBean.get(position).getTitle());


            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

            // Sets the item to a fixed 240 by 300 dp, regardless of the inflated size. At density
            // 2 that is 480 by 600 px.
            layoutParams.height= WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(),300);
            layoutParams.width= WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(),240);
            holder.itemView.setLayoutParams(layoutParams);

            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView, MyTool.getImageOptions(), mImageLoadingListener);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the video screen at the tapped index. It passes the strip's
                    // id/thumbnail list as JSON in "gs" so the screen can move between the strip's
                    // videos.
                    Intent intent = new Intent(v.getContext(), VideoSwitchActivity.class);
                    Gson gs =new Gson();

                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("page", 1);
                    // classid and id both come from this strip's own list at the tapped index.
                    bundle.putInt("classid", mDataBean.get(position).getId());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "From_Index");
                    bundle.putInt("id", mDataBean.get(position).getId());
                    bundle.putString("gs", gs.toJson(mVideoListData));

                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Counts the list passed to the constructor; a null list would throw here.
         */
        @Override
        public int getItemCount() {
            return mDataBean.size();
        }
    }

}
