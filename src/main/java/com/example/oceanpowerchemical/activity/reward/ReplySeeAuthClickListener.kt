/*
 * Opens the activity's shared select popup for the reply-visibility option, anchored under the
 * replySeeAuth view. Before showing it, the popup is prepared, the keyboard is closed, the option
 * list is loaded, and mItemSelect is set so that a pick stores the bean in mReplySeeAuth and shows
 * its title.
 */
package com.example.oceanpowerchemical.activity.reward

import android.view.View
import android.widget.TextView
import com.example.oceanpowerchemical.R

class ReplySeeAuthClickListener(
    private val activity: PostRewardActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.initPopWindow()
        activity.closeSoftKeyboard(activity.findViewById(R.id.contentEt))
        activity.selectData(PostRewardSelect.REPLY_SEE_AUTH)
        // This replaces whatever callback another selector left, since all three selectors share
        // mItemSelect.
        activity.mItemSelect = {
            activity.mReplySeeAuth = it
            activity.findViewById<TextView>(R.id.replySeeAuth).text = it.title
        }
        activity.postRewardSelectPopupWindow.showAsDropDown(activity.findViewById<TextView>(R.id.replySeeAuth))

    }
}
