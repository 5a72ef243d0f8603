package com.example.oceanpowerchemical.json;

/**
 * 获取幻灯片的返回json数据类
 */
public class GetSlideData {
}
