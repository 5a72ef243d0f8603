/*
 * Backs a grid of ImageGridData.Images for a BaseAdapter view, inflating a new row on every
 * getView call. An entry with a non-empty image id shows a bitmap loaded from its path, plus a
 * delete area. An entry with an empty id shows the add image instead. Deleting removes the entry
 * from the list, redraws the grid and posts a "DelImg" FirstEvent on the default EventBus so
 * another component can react.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageGridAdapter extends BaseAdapter {
    public Context context;
    public List<ImageGridData.Images> images = new ArrayList<>();

    public ImageGridAdapter(Context context, List<ImageGridData.Images> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Replaces the list reference and redraws; from then on the grid reads the caller's list
     * directly.
     */
    public void update(List<ImageGridData.Images> hData) {
        images = hData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        CINAPP.getInstance().logE("aaa", "imgs.size()=====" + images.size());
        if (images.size() == 9) {
            return 9;
        }
        return (images.size());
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
    public synchronized View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is ignored, so no state carries over
        // from a recycled row.
        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_image_grid_layout, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.img_main);
        holder.item_grida_del = (ImageView) convertView.findViewById(R.id.item_grida_del);
        holder.ll_del = (LinearLayout) convertView.findViewById(R.id.ll_del);
        if (position >= 9) {
            holder.image.setVisibility(View.GONE);
        }

        // An empty id marks the add tile. getImgId must not be null here, since equals is called
        // on it.
        if (!images.get(position).getImgId().equals("")) {
            // Load failures, including OutOfMemoryError, are only printed. The image view is then
            // left without a bitmap while the delete area still shows.
            try {
                holder.image.setImageBitmap(MyTool.getImage(images.get(position).getImgPath()));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            holder.ll_del.setVisibility(View.VISIBLE);
        } else {
            holder.image.setImageResource(R.mipmap.ic_add_image);
            holder.ll_del.setVisibility(View.GONE);
        }

        // The delete area and the small delete icon do the same thing: remove the entry at this
        // row's position, redraw the grid, and post the "DelImg" event.
        holder.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FirstEvent("DelImg", "0"));
            }
        });
        holder.item_grida_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FirstEvent("DelImg", "0"));
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public ImageView image, item_grida_del;
        public LinearLayout ll_del;
    }
}
