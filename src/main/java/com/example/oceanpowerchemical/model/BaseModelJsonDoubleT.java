package com.example.oceanpowerchemical.model;

import java.io.Serializable;

/**
 * -----------------------------------------
 * <p/>
 * Description：返回数据由两个对象组成 BaseModelJsonDoubleT
 * -----------------------------------------
 */

public class BaseModelJsonDoubleT<T1, T2> extends BaseModel implements Serializable {
    // 返回数据主体
    public T1 data;
    // 返回数据的附加条件
    public T2 ext;

}
