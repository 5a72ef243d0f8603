/*
 * Shows VideoPlayerFragment as the whole screen for the URL passed in the launching intent.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;

import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.VideoPlayerFragment;

/**
 * Full-screen player for the "video_url" extra, shown by VideoPlayerFragment.
 */
public class VideoPlayerActivity extends SlidingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the restored fragment is kept; getStringExtra gives null when the extra is
        // absent, and that null is passed to newInstance unchanged.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VideoPlayerFragment.newInstance(getIntent().getStringExtra("video_url")))
                    .commit();
        }
    }
}
