/*
 * Shows an alert dialog with wheels for hour, minute and optionally second, and reports the
 * confirmed values as two-digit strings. The constructor that takes a second builds all three
 * wheels and sets a title. The one without it hides the second wheel and sets no title, and
 * notifyTimeSelected then reports a null second. Each create method fills the value lists once and
 * then selects the initial items by exact label match.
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

public class TimePickerDialog2 extends AlertDialog implements DialogInterface.OnClickListener {

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;

    private TimeWheelAdapter hourAdapter;
    private TimeWheelAdapter minuteAdapter;
    private TimeWheelAdapter secondAdapter;

    private Calendar calendar;
    /**
     * Zero-padded labels, "00" to "23" for hours and "00" to "59" for minutes and seconds, all
     * filled by fillValues.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    private List<String> seconds = new ArrayList<>();

    OnTimeSelectedListener listener;
    /**
     * Decides whether notifyTimeSelected reads the second wheel or passes null.
     */
    private boolean showSeconds = true;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute, String second);
    }

    public TimePickerDialog2(Context context, String hour, String minute, String second, OnTimeSelectedListener listener) {
        super(context);
        this.listener = listener;
        // Set explicitly in both constructors; this one keeps the second wheel active.
        showSeconds = true;
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
        setIcon(0);
        setView(createViewWithSeconds(hour, minute, second));
        setTitle(context.getString(R.string.str_time_choice));
    }

    public TimePickerDialog2(Context context, String hour, String minute, OnTimeSelectedListener listener) {
        super(context);
        this.listener = listener;
        showSeconds = false;
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getText(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getText(android.R.string.cancel), this);
        setIcon(0);
        setView(createView(hour, minute));
    }

    private View createViewWithSeconds(String hour, String minute, String second) {
        View timeView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_time_picker, null);

        hourWheel = (WheelView) timeView.findViewById(R.id.hour);
        minuteWheel = (WheelView) timeView.findViewById(R.id.minute);
        secondWheel = (WheelView) timeView.findViewById(R.id.second);

        hourWheel.setWheelBackground(R.drawable.dialog_picker_bg);
        minuteWheel.setWheelBackground(R.drawable.dialog_picker_bg);
        secondWheel.setWheelBackground(R.drawable.dialog_picker_bg);

        hourWheel.setWheelForeground(R.drawable.dialog_picker_overlay);
        minuteWheel.setWheelForeground(R.drawable.dialog_picker_overlay);
        secondWheel.setWheelForeground(R.drawable.dialog_picker_overlay);

        hourWheel.setDrawShadows(false);
        minuteWheel.setDrawShadows(false);
        secondWheel.setDrawShadows(false);

        // Values must be present before the initial selection is looked up
        fillValues();
        // Hour, minute and second are independent, so unlike the date picker no wheel needs a
        // scroll listener to refresh another.
        setHour(hour);
        setMinute(minute);
        setSecond(second);
        return timeView;
    }

    private View createView(String hour, String minute) {
        View timeView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_time_picker, null);

        hourWheel = (WheelView) timeView.findViewById(R.id.hour);
        minuteWheel = (WheelView) timeView.findViewById(R.id.minute);
        secondWheel = (WheelView) timeView.findViewById(R.id.second);

        hourWheel.setWheelBackground(R.drawable.dialog_picker_bg);
        minuteWheel.setWheelBackground(R.drawable.dialog_picker_bg);

        hourWheel.setWheelForeground(R.drawable.dialog_picker_overlay);
        minuteWheel.setWheelForeground(R.drawable.dialog_picker_overlay);

        hourWheel.setDrawShadows(false);
        minuteWheel.setDrawShadows(false);

        // The second wheel is hidden rather than removed and gets no adapter here; that works
        // because showSeconds is false, so notifyTimeSelected never reads it.
        secondWheel.setVisibility(View.GONE);

        // Values must be present before the initial selection is looked up
        fillValues();
        setHour(hour);
        setMinute(minute);
        return timeView;
    }

    private void fillValues() {
        // Values below 10 get a leading zero, so every label is two digits.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            }else {
                hours.add("" + i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minutes.add("0" + i);
                seconds.add("0" + i);
            }else {
                minutes.add("" + i);
                seconds.add("" + i);
            }
        }
    }
    private void setHour(String hour) {
        // Matching is exact on the label. "05" selects the sixth item, while "5", null or an
        // out-of-range "24" gives -1 and falls back to "00".
        int index = Math.max(0, hours.indexOf(hour));
        // Each call sets a new adapter over the shared hours list; minutes and seconds follow the
        // same pattern.
        hourAdapter = new TimeWheelAdapter(getContext(), hours);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(index);
    }

    private void setMinute(String minute) {
        int index = Math.max(0, minutes.indexOf(minute));
        minuteAdapter = new TimeWheelAdapter(getContext(), minutes);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(index);
    }

    private void setSecond(String second) {
        int index = Math.max(0, seconds.indexOf(second));
        secondAdapter = new TimeWheelAdapter(getContext(), seconds);
        secondWheel.setViewAdapter(secondAdapter);
        secondWheel.setCurrentItem(index);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons do nothing here; the dialog still closes through AlertDialog's own button
        // handling.
        if (which == BUTTON_POSITIVE) {
            notifyTimeSelected();
        }
    }

    private void notifyTimeSelected() {
        // Reads the labels shown at the current positions, so the results keep their leading
        // zeros, e.g. "07". listener must be non-null, since it is called without a check.
        String hour = ((TimeWheelAdapter) hourWheel.getViewAdapter()).getItemText(hourWheel.getCurrentItem()).toString();
        String minute = ((TimeWheelAdapter) minuteWheel.getViewAdapter()).getItemText(minuteWheel.getCurrentItem()).toString();
        if(showSeconds) {
            String second = ((TimeWheelAdapter) secondWheel.getViewAdapter()).getItemText(secondWheel.getCurrentItem()).toString();
            listener.onTimeSelected(hour, minute, second);
        }else {
            listener.onTimeSelected(hour, minute, null);
        }
    }

    /**
     * Wheel adapter that only restyles labels with the large text size and a normal sans-serif
     * face.
     */
    private class TimeWheelAdapter extends kankan.wheel.widget.adapters.ListWheelAdapter<String>{

        TimeWheelAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TimePickerDialog2.this.getContext().getResources().getDimension(R.dimen.text_large));
            view.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }
}
