// Stand-in for WheelPicker's dialog base: a bottom dialog holding a title and a row of NumberPicker
// wheels, with cancel and confirm buttons; subclasses build the wheels and report on confirm.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Holds a title and a row of equal-width wheels, and show builds an alert dialog around them whose
 * confirm button calls onSubmit.
 */
abstract class WheelDialog {
    protected final Activity activity;
    protected final LinearLayout wheels;
    private final TextView title;
    private int width;
    private int gravity = android.view.Gravity.BOTTOM;
    protected float textSize;
    protected boolean cycleDisable;

    WheelDialog(Activity activity) {
        this.activity = activity;
        title = new TextView(activity);
        title.setVisibility(View.GONE);
        wheels = new LinearLayout(activity);
    }

    protected NumberPicker addWheel(String[] labels, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setLabels(wheel, labels, selected);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected void setLabels(NumberPicker wheel, String[] labels, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        wheel.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        wheel.setWrapSelectorWheel(!cycleDisable);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        title.setTextSize(sp);
    }

    /**
     * The size is only stored here, and no wheel text is sized by it.
     */
    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /**
     * Does nothing here, unlike WheelPicker, where it shows or hides the wheel divider lines.
     */
    public void setLineVisible(boolean visible) {
    }

    public void setTopLineColor(int color) {
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    protected abstract void onSubmit();

    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(title);
        content.addView(wheels);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSubmit();
                    }
                })
                .create();
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
            if (width > 0) {
                dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
