/*
 * Shortens long text; for example, truncate("abcdef", 4) gives "abcd...", so results can run to
 * maxLength + 3 characters.
 */
package master.util;

/**
 * 文字处理。
 */
public class StringUtil {

    /** 超过 maxLength 个字时截断并加上 "..."。 */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }
}
