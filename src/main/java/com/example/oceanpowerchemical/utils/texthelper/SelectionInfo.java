package com.example.oceanpowerchemical.utils.texthelper;

/**
 * Where a text selection starts (a character offset in the text).
 */
public class SelectionInfo {
    public int mStart;
}
