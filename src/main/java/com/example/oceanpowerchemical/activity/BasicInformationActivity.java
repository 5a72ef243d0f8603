package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The résumé's basic information: the résumé editor (EditResumeInfoActivity_) edits it; this screen
 * hands on to it and returns its result to the résumé screen.
 */
public class BasicInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            EditResumeInfoActivity_.intent(this).startForResult(333);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
