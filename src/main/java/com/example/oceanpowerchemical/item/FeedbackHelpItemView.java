/*
 * Shows one feedback or help entry by title. Tapping rl_change opens PostInfoActivity with the
 * entry's tid under the extra "pid" and its title under "title". context is used both to build the
 * intent and to start the activity.
 */
package com.example.oceanpowerchemical.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.model.FeedbackAndHelp;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_feedback_help_layout)
public class FeedbackHelpItemView  extends ItemView<FeedbackAndHelp> {
    @ViewById
    public TextView tv_title;
    @ViewById
    public RelativeLayout rl_change;

    public FeedbackHelpItemView(Context context) {
        super(context);
    }
    public Intent intent;
    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void init(Object... args) {
        tv_title.setText(_data.title);
        // The listener is set again on every init. The click body reads _data when tapped, not
        // when bound, so a recycled row always opens the entry it currently holds.
        rl_change.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(context, PostInfoActivity.class);
                intent.putExtra("pid",_data.tid);
                intent.putExtra("title",_data.title);
                context.startActivity(intent);
            }
        });
    }
}
