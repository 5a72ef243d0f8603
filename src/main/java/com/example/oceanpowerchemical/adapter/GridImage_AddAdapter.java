/*
 * Counts one cell per SelectMediaData and adds an "add" cell at index list.size() while showAdd
 * holds. Binding tells the two kinds apart by position alone and resets the listeners of a
 * recycled view for its new role. A media cell takes its path and video flag from its LocalMedia
 * when it has one, and otherwise from the item's updated path and type. The list is shared with
 * callers through the constructor, setList and getList, and the delete mark removes entries from
 * that shared list.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the media picked for a post (gv_filter_image cells). With an add listener, an "add"
 * cell follows the media while fewer than selectMax are picked. A cell's delete mark removes it
 * from the list; a tap on a cell goes to the item listener.
 */
public class GridImage_AddAdapter extends RecyclerView.Adapter<GridImage_AddAdapter.ViewHolder> {
    /**
     * The same object the caller passed in or got from getList, so a removal through the delete
     * mark also changes the caller's list.
     */
    public List<SelectMediaData> list = new ArrayList<>();
    public Context context;
    public LayoutInflater mInflater;
    public onAddPicClickListener mOnAddPicClickListener;
    public OnItemClickListener mItemClickListener;
    /**
     * Limits only the add cell: with the default 9, three items give four cells, while nine items
     * give nine cells and no add cell.
     */
    public int selectMax = 9;
    /**
     * The kind of media the grid was made for (SelectMediaData.type: 1 images), 0 for mixed.
     */
    public int type;

    public GridImage_AddAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this(context, mOnAddPicClickListener, null, 0);
    }

    public GridImage_AddAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<SelectMediaData> list, int type) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        // A null argument keeps the empty list created with the field.
        if (list != null) {
            this.list = list;
        }
        this.type = type;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself; the caller notifies.
     */
    public void setList(List<SelectMediaData> list) {
        this.list = list;
    }

    public List<SelectMediaData> getList() {
        return list;
    }

    private boolean showAdd() {
        // Example: a listener, five items and selectMax 9 give true, so getItemCount reports six.
        return mOnAddPicClickListener != null && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return showAdd() ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position list.size() only exists when showAdd counted the extra cell, so this is the add
        // cell.
        if (position == list.size()) {
            holder.mImg.setImageResource(R.mipmap.ic_add_image);
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.ll_del.setVisibility(View.INVISIBLE);
            holder.img_video.setVisibility(View.GONE);
            holder.tv_duration.setVisibility(View.GONE);
            // Clears the click listener left on a recycled media cell, so a tap on the add cell
            // does not reach the item listener.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The reverse case: a recycled add cell would otherwise keep the add click on its image.
        holder.mImg.setOnClickListener(null);
        holder.mImg.setClickable(false);
        SelectMediaData item = list.get(position);
        LocalMedia media = item.getmLocalMedia();
        // These defaults apply to items without LocalMedia: the updated path is loaded, and type
        // 11 counts as video.
        String path = item.getUpdatedPath();
        boolean video = item.type == 11;
        if (media != null) {
            // When the media was compressed, the compressed file is shown instead of the original.
            path = media.isCompressed() ? media.getCompressPath() : media.getPath();
            video = PictureMimeType.isPictureType(media.getPictureType()) == PictureConfig.TYPE_VIDEO;
            // Duration text is only set when LocalMedia exists; the next lines hide it otherwise,
            // so a recycled cell's old duration never shows.
            holder.tv_duration.setText(DateUtils.timeParse(media.getDuration()));
        }
        holder.img_video.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.tv_duration.setVisibility(video && media != null ? View.VISIBLE : View.GONE);
        // The color placeholder fills the cell until Glide has loaded the path.
        Glide.with(holder.itemView.getContext()).load(path)
                .apply(new RequestOptions().centerCrop().placeholder(R.color.color_f6)).into(holder.mImg);
        holder.ll_del.setVisibility(View.VISIBLE);
        holder.ll_del.setOnClickListener(v -> {
            // Read at click time, since earlier deletions shift rows; the bound check keeps an
            // out-of-date index from reaching list.remove.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds the rows after the removed one, so the positions their click handlers
                // use stay current.
                notifyItemRangeChanged(index, getItemCount());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // This may be RecyclerView.NO_POSITION, which is passed on unchanged.
                mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    /**
     * Holds the views of one gv_filter_image cell, looked up once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public LinearLayout ll_del;
        public TextView tv_duration;
        public ImageView img_video;

        public ViewHolder(View view) {
            super(view);
            img_video = view.findViewById(R.id.img_video);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }
}
