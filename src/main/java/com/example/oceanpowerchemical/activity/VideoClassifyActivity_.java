/*
 * Hosts VideoClassesFragment as the whole screen content and acts as that fragment's headline
 * listener, ignoring what it reports.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;

import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.VideoClassesFragment;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;

/**
 * Video categories (VideoClassesFragment), opened from the short-video tab's 分类 entry.
 */
public class VideoClassifyActivity_ extends SlidingActivity implements OnHeadlineSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the earlier one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoClassesFragment()).commit();
        }
    }

    @Override
    public void onArticleSelected(int position) {
    }
}
