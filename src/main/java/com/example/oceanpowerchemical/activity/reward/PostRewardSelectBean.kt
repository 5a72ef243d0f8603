/*
 * One option row: its shown title, checked state and integer value, which defaults to -1.
 */
package com.example.oceanpowerchemical.activity.reward

data class PostRewardSelectBean(
    var isSelect: Boolean = false,
    var title: String = "",
    var value: Int = -1
)
