/*
 * Shows an alert dialog with three wheels for picking a year, a month and a day, and reports the
 * confirmed choice as plain numbers. The constructor fills the twelve month labels, wires OK and
 * Cancel to onClick and builds the view. The initial selection is found by matching suffixed
 * labels: the year number plus the str_year string, "3月", and in Chinese "5日". The year and month
 * wheels share a scroll listener that rebuilds the day wheel for the new month and leap year. On
 * OK, the selected labels are read back from the adapters, stripped of their suffixes and passed
 * to the listener.
 */
package master.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import master.R;
import master.util.LocaleUtil;

public class DatePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private DateWheelAdapter yearAdapter;
    private DateWheelAdapter monthAdapter;
    private DateWheelAdapter dayAdapter;

    /**
     * Reassigned by every getYears call; updateYears relies on getYears having just run when it
     * reads the current year.
     */
    private Calendar calendar;
    /**
     * Twelve labels from "1月" to "12月", filled once by initMonths before the view is built; the
     * same labels are used in every locale.
     */
    private List<String> months = new ArrayList<>();

    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(String year, String month, String day);
    }

    public DatePickerDialog2(Context context, String year, String month, String day, OnDateSelectedListener listener) {
        super(context);
        this.listener = listener;

        // Must run before setView(createView(...)), because updateMonths looks up the initial
        // month in this list.
        initMonths();
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
        setIcon(0);
        setView(createView(year, month, day));
        setTitle("");
    }

    private View createView(String year, String month, String day) {
        View calendarView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_date_picker, null);

        yearWheel = (WheelView) calendarView.findViewById(R.id.year);
        monthWheel = (WheelView) calendarView.findViewById(R.id.month);
        dayWheel = (WheelView) calendarView.findViewById(R.id.day);

        yearWheel.setWheelBackground(R.drawable.dialog_picker_bg);
        monthWheel.setWheelBackground(R.drawable.dialog_picker_bg);
        dayWheel.setWheelBackground(R.drawable.dialog_picker_bg);

        yearWheel.setWheelForeground(R.drawable.dialog_picker_overlay);
        monthWheel.setWheelForeground(R.drawable.dialog_picker_overlay);
        dayWheel.setWheelForeground(R.drawable.dialog_picker_overlay);

        yearWheel.setDrawShadows(false);
        monthWheel.setDrawShadows(false);
        dayWheel.setDrawShadows(false);

        // The suffixes turn the caller's plain numbers into wheel labels that indexOf can find,
        // e.g. month "3" becomes "3月". The day gets "日" only in Chinese, matching the labels
        // getDays builds.
        year = year + getContext().getString(R.string.str_year);
        month = month + "月";
        if (LocaleUtil.isChinese()) {
            day = day + "日";
        }

        // Each step returns the label it actually selected, so later steps use the corrected
        // value. For example, a year of "1960" is not in the list, so index 0 selects 1970, and
        // February is then sized for 1970.
        year = updateYears(year);
        month = updateMonths(year, month);
        day = updateDays(year, month, day);
        return calendarView;
    }

    private List<String> getYears() {
        // Years from 1970 through next year
        calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        List<String> years = new ArrayList<>();
        for (int i = 1970; i <= curYear + 1; i++) {
            years.add(i + getContext().getString(R.string.str_year));
        }
        return years;
    }

    private String updateYears(String year) {
        List<String> years = getYears();
        int index;
        if(year == null){
            index = years.indexOf("" + calendar.get(Calendar.YEAR));
        }else {
            index = Math.max(0, years.indexOf(year));
        }

        yearAdapter = new DateWheelAdapter(getContext(), years);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(index);
        // The listener is added here and in updateMonths but not to the day wheel, since only the
        // year and the month change the day count.
        yearWheel.addScrollingListener(wheelScrollListener);
        return index >= 0 && index < years.size() ? years.get(index) : "";
    }

    private String updateMonths(String year, String month) {
        int index = 0;
        if(month != null) {
            // A month label that does not match selects January.
            index = Math.max(0, months.indexOf(month));
        }
        monthAdapter = new DateWheelAdapter(getContext(), months);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(index);
        monthWheel.addScrollingListener(wheelScrollListener);
        return index > months.size() ? "" : months.get(index);
    }

    private String updateDays(String year, String month, String day) {
        int dayOfMonth = 0;
        List<String> days = getDays(year, month);
        // Any day label not in the list, including null, makes indexOf return -1, which Math.max
        // turns into the first day.
        if(days != null) {
            dayOfMonth = Math.max(0, days.indexOf(day));
        }
        // A new adapter replaces the old one each time, so the day wheel's length follows the
        // month: going from "1月" to "2月" in a non-leap year shrinks it from 31 to 28 entries.
        dayAdapter = new DateWheelAdapter(getContext(), days);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(dayOfMonth);
        return days == null || dayOfMonth < 0 || dayOfMonth >= days.size() ? "" : days.get(dayOfMonth);
    }

    // Months are mapped to groups: 0-6 have 31 days, 11 is February, the rest have 30
    private List<String> getDays(String year, String month) {
        List<String> list = new ArrayList<String>();
        int max;
        // The two branches differ only in the form of their keys. The Chinese branch matches whole
        // labels like "2月", and the other strips "月" first and matches "2"; day labels then carry
        // "日" only in Chinese. A label that matches no case gets -1 and, through the default
        // branch, 30 days.
        if (LocaleUtil.isChinese()) {
            switch (month) {
                case "1月": max = 0; break;
                case "2月": max = 11; break;
                case "3月": max = 1; break;
                case "4月": max = 7; break;
                case "5月": max = 2; break;
                case "6月": max = 8; break;
                case "7月": max = 3; break;
                case "8月": max = 4; break;
                case "9月": max = 9; break;
                case "10月": max = 5; break;
                case "11月": max = 10; break;
                case "12月": max = 6; break;
                default: max = -1; break;
            }
            switch (max) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    max = 31;
                    break;
                case 11:
                    if (isLeapYear(year)) {
                        max = 29;
                    } else {
                        max = 28;
                    }
                    break;
                default:
                    max = 30;
                    break;
            }

            for (int i = 1; i <= max; i++) {
                list.add(i + "日");
            }
        } else {
            switch (month.replace("月", "")) {
                case "1": max = 0; break;
                case "2": max = 11; break;
                case "3": max = 1; break;
                case "4": max = 7; break;
                case "5": max = 2; break;
                case "6": max = 8; break;
                case "7": max = 3; break;
                case "8": max = 4; break;
                case "9": max = 9; break;
                case "10": max = 5; break;
                case "11": max = 10; break;
                case "12": max = 6; break;
                default: max = -1; break;
            }
            switch (max) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    max = 31;
                    break;
                case 11:
                    if (isLeapYear(year)) {
                        max = 29;
                    } else {
                        max = 28;
                    }
                    break;
                default:
                    max = 30;
                    break;
            }
            for (int i = 1; i <= max; i++) {
                list.add(i + "");
            }
        }
        return list;
    }

    private boolean isLeapYear(String year) {
        // Drops the last character of the label, the year suffix, before parsing. For example,
        // 1900 is divisible by 100 but not by 400, so it is not a leap year, while 2000 is.
        int y = Integer.parseInt(year.substring(0, year.length() - 1));
        if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
            return true;
        }
        return false;
    }

    // Wheel scrolled listener
    private kankan.wheel.widget.OnWheelScrollListener wheelScrollListener = new kankan.wheel.widget.OnWheelScrollListener() {

        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            // Rebuilds the year list to map the wheel index back to its label; an out-of-range
            // index yields null and leaves the day wheel unchanged.
            int curYear = yearWheel.getCurrentItem();
            List<String> years = getYears();
            String year = curYear < years.size() ? years.get(curYear) : null;

            int curMonth = monthWheel.getCurrentItem();

            String month = months.get(curMonth);

            if(year != null) {
                // Passing null resets the day to the first entry after every year or month scroll,
                // even when the old day still exists in the new month.
                updateDays(year, month, null);
            }
        }
    };

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only OK reports a date; Cancel just lets the dialog close.
        if (which == BUTTON_POSITIVE) {
            notifyDateSelected();
        }
    }

    private void notifyDateSelected() {
        // The values come from the adapters' current labels, not from the constructor arguments,
        // so they reflect the wheels. listener must be non-null, since it is called without a
        // check.
        String year = ((DateWheelAdapter) yearWheel.getViewAdapter()).getItemText(yearWheel.getCurrentItem()).toString();
        String month = ((DateWheelAdapter) monthWheel.getViewAdapter()).getItemText(monthWheel.getCurrentItem()).toString();
        String day = ((DateWheelAdapter) dayWheel.getViewAdapter()).getItemText(dayWheel.getCurrentItem()).toString();
        // Year and month labels lose their one suffix character, e.g. "12月" gives "12"; a day
        // loses its "日", which only Chinese day labels have.
        year = year.substring(0, year.length() - 1);
        month = month.substring(0, month.length() - 1);
        day = day.replace("日", "");
        listener.onDateSelected(year, month, day);
    }

    private void initMonths(){
        for(int i = 1; i < 13; i++){
            months.add(i + "月");
        }
    }

    /**
     * List adapter that only restyles each label with the large text size and a normal sans-serif
     * face.
     */
    private class DateWheelAdapter extends kankan.wheel.widget.adapters.ListWheelAdapter<String>{

        DateWheelAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it twice.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DatePickerDialog2.this.getContext().getResources().getDimension(R.dimen.text_large));
            view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }
}
