/*
 * Generic page of results: page counts, page size, total rows and the typed ListData items.
 */
package com.example.oceanpowerchemical.model;

import java.util.List;

/**
 * 描述：通用的加载更多布局
 * 包名：com.example.oceanpowerchemical.model
 */

public class PagerResult<T> {
    public int PageCount;//总页数
    public int PageIndex;//当前页数
    public int PageSize;//后台可取的page最大值
    public int RowCount;//分页总共的数量
    public List<T> ListData;
}
