package com.example.oceanpowerchemical.activity;

/**
 * H5 page for lectures and notices (url, title, type extras), shown by WebDealingActivity.
 */
public class WebDealing_JiangTangActivity extends WebDealingActivity {
}
