/*
 * Stand-in for com.jzxiang.pickerview.data.Type (TimePickerDialog library, not served by any
 * registry): which fields the picker shows. Only the type the app uses.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    YEAR_MONTH_DAY
}
