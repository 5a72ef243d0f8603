package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.oceanpowerchemical.fragment.CompanyWorkFragment_;

/**
 * A company's page from a job: the jobs the company posts (company_id extra), as the company detail
 * screen lists them.
 */
public class CompanyWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CompanyWorkFragment_.builder().companyid(getIntent().getStringExtra("company_id")).build())
                    .commit();
        }
    }
}
