// Stand-in for DatePicker of AndroidPicker (cn.qqtheme.framework, not served): a year-month-day picker, here the
// platform's DatePickerDialog limited to the range; the picked date is handed on as two-digit strings like the original.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;

public class DatePicker {
    private final Activity activity;
    private boolean canceledOnTouchOutside;
    private int startYear = 1900;
    private final int[] end = new int[3];
    private final int[] selected = new int[3];
    private String title;
    private OnYearMonthDayPickListener pickListener;
    private OnWheelListener wheelListener;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        setRangeEnd(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        setSelectedItem(end[0], end[1], end[2]);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int px) {
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        end[0] = endYear;
    }

    public void setRangeEnd(int year, int month, int day) {
        end[0] = year;
        end[1] = month;
        end[2] = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selected[0] = year;
        selected[1] = month;
        selected[2] = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        pickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public String getSelectedYear() {
        return String.valueOf(selected[0]);
    }

    public String getSelectedMonth() {
        return twoDigits(selected[1]);
    }

    public String getSelectedDay() {
        return twoDigits(selected[2]);
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, y, m, d) -> {
            setSelectedItem(y, m + 1, d);
            if (pickListener != null) {
                pickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
            }
        }, selected[0], selected[1] - 1, selected[2]);
        Calendar c = Calendar.getInstance();
        c.set(startYear, Calendar.JANUARY, 1);
        dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        c.set(end[0], end[1] - 1, end[2]);
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.getDatePicker().setOnDateChangedListener((view, y, m, d) -> {
            if (wheelListener == null) {
                return;
            }
            if (y != selected[0]) {
                wheelListener.onYearWheeled(y - startYear, String.valueOf(y));
            } else if (m + 1 != selected[1]) {
                wheelListener.onMonthWheeled(m, twoDigits(m + 1));
            } else {
                wheelListener.onDayWheeled(d - 1, twoDigits(d));
            }
            setSelectedItem(y, m + 1, d);
            dialog.setTitle(title);
        });
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
