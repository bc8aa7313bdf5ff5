/*
 * Joins a list into one comma-separated field; for example, ["1","2"] becomes "1,2".
 */
package master.network.impl;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Turns values into a request parameter.
 */
public class ParamUtils {

    /** The values joined by commas. */
    public static String toParam(ArrayList<String> values) {
        return TextUtils.join(",", values);
    }
}
