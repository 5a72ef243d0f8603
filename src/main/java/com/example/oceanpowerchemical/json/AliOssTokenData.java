/*
 * Serializable holder for a result code and a DataBean of temporary credentials: access key id,
 * key secret, security token and an expiration string.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class AliOssTokenData implements Serializable {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        /**
         * Kept as a raw string; nothing here parses or checks it.
         */
        public String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
