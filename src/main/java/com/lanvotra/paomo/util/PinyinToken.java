/*
 * Holds one piece of tokenized text. PinyinUtil uses pinyin when type equals
 * PinyinConverter.PINYIN and text otherwise.
 */
package com.lanvotra.paomo.util;

public class PinyinToken {

	/**
	 * 类型，为 2 时使用拼音
	 */
	public int type;

	/**
	 * 内容
	 */
	public String text;

	/**
	 * 拼音
	 */
	public String pinyin;

	public PinyinToken() {
	}

	public PinyinToken(int type, String text, String pinyin) {
		this.type = type;
		this.text = text;
		this.pinyin = pinyin;
	}

}
