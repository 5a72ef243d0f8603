/*
 * Shows a list of named options and reports a tapped option, with a caller-supplied type number,
 * to the registered listener. The caller fills the list through the constructor or setmData and
 * passes the option currently chosen. Binding paints that option's row in the highlight colour, or
 * the first row when nothing is chosen, and every other row black. Clicks go to
 * onItemClickListener, which must be set before a row is tapped.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.RettypesData;

import java.util.ArrayList;
import java.util.List;

public class JifenJiluSelAdapter extends RecyclerView.Adapter<JifenJiluSelAdapter.ViewHolder> {

    public Context mContext;
    //定义数据
    public List<RettypesData.ItemBean> mData = new ArrayList<>();
    /**
     * Number handed back unchanged in each click callback, so one listener can tell several lists
     * apart.
     */
    public int type;
    /**
     * Currently chosen option, matched to rows by name; null means the first row is highlighted.
     */
    public RettypesData.ItemBean selData;

    public JifenJiluSelAdapter(Context context) {
        mContext = context;
    }

    public JifenJiluSelAdapter(Context context, List<RettypesData.ItemBean> mData, RettypesData.ItemBean selData, int type) {
        mContext = context;
        this.mData = mData;
        this.selData = selData;
        this.type = type;
    }

    public List<RettypesData.ItemBean> getmData() {
        return mData;
    }

    //设置数据
    public void setmData(List<RettypesData.ItemBean> mData, RettypesData.ItemBean selData, int type) {
        // Replaces the list reference, the chosen option and the type together, then redraws every
        // row so the highlight follows the new choice.
        this.mData = mData;
        this.selData = selData;
        this.type = type;
        notifyDataSetChanged();    //通知RecyclerView进行更新
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jifen_jilu_sel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reset to black first, because rows are reused and may still carry the highlight from an
        // earlier item.
        holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.black));
        holder.tv_title.setText(mData.get(position).getName());
        if (selData == null) {
            if (position == 0) {
                holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.color_login));
            }
        } else {
            if (mData.get(position).getName().equals(selData.getName())) {
                holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.color_login));
            }
        }
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped row is recoloured here; rows highlighted earlier keep their
                // colour until they are bound again.
                holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.color_login));
                onItemClickListener.onItemClick(type, mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int type, RettypesData.ItemBean itemBean);
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

}
