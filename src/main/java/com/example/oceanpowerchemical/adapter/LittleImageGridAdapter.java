/*
 * Backs an image-picking grid in which each entry shows either a local image loaded from its path
 * or, when its id is empty, the add-image placeholder. Tapping an entry's delete control removes
 * it from the list, redraws the grid and posts a DelImg event on the default EventBus so
 * subscribers can update their own state. The list given to the constructor or to update is held
 * by reference, so removals also change the caller's list.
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

/**
 * 图片上传使用
 *
 */
public class LittleImageGridAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        CINAPP.getInstance().logE("aaa", "imgs.size()=====" + images.size());
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;

    }

    public Context context;
    public List<ImageGridData.Images> images = new ArrayList<>();

    public LittleImageGridAdapter(Context context, List<ImageGridData.Images> imgs) {
        this.context = context;
        images = imgs;
    }

    public void update(List<ImageGridData.Images> imgs) {
        images = imgs;
        notifyDataSetChanged();
    }

    @Override
    public synchronized View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout_little, parent, false);
        ViewHolder item = new ViewHolder();
        item.image = (ImageView) view.findViewById(R.id.img_main);
        item.item_grida_del = (ImageView) view.findViewById(R.id.item_grida_del);
        item.ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        // An empty image id marks the placeholder cell, which has no delete control; a non-empty
        // id is expected to come with a loadable path.
        if (!images.get(position).getImgId().equals("")) {    //根据路径加载图片
            try {
                // Read errors and OutOfMemoryError are caught and printed, which leaves the cell
                // without a bitmap while its delete control still shows.
                item.image.setImageBitmap(MyTool.getImage(images.get(position).getImgPath()));


            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError et) {
                et.printStackTrace();
            }

            item.ll_del.setVisibility(View.VISIBLE);
        } else {
            item.image.setImageResource(R.mipmap.ic_add_image);
            //设置删除按钮隐藏
            item.ll_del.setVisibility(View.GONE);
        }

        // Both delete views act the same way; position is captured when the row is built, so it
        // refers to this row's entry until the grid redraws.
        item.ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                // The "0" payload is constant, so listeners learn only that some image was
                // deleted, not which one.
                EventBus.getDefault().post(new FirstEvent("DelImg", "0"));
            }
        });
        //删除按钮的监听器
        item.item_grida_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FirstEvent("DelImg", "0"));
            }
        });
        return view;
    }

    public class ViewHolder {
        public ImageView image;
        public ImageView item_grida_del;
        public LinearLayout ll_del;
    }

}
