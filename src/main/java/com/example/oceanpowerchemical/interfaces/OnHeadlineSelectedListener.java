/*
 * Callback interface that passes a selected position as an int.
 */
package com.example.oceanpowerchemical.interfaces;

public interface OnHeadlineSelectedListener {
    public void onArticleSelected(int position);
}
