// Stand-in for WheelPicker's OptionPicker: one wheel over the given items; confirm hands the chosen
// index and item to OnOptionPickListener.onOptionPicked.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

import java.util.List;

/**
 * One wheel over the items, built on first show; confirm reports the chosen index and item, or
 * nothing when empty.
 */
public class OptionPicker extends WheelDialog {
    private final String[] items;
    private NumberPicker wheel;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public OptionPicker(Activity activity, List<String> items) {
        this(activity, items.toArray(new String[0]));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        if (wheel == null) {
            wheel = addWheel(items, 0);
        }
        super.show();
    }

    @Override
    protected void onSubmit() {
        if (listener != null && items.length > 0) {
            int index = wheel.getValue();
            listener.onOptionPicked(index, items[index]);
        }
    }

    public static abstract class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
