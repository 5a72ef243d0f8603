/*
 * Backs a contact list with sticky headers and an alphabet index. The constructor works out, once,
 * where each first-letter group starts and which letter each group has. getSections,
 * getPositionForSection, getSectionForPosition and getSectionForLetter read those two arrays,
 * while getHeaderId groups rows by letter directly. The list must already be ordered by that
 * letter, as FriendListComparator orders it, or one letter splits into several sections. Later
 * changes to the list do not rebuild the arrays.
 */
package com.example.oceanpowerchemical.adapter.friend;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.jmessage.jutil.pinyin.HanziToPinyin;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.json.circle.CircleDetailModel;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    public final LayoutInflater mInflater;
    public List<GetFriendData.DataBean> mMemberList;
    public CircleDetailModel circleDetailModel;
    public long mGroupID;
    public int mSectionIndices[];
    public String mSectionLetters[];
    public Context mContext;

    public FriendListAdapter(Activity context, List<GetFriendData.DataBean> mlist) {
        mInflater = LayoutInflater.from(context);
        this.mMemberList = mlist;
        this.mContext = context;
        // Indices must be set first, because getSectionLetters reads mSectionIndices.
        this.mSectionIndices = getSectionIndices();
        this.mSectionLetters = getSectionLetters();
    }

    @Override
    public int getCount() {
        return mMemberList == null ? 0 : mMemberList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        ViewHolder viewHolder = null;
        // A new row is inflated, and its views cached in a ViewHolder tag, only when no reused
        // view is offered.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.item_group_member_list, parent, false);
            viewHolder.iv_memberAvatar = (ImageView) v.findViewById(R.id.iv_memberAvatar);
            viewHolder.tv_memberName = (TextView) v.findViewById(R.id.tv_memberName);
            viewHolder.iv_gag = (ImageView) v.findViewById(R.id.iv_silence);
            viewHolder.tv_jinyan = (TextView) v.findViewById(R.id.tv_jinyan);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            v = convertView;
        }
        GetFriendData.DataBean user = mMemberList.get(position);

        String avater = user.getAvatar();
        if (!TextUtils.isEmpty(avater)) {
            ImageLoader.getInstance().displayImage(avater, viewHolder.iv_memberAvatar, MyTool.getImageOptions());
        } else {
            // Cancelling any pending load for this reused image view stops an earlier row's avatar
            // from arriving after the default is set.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_memberAvatar);
            viewHolder.iv_memberAvatar.setImageResource(R.drawable.default_head);
        }
        viewHolder.tv_memberName.setText(user.getFusername());
        // The listener is replaced on every bind, so it shows the position of the row this view
        // currently holds.
        viewHolder.tv_jinyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AndroidTool.showToast(mContext, position + "");
            }
        });
        return v;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        // A header view is inflated fresh on each call, and convertView is not reused here.
        convertView = mInflater.inflate(R.layout.header, parent, false);
        TextView section_tv = (TextView) convertView.findViewById(R.id.section_tv);
        GetFriendData.DataBean friend = mMemberList.get(position);
        int section = getSectionForPosition(position);
        section_tv.setText(getLetter(friend.getFusername()));
        if (position == getPositionForSection(section)) {
            section_tv.setText(getLetter(friend.getFusername()));

        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same first letter share this id, the letter's char code (A gives 65, #
        // gives 35), so one header is drawn per run of equal ids.
        return getLetter(mMemberList.get(position).getFusername()).charAt(0);
    }

    private int[] getSectionIndices() {
        ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
        // Walks the list once, recording index 0 and each index whose letter differs from the
        // previous row's; letters A,A,B,B,B,D give [0,2,5]. An empty list yields null.
        if (mMemberList.size() > 0) {
            char lastFirstChar = getLetter(mMemberList.get(0).getFusername()).charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < mMemberList.size(); i++) {
                if (getLetter(mMemberList.get(i).getFusername()).charAt(0) != lastFirstChar) {
                    lastFirstChar = getLetter(mMemberList.get(i).getFusername()).charAt(0);
                    sectionIndices.add(i);
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        } else {
            return null;
        }
    }


    private String[] getSectionLetters() {
        if (mSectionIndices != null) {
            String[] letters = new String[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                // Each section's letter comes from the member at its start index, so [0,2,5] above
                // gives A, B and D.
                letters[i] = getLetter(mMemberList.get(mSectionIndices[i]).getFusername());
            }
            return letters;
        } else {
            return null;
        }
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no sections this returns 0; a section number out of range is clamped to the nearest
        // end.
        if (mSectionIndices == null || mSectionIndices.length == 0) {
            return 0;
        }
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSectionIndices != null) {
            // Returns the section before the first start index that lies beyond the position. With
            // [0,2,5], position 3 stops at 5 and returns 1, while position 6 falls through to the
            // last section, 2.
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return i - 1;
                }
            }
            return mSectionIndices.length - 1;
        }
        return -1;
    }

    public int getSectionForLetter(String letter) {
        if (mSectionIndices != null) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (mSectionLetters[i].equals(letter)) {
                    // Returns that section's start plus one, so B starting at 2 gives 3; an
                    // unknown letter, or no sections, gives -1.
                    return mSectionIndices[i] + 1;
                }
            }
        }
        return -1;
    }

    public class ViewHolder {
        public ImageView iv_memberAvatar;
        public TextView tv_memberName;
        public ImageView iv_gag;
        public TextView tv_jinyan;
    }

    /**
     * Builds the name's spelling from its pinyin tokens, takes the first character in upper case
     * and keeps it only if it is A to Z; tom gives T and 3com gives #. This must agree with
     * FriendListComparator.getLetter for the sections to line up.
     */
    public String getLetter(String content) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(content);
        StringBuilder sb = new StringBuilder();
        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                // type 2: pinyin token, use its converted target text
                if (token.type == 2) {
                    sb.append(token.target);
                } else {
                    sb.append(token.source);
                }
            }
        }
        String result = sb.toString().substring(0, 1).toUpperCase();
        if (result.matches("[A-Z]")) {
            result = result.toUpperCase();
        } else {
            result = "#";
        }

        return result;

    }

}
