/*
 * Item-select handler that ignores the chosen PostRewardSelectBean and does nothing.
 */
package com.example.oceanpowerchemical.activity.reward

object NoOpItemSelect : (PostRewardSelectBean) -> Unit {
    override fun invoke(item: PostRewardSelectBean) {
    }
}
