package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * Element type of LoginData.data. It mirrors LoginModel, but its newToken adds available_times.
 */
public class phoneLoginModel implements Serializable {

    /**
     * uid : 5
     * grouptitle : 前台新用户 (日兑换:0币)
     * last_login_time : 1560930173
     * sign_text : 哈哈哈
     * xtxx_num : 0
     * znx_num : 0
     * tzdt_num : 3
     * id : 5
     * lasted : 1
     * score : 0
     */

//    用户的id
    public int uid;
//    用户的用户名
    public String username;
//    用户的密码
    public String password;
//    分组标题 普通/vip0/vip1
    public String grouptitle;
    /**
     * A String such as 1560930173, not a formatted date.
     */
    public String last_login_time;
//    手机号
    public String mobile;
//    用户头像url的唯一标识
    public String avatar;
//    用户的播主签名
    public String sign_text;
//    系统消息数
    public int xtxx_num;
//    站内信消息数
    public int znx_num;
//    话题动态消息数
    public int tzdt_num;
    public int id;
    public int lasted;
    public String token;
    public int score;
    public newToken appapi_access_token;
//    用户昵称
    public String nickname;
//    是否签到
    public int is_sign;
    public String accessSecret;
    public String accessToken;

    public static class newToken implements Serializable {
        public String appapi_access_token;
        public int expires_in; // 权限校验token的有效时间
        /**
         * available_times exists only in this token class, not in LoginModel.newToken.
         */
        public String available_times;
    }
}
