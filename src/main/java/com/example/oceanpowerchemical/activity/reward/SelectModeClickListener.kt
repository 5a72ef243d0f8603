/*
 * Opens the shared select popup for the selection mode, anchored under taskSelectMode. Before
 * showing it, the popup is prepared, the keyboard is closed, the list is loaded, and mItemSelect
 * is set so that a pick goes into mSelectModel and its title into the view.
 */
package com.example.oceanpowerchemical.activity.reward

import android.view.View
import android.widget.TextView
import com.example.oceanpowerchemical.R

class SelectModeClickListener(
    private val activity: PostRewardActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.initPopWindow()
        activity.closeSoftKeyboard(activity.findViewById(R.id.contentEt))
        activity.selectData(PostRewardSelect.SELECT_MODE)
        activity.mItemSelect = {
            activity.mSelectModel = it
            activity.findViewById<TextView>(R.id.taskSelectMode).text = it.title
        }
        activity.postRewardSelectPopupWindow.showAsDropDown(activity.findViewById<TextView>(R.id.taskSelectMode))
    }
}
