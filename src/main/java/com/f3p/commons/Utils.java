package com.f3p.commons;

import java.util.regex.Pattern;

/**
 * General purpose string helpers
 *
 */
public class Utils {

	/**
	 * @param s the string to test
	 * @return true whether the string is null or ""
	 */
	public static boolean isEmptyString(String s) {
		return s==null || s.length()==0;
	}

	/**
	 * Split a string on a separator taken literally (not as a regular expression)
	 * @param s the string to split
	 * @param sep the separator
	 * @return the pieces, in order
	 */
	public static String[] splitIntoArray(String s, String sep) {
		// A limit of -1 keeps trailing empty pieces, so "a,b," gives "a", "b" and "". A null
		// string throws.
		return s.split(Pattern.quote(sep), -1);
	}

}
