package com.example.oceanpowerchemical.activity;

/**
 * H5 page for live and sign-in pages (url, title, type extras), shown by WebDealingActivity.
 */
public class WebDealingLiveActivity extends WebDealingActivity {
}
