package com.example.oceanpowerchemical.activity;

import android.os.Bundle;

import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.VideoClassesFragment;

/**
 * Video categories (VideoClassesFragment), opened from the short-video tab's 分类 entry.
 */
public class VideoClassifyActivity_ extends SlidingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoClassesFragment()).commit();
        }
    }
}
