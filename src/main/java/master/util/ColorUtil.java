/*
 * Turns strings from the server into colours, numbers and flags; every parser returns a fallback
 * instead of throwing.
 */
package master.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 把服务器给的文字转成颜色、数字和开关；空或格式不对时给默认值。
 */
public class ColorUtil {

    /** "#RRGGBB"、"#AARRGGBB"（可省去 #）；不合法时为黑色。 */
    public static int parseColor(String color) {
        if (color == null || color.trim().isEmpty()) {
            return Color.BLACK;
        }
        color = color.trim();
        try {
            // Adds the missing "#", so "ff0000" and "#ff0000" both give red; a bad length or digit
            // is caught below.
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static int parseInt(String value) {
        try {
            // Catches both NumberFormatException and the NullPointerException from a null value: "
            // 12 " gives 12, while "1.5" gives 0.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 金额、折扣等小数。 */
    public static double parseMoney(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "1" 或 "true" 为真。 */
    public static boolean parseBoolean(String value) {
        // Boolean.parseBoolean ignores case, so "TRUE" counts; null and "yes" are false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    /** 各项用 separator 连起来；没有时为 ""。 */
    public static String format(String[] values, String separator) {
        return values == null ? "" : TextUtils.join(separator, values);
    }
}
