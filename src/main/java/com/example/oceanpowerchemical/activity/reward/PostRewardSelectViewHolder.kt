/*
 * Holds the radio button and title text of one option row, looked up once when the holder is
 * created.
 */
package com.example.oceanpowerchemical.activity.reward

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.example.oceanpowerchemical.R

class PostRewardSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null if the inflated layout lacks this id; the adapter reaches both views through safe
     * calls.
     */
    var selectBtn: RadioButton? = itemView.findViewById(R.id.selectBtn)
    var optionTitleTv: TextView? = itemView.findViewById(R.id.selectTv)
}
