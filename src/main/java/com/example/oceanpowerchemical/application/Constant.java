package com.example.oceanpowerchemical.application;

import java.util.Arrays;
import java.util.List;

/**
 * Codes the server answers with, and the fixed tables that screens show.
 */
public class Constant {
    /** code of a successful answer */
    public static final int Success = 200;
    /** code of an answer whose app token has expired; the token is then fetched again */
    public static final int tokenGuoqi = 401;
    /** set while a list page is being loaded, so that a second load waits */
    public static boolean isLoading = false;

    /** search types kept by CINAPP.setSearchType: the page that SearchNewActivity opens on */
    public static final int SEARCH_THEME = 0;
    public static final int SEARCH_VIDEO = 2;
    public static final int SEARCH_CLASS = 1;
    public static final int SEARCH_CIRCLE = 5;
    public static final int SEARCH_TOPIC = 4;
    public static final int SEARCH_WORK = 3;

    public static final String USER_UPLOGIN = "https://app.chemforum.example/index.php/api/User/up_login";

    /** reasons offered for a tip or a rating, one picked at random */
    public static final String[] WORD = {"写得很好，支持一下！", "很有帮助，感谢分享！", "内容专业，值得学习！"};

    /** tip amounts offered, three to a row */
    public static final List<String> EXTNUMS = Arrays.asList("1", "2", "5", "10", "20", "50");

    /** {id, question} */
    public static final String[][] SECURITY_QUESTIONS = {
            {"0", "安全提问（未设置请忽略）"},
            {"1", "母亲的名字"},
            {"2", "爷爷的名字"},
            {"3", "父亲出生的城市"},
            {"4", "您其中一位老师的名字"},
            {"5", "您个人计算机的型号"},
            {"6", "您最喜欢的餐馆名称"},
            {"7", "驾驶执照最后四位数字"}};

    /** points detail: {title, amount, read permission} */
    public static final List<String[]> JIFEN_XIANGXI = Arrays.asList(
            new String[]{"积分", "0", "0"},
            new String[]{"财富", "0", "0"});

    /** points rules: {action, period, most rewards in the period, "name#points,..."} */
    public static final List<String[]> JIFEN_GUIZE = Arrays.asList(
            new String[]{"发表主题", "每天", "10", "积分#2,财富#1"},
            new String[]{"发表回复", "每天", "20", "积分#1"},
            new String[]{"每日登录", "每天", "1", "积分#1,财富#1"});
}
