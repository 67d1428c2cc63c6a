/*
 * Walks a string once, asking pinyin4j for each character's readings through one shared format
 * held by the singleton. A character that has a reading becomes a token of its own carrying its
 * first reading. Consecutive other characters are grouped while their type stays the same, and a
 * run is flushed when the type changes or a Chinese character interrupts it.
 */
package com.lanvotra.paomo.util;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Splits text into tokens: each Chinese character becomes a type 2 token with its pinyin
 * (upper case, no tone); runs of other characters become type 1 (Latin-1) or type 3 tokens.
 */
public class PinyinConverter {

	private static final int LATIN = 1;
	static final int PINYIN = 2;
	private static final int UNKNOWN = 3;

	private static final PinyinConverter instance = new PinyinConverter();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinConverter() {
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so readings stay plain letters.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinConverter getInstance() {
		return instance;
	}

	public ArrayList<PinyinToken> tokenize(String input) {
		ArrayList<PinyinToken> tokens = new ArrayList<PinyinToken>();
		StringBuilder run = new StringBuilder();
		int runType = LATIN;
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			// pinyin4j gives null for a character with no reading; such characters below 256 count
			// as Latin, all others as unknown.
			int type = pinyins != null && pinyins.length > 0 ? PINYIN : c < 256 ? LATIN : UNKNOWN;
			// runType is only ever LATIN or UNKNOWN, so a Chinese character always ends a pending
			// run. For example, "ab中c" gives "ab" (1), "中" (2, ZHONG) and "c" (1).
			if (run.length() > 0 && type != runType) {
				tokens.add(new PinyinToken(runType, run.toString(), null));
				run.setLength(0);
			}
			if (type == PINYIN) {
				tokens.add(new PinyinToken(PINYIN, String.valueOf(c), pinyins[0]));
			} else {
				run.append(c);
				runType = type;
			}
		}
		if (run.length() > 0) {
			tokens.add(new PinyinToken(runType, run.toString(), null));
		}
		return tokens;
	}
}
