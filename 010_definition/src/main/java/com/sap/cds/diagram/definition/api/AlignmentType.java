/*
 * Converts horizontal alignment values between their integer codes, names and literals for EMF.
 * The three static lookups return null instead of throwing when nothing matches, so callers must
 * check the result.
 */
package com.sap.cds.diagram.definition.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for the horizontal alignment of a layout item; name and literal are identical.
 */
public enum AlignmentType implements Enumerator {
	LEFT(0, "Left", "Left"),
	CENTER(1, "Center", "Center"),
	RIGHT(2, "Right", "Right");

	/**
	 * These codes equal the first constructor argument of each constant, and get(int) switches on
	 * them. A new constant therefore needs both a matching code constant and a case.
	 */
	public static final int LEFT_VALUE = 0;
	public static final int CENTER_VALUE = 1;
	public static final int RIGHT_VALUE = 2;

	private static final AlignmentType[] VALUES_ARRAY = new AlignmentType[] {
		LEFT,
		CENTER,
		RIGHT
	};

	public static final List<AlignmentType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal by case-sensitive equals; null or an unknown literal returns null.
	 */
	public static AlignmentType get(String literal) {
		for (AlignmentType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Compares against getName(), which here equals the literal, so this finds the same constant
	 * as get(String). A null name matches nothing and returns null.
	 */
	public static AlignmentType getByName(String name) {
		for (AlignmentType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value outside 0 to 2, for example 3 or -1, falls through the switch and returns null.
	 */
	public static AlignmentType get(int value) {
		switch (value) {
			case LEFT_VALUE:
				return LEFT;
			case CENTER_VALUE:
				return CENTER;
			case RIGHT_VALUE:
				return RIGHT;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private AlignmentType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getLiteral() {
		return literal;
	}

	/**
	 * get(String) compares against this text, so toString must keep returning the literal.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
