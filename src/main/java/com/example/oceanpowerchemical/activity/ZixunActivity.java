package com.example.oceanpowerchemical.activity;

/**
 * News (资讯) H5 page opened from links inside news pages (url, title extras), shown by
 * WebDealingActivity.
 */
public class ZixunActivity extends WebDealingActivity {
}
