package com.example.oceanpowerchemical.interfaces;

/**
 * 自定义的dialog侦听器，主要用于提供给调用者使用以响应用户响应
 */
public interface UpdataOnCustomDialogListener {

    /**
     * 正值按钮
     */
    public void doPositive();

    /**
     * 取消按钮
     */
    public void doNegative();

}
