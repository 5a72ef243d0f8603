/*
 * Checks that FriendListComparator orders contacts by the pinyin initial of their name, with names
 * that start with neither a letter nor a Han character last. Also checks how HanziToPinyin splits
 * mixed text into tokens.
 */
package com.example.oceanpowerchemical.jmessage.jutil.pinyin;

import static org.junit.Assert.assertEquals;

import com.example.oceanpowerchemical.adapter.friend.FriendListComparator;
import com.example.oceanpowerchemical.json.GetFriendData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HanziToPinyinTest {

    @Test
    public void contactsSortByPinyinInitialWithOthersLast() {
        List<GetFriendData.DataBean> friends = new ArrayList<>();
        // Han names, one Latin name and a name starting with a digit, given out of order.
        for (String name : Arrays.asList("张三", "7up", "bob", "李四", "阿明")) {
            GetFriendData.DataBean friend = new GetFriendData.DataBean();
            friend.fusername = name;
            friends.add(friend);
        }
        Collections.sort(friends, new FriendListComparator());
        List<String> names = new ArrayList<>();
        for (GetFriendData.DataBean friend : friends) {
            names.add(friend.getFusername());
        }
        // Initials A, B, L, Z give 阿明, bob, 李四, 张三. Then 7up, which has no letter initial, comes
        // last.
        assertEquals("[阿明, bob, 李四, 张三, 7up]", names.toString());
    }

    @Test
    public void splitsLatinRunsAndHanCharacters() {
        // A Latin run stays one token with source "QQ", while each Han character becomes its own
        // token with an upper-case pinyin target.
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get("QQ群聊");
        assertEquals(3, tokens.size());
        assertEquals("QQ", tokens.get(0).source);
        assertEquals(HanziToPinyin.Token.LATIN, tokens.get(0).type);
        assertEquals("QUN", tokens.get(1).target);
        assertEquals("LIAO", tokens.get(2).target);
    }
}
