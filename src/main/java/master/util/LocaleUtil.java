/*
 * Compares languages only, so zh_CN and zh_TW both count as Chinese.
 */
package master.util;

import java.util.Locale;

/**
 * 系统语言。
 */
public class LocaleUtil {

    public static boolean isChinese() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
