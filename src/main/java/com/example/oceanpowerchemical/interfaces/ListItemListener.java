/*
 * Callback that receives a clicked item's button number and name.
 */
package com.example.oceanpowerchemical.interfaces;

public interface ListItemListener {
    public void ItemOnClickListener(int btn, String name);
}
