/*
 * Paged wrapper: total, per_page and current_page, with that page's ClassListModel items in data.
 */
package com.example.oceanpowerchemical.model;

import java.util.List;

public class ClassModel {
    public int total;
    public int per_page;
    public int current_page;
    public List<ClassListModel> data;
}
