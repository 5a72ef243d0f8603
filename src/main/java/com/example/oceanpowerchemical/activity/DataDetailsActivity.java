package com.example.oceanpowerchemical.activity;

/**
 * Detail page of a shared document (url, title extras), shown by WebDealingActivity.
 */
public class DataDetailsActivity extends WebDealingActivity {
}
