// Stand-in for WheelPicker's DatePicker in YEAR_MONTH mode: a year and a month wheel bounded by the
// range; confirm hands the year and month (month 1-12) as strings to OnYearMonthPickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.NumberPicker;

/**
 * A year wheel and a month wheel, with the month labels refilled on each year change to the months
 * the range allows; confirm reports both as strings.
 */
public class DatePicker extends WheelDialog {
    public static final int YEAR_MONTH = 1;
    private int startYear = 1970, startMonth = 1, endYear = 2050, endMonth = 12;
    private int selectedYear, selectedMonth = 1;
    private NumberPicker yearWheel, monthWheel;
    private OnYearMonthPickListener listener;

    /**
     * The mode argument is ignored and only year and month wheels are built, unlike WheelPicker,
     * which picks its wheels by mode.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
        selectedYear = startYear;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        this.listener = listener;
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private void fillMonths(int year, int month) {
        int first = firstMonth(year);
        int last = year == endYear ? endMonth : 12;
        String[] labels = new String[Math.max(last - first + 1, 0)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(first + i);
        }
        setLabels(monthWheel, labels, month - first);
    }

    @Override
    public void show() {
        if (yearWheel == null) {
            String[] years = new String[endYear - startYear + 1];
            for (int i = 0; i < years.length; i++) {
                years[i] = String.valueOf(startYear + i);
            }
            yearWheel = addWheel(years, selectedYear - startYear);
            monthWheel = addWheel(new String[0], 0);
            fillMonths(startYear + yearWheel.getValue(), selectedMonth);
            yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    int month = firstMonth(startYear + oldVal) + monthWheel.getValue();
                    fillMonths(startYear + newVal, month);
                }
            });
        }
        super.show();
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            int year = startYear + yearWheel.getValue();
            listener.onDatePicked(String.valueOf(year), String.valueOf(firstMonth(year) + monthWheel.getValue()));
        }
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
