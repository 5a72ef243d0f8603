/*
 * Orders PostFriendModel by friendId text; a null first item or id counts as equal, a null second
 * id as empty.
 */
package com.example.oceanpowerchemical.activity.reward

import com.example.oceanpowerchemical.model.PostFriendModel

object FriendIdComparator : Comparator<PostFriendModel> {
    override fun compare(o1: PostFriendModel?, o2: PostFriendModel?): Int {
        return o1?.friendId?.compareTo(o2?.friendId?:"")?:0
    }
}
