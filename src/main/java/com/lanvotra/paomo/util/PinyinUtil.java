/*
 * Turns a string into lower-case text in which tokens of type PINYIN become their pinyin and all
 * other tokens keep their original text.
 */
package com.lanvotra.paomo.util;

import java.util.ArrayList;
import java.util.Locale;

public class PinyinUtil {

	public static String toPinyin(String input) {
		ArrayList<PinyinToken> tokens = PinyinConverter.getInstance().tokenize(input);
		StringBuilder sb = new StringBuilder();
		// When the token list is null or empty, the result is an empty string.
		if (tokens != null && tokens.size() > 0) {
			for (PinyinToken token : tokens) {
				// 类型为 2 的取拼音，其余取原文
				if (PinyinConverter.PINYIN == token.type) {
					sb.append(token.pinyin);
				} else {
					sb.append(token.text);
				}
			}
		}
		// For example, tokens that keep their text as "Tom" come out as "tom".
		return sb.toString().toLowerCase(Locale.CHINESE);
	}
}
