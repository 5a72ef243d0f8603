package com.example.oceanpowerchemical.activity.reward;

/**
 * Task counters response: a code, the total number of tasks and the number completed.
 */
public class RewardNumBean {

    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int witkeynum;
        public int chengjiaonum;

        public int getWitkeynum() {
            return witkeynum;
        }

        public int getChengjiaonum() {
            return chengjiaonum;
        }
    }
}
