package com.example.oceanpowerchemical.widget.searchview;

/**
 * Called with the keyword when the user starts a search.
 */
public interface ICallBack {
    void SearchAciton(String string);
}
