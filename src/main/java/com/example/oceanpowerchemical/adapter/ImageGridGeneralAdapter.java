/*
 * Shows a grid of image URLs as square thumbnails and, on tap, opens them in a full-screen pager.
 * The list can also carry a video entry. setImgObj appends the video's cover URL as the last item.
 * From then on, getView marks the last cell with a video badge, and a tap on that cell starts the
 * video screen instead of the pager. type controls both behaviours: only type 1 reacts to taps and
 * shows every item, while other values cap the grid at three cells.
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

public class ImageGridGeneralAdapter extends BaseAdapter {
    public Context context;
    public List<String> images= new ArrayList<>();
    public int imgwidth;
    public int type;
    /**
     * Set only by setImgObj; while it is non-null, the last URL in images is treated as the video
     * cover.
     */
    public ImgObj imgObj;

    public ImageGridGeneralAdapter(Context context, List<String> images, int imgwidth, int type) {
        this.context = context;
        this.images = images;
        this.imgwidth = imgwidth;
        this.type = type;
    }

    /**
     * Swaps in a new list and redraws; imgObj stays set, so the new list's last URL is then
     * treated as the video cover.
     */
    public void updata(List<String> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    public ImgObj getImgObj() {
        return imgObj;
    }

    /**
     * Appends the cover URL after the existing images, so call it once the list is in place; each
     * call appends one more URL.
     */
    public void setImgObj(ImgObj imgObj) {
        if (images == null) {
            images = new ArrayList<>();
        }
        this.imgObj = imgObj;
        this.images.add(imgObj.getUrl());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with six URLs, type 1 gives six cells and any other type gives three.
        if (type == 1) {
            return images.size();
        } else {
            if (images.size() > 3) {
                return 3;
            } else {
                return images.size();
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView del;
        public ImageView img_video;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate( R.layout.item_image_grid_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_main);
            holder.del = (ImageView) convertView.findViewById(R.id.item_grida_del);
            holder.img_video = (ImageView) convertView.findViewById(R.id.img_video);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show icons from an earlier item, so both are hidden on every
        // bind and the badge is shown again below only for the video cell.
        holder.del.setVisibility(View.GONE);
        holder.img_video.setVisibility(View.GONE);
        // Copying the current params keeps the image's margins, while the new size forces a square
        // of imgwidth by imgwidth.
        ViewGroup.MarginLayoutParams hParams = new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(hParams);
        ps.height = imgwidth;
        ps.width = imgwidth;

        holder.image.setLayoutParams(ps);

        ImageLoader.getInstance().displayImage(images.get(i), holder.image, MyTool.getImageOptions());

        if (imgObj != null && i == images.size() - 1) {
            holder.img_video.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    if (imgObj != null) {
                        if (i == images.size() - 1) {
                            Intent intent_video = new Intent(context, VideoSwitchActivity.class);
                            intent_video.putExtra("position", 0);
                            intent_video.putExtra("classid", 7);
                            intent_video.putExtra("FromDeepLink", 1);
                            intent_video.putExtra("playid", imgObj.getId());
                            context.startActivity(intent_video);
                        }
                        else {
                            // The pager gets the photos without the trailing cover; for example,
                            // for [a, b, c, cover], tapping b sends [a, b, c] with index 1, which
                            // stays valid because the cover is last.
                            ArrayList<String> mlist = new ArrayList<>();
                            mlist.addAll(images);
                            mlist.remove(images.size() - 1);

                            Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", mlist);
                            intent.putExtra("image_index", i);
                            context.startActivity(intent);
                        }
                    }
                    else {
                        Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                        // The cast requires the list given to the adapter to be an ArrayList.
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) images);
                        intent.putExtra("image_index", i);
                        context.startActivity(intent);
                    }
                }
            }
        });

        return convertView;
    }
}
