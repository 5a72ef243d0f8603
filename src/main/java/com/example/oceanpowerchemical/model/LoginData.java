/*
 * Extends ReturnData with a data list of phoneLoginModel login records.
 */
package com.example.oceanpowerchemical.model;

import com.example.oceanpowerchemical.json.ReturnData;

import java.util.List;

public class LoginData extends ReturnData {

    // 登录信息对象
    public List<phoneLoginModel> data;
}
