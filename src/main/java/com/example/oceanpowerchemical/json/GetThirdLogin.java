/*
 * Holds a login reply of code, msg, an ExtBean with one int bind value, and a DataBean with the
 * account's ids, names, token strings, password and a nested Appapi_access_tokenBean. Each getter
 * returns its field directly. A reply without one of these objects leaves ext, data or
 * appapi_access_token null, so callers must check before chaining getters such as
 * getData().getUid().
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class GetThirdLogin implements Serializable {
    public int code;
    public String msg;
    public ExtBean ext;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ExtBean getExt() {
        return ext;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * id and uid are separate ints; nothing here ties one to the other.
         */
        public int id;
        public String mobile;
        public String avatar;
        public String username;
        /**
         * token, accessToken and accessSecret are three independent strings; this class neither
         * checks nor combines them.
         */
        public String token;
        public String accessToken;
        public String accessSecret;
        public int uid;
        public String nickname;
        public String sign_text;
        public String password;
        public GetThirdLogin.DataBean.Appapi_access_tokenBean appapi_access_token;

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSign_text() {
            return sign_text;
        }

        public String getPassword() {
            return password;
        }

        public GetThirdLogin.DataBean.Appapi_access_tokenBean getAppapi_access_token() {
            return appapi_access_token;
        }

        public static class Appapi_access_tokenBean implements Serializable {
            /**
             * expires_in is stored as received with no unit or start time, so any expiry check
             * needs a reference time that the caller keeps.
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
    }

    public static class ExtBean implements Serializable {
        public int bind;

        public int getBind() {
            return bind;
        }
    }
}
