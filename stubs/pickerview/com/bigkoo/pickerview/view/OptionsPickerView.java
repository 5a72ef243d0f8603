// Stand-in for Android-PickerView's OptionsPickerView: a dialog with one to three linked NumberPicker
// columns (the second lists the children of the first's choice, the third those of the second's).
// Confirm hands the chosen indexes to OnOptionsSelectListener.onOptionsSelect.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private final NumberPicker[] columns = new NumberPicker[3];
    private List<T> items1;
    private List<? extends List<T>> items2;
    private List<? extends List<? extends List<T>>> items3;
    private AlertDialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items,
                          List<? extends List<? extends List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int count = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < 3; i++) {
            columns[i] = null;
            if (i < count) {
                columns[i] = new NumberPicker(builder.context);
                columns[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        fill(columns[0], items1, builder.option1);
        if (columns[1] != null) {
            columns[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshChildren(0, 0);
                }
            });
            columns[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    refreshChildren(columns[1].getValue(), 0);
                }
            });
        }
        refreshChildren(builder.option2, builder.option3);
        // Of the builder's styling only the title is used, and the columns are stock NumberPickers
        // in an AlertDialog, unlike the library's wheel views.
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        builder.listener.onOptionsSelect(value(0), value(1), value(2), null);
                    }
                })
                .create();
    }

    /** Refills columns 2 and 3 from the current choice of the columns before them. */
    private void refreshChildren(int select2, int select3) {
        int i1 = value(0);
        if (columns[1] != null) {
            fill(columns[1], items2 != null && i1 < items2.size() ? items2.get(i1) : null, select2);
        }
        if (columns[2] != null) {
            int i2 = value(1);
            List<? extends List<T>> level3 = i1 < items3.size() ? items3.get(i1) : null;
            fill(columns[2], level3 != null && i2 < level3.size() ? level3.get(i2) : null, select3);
        }
    }

    private void fill(NumberPicker picker, List<? extends T> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(selected >= 0 && selected < n ? selected : 0);
    }

    private int value(int column) {
        return columns[column] == null ? 0 : columns[column].getValue();
    }

    public void show() {
        dialog.show();
    }
}
