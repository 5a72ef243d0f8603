/*
 * Mutable data holder for a reward post. Every field has a default: nullable strings start null,
 * non-null strings start empty and numbers start at zero, so callers can fill it field by field.
 */
package com.example.oceanpowerchemical.activity.reward

data class PostRewardRequest(
    var black_box: String? = null,
    var content: String = "",
    var it618_getwitkeymoney: Float = 0.0F,
    var it618_hfread: Int = 0,
    var it618_mancount: Int = 0,
    var it618_moneycount2: Float = 0.0F,
    var it618_read: Int = 0,
    var it618_select: Int = 0,
    var it618_time2: Long = 0,
    var it618_uids: String? = null,
    var pics: String? = null,
    var shebei: String? = null,
    var synchro: Int = 0,
    var title: String = "",
    var typeid: String = "",
    var user_id: String = ""
)
