/*
 * Binds a list of ImgObj entries into square thumbnail cells, loading each entry's URL with the
 * shared image options. type 1 shows every entry, while other values cap the grid at three cells.
 * A tap on a cell runs an empty listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridObjectAdapter extends BaseAdapter {
    public Context context;
    public List<ImgObj> images= new ArrayList<ImgObj>();
    public int imgwidth;
    public int type;
    
    public ImageGridObjectAdapter(Context context, List<ImgObj> images ,int imgwidth, int type) {
        this.context = context;
        this.images = images;
        this.imgwidth = imgwidth;
        this.type = type;
    }

    /**
     * Swaps the backing list and redraws; the grid reads the new list on the next getView.
     */
    public void updata(List<ImgObj> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (type == 1) {
            return images.size();
        } else {
            // Example: five entries with type 2 give three cells; with type 1 they give five.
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

    public class ViewHolder{
        public ImageView image;
        public ImageView del;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate( R.layout.item_image_grid_layout, null);
            holder.image = (ImageView) convertView.findViewById(R.id.img_main);
            holder.del = (ImageView) convertView.findViewById(R.id.item_grida_del);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Hidden on every bind so that a recycled row never shows a delete icon.
        holder.del.setVisibility(View.GONE);
        // Copies the current params to keep the margins, then forces a square of imgwidth by
        // imgwidth.
        ViewGroup.MarginLayoutParams hParams=new ViewGroup.MarginLayoutParams(holder.image.getLayoutParams());
        RelativeLayout.LayoutParams ps=new RelativeLayout.LayoutParams(hParams);
        ps.height=imgwidth;
        ps.width=imgwidth;

        holder.image.setLayoutParams(ps);

        // Only the URL of each ImgObj is used; position i is below getCount, which never exceeds
        // the list size, so it is a valid index.
        ImageLoader.getInstance().displayImage(images.get(i).getUrl(), holder.image, MyTool.getImageOptions());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        return convertView;
    }
}
