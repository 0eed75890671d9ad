/*
 * Wraps one HTTP status code for fluent checks such as code(status).notIn(200, 201).
 */
package com.sap.cds.services.utils.lib.tools.api;

import java.util.Arrays;

/**
 * Checks on HTTP return codes.
 */
public class CodeTools {

	private final int code;

	private CodeTools(int code) {
		this.code = code;
	}

	public static CodeTools code(int code) {
		return new CodeTools(code);
	}

	public boolean notIn(int... codes) {
		// With no codes given, noneMatch on an empty stream yields true.
		return Arrays.stream(codes).noneMatch(c -> c == code);
	}
}
