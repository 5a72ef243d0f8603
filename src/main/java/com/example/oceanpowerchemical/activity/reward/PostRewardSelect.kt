package com.example.oceanpowerchemical.activity.reward

/**
 * Each constant names one visibility setting, per the comments beside it.
 */
enum class PostRewardSelect {
    SELECT_MODE, // 选择可见模式
    SEE_AUTH, // 可见权限
    REPLY_SEE_AUTH // 回复后可见
}
