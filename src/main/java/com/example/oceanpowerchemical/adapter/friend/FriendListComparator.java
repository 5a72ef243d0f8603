/*
 * Orders friends by the first letter of their name's pinyin, with every name that starts with a
 * non-letter placed after Z. Names that share a letter compare equal, so a stable sort keeps their
 * input order.
 */
package com.example.oceanpowerchemical.adapter.friend;

import com.example.oceanpowerchemical.jmessage.jutil.pinyin.HanziToPinyin;
import com.example.oceanpowerchemical.json.GetFriendData;

import java.util.ArrayList;
import java.util.Comparator;

//排序类
public class FriendListComparator implements Comparator<GetFriendData.DataBean> {
    @Override
    public int compare(GetFriendData.DataBean lhs, GetFriendData.DataBean rhs) {
        if (this.getLetter(lhs.getFusername()).equals(this.getLetter(rhs.getFusername()))) {
            return 0;
        } else if (this.getLetter(lhs.getFusername()).equals("@") || this.getLetter(rhs.getFusername()).equals("#")) {
            return -1;
        } else if (this.getLetter(lhs.getFusername()).equals("#") || this.getLetter(rhs.getFusername()).equals("@")) {
            return 1;
        } else {
            return this.getLetter(lhs.getFusername()).compareTo(this.getLetter(rhs.getFusername()));
        }
    }

    /**
     * Uses the same letter rule as FriendListAdapter.getLetter, so sorting and section headers
     * agree.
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
