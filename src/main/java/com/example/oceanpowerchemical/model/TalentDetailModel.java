package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：人才详情
 * -----------------------------------------
 */

public class TalentDetailModel implements Serializable {

    /**
     * age : 1367646654
     * name : 名字
     * uid : 5
     * xueli : 学历
     * my_introduction : 快捷回复666
     * title : 头衔
     * salary : 一万二
     * work_jl : 工作经历八荣八耻
     * pos1 : 岗位
     * sex : 性别
     * work_nx : 工作年限
     * now_city : 现居住城市
     */

    public String age;
    public String name;
    /**
     * uid is the only int. age is a String whose example, 1367646654, is not a count of years; the
     * rest is display text.
     */
    public int uid;
    public String xueli;
    public String my_introduction;
    public String title;
    public String salary;
    public String work_jl;
    public String pos1;
    public String sex;
    public String work_nx;
    public String now_city;
    public String avatar;

}
