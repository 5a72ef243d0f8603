/*
 * SlidingActivity variant that keeps sliding on and declares its own SlidingAllLayout rootView
 * field, which hides the inherited field of that name.
 */
package com.example.oceanpowerchemical.base;

import android.os.Bundle;

public abstract class SlidingAllActivity extends SlidingActivity{

    public SlidingAllLayout rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext=this;
    }

    @Override
    public boolean enableSliding() {
        return true;
    }
}
