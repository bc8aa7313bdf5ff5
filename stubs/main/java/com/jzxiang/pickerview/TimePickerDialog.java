/*
 * Stand-in for com.jzxiang.pickerview.TimePickerDialog (TimePickerDialog library, not served by
 * any registry): a dialog fragment with year, month and day wheels (platform NumberPickers, the
 * labels from the builder). Its sure button hands the picked day, at 00:00 local time, to the
 * callback; cancel closes it. Only the builder members the app calls.
 */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder builder = new Builder();
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public static class Builder {
        Type type = Type.YEAR_MONTH_DAY;
        String cancel = "", sure = "", title = "", yearText = "", monthText = "", dayText = "";
        int themeColor;
        OnDateSetListener callBack;

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String yearText) {
            this.yearText = yearText;
            return this;
        }

        public Builder setMonthText(String monthText) {
            this.monthText = monthText;
            return this;
        }

        public Builder setDayText(String dayText) {
            this.dayText = dayText;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            this.callBack = listener;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        LinearLayout wheels = new LinearLayout(getActivity());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addPicker(wheels, 1970, now.get(Calendar.YEAR) + 1, now.get(Calendar.YEAR), builder.yearText);
        monthPicker = addPicker(wheels, 1, 12, now.get(Calendar.MONTH) + 1, builder.monthText);
        dayPicker = addPicker(wheels, 1, 31, now.get(Calendar.DAY_OF_MONTH), builder.dayText);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        fitDays();
        return new AlertDialog.Builder(getActivity())
                .setTitle(builder.title)
                .setView(wheels)
                .setNegativeButton(builder.cancel, null)
                .setPositiveButton(builder.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (builder.callBack != null) {
                            builder.callBack.onDateSet(TimePickerDialog.this, getCurrentMillSeconds());
                        }
                    }
                })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        // Here the theme colour only tints the two button labels, whereas the library paints its
        // title bar with it.
        if (dialog != null && builder.themeColor != 0) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog.getButton(which);
                if (button != null) button.setTextColor(builder.themeColor);
            }
        }
    }

    private NumberPicker addPicker(LinearLayout parent, int min, int max, int value, final String label) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + label;
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** The day wheel goes up to the length of the picked month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private long getCurrentMillSeconds() {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return day.getTimeInMillis();
    }
}
