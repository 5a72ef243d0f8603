/*
 * Request credential strings, each starting as an empty string so none is null before being set.
 */
package com.example.oceanpowerchemical.model;

import java.io.Serializable;

public class HttpModel implements Serializable {
    public String access_token = "";
    public String timestamp = "";
    public String identification = "";//渠道标识，权限认证唯一标识
    public String sign = "";
    public String accessSecret = "";
    public String accessToken = "";
}
