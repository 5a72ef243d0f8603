/*
 * Binds a mixed feed of ConsultingList_DataBean rows into one shared item layout by switching
 * which of its sub-layouts are visible. A row flagged as a video list hides the normal item and
 * fills a nested horizontal RecyclerView through the inner MyAdapter, and SpaceItemDecoration
 * spaces that strip. Tapping a strip cell opens VideoSwitchActivity with the strip's items
 * serialized as JSON. Every other row first hides the optional views, then picks an image layout
 * from the picture count, thumbnail, type and ad fields, and then fills titles, tags, author and
 * counts. Rows are recycled, so each branch must set every view it relies on.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.example.oceanpowerchemical.json.ConsultingList_DataBean;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ConsultingListAdapter extends BaseQuickAdapter<ConsultingList_DataBean, BaseViewHolder> {
    /**
     * Reassigned on each bind to the current row's picture list, or to an empty list, so it only
     * reflects the row bound last.
     */
    public List<String> pics = new ArrayList<>();
    /**
     * Passed to WindowUtils.dp2px in convert: whole for single wide images, halved for two-image
     * rows and divided by three for three-image rows.
     */
    public int imgwidth ;  //用于计算图片的高度和宽度
    /**
     * Rebuilt on every bind of a video-list row, so it holds the items of the video row bound most
     * recently. Each MyAdapter keeps the one built for its own row and serializes that as "gs".
     */
    public GetVideoListData mGetVideoListData  = new GetVideoListData() ;
    /**
     * Replaced and refilled in convert on every bind of a video-list row.
     */
    public List<GetVideoDetialData.DataBean> videoDetialData = new ArrayList<>();
    /**
     * width is kept as imgwidth, and every row inflates the same item_consulting_list layout.
     */
    public ConsultingListAdapter(List<ConsultingList_DataBean> moduleDatas, int width) {
        super(R.layout.item_consulting_list, moduleDatas);
        imgwidth = width;
    }

    @Override
    public void convert(BaseViewHolder helper, ConsultingList_DataBean data) {
        // A null item returns before any view is touched, so the row keeps whatever an earlier
        // bind set on it.
        if (data == null){
            return ;
        }
        CINAPP.getInstance().logE("ConsultingListAdapter data.isVideoList()  = "+data.isVideoList());
        // Video-list rows show only ll_video_list and return early, skipping all of the post
        // layout work below.
        if (data.isVideoList()){
            helper.setVisible(R.id.ll_item, false);
            helper.setVisible(R.id.ll_video_list, true);
            CINAPP.getInstance().logE("ConsultingListAdapter data.getData().size()  = "+data.getData().size());
            RecyclerView rv_list = helper.getView(R.id.rv_list) ;
            // A new horizontal layout manager and a new MyAdapter are attached on every bind,
            // because this RecyclerView may have been recycled from another video-list row.
            rv_list.setLayoutManager(new LinearLayoutManager(rv_list.getContext().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            MyAdapter adapter = new MyAdapter(data.getData());
            rv_list.setAdapter(adapter);
            // The tag marks a RecyclerView that already has its decoration. A recycled view keeps
            // its decorations and their offsets add up, so adding one on each bind would stack
            // another 5 px per item.
            if (rv_list.getTag(R.id.rv_list) == null) {
                rv_list.addItemDecoration(new SpaceItemDecoration(5));
                rv_list.setTag(R.id.rv_list, Boolean.TRUE);
            }
            // Builds the list passed to the video screen, in the same order as the strip. Each
            // entry's id comes from the item's tid, not its id, and is stored alongside the
            // thumbnail.
            videoDetialData = new ArrayList<>();
            for (ConsultingList_DataBean c :data.getData() ){
                GetVideoDetialData.DataBean dataBean = new GetVideoDetialData.DataBean();
                dataBean.setId(c.getTid());
                dataBean.setThumbnail(c.getThumbnail());
                videoDetialData.add(dataBean);
            }
            mGetVideoListData = new GetVideoListData();
            mGetVideoListData .setData(videoDetialData);
            // This is set after setAdapter but still within this bind, before any click can run,
            // so the click handler's gs extra carries this row's list.
            adapter.mListData = mGetVideoListData;
            return;
        } else{
            helper.setVisible(R.id.ll_item, true);
            helper.setVisible(R.id.ll_video_list, false);
        }
        // Every view that a later branch may show is reset here, because a recycled row can still
        // show views that were turned on for a different kind of item.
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
        //初始化动态布局
        ImageView three_img_1 = helper.getView(R.id.three_img_1);
        ImageView three_img_2 = helper.getView(R.id.three_img_2);
        ImageView three_img_3 = helper.getView(R.id.three_img_3);
        // The scale type is reset on each bind because later branches switch some images to
        // FIT_XY.
        three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        three_img_3.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final TextView tvName = helper.getView(R.id.tv_name);
        final TextView tvZxName = helper.getView(R.id.tv_zx_name);
        final TextView tvZxName1 = helper.getView(R.id.tv_zx_name1);
        // Clears any drawables on the three name views, so no icon left from an earlier bind stays
        // beside the author name.
        tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvZxName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvZxName1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        // A null picture list becomes an empty one, so the size checks below never see null.
        if (data.getPics() == null){
            pics = new ArrayList<>();
        }else{
            pics = data.getPics();
        }
        CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv()  = "+data.getIs_adv()+", data.getPics().size()  = "+pics.size()+", data.getCover_type()  = "+data.getCover_type()+", data.getTopic_info()  = "+data.getTopic_info());
        // Layout choice, in order: type 2 gets one wide image. Otherwise one picture or any
        // thumbnail gets a single image, which is wide for ads with cover_type 1. Exactly two
        // pictures get two images. The last branch is reached only with an empty thumbnail and
        // three or more pictures, so pics.get(2) is in range. Rows with no pictures and no
        // thumbnail show topic text instead.
        if (pics.size() > 0 || !TextUtils.isEmpty(data.getThumbnail())){
            if (data.getType() == 2 ){
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, false);
                helper.setVisible(R.id.ll_three_img_3, false);
                //初始化图片的高度根宽度
                helper.setVisible(R.id.ic_video, true);
                // The image is full width and half as tall: if dp2px returns 720, it is 720 by
                // 360.
                int aview =WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(),imgwidth);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                layoutParams.height = aview/2;
                layoutParams.width  = aview;
                three_img_1.setLayoutParams(layoutParams);
                three_img_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The thumbnail is used only when pics is empty; otherwise the first picture is
                // shown even when a thumbnail is also set.
                ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0),(ImageView) helper.getView(R.id.three_img_1),MyTool.getImageOptions());
            }else if (pics.size() == 1 || !TextUtils.isEmpty(data.getThumbnail())){
                if (data.getIs_adv()==1&&data.getCover_type()==1){
                    helper.setVisible(R.id.three_img, true);
                    helper.setVisible(R.id.ll_three_img_1, true);
                    helper.setVisible(R.id.ll_three_img_2, false);
                    helper.setVisible(R.id.ll_three_img_3, false);
                    //初始化图片的高度根宽度
                    int aview =WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(),imgwidth);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                    layoutParams.height = aview/2;
                    layoutParams.width  = aview;
                    three_img_1.setLayoutParams(layoutParams);
                    three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoader.getInstance().displayImage(pics.isEmpty() ? data.getThumbnail() : pics.get(0),(ImageView) helper.getView(R.id.three_img_1),MyTool.getImageOptions());
                }else{
                    helper.setVisible(R.id.rl_post_sigleimg, true);
                    helper.setVisible(R.id.rl_post_content, false);
                    helper.setVisible(R.id.rl_post, false);

                    ImageView ivImg = helper.getView(R.id.single_img);
                    // With a thumbnail, img_video is shown and the thumbnail is cropped. Without
                    // one, this branch was entered because pics has exactly one entry, so
                    // pics.get(0) is in range and is shown stretched with FIT_XY.
                    if (!TextUtils.isEmpty(data.getThumbnail())){
                        helper.setVisible(R.id.img_video,true);
                        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageLoader.getInstance().displayImage(data.getThumbnail(),(ImageView) helper.getView(R.id.single_img),MyTool.getImageOptions());
                    } else {
                        helper.setVisible(R.id.img_video,false);
                        ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(pics.get(0),(ImageView) helper.getView(R.id.single_img),MyTool.getImageOptions());
                    }
                    // Within the single-image layout, ads swap the rl_zx1 footer for rl_ad1.
                    if (data.getIs_adv()==1){
                        helper.setVisible(R.id.rl_zx1, false);
                        helper.setVisible(R.id.rl_ad1, true);
                    }else{
                        helper.setVisible(R.id.rl_zx1, true);
                        helper.setVisible(R.id.rl_ad1, false);
                    }
                }

            } else if (pics.size() == 2) {
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, true);
                helper.setVisible(R.id.ll_three_img_3, false);

                //初始化图片的高度根宽度
                int aview =WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(),imgwidth/2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                layoutParams.height = aview*2/3;
                layoutParams.width  = aview;
                three_img_1.setLayoutParams(layoutParams);
                // The same LayoutParams object is given to both images, so they always share one
                // size.
                three_img_2.setLayoutParams(layoutParams);

                ImageLoader.getInstance().displayImage(pics.get(0),(ImageView) helper.getView(R.id.three_img_1),MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(pics.get(1),(ImageView) helper.getView(R.id.three_img_2),MyTool.getImageOptions());

            } else {
                helper.setVisible(R.id.three_img, true);
                helper.setVisible(R.id.ll_three_img_1, true);
                helper.setVisible(R.id.ll_three_img_2, true);
                helper.setVisible(R.id.ll_three_img_3, true);
                //初始化图片的高度根宽度
                int aview =WindowUtils.dp2px(three_img_1.getContext().getApplicationContext(),imgwidth/3);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) three_img_1.getLayoutParams();
                layoutParams.height = aview*2/3;
                layoutParams.width  = aview;
                three_img_1.setLayoutParams(layoutParams);
                three_img_2.setLayoutParams(layoutParams);
                three_img_3.setLayoutParams(layoutParams);

                ImageLoader.getInstance().displayImage(pics.get(0),(ImageView) helper.getView(R.id.three_img_1),MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(pics.get(1),(ImageView) helper.getView(R.id.three_img_2),MyTool.getImageOptions());
                ImageLoader.getInstance().displayImage(pics.get(2),(ImageView) helper.getView(R.id.three_img_3),MyTool.getImageOptions());
            }
        } else {
            // With no picture and no thumbnail, the row shows only the topic text in place of
            // images.
            helper.setVisible(R.id.three_img, false);
            helper.setVisible(R.id.rl_post_content, true);
            helper.setVisible(R.id.tv_topic_info, true);
            helper.setText(R.id.tv_topic_info, data.getTopic_info());
        }


        //评论上面的描述，价格广告值显示其中一个  标题右方
        TextView tv_sign1 = helper.getView(R.id.tv_sign1);
        // tv_sign2 shows verify_2_title and tv_sign1 shows verify_1_title when each is non-empty.
        // If tv_sign1 then reports GONE while tv_sign2 is visible, the second title is moved into
        // tv_sign1 and tv_sign2 is hidden, so a lone tag sits in the first slot.
        TextView tv_sign2 = helper.getView(R.id.tv_sign2);
        String verify_1_title = data.getVerify_1_title();
        String verify_2_title = data.getVerify_2_title();
        if (verify_2_title != null && !"".equals(verify_2_title)) {
            helper.setText(R.id.tv_sign2, verify_2_title);
            helper.setVisible(R.id.tv_sign2, true);
        }
        if (verify_1_title != null && !"".equals(verify_1_title)) {
            helper.setText(R.id.tv_sign1, verify_1_title);
            helper.setVisible(R.id.tv_sign1, true);
        }
        if (tv_sign1.getVisibility() == View.GONE && tv_sign2.getVisibility() == View.VISIBLE) {
            helper.setText(R.id.tv_sign1, verify_2_title);
            helper.setVisible(R.id.tv_sign1, true);
            helper.setVisible(R.id.tv_sign2, false);
        }

        // Both title views get the same text, because which of them is seen depends on whether the
        // post layout or the single-image layout was made visible above.
        helper.setText(R.id.tv_content, data.getTitle());
        helper.setText(R.id.tv_content1, data.getTitle());

        /**
         *是否是广告
         * - is_adv
         * - 1为广告
         */
        if (data.getIs_adv() == 1) {
            // Ads hide both post footers and show rl_ad. Ads with cover_type 9 also show their
            // summary in tv_topic_info, which replaces any topic text set earlier.
            helper.setVisible(R.id.rl_post, false);
            helper.setVisible(R.id.rl_zx, false);
            helper.setVisible(R.id.rl_ad, true);
            if (data.getCover_type() == 9){
                CINAPP.getInstance().logE("ConsultingListAdapter getIs_adv data.getIs_adv() == 1 "+data.getIs_adv()+", data.getSummary()  = "+data.getSummary());
                helper.setVisible(R.id.rl_post_content, true);
                helper.setVisible(R.id.tv_topic_info, true);
                helper.setText(R.id.tv_topic_info, data.getSummary());
            }
        } else if (data.getType() == 0) {
            // This test mirrors the image choice: a type 0 row with one picture or any thumbnail
            // used the single-image layout, so it gets the rl_zx footer. Every other type 0 row
            // uses rl_post.
            if (pics.size() != 1 && TextUtils.isEmpty(data.getThumbnail())) {
                helper.setVisible(R.id.rl_post, true);
                helper.setVisible(R.id.rl_zx, false);
            } else {
                helper.setVisible(R.id.rl_post, false);
                helper.setVisible(R.id.rl_zx, true);
                // Only authors of at most 15 characters also get the comment count: 12 reads and 3
                // comments give "12阅读･3评". A null or longer author gets "12阅读".
                if (data.getAuthor() != null && data.getAuthor().length() <= 15) {
                    helper.setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读" + "･" + data.getPcounts() + "评");
                } else {
                    helper.setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读");
                }
            }
            helper.setVisible(R.id.rl_ad, false);
            //设置作者
            helper.setText(R.id.tv_name, data.getAuthor());
            helper.setText(R.id.tv_zx_name, data.getAuthor());
            helper.setText(R.id.tv_zx_name1, data.getAuthor());
            //设置浏览数
            helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读" + "･" + data.getPcounts() + "评");
            helper.setText(R.id.tv_zx_reading_num, data.getReadcount() + "阅读" + "･" + data.getPcounts() + "评");
        } else if (data.getType() == 2) {//视频
            // Video posts always use the rl_post footer, with both read and comment counts.
            helper.setVisible(R.id.rl_post, true);
            helper.setVisible(R.id.rl_zx, false);
            helper.setVisible(R.id.rl_ad, false);
            //设置作者
            helper.setText(R.id.tv_name, data.getAuthor());
            helper.setText(R.id.tv_zx_name, data.getAuthor());
            helper.setText(R.id.tv_zx_name1, data.getAuthor());
            //设置浏览数
            helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读" + "･" + data.getPcounts() + "评");
            helper.setText(R.id.tv_zx_reading_num, data.getReadcount() + "阅读" + "･" + data.getPcounts() + "评");
        } else {
            // Any other type uses rl_zx with read counts only. It also sets three_img_1 to FIT_XY
            // after the image branch has chosen its scale type.
            helper.setVisible(R.id.rl_post, false);
            helper.setVisible(R.id.rl_zx, true);
            helper.setVisible(R.id.rl_ad, false);

            //设置作者
            helper.setText(R.id.tv_name, data.getAuthor());
            helper.setText(R.id.tv_zx_name, data.getAuthor());
            helper.setText(R.id.tv_zx_name1, data.getAuthor());
            three_img_1.setScaleType(ImageView.ScaleType.FIT_XY);
            //设置浏览数
            helper.setText(R.id.tv_reading_num, data.getReadcount() + "阅读");
            helper.setText(R.id.tv_zx_reading_num, data.getReadcount() + "阅读");
            helper.setText(R.id.tv_zx_reading_num1, data.getReadcount() + "阅读");
        }
    }



    /**
     * Holds the views of one item_videos_item cell for MyAdapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public View itemView;
        public RelativeLayout rl_video;
        public RelativeLayout rl_auther;
        public ImageView imageView;
        public ImageView imageView2;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.tv_title = itemView.findViewById(R.id.tv_title);
            this.rl_auther = itemView.findViewById(R.id.rl_auther);
            this.imageView = itemView.findViewById(R.id.imageView);
            this.imageView2 = itemView.findViewById(R.id.imageView2);
            this.rl_video = itemView.findViewById(R.id.rl_video);
        }
    }


    /**
     * Adapter for the horizontal strip of one video-list row. It reads titles and thumbnails from
     * mDataBean, and it uses mListData, which convert assigns after construction, only when a cell
     * is clicked.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public List<ConsultingList_DataBean>  mDataBean = new ArrayList<>();
        /**
         * Assigned directly by convert and read only in the click handler.
         */
        private GetVideoListData mListData;


        public MyAdapter(List<ConsultingList_DataBean> mDataBean){
            this.mDataBean = mDataBean;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videos_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            CINAPP.getInstance().logE("onBindViewHolder pingfen position =" + position);
            // The author row is hidden and imageView2 is shown on every bind, so recycled cells
            // all look the same.
            holder.rl_auther.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.VISIBLE);

            holder.tv_title.setText(mDataBean.get(position).getTitle());
            // Each cell is given a fixed size of dp2px(240) wide by dp2px(300) high, whatever its
            // content.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.height = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 300);
            layoutParams.width = WindowUtils.dp2px(holder.rl_video.getContext().getApplicationContext(), 240);
            holder.itemView.setLayoutParams(layoutParams);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mDataBean.get(position).getThumbnail(), holder.imageView, MyTool.getImageOptions());


            // position is captured at bind time. classid (tid) and id come from this strip's
            // mDataBean at that same index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras always carry page 1, type 0 and action NOMORE. position indexes
                    // into the list serialized as gs, which holds the same items in the same
                    // order.
                    Intent intent = new Intent(v.getContext(), VideoSwitchActivity.class);
                    Gson gson = new Gson();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putInt("page", 1);
                    bundle.putInt("classid", mDataBean.get(position).getTid());
                    bundle.putInt("type", 0);
                    bundle.putString("action", "NOMORE");
                    bundle.putInt("id", mDataBean.get(position).getId());
                    bundle.putString("gs", gson.toJson(mListData));
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One cell for each item in the list that convert handed in.
            return mDataBean.size();
        }
    }


    /**
     * Gives every cell space px on the left and bottom, except that the first cell gets no left
     * offset. With a space of 5, cells sit 5 px apart and the first one starts flush with the
     * strip.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public int space ;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }



        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;

            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = 0;

            }
        }
    }


}
