package master.util;

public class PinyinUtil {
	public static String toPinyin(String str) {
		StringBuilder pinyinSb = new StringBuilder();

		h.a.a.a.b_2 formatter = new h.a.a.a.b_2();
		formatter.a(h.a.a.a.c_2.b);
		formatter.a(h.a.a.a.a_2.a);
		char[] strArray = str.toCharArray();

		for (int i = 0; i < strArray.length; i++) {
			char c = strArray[i];

			// Whitespace is dropped. Characters up to 127 are copied unchanged.
			if (Character.isWhitespace(c)) {
				continue;
			} else if (c > -128 && c <= 127) {
				// ASCII 字符直接输出
				pinyinSb.append(c);
			} else {
				// 汉字转拼音
				String pinyin2 = "#";
				try {
					String[] strPinyin = h.a.a.e_2.a(c, formatter);
					if (strPinyin == null) {
						// Any character with no reading makes the whole result "#", and so does a
						// RuntimeException.
						return "#";
					}
					pinyinSb.append(strPinyin[0]);
				} catch (h.a.a.a.a.a_2 e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					return pinyin2;
				}
			}
		}

		return pinyinSb.toString();
	}
}
