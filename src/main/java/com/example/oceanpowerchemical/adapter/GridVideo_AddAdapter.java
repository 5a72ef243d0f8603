/*
 * Shows a RecyclerView grid of picked media (SelectMediaData), each cell with a thumbnail, a
 * duration label and a delete area. While the list is empty, the grid shows a single add tile
 * instead. Tapping the add tile calls onAddPicClickListener, and tapping an item calls the
 * optional OnItemClickListener with its adapter position. The delete area sends a GET with the
 * item's id and the app's access values through the application's Volley queue. On either reply or
 * error, the item is removed from the list and the grid is notified. The constructor and setList
 * keep the list object they are given, so these removals also change the caller's list.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridVideo_AddAdapter extends RecyclerView.Adapter<GridVideo_AddAdapter.ViewHolder> {
    /**
     * View type of the add tile, chosen only when the list is empty.
     */
    public static final int TYPE_CAMERA = 1;
    /**
     * View type of a media cell.
     */
    public static final int TYPE_PICTURE = 2;
    public LayoutInflater mInflater;
    /**
     * Starts as an empty list, so getItemCount works even when no list is passed in.
     */
    public List<SelectMediaData> list = new ArrayList<>();

    public Context context;
    public onAddPicClickListener mOnAddPicClickListener;

    public GridVideo_AddAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /** The kind of media the grid was made for (SelectMediaData.type), as in GridImage_AddAdapter. */
    public int type;

    public GridVideo_AddAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<SelectMediaData> list, int type) {
        this(context, mOnAddPicClickListener);
        // A null list keeps the empty default instead of replacing it.
        if (list != null) {
            this.list = list;
        }
        this.type = type;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Maximum item count, 9 by default and changed through setSelectMax.
     */
    public int selectMax = 9;

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<SelectMediaData> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one cell, the add tile. Otherwise there is one cell per item
        // and no add tile: 0 items give 1 cell, 3 items give 3 cells.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout. onBindViewHolder then switches which of its parts
        // are visible.
        View view = mInflater.inflate(R.layout.gv_filter_image, parent,
                false);
        GridVideo_AddAdapter.ViewHolder viewHolder = new GridVideo_AddAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * The position is not used; only the list being empty matters. So with no items, the single
     * cell at position 0 is the add tile.
     */
    private boolean isShowAddItem(int position) {
        return list.size() == 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        //列表为空时，显示添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.ic_add_image);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });

            // The delete area and the video badge are hidden here because a recycled media cell
            // may have shown them.
            viewHolder.mImg.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            viewHolder.img_video.setVisibility(View.GONE);

        } else {

            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界，通过这样避免这个问题
                    if (index != RecyclerView.NO_POSITION) {
                        // delVideo receives the index but keeps the item object itself, because
                        // the server reply can arrive after other rows have moved.
                        delVideo(list.get(index).getId(), index);
                    }
                }
            });
            LocalMedia media = list.get(position).getmLocalMedia();
            int mimeType = media.getMimeType();

            String updatedPath = list.get(position).getUpdatedPath();

            String path = "";
            if (media.isCompressed()) {
                path = media.getCompressPath();
                long length = new File(path).length() / 1024;
                path = length + "k";
            } else {
                path = media.getPath();
            }

            // The picture type decides whether the video badge and the duration label are shown.
            int chooseModel = PictureMimeType.isPictureType(media.getPictureType());
            long duration = media.getDuration();

            viewHolder.img_video.setVisibility(chooseModel == PictureConfig.TYPE_VIDEO ? View.VISIBLE : View.GONE);
            viewHolder.tv_duration.setVisibility(chooseModel == PictureConfig.TYPE_VIDEO ? View.VISIBLE : View.GONE);
            // Audio shows the duration label even when the line above hid it, and uses the audio
            // icon. Every other type uses the video icon.
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.tv_duration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                StringUtils.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            }
            // The LocalMedia duration is turned into display text by the picture library's
            // DateUtils.timeParse.
            viewHolder.tv_duration.setText(DateUtils.timeParse(duration));

            // Audio has no frame to show, so it gets a fixed placeholder. Other media are loaded
            // by Glide from the updated path, center-cropped, with a colour placeholder while
            // loading and disk caching of both the source and the result.
            if (mimeType == PictureMimeType.ofAudio()) {
                viewHolder.mImg.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext())
                        .load(updatedPath)
                        .apply(options)
                        .into(viewHolder.mImg);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it reflects any moves since the
                        // row was bound.
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public LinearLayout ll_del;
        public TextView tv_duration;
        public ImageView img_video;

        public ViewHolder(View view) {
            super(view);
            img_video = view.findViewById(R.id.img_video);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }


    public OnItemClickListener mItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }


    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    /**
     * Asks the server to delete the upload with the given id, then removes the item from the grid
     * whatever the outcome. A non-success code or an unparsable reply only adds a toast. A network
     * error also removes the item, then shows the error text.
     */
    private void delVideo(String videoId, final int index) {
        // The application's request queue is shared by all deletes.
        RequestQueue queue = CINAPP.getInstance().getRequestQueue();
        // The item object is kept rather than the index, because the list can change before the
        // response arrives.
        final SelectMediaData item = list.get(index);

        CINAPP.getInstance().logE("delVideo", " videoId = " + videoId);
        String url = "https://api.example/index.php/topic1/User/delUploadObject?uploadid=";
        String getArticleUrl = url + videoId + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();

        //写一个StringRequest，利用string请求方式从服务器获取返回结果
        Request<String> stringRequest = new StringRequest(
                Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getArticleUrl),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("delVideo", "success,response = " + response);
                        // A null result means the reply could not be turned into ReturnData, so
                        // the generic error message is shown.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);

                        if (returnData == null) {
                            AndroidTool.showToast(context, context.getString(R.string.error_message));
                        } else {
                            if (returnData.getCode() != Constant.Success) {
                                AndroidTool.showToast(context, "云端删除失败！" + returnData.getMsg());
                            }
                        }
                        // The row is looked up again, as earlier removals may have shifted it.
                        int pos = list.indexOf(item);
                        if (pos != -1) {
                            list.remove(pos);
                            notifyItemRemoved(pos);
                            // Rows from the removed position onward are rebound so their cells
                            // match their new indexes. For example, removing index 1 from 4 items
                            // leaves 3 and calls notifyItemRangeChanged(1, 3).
                            notifyItemRangeChanged(pos, list.size());
                        }
                        CINAPP.getInstance().logE("delete position:", pos + "--->" + "remove after:" + list.size());
                    }

                }


                //定义回调方法处理获取错误返回的错误信息
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The item is removed locally even though the server call failed.
                int pos = list.indexOf(item);
                if (pos != -1) {
                    list.remove(pos);
                    notifyItemRemoved(pos);
                    notifyItemRangeChanged(pos, list.size());
                }

                CINAPP.getInstance().logE("delVideo", "error,response = " + error.getMessage());

                AndroidTool.showToast(context, "云端删除失败！" + error.getMessage());
            }
        });
        // The first attempt waits 5500 ms. With a backoff multiplier of 1.0, Volley doubles the
        // timeout on each of the 3 retries, giving 5500, 11000, 22000 and 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));

        queue.add(stringRequest);
    }
}
