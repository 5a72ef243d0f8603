/*
 * Common response fields: an int code, a msg string, an Error text and a Successful flag.
 */
package com.example.oceanpowerchemical.model;

public class BaseModel {
    /**
     * 返回状态码;0:错误  1:操作成功
     */
    public int code;
    /**
     * 提示信息
     */
    public String msg;
    /**
     * 错误信息
     */
    public String Error;
    /**
     * 成功与失败
     */
    public boolean Successful;
}
