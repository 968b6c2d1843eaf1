/*
 * Returns true for null, empty or whitespace-only input, so "  " counts as empty while " a " does
 * not.
 */
package com.melnenix.util;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
