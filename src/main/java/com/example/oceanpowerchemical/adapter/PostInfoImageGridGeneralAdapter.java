/*
 * Shows a post's pictures as a grid of square thumbnails, optionally followed by a video cover as
 * the last cell. The URL list comes from the constructor or updata. setImgObj appends the video's
 * cover URL and keeps the video object, and getView and its click handler use that object to treat
 * the final cell as the video. With type 1 every URL is shown, and taps open a full-screen image
 * pager or the video screen. Otherwise at most three cells are shown and taps do nothing.
 * Thumbnails load through the shared ImageLoader with a resize query added.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostInfoImageGridGeneralAdapter extends BaseAdapter {
    public List<String> images = new ArrayList<>();

    /**
     * Side length in pixels used for both the width and the height of each thumbnail, so every
     * cell is square.
     */
    public int imgwidth;
    public Context context;

    /**
     * Display mode: 1 shows all images and reacts to taps; any other value caps the grid at three
     * cells and ignores taps.
     */
    public int type;
    /**
     * Video attached to the post; when non-null, the last URL in images is its cover and that cell
     * opens the video instead of the pager.
     */
    public ImgObj imgObj;
    public PostInfoImageGridGeneralAdapter(Context context, List<String> images, int imgwidth,int type) {
        this.context = context;
        this.images = images;
        this.imgwidth = imgwidth;
        this.type=type;
    }

    /**
     * Swaps in a new list reference and redraws the grid; imgObj is left as it was.
     */
    public void updata(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ImgObj getImgObj() {
        return imgObj;
    }

    /**
     * Appends the cover URL at the end so it becomes the last cell, creating the list first if
     * none was supplied; each call appends one more URL.
     */
    public void setImgObj(ImgObj imgObj) {
        if (images==null){
            images=new ArrayList<>();
        }
        this.imgObj = imgObj;
        images.add(imgObj.getUrl());

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 5 URLs give 5 cells with type 1, but 3 cells with type 0; 2 URLs give 2
        // cells either way.
        if (type==1){
            return images.size();
        }else {
            if (images.size() > 3) {
                return 3;
            } else {
                return images.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pposition, View convertView, final ViewGroup parent) {
        final int position = pposition;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_main);
            holder.del = (ImageView) convertView
                    .findViewById(R.id.item_grida_del);
            holder.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled cell may still show the play icon from an earlier position, so both overlays
        // are hidden first and re-shown below only when needed.
        holder.del.setVisibility(View.GONE);
        holder.img_video.setVisibility(View.GONE);
        // Copies the current margins into RelativeLayout params, then forces the square size
        // before applying them.
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(
                holder.image.getLayoutParams());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mlp);
        lp.width = imgwidth;
        lp.height = imgwidth;
        holder.image.setLayoutParams(lp);
        String url = images.get(position);

        // URLs that already carry a resize directive are left alone; others get a width-320
        // processing query, e.g. "a.jpg" becomes "a.jpg?x-oss-process=image/resize,w_320".
        if (!url.contains("resize")) {
            url = url + "?x-oss-process=image/resize,w_320";
        }
        ImageLoader.getInstance().displayImage(url, holder.image, MyTool.getImageOptions());
        // 最后一项是视频封面时显示播放图标
        if (imgObj!=null&&position==images.size()-1) {
            holder.img_video.setVisibility(View.VISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看大图
                if (type==1) {

                    // With a video, the last cell launches the video screen for imgObj's id. Other
                    // cells open the pager on a copy of the list with the cover dropped, so the
                    // pager sees only photos.
                    if (imgObj!=null){
                        if (position==images.size()-1){
                            Intent intent1=new Intent(context, VideoSwitchActivity.class);
                            intent1.putExtra("position",0);
                            intent1.putExtra("classid",7);
                            intent1.putExtra("FromDeepLink", 1);
                            intent1.putExtra("playid",imgObj.getId());
                            context.startActivity(intent1);
                        }else{
                            ArrayList<String> list=new ArrayList<>();
                            list.addAll(images);
                            // Removes by index the last element, the cover; because the cover is
                            // last, the photo indices still match position.
                            list.remove(images.size()-1);
                            Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls",list);
                            intent.putExtra("image_index", position);
                            context.startActivity(intent);
                        }
                    }else {
                        // Without a video, the full list is passed as is and the tapped position
                        // is the start index.
                        Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) images);
                        intent.putExtra("image_index", position);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the three image views looked up once per inflated cell and stored as the view's tag.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView del;
        public ImageView img_video;
    }
}
