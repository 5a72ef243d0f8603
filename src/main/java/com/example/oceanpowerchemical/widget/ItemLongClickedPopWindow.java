/*
 * Builds fixed-height rows whose ids come from R.id, so callers find them through getView and
 * attach click listeners. The window height is the row height times the number of rows. Any type
 * other than 5 adds no rows and gives a window of height 0.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

/**
 * Menu shown on a long press in a web page. Type 5 (an image was pressed) offers "view image"
 * and "save image"; callers reach the rows with getView(id) to set their actions.
 */
public class ItemLongClickedPopWindow extends PopupWindow {
    public static final int IMAGE_VIEW_POPUPWINDOW = 5;
    public LinearLayout itemView;
    public int type;

    public ItemLongClickedPopWindow(Context context, int type, int width, int height) {
        super(context);
        this.type = type;
        itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setBackgroundColor(0xEE333333);
        if (type == IMAGE_VIEW_POPUPWINDOW) {
            itemView.addView(row(context, R.id.item_longclicked_viewImage, "查看图片", height));
            itemView.addView(row(context, R.id.item_longclicked_saveImage, "保存图片", height));
        }
        setContentView(itemView);
        setWidth(width);
        // E.g. two rows of 120 px give a window 240 px tall.
        setHeight(height * itemView.getChildCount());
        // Focusable plus outside-touchable, with the background set below, lets a tap outside or
        // the back key close the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private TextView row(Context context, int id, String text, int height) {
        TextView tv = new TextView(context);
        tv.setId(id);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    public View getView(int id) {
        // Returns null for an id that is not an added row, which is every id when the type is not
        // 5.
        return itemView.findViewById(id);
    }
}
