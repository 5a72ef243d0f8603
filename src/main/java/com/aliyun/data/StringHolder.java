/*
 * Wraps one mutable string reference given at construction.
 */
package com.aliyun.data;

/**
 * 持有一个字符串
 */
public class StringHolder {
    /** 内部持有字符串 */
    public String value;

    public StringHolder(String text) {
        this.value = text;
    }
}
