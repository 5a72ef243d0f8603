/*
 * Creates its three children in code in one constructor and places them with RelativeLayout rules
 * instead of a layout file. The title and right text are read from the MyTitleBar styleable when
 * attributes are present. They can be replaced later through setTitle,
 * setRightTextOnClickListener, setRightTextSize or the public view fields.
 */
package com.example.oceanpowerchemical.viewgroup;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

/**
 * Screen title bar: a back button on the left that closes the screen, the title in the middle
 * and an optional action text on the right (XML attributes title and rightText).
 */
public class MyTitleBar extends RelativeLayout {
    public ImageView img_back;
    public TextView tv_title;
    public TextView tv_right;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels for the screen density, e.g. 36 px at density 3; it pads the
        // back icon on all sides and the right text on both sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        img_back = new ImageView(context);
        img_back.setImageDrawable(AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material));
        img_back.setPadding(pad, pad, pad, pad);
        LayoutParams lpBack = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpBack.addRule(ALIGN_PARENT_LEFT);
        lpBack.addRule(CENTER_VERTICAL);
        addView(img_back, lpBack);
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can be finished; in any other kind of context the back icon
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        tv_title = new TextView(context);
        tv_title.setTextSize(18);
        tv_title.setSingleLine(true);
        tv_title.setGravity(Gravity.CENTER);
        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring in the parent, not between the side views, keeps the title in the middle of the
        // bar whatever width the back icon and right text have.
        lpTitle.addRule(CENTER_IN_PARENT);
        addView(tv_title, lpTitle);

        tv_right = new TextView(context);
        tv_right.setTextSize(16);
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setPadding(pad, 0, pad, 0);
        LayoutParams lpRight = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lpRight.addRule(ALIGN_PARENT_RIGHT);
        lpRight.addRule(CENTER_VERTICAL);
        addView(tv_right, lpRight);

        // A bar built in code has no attributes, so its texts stay empty until set; a missing
        // attribute makes getString return null, which also leaves the view empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
            tv_title.setText(a.getString(R.styleable.MyTitleBar_title));
            tv_right.setText(a.getString(R.styleable.MyTitleBar_rightText));
            // The TypedArray must be recycled once read and not used afterwards.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setRightTextOnClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    /** Right text size in sp. */
    public void setRightTextSize(float size) {
        tv_right.setTextSize(size);
    }
}
