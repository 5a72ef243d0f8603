package com.example.oceanpowerchemical.activity.reward;

import android.app.Dialog;
import android.content.Context;

/**
 * The task-reward rules dialog that PostRewardActivity opens from "toSeeRules" (任务悬赏规则).
 * The first commit has no layout or text for the rules, so it shows only the themed dialog.
 */
public class RewardRulesDialog extends Dialog {

    public RewardRulesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
