// Stand-in for BRVAH 2.x IExpandable: an item whose sub-items BaseQuickAdapter.expand/collapse show or hide.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
