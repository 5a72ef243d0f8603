package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.application.CINAPP;

/**
 * The app's start: the guide on the first run (GuideActivity clears the flag), the home screen after.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = CINAPP.getInstance().isFirstApp() ? GuideActivity.class : MainActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
