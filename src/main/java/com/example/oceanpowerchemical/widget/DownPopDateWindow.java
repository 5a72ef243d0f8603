/*
 * Builds its whole layout in code: two date fields and a row of two buttons in a vertical
 * LinearLayout. Each date field opens a DatePickerDialog that stores the picked date in beginTime
 * or endTime and shows it. Both buttons go through report, which dismisses the window and then
 * passes type, beginTime and endTime to the listener. The type is only stored and passed back, so
 * one listener can tell several windows apart.
 */
package com.example.oceanpowerchemical.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drop-down time-range filter: start and end dates (yyyy-MM-dd) picked with date pickers.
 * "Reset" reports two empty dates (no filter), "OK" reports the chosen ones; both close it.
 */
public class DownPopDateWindow extends PopupWindow {
    public int type;
    /**
     * An empty string means no date has been chosen; both fields are empty until a picker sets
     * them, and they are empty again after a reset.
     */
    public String beginTime = "";
    public String endTime = "";
    public TextView tvBegin, tvEnd;
    public OnItemClickListener onItemClickListener;

    public DownPopDateWindow(final Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // 12 dp in pixels, e.g. 36 at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        tvBegin = dateField(context, "开始日期", true);
        tvEnd = dateField(context, "结束日期", false);
        root.addView(tvBegin);
        root.addView(tvEnd);
        LinearLayout buttons = new LinearLayout(context);
        TextView reset = button(context, "重置");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored values are cleared before report reads them, and the hint texts come
                // back so that the window looks unset the next time it is shown.
                beginTime = "";
                endTime = "";
                tvBegin.setText("开始日期");
                tvEnd.setText("结束日期");
                report();
            }
        });
        TextView ok = button(context, "确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        // Width 0 with weight 1 gives the two buttons equal halves of the row; -2 is WRAP_CONTENT.
        buttons.addView(reset, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to dismiss it. A tap outside
        // closes the window without calling report, so picked dates stay stored but are not passed
        // to the listener.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
    }

    private void report() {
        // The window is closed before the callback runs, so a listener that shows it again is not
        // undone by this dismiss.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(type, beginTime, endTime);
        }
    }

    private TextView button(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, 24, 0, 24);
        return b;
    }

    private TextView dateField(final Context context, String hint, final boolean begin) {
        final TextView tv = button(context, hint);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date on every click, not on the date picked
                // before.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months count from 0, hence month + 1; Locale.US keeps ASCII
                        // digits. For example, month 8 and day 5 become "09" and "05".
                        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        if (begin) beginTime = date;
                        else endTime = date;
                        tv.setText(date);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return tv;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int type, String begin_time, String end_time);
    }
}
