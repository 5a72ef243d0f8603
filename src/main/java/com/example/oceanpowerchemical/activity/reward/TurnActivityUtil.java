/*
 * Starts three screens from a given Context: daily tasks and purse with a plain start, and invite
 * friends for a result with a custom transition.
 */
package com.example.oceanpowerchemical.activity.reward;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.DailyTasksActivity_;
import com.example.oceanpowerchemical.activity.MyPurseActivity_;
import com.example.oceanpowerchemical.activity.PostInviteFriendsActivity_;

public class TurnActivityUtil {
    /**
     * No new-task flag is added, so mContext is expected to be an Activity here.
     */
    public void toDailyTasksActivity_(Context mContext) {
        Intent intent = new Intent(mContext, DailyTasksActivity_.class);
        mContext.startActivity(intent);
    }

    // 以请求码 1080 打开邀请好友界面，带进入动画；mContext 须为 AppCompatActivity
    public void toPostInviteFriendsActivity_(Context mContext) {
        Intent intent = new Intent(mContext, PostInviteFriendsActivity_.class);
        AppCompatActivity activity = (AppCompatActivity) mContext;
        activity.startActivityForResult(intent, 1080);
        // Placed right after the start call so that the enter animation applies to that
        // transition.
        activity.overridePendingTransition(R.anim.pop_enter_anim, R.anim.bottom_silent);
    }

    public void toMyPurseActivity_(Context mContext) {
        Intent intent = new Intent(mContext, MyPurseActivity_.class);
        mContext.startActivity(intent);
    }
}
