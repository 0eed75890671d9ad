/*
 * EMF enumerator classifying a select list entry as COLUMN, ASSOCIATION, COMPLEX or UNKOWN, each
 * with an int value and identical name and literal strings. get(String) compares against toString,
 * which returns the literal; getByName compares against getName; get(int) switches on the value
 * constants. Each lookup returns null for unmatched input rather than UNKOWN, so a null result
 * means no match at all.
 */
package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum SelectListEntryType implements Enumerator {

	COLUMN(0, "COLUMN", "COLUMN"),

	ASSOCIATION(1, "ASSOCIATION", "ASSOCIATION"),

	COMPLEX(2, "COMPLEX", "COMPLEX"),

	UNKOWN(3, "UNKOWN", "UNKOWN");

	public static final int COLUMN_VALUE = 0;

	public static final int ASSOCIATION_VALUE = 1;

	public static final int COMPLEX_VALUE = 2;

	public static final int UNKOWN_VALUE = 3;

	/**
	 * This array fixes the scan order of both string lookups; because name and literal are equal,
	 * get("COMPLEX") and getByName("COMPLEX") both give COMPLEX.
	 */
	private static final SelectListEntryType[] VALUES_ARRAY = new SelectListEntryType[] { COLUMN, ASSOCIATION, COMPLEX,
			UNKOWN, };

	public static final List<SelectListEntryType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static SelectListEntryType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			SelectListEntryType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static SelectListEntryType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			SelectListEntryType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * get(3) gives UNKOWN, while get(4) or get(-1) falls through to the default and returns null.
	 */
	public static SelectListEntryType get(int value) {
		switch (value) {
		case COLUMN_VALUE:
			return COLUMN;
		case ASSOCIATION_VALUE:
			return ASSOCIATION;
		case COMPLEX_VALUE:
			return COMPLEX;
		case UNKOWN_VALUE:
			return UNKOWN;
		default:
			return null;
		}
	}

	private final int value;
	private final String name;
	private final String literal;

	private SelectListEntryType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	@Override
	public int getValue() {
		return this.value;
	}

	@Override
	public String getName() {
		return this.name;
	}

	public String getLiteral() {
		return this.literal;
	}

	@Override
	public String toString() {
		return this.literal;
	}

}
