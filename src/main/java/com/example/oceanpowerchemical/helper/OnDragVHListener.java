package com.example.oceanpowerchemical.helper;

/**
 * View holders implement this to change their look while being dragged.
 */
public interface OnDragVHListener {
    // Item 被选中时调用
    void onItemSelected();

    // Item 选定结束时调用
    void onItemFinish();
}
