/*
 * Converts a string to uppercase, toneless Hanyu Pinyin with pinyin4j, dropping whitespace and
 * copying ASCII characters unchanged.
 */
package master.util;

public class PinyinUtil {
	public static String toPinyin(String str) {
		StringBuilder pinyinSb = new StringBuilder();

		net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat formatter = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		formatter.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		formatter.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
		char[] strArray = str.toCharArray();

		for (int i = 0; i < strArray.length; i++) {
			char c = strArray[i];

			// char is unsigned, so the lower bound in the next test always holds, and it reduces
			// to c <= 127.
			if (Character.isWhitespace(c)) {
				continue;
			} else if (c > -128 && c <= 127) {
				// ASCII 字符直接输出
				pinyinSb.append(c);
			} else {
				// 汉字转拼音
				String pinyin2 = "#";
				try {
					// Takes only the first reading of a character that has several. No reading, or
					// a runtime error, makes the whole result "#". A format error is only printed
					// and the character is skipped.
					String[] strPinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, formatter);
					if (strPinyin == null) {
						return "#";
					}
					pinyinSb.append(strPinyin[0]);
				} catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					return pinyin2;
				}
			}
		}

		return pinyinSb.toString();
	}
}
