package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class LoginModel implements Serializable {

    /**
     * An object here, holding the token string and its lifetime in expires_in.
     */
    public newToken appapi_access_token;

    public int uid;// --新--- 用户id
    public String avatar;// --新---用户头像大图
    public String nickname;// --新---用户昵称
    public String username;// 用户名
    public String mobile;// 手机号
    public String last_login_time;
    public String password;// 默认密码
    public String sign_text;// 签名
    public String grouptitle;// 分组标题 ---新--
    public int xtxx_num;// 系统新消息数 ---新----
    public int znx_num;// 站内信新消息数 ----新--
    public int tzdt_num;// 论坛通知 ---新---
    public int lasted;
    public int score; // ---新---积分
    public int id;//--新--
    public int is_sign;//--新--- 是否签到
    public String token;



    //     以下为旧字段
    public String accessSecret;
    /**
     * accessSecret and accessToken sit alongside the newer appapi_access_token.
     */
    public String accessToken;


    /**
     * Same shape as phoneLoginModel.newToken but without available_times; the two are separate
     * classes.
     */
    public static class newToken implements Serializable {
        public String appapi_access_token;
        public int expires_in; // 权限校验token的有效时间
    }
}
