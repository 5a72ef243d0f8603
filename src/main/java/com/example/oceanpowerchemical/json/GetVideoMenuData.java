/*
 * Pairs a code with a list of ChannelEntity items and returns both unchanged from its getters.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetVideoMenuData implements Serializable {
    public int code;
    public List<ChannelEntity> data;

    public int getCode() {
        return code;
    }

    public List<ChannelEntity> getData() {
        return data;
    }
}
