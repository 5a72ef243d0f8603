package com.example.oceanpowerchemical.activity;

/**
 * H5 page for recharge and web posting (url, title, type extras), shown by WebDealingActivity.
 */
public class WebDealingChongZhiActivity extends WebDealingActivity {
}
