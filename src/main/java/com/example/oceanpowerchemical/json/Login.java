/*
 * Models a sign-in response: a code and msg plus a DataBean that holds the account fields and two
 * nested beans. Setters exist for id, mobile, username, avatar, token, accessToken and
 * accessSecret, so these can be updated on an existing object; other fields are only assigned
 * directly. The whole graph is Serializable, so both nested bean types must stay Serializable for
 * a DataBean to be written out.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class Login implements Serializable {
    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * uid and id are separate fields; getUid and getId each return their own value, and
         * nothing keeps them equal.
         */
        public int uid;
        public int id;
        public String mobile;
        public String username;
        public String avatar;
        /**
         * token, accessToken, accessSecret and the nested appapi token are independent; setting
         * one leaves the others unchanged.
         */
        public String token;
        public String nickname;
        public String sign_text;
        public String accessToken;
        public String accessSecret;
        public String password;
        /**
         * Reaching the token string takes two calls,
         * getAppapi_access_token().getAppapi_access_token(). The first returns the nested bean,
         * which is null when unset, and in that case the second call throws NullPointerException.
         */
        public Login.DataBean.Appapi_access_tokenBean appapi_access_token;
        public Login.DataBean.User_suggestionBean user_suggestion;
        /**
         * These four ints default to 0 when unset, so 0 also stands for a missing value.
         */
        public int xtxx_num;
        public int is_sign;
        public int lasted;
        public int is_readme;

        public int getUid() {
            return uid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSign_text() {
            return sign_text;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public String getPassword() {
            return password;
        }

        public Login.DataBean.Appapi_access_tokenBean getAppapi_access_token() {
            return appapi_access_token;
        }

        public Login.DataBean.User_suggestionBean getUser_suggestion() {
            return user_suggestion;
        }

        public int getXtxx_num() {
            return xtxx_num;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getLasted() {
            return lasted;
        }

        public int getIs_readme() {
            return is_readme;
        }

        public static class Appapi_access_tokenBean implements Serializable {
            /**
             * expires_in is an int with no unit fixed here; nothing in this class computes an
             * expiry from it.
             */
            public int expires_in;
            public String appapi_access_token;

            public int getExpires_in() {
                return expires_in;
            }

            public String getAppapi_access_token() {
                return appapi_access_token;
            }
        }

        /**
         * id and tid are Strings here, unlike the int uid and id of the enclosing bean.
         */
        public static class User_suggestionBean implements Serializable {
            public String id;
            public String tid;

            public String getId() {
                return id;
            }

            public String getTid() {
                return tid;
            }
        }
    }
}
