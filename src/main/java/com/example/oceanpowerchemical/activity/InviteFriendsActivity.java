package com.example.oceanpowerchemical.activity;

import android.os.Bundle;

/**
 * 邀请好友: the share-reward page (MyShareActivity: the invite hint and the rewards the user's
 * invitations earned) under the title 邀请好友.
 */
public class InviteFriendsActivity extends MyShareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("title")) {
            getIntent().putExtra("title", "邀请好友");
        }
        super.onCreate(savedInstanceState);
    }
}
