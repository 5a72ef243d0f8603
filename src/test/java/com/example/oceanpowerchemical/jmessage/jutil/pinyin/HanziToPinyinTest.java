package com.example.oceanpowerchemical.jmessage.jutil.pinyin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HanziToPinyinTest {

    /** The first letter as FriendListComparator / FriendListAdapter.getLetter build it. */
    private static String getLetter(String content) {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(content);
        StringBuilder sb = new StringBuilder();
        for (HanziToPinyin.Token token : tokens) {
            sb.append(token.type == 2 ? token.target : token.source);
        }
        String result = sb.toString().substring(0, 1).toUpperCase();
        return result.matches("[A-Z]") ? result : "#";
    }

    @Test
    public void contactsSortByPinyinInitialWithOthersLast() {
        List<String> names = new ArrayList<>(Arrays.asList("张三", "7up", "bob", "李四", "阿明"));
        Collections.sort(names, (l, r) -> {
            String a = getLetter(l), b = getLetter(r);
            if (a.equals("#") && !b.equals("#")) return 1;
            if (b.equals("#") && !a.equals("#")) return -1;
            return a.compareTo(b);
        });
        assertEquals("[阿明, bob, 李四, 张三, 7up]", names.toString());
    }

    @Test
    public void splitsLatinRunsAndHanCharacters() {
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get("QQ群聊");
        assertEquals(3, tokens.size());
        assertEquals("QQ", tokens.get(0).source);
        assertEquals(HanziToPinyin.Token.LATIN, tokens.get(0).type);
        assertEquals("QUN", tokens.get(1).target);
        assertEquals("LIAO", tokens.get(2).target);
    }
}
