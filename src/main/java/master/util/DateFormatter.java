/*
 * Turns server date strings and epoch-millisecond timestamps into display text, using Chinese
 * relative-time words and date patterns. Each method creates its own SimpleDateFormat objects, so
 * nothing is shared between calls. When parsing fails, the stack trace is printed and a fallback
 * is returned. formatRelativeTime, formatMonthDay and normalizeDate return the input unchanged,
 * toShortDateTime returns null, and formatTimestamp returns an empty string.
 */
package master.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Sorts the elapsed whole seconds into ranges: under 60 is "just now", then minutes, hours,
     * days under 7, and otherwise a yyyy-MM-dd date. Integer division truncates, so 5400 s gives
     * 90 minutes, which is not under 60, and 90/60 gives "1" hour.
     */
    public static String formatRelativeTime(String serverTime) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = serverTime;
        try {
            Date sd = s.parse(serverTime);
            long startTime = sd.getTime();
            long endTime = Calendar.getInstance().getTime().getTime();
            long count = (endTime - startTime) / 1000;
            // A time later than the device clock makes count negative, and the input string is
            // returned unchanged.
            if (count < 0) return time;
            if (count < 60) {
                time = "刚刚";
            } else if (count / 60 < 60) {
                time = count / 60 + "分钟前";
            } else if (count / 60 / 60 < 24) {
                time = count / 60 / 60 + "小时前";
            } else if (count / 60 / 60 / 24 < 7) {
                time = count / 60 / 60 / 24 + "天前";
            } else {
                SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                time = sb.format(sd);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Uses HH:mm only when the time is under 24 hours old and has the same day of the month as
     * now; anything else shows a yyyy-MM-dd date. Times under a minute old give the "just now"
     * text.
     */
    public static String formatTimestamp(long timestamp) {
        String time = "";
        try {
            Date sd = new Date();
            sd.setTime(timestamp);
            Date endTime = Calendar.getInstance().getTime();
            long count = (endTime.getTime() - timestamp) / 1000;
            if (count < 86400 && endTime.getDate() == sd.getDate()) {
                if (count < 60) {
                    time = "刚刚";
                } else {
                    SimpleDateFormat sb = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    time = sb.format(sd);
                }

            } else {
                SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                time = sb.format(sd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;

    }

    /**
     * Reformats a yyyy-MM-dd string into month and day with Chinese suffixes and no leading zeros.
     */
    public static String formatMonthDay(String serverTime) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String time = serverTime;
        try {
            Date sd = s.parse(serverTime);

            SimpleDateFormat sb = new SimpleDateFormat("M月d日", Locale.getDefault());
            time = sb.format(sd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String normalizeDate(String serverTime) {
        // yyyy-M-d
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String time = serverTime;
        try {
            // Parsing accepts one-digit month and day fields, and formatting pads them back to two
            // digits.
            time = s.format(s.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String toShortDateTime(String fullDateTime) {
        String time = null;
        // Neither formatter here passes a Locale, so both use the default locale.
        SimpleDateFormat sb = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat s = new SimpleDateFormat("MM/dd HH:mm");
        try {
            time = s.format(sb.parse(fullDateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


}
