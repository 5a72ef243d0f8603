package com.example.oceanpowerchemical.widget.searchview;

/**
 * Called when the user taps the search bar's back button.
 */
public interface bCallBack {
    void BackAciton();
}
