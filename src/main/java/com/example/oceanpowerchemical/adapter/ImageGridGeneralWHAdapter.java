/*
 * Works like the square thumbnail grid, but each cell gets a separate width and height, and there
 * is no video entry. With type 1, every URL is shown and a tap opens the full-screen pager at the
 * tapped index. Any other type caps the grid at three cells and ignores taps.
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
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridGeneralWHAdapter extends BaseAdapter {
    public Context context;
    public List<String> images= new ArrayList<>();
    public int imgwidth;
    public int type;
    public int imgheight;

    public ImageGridGeneralWHAdapter(Context context, List<String> images, int imgwidth, int imgheight, int type) {
        this.context = context;
        this.images = images;
        this.imgwidth = imgwidth;
        this.imgheight = imgheight;
        this.type = type;
    }

    /**
     * Replaces the list and redraws; later clicks send this new list to the pager.
     */
    public void updata(List<String> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (type == 1) {
            return images.size();
        } else {
            // Example: eight URLs with type 0 give a count of three, so only the first three are
            // bound.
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
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate( R.layout.item_image_grid_wh_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_main);
            holder.del = (ImageView) convertView.findViewById(R.id.item_grida_del);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The delete icon is hidden on each bind because the row may be a recycled one.
        holder.del.setVisibility(View.GONE);
        // Keeps the image's existing margins while giving it imgwidth by imgheight.
        ViewGroup.MarginLayoutParams hParams = new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(hParams);
        ps.height = imgheight;
        ps.width = imgwidth;

        holder.image.setLayoutParams(ps);

        ImageLoader.getInstance().displayImage(images.get(i), holder.image, MyTool.getImageOptions());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                    // The cast requires the list given to the adapter to be an ArrayList.
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) images);
                    intent.putExtra("image_index", i);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
