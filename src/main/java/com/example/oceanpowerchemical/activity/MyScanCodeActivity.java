/*
 * Shows the current user's name and head image next to a code image whose URI arrives as the
 * codeimg extra. The extra and the three views are injected before afterView runs.
 */
package com.example.oceanpowerchemical.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_myscan_code_layout)
public class MyScanCodeActivity extends SlidingActivity {
    @ViewById
    public ImageView img_code;
    @ViewById
    public ImageView ic_head;
    @ViewById
    public TextView tv_name;

    @Extra
    public String codeimg;

    @AfterViews
    public void afterView() {
        // The name and head image come from the application singleton, while the code image comes
        // only from the extra.
        tv_name.setText(CINAPP.getInstance().getUserName());
        // codeimg stays null if the launching intent carried no codeimg extra.
        ImageLoader.getInstance().displayImage(codeimg, img_code);
        ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), ic_head);
    }
}
