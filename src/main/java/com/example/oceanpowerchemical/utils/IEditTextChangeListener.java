package com.example.oceanpowerchemical.utils;

/**
 * Told whether every watched field has text.
 */
public interface IEditTextChangeListener {
    void textChange(boolean isHasContent);
}
