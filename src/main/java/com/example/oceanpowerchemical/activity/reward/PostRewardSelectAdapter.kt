/*
 * Shows a list of PostRewardSelectBean options as RecyclerView rows, each with a radio button
 * checked from isSelect and the bean's title. Toggling a button hands the bean at that row to the
 * callback registered with setItemSelect. The adapter never changes isSelect or refreshes rows
 * itself, so the caller must update the beans and notify the adapter.
 */
package com.example.oceanpowerchemical.activity.reward

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.example.oceanpowerchemical.R

import java.util.ArrayList

class PostRewardSelectAdapter(val context: Context, val data: ArrayList<PostRewardSelectBean>) :
    RecyclerView.Adapter<PostRewardSelectViewHolder>() {

    /**
     * Starts as a no-op, so toggles before setItemSelect is called are ignored.
     */
    private var mItemSelect: ((PostRewardSelectBean) -> Unit) = {}

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): PostRewardSelectViewHolder {
        return PostRewardSelectViewHolder(
            LayoutInflater.from(
                context
            )
                .inflate(R.layout.item_dialog_post_reward_select, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PostRewardSelectViewHolder?, position: Int) {
        holder?.let {
            val bean = data[position]
            // The listener is removed before isChecked is set, so rebinding a recycled holder does
            // not fire the callback meant for its previous row.
            it.selectBtn?.setOnCheckedChangeListener(null)
            it.selectBtn?.isChecked = bean.isSelect
            it.optionTitleTv?.text = bean.title
            // Fires on both check and uncheck, and looks up the bean by the position captured at
            // bind time.
            it.selectBtn?.setOnCheckedChangeListener { _, _ ->
                mItemSelect.invoke(data[position])
            }
        }
    }

    fun setItemSelect(itemSelect: (PostRewardSelectBean) -> Unit) {
        mItemSelect = itemSelect
    }
}
