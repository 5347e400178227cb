/*
 * Holds two independent helpers. isChinese scans the text's code points for the Han script. encode
 * maps A–Z and 0–9 through two lookup arrays, indexed by offset from 'A' and from '0', and joins
 * letters and words with the break constants that FlashUtil splits on.
 */
package com.dalnevo.flashlight.utils;

import java.util.Locale;

/**
 * International Morse code of text.
 */
public class MorseUtil {

	/** Breaks between the letters and between the words of a code. */
	public static final String LETTER_BREAK = " ";
	public static final String WORD_BREAK = " / ";

	/**
	 * Indexed by c - 'A': 'C' gives index 2, which is "-.-.".
	 */
	private static final String[] LETTERS = {".-", "-...", "-.-.", "-..", ".", "..-.", "--.", "....", "..", ".---",
			"-.-", ".-..", "--", "-.", "---", ".--.", "--.-", ".-.", "...", "-", "..-", "...-", ".--", "-..-", "-.--",
			"--.."};
	/**
	 * Indexed by c - '0': '7' gives index 7, which is "--...".
	 */
	private static final String[] DIGITS = {"-----", ".----", "..---", "...--", "....-", ".....", "-....", "--...",
			"---..", "----."};

	/**
	 * True when the text holds a Chinese (Han) character.
	 */
	public static boolean isChinese(String text) {
		for (int i = 0; i < text.length(); ) {
			// Stepping by charCount walks whole code points, so a Han character outside the BMP,
			// which is stored as a surrogate pair, is still found.
			int codePoint = text.codePointAt(i);
			if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
				return true;
			}
			i += Character.charCount(codePoint);
		}
		return false;
	}

	/**
	 * The code of the text's letters (either case) and digits, letters parted by LETTER_BREAK and
	 * words by WORD_BREAK; other characters are left out.
	 */
	public static String encode(String text) {
		StringBuilder code = new StringBuilder();
		// Locale.ROOT keeps the case mapping independent of the device locale, so 'i' always
		// becomes 'I'. Leading whitespace yields an empty first word, which adds nothing.
		for (String word : text.toUpperCase(Locale.ROOT).split("\\s+")) {
			StringBuilder letters = new StringBuilder();
			for (char c : word.toCharArray()) {
				String symbols = null;
				if (c >= 'A' && c <= 'Z') {
					symbols = LETTERS[c - 'A'];
				} else if (c >= '0' && c <= '9') {
					symbols = DIGITS[c - '0'];
				}
				if (symbols != null) {
					letters.append(letters.length() > 0 ? LETTER_BREAK : "").append(symbols);
				}
			}
			// Skipping words that have no codable characters avoids doubled breaks: "SOS ?? 1"
			// gives "... --- ... / .----".
			if (letters.length() > 0) {
				code.append(code.length() > 0 ? WORD_BREAK : "").append(letters);
			}
		}
		return code.toString();
	}
}
