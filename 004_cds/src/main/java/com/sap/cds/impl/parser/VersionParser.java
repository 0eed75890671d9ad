package com.sap.cds.impl.parser;

import com.sap.cds.reflect.impl.CdsVersion;

/**
 * Parses version strings such as {@code 4.2.1} or {@code 3.9.4-beta.2}.
 */
public class VersionParser {

	private VersionParser() {
	}

	/**
	 * Reads up to four numbers (major, minor, micro, build number), separated by '.', '-' or '+';
	 * missing numbers are 0 and text after the numbers is ignored.
	 *
	 * @param version the version string
	 * @return the version
	 * @throws IllegalArgumentException if the version does not start with a number
	 */
	public static CdsVersion parse(String version) {
		int[] numbers = new int[4];
		String[] parts = version.trim().split("[.\\-+]");
		int n = 0;
		for (int i = 0; i < parts.length && n < numbers.length; i++) {
			String digits = leadingDigits(parts[i]);
			if (digits.isEmpty()) {
				if (n == 0) {
					throw new IllegalArgumentException("Invalid version: " + version);
				}
				continue;
			}
			numbers[n++] = Integer.parseInt(digits);
		}
		return new CdsVersion(numbers[0], numbers[1], numbers[2], numbers[3]);
	}

	private static String leadingDigits(String part) {
		int end = 0;
		while (end < part.length() && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return part.substring(0, end);
	}

}
