/*
 * Walks the code word by word, letter by letter and symbol by symbol. It adds an on step for each
 * symbol and an off step before every symbol except the first. The length of that off step is kept
 * in gap, which is raised each time a letter or word ends.
 */
package com.dalnevo.flashlight.utils;

import java.util.ArrayList;

/**
 * Turns a Morse code from MorseUtil.encode into the torch's on/off sequence, in standard timing:
 * dot one unit, dash three, gap inside a letter one, between letters three, between words seven.
 */
public class FlashUtil {

	/** One Morse unit, in milliseconds. */
	public static final int UNIT = 200;

	public static ArrayList<FlashBean> getFlashData(String code) {
		ArrayList<FlashBean> data = new ArrayList<>();
		int gap = 0;
		// Words are split before letters because WORD_BREAK itself contains the LETTER_BREAK
		// spaces; both strings are used as regular expressions.
		for (String word : code.split(MorseUtil.WORD_BREAK)) {
			for (String letter : word.split(MorseUtil.LETTER_BREAK)) {
				for (char symbol : letter.toCharArray()) {
					// Because there is no off step before the first symbol, the list starts and
					// ends with an on step, and an empty code gives an empty list.
					if (!data.isEmpty()) {
						data.add(new FlashBean(false, gap * UNIT));
					}
					data.add(new FlashBean(true, (symbol == '-' ? 3 : 1) * UNIT));
					gap = 1;
				}
				// Example, "... --- ...": on 1, off 1, on 1, off 1, on 1, then off 3 before the
				// first dash, on 3, off 1, and so on, 17 steps in all.
				gap = 3;
			}
			gap = 7;
		}
		return data;
	}

	/**
	 * One step of the sequence: the torch on (flag) or off, held for time milliseconds.
	 */
	public static class FlashBean {
		private final boolean flag;
		private final int time;

		public FlashBean(boolean flag, int time) {
			this.flag = flag;
			this.time = time;
		}

		public boolean isFlag() {
			return flag;
		}

		public int getTime() {
			return time;
		}
	}
}
