/*
 * Shows the rules page in a WebView: afterView runs once the web field has been injected, sets a
 * plain WebViewClient so that links open inside this view, and then loads a fixed page.
 */
package com.example.oceanpowerchemical.fragment.onlinetime;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 规则
 */
@EFragment(R.layout.fragment_ruletime_layout)
public class RuleTimeFragment extends BaseFragment {

    @ViewById
    public WebView web;
    @AfterViews
    public void afterView() {
        //设置不用系统浏览器打开,直接显示在当前Webview
        web.setWebViewClient(new WebViewClient());
        web.loadUrl("https://appapi.forum.example/index.php/api/html5/onlinetimes");
    }
}
