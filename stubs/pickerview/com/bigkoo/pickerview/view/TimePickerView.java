// Stand-in for Android-PickerView's TimePickerView: a dialog with a NumberPicker for each field the
// builder's type array shows (year, month, day, hour, minute, second), kept within the range.
// Confirm hands the chosen Date to OnTimeSelectListener.onTimeSelect.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder builder;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final AlertDialog dialog;

    public TimePickerView(TimePickerBuilder b) {
        this.builder = b;
        if (b.date != null) {
            current.setTimeInMillis(b.date.getTimeInMillis());
        }
        clampToRange();
        LinearLayout row = new LinearLayout(b.context);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            final int index = i;
            pickers[i] = new NumberPicker(b.context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int day = current.get(Calendar.DAY_OF_MONTH);
                    if (index < 2) {
                        current.set(Calendar.DAY_OF_MONTH, 1);
                    }
                    current.set(FIELDS[index], index == 1 ? newVal - 1 : newVal);
                    if (index < 2) {
                        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    }
                    clampToRange();
                    refresh();
                }
            });
            row.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
        dialog = new AlertDialog.Builder(b.context)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        builder.listener.onTimeSelect(current.getTime(), null);
                    }
                })
                .create();
    }

    private void clampToRange() {
        if (builder.startDate != null && current.before(builder.startDate)) {
            current.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && current.after(builder.endDate)) {
            current.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
    }

    /** Sets each column's bounds (years from the range, days from the month) and value. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int offset = i == 1 ? 1 : 0;
            int min = current.getActualMinimum(FIELDS[i]) + offset;
            int max = current.getActualMaximum(FIELDS[i]) + offset;
            if (i == 0) {
                min = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900;
                max = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100;
            }
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(current.get(FIELDS[i]) + offset);
            final String label = builder.labels[i];
            // The label follows every value whatever centerLabel says; the library can show it
            // only beside the centred item.
            pickers[i].setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }
}
