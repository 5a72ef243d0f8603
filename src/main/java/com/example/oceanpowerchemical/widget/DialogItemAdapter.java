/*
 * Feeds a list of post comments to an AdapterView, one row per comment. Each row shows the user
 * name, an avatar loaded through ImageLoader, the time, the content, and a badge when is_verify is
 * positive. Rows are recycled through a ViewHolder stored as the view tag, so the lookups run only
 * once per inflated row.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 帖子评论
 */
public class DialogItemAdapter extends BaseAdapter{
	public List<GetPostCommentList.DataBean> list;
	public LayoutInflater inflater;

	public DialogItemAdapter(Context context, List<GetPostCommentList.DataBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// A position equal to the count yields null instead of an exception. getCount already
		// dereferences list, so the null check after this one never guards a real call.
		if(position == getCount()){
			return null;
		}
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated and its views are cached in a holder. A recycled row reuses the
		// holder from its tag, so every field below must be reset for each position.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.dialog_item, null);
			holder.typeTextview = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.icon_comment = (ImageView) convertView.findViewById(R.id.icon_comment);
			holder.img_sign = (ImageView)convertView.findViewById(R.id.img_sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.typeTextview.setText(list.get(position).getUsername());
		ImageLoader.getInstance().displayImage(list.get(position).getUseravatar(), holder.icon_comment,MyTool.getImageOptions());
		// Both branches are needed because a recycled row keeps the badge visibility of the
		// comment it last showed.
		if(list.get(position).getIs_verify() >0){
			holder.img_sign.setVisibility(View.VISIBLE);
		}else {
			holder.img_sign.setVisibility(View.GONE);
		}
		holder.tv_time.setText(list.get(position).getCtime());
		holder.tv_content.setText(list.get(position).getContent());
		return convertView;
	}
	public static class ViewHolder {
		public TextView tv_time,tv_content,typeTextview;
		public ImageView img_sign;
		public ImageView icon_comment;
	}
}
