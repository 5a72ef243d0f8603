package com.example.oceanpowerchemical.jmessage.jactivity;

import android.os.Bundle;

import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.JmessageFragment_;

/**
 * Messages hub opened from the "me" tab (消息/通知/通讯录, JmessageFragment_). Returns result 613 so
 * the caller refreshes its unread badge.
 */
public class JMainActivity extends SlidingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(613);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JmessageFragment_()).commit();
        }
    }
}
