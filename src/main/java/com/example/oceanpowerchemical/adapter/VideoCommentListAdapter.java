/*
 * Shows video comments, each with author, support count, time, content, avatar, a liked or unliked
 * support icon and an inline block of its replies. convert fills the row and hands the reply list
 * to getReplyView. getReplyView inflates one reply view per entry into the row's LinearLayout and
 * posts a "ReplyComment" FirstEvent on EventBus when a reply is tapped. Taps on the view, support,
 * content and main areas of a comment are routed to the base adapter's child-click listener. The
 * nested ListViewAdapter, with its ListData holder, renders the same reply layout for a ListView.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.VideoCommentListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCommentListAdapter extends BaseQuickAdapter<VideoCommentListData.DataBean, BaseViewHolder> {

    public VideoCommentListAdapter(List<VideoCommentListData.DataBean> data) {
        super(R.layout.item_video_comment, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VideoCommentListData.DataBean dataBean) {
        helper.setText(R.id.tv_auther, dataBean.getUsername());
        helper.setText(R.id.tv_support, "" + (dataBean.getSupport()) );
        helper.setText(R.id.tv_reply_time, dataBean.getTime() + "･评论");
        helper.setText(R.id.tv_content, dataBean.getContent());

        LinearLayout ll_list = (LinearLayout) helper.getView(R.id.ll_list);
        // tv_support holds both the count text and the icon, which goes on its left through
        // setCompoundDrawablesWithIntrinsicBounds; both branches set an icon, so a recycled row
        // never keeps the previous comment's icon.
        final TextView support = (TextView) helper.getView(R.id.tv_support);
        // Only ifsupport == 1 shows the "on" icon; any other value, 0 included, shows "off".
        if (dataBean.getIfsupport() == 1) {
            Drawable drawable_top = support.getResources().getDrawable(R.mipmap.ic_comment_support_on);
            support.setCompoundDrawablesWithIntrinsicBounds(drawable_top, null, null, null);
        } else {
            Drawable drawable_top = support.getResources().getDrawable(R.mipmap.ic_comment_support_off);
            support.setCompoundDrawablesWithIntrinsicBounds(drawable_top, null, null, null);
        }

        ImageLoader.getInstance().displayImage(dataBean.getAvatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        // The reply list is expected to be non-null, since size() is called on it directly. A
        // non-empty list shows rl_reply and rebuilds its rows; an empty one hides the whole reply
        // block.
        if (dataBean.getReturn_reply().size() > 0) {
            helper.getView(R.id.rl_reply).setVisibility(View.VISIBLE);
            // Passes the comment's id and play id along, so each reply's click can report which
            // comment and video it belongs to.
            getReplyView(ll_list, dataBean.getReturn_reply(), dataBean.getReturn_reply().size(),dataBean.getId(),dataBean.getPlay_id());
            TextView tv_view = (TextView) helper.getView(R.id.tv_view);
            tv_view.setVisibility(View.GONE);
        } else {
            helper.getView(R.id.rl_reply).setVisibility(View.GONE);
        }

        // Clicks on these four child views reach the adapter's OnItemChildClickListener together
        // with the row position, which lets the listener tell which part of the comment was
        // tapped.
        helper.addOnClickListener(R.id.tv_view);
        helper.addOnClickListener(R.id.tv_support);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.rl_main);
    }

    /**
     * Rebuilds the layout from scratch. Earlier children are removed first because the row may be
     * recycled from another comment, then size reply views are inflated from data. size must not
     * exceed data.size(), or get(i) throws; convert passes the list's own size. tid and playId are
     * final so the click listeners can capture them.
     */
    public void getReplyView(LinearLayout layout, final List<VideoCommentListData.DataBean> data, int size,final int tid,final int playId) {
        layout.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Inflating with a null parent skips the layout root's own params; the LinearLayout
            // gives the view its default params when addView runs.
            View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.item_video_comment_reply, null);
            TextView tv_username = (TextView) view.findViewById(R.id.tv_username);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            TextView tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
            TextView tv_reply_username = (TextView) view.findViewById(R.id.tv_reply_username);

            tv_username.setText(data.get(i).getUsername());
            tv_content.setText(data.get(i).getContent());
            // A null or empty reply_username means there is no target user, so the label and name
            // are hidden; otherwise both are shown with the name. Both branches set visibility, so
            // a reused reply view never keeps a stale state.
            if (data.get(i).getReply_username() == null || data.get(i).getReply_username().equals("")) {
                tv_huifu.setVisibility(View.GONE);
                tv_reply_username.setVisibility(View.GONE);
            } else {
                tv_huifu.setVisibility(View.VISIBLE);
                tv_reply_username.setVisibility(View.VISIBLE);
                tv_reply_username.setText(data.get(i).getReply_username());
            }
            // Copying i into a final local lets the anonymous listener capture this reply's index.
            final int position=i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event payload is a comma-joined "tid,uid,username,playId". For example,
                    // tid 12, uid 34, username "ann" and playId 5 give "12,34,ann,5".
                    String click = tid + "," + data.get(position).getUid() + "," +
                            data.get(position).getUsername()+","+playId;
                    CINAPP.getInstance().logE("click  = " + click);
                    EventBus.getDefault().post(new FirstEvent("ReplyComment", click));
                }
            });
            CINAPP.getInstance().logE("data.getReturn_reply().size()  = " + data.get(i).getContent());
            layout.addView(view);
        }

    }


    /**
     * A BaseAdapter over a reply list that uses the view-holder pattern. The first inflate stores
     * a ListData in the view's tag, and later calls with a recycled convertView read it back
     * instead of calling findViewById again.
     */
    public class ListViewAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public List<VideoCommentListData.DataBean> data;

        public ListViewAdapter(Context context, List<VideoCommentListData.DataBean> data) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
        }

        public int getCount() {
            // data must be non-null; a null list throws here.
            return data.size();
        }

        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        public long getItemId(int arg0) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return arg0;
        }

        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ListData listData;
            View view = arg1;
            if (view == null) {
                listData = new ListData();
                view = mInflater.inflate(R.layout.item_video_comment_reply,null);

                listData.tv_username = (TextView) view.findViewById(R.id.tv_username);
                listData.tv_content = (TextView) view.findViewById(R.id.tv_content);
                listData.tv_huifu = (TextView) view.findViewById(R.id.tv_huifu);
                listData.tv_reply_username = (TextView) view.findViewById(R.id.tv_reply_username);
                view.setTag(listData);
            } else {
                listData = (ListData) view.getTag();
            }
            // Any exception while binding is swallowed, and the row keeps whatever text it already
            // held, either from a recycled view or from the layout defaults.
            try {
                listData.tv_username.setText(data.get(arg0).getUsername());
                listData.tv_content.setText(data.get(arg0).getContent());
                if (data.get(arg0).getReply_username() == null || data.get(arg0).getReply_username().equals("")) {
                    listData.tv_huifu.setVisibility(View.GONE);
                    listData.tv_reply_username.setVisibility(View.GONE);
                } else {
                    listData.tv_huifu.setVisibility(View.VISIBLE);
                    listData.tv_reply_username.setVisibility(View.VISIBLE);
                    listData.tv_reply_username.setText(data.get(arg0).getReply_username());
                }
            } catch (Exception e) {
            }
            return view;
        }

    }

    /**
     * Holds the four reply TextViews so getView can rebind a recycled row without lookups. As a
     * non-static inner class, each instance keeps a reference to the outer adapter.
     */
    public final class ListData {
        public TextView tv_username, tv_content, tv_huifu, tv_reply_username;

    }


}
