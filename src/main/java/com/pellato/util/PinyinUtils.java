/*
 * Builds an upper-case initials string from Chinese text using the platform ICU transliterator,
 * which turns Han characters into Latin syllables separated by spaces.
 */
package com.pellato.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音。
 */
public class PinyinUtils {
	private static final Transliterator HAN_LATIN = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	/** 各字拼音的首字母（大写），如“北京”得“BJ” */
	public static String getAlpha(String chinese) {
		StringBuilder alpha = new StringBuilder();
		// Splitting on whitespace and skipping empty pieces means extra spaces add nothing. Latin
		// text passes through, so "ab cd" gives "AC".
		for (String syllable : HAN_LATIN.transliterate(chinese).split("\\s+")) {
			if (syllable.length() > 0) {
				alpha.append(Character.toUpperCase(syllable.charAt(0)));
			}
		}
		return alpha.toString();
	}
}
