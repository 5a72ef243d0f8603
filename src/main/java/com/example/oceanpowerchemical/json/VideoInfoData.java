/*
 * Nests PlayInfoListBean and its inner PlayInfoBean, both serializable and declaring no fields or
 * methods.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class VideoInfoData implements Serializable {

    public static class PlayInfoListBean implements Serializable {

        public static class PlayInfoBean implements Serializable {
        }
    }
}
