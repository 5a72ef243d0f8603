package com.example.oceanpowerchemical.interfaces;

/**
 * Pairs a message type with the clicked position; both fields are public and mutable.
 */
public class OnClickEvent {
    /**
     * 事件类型
     */
    public String mMsg;
    public int mposition;

    /**
     * @param msg 消息类型
     * @param position 点击的位置
     */
    public OnClickEvent(String msg, int position) {
        mMsg = msg;
        mposition = position;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * @return 点击的位置
     */
    public int getPosition() {
        return mposition;
    }
}
