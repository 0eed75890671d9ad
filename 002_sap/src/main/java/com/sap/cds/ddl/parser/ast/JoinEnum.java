/*
 * EMF enumerator for join kinds, each holding an int value, a display name and an upper-case
 * literal. Three lookups map input back to a constant: get(String) matches the literal through
 * toString, getByName matches the display name, and get(int) switches on the value constants; each
 * returns null when nothing matches. The int constants must stay equal to the value passed to each
 * constructor, because get(int) uses them as its case labels.
 */
package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum JoinEnum implements Enumerator {

	LEFT(0, "Left Outer Join", "LEFT"),

	RIGHT(1, "Right Outer Join", "RIGHT"),

	FULL(2, "Full Outer Join", "FULL"),

	INNER(3, "Inner Join", "INNER"),

	CROSS(4, "Cross Join", "CROSS");

	public static final int LEFT_VALUE = 0;

	public static final int RIGHT_VALUE = 1;

	public static final int FULL_VALUE = 2;

	public static final int INNER_VALUE = 3;

	public static final int CROSS_VALUE = 4;

	private static final JoinEnum[] VALUES_ARRAY = new JoinEnum[] { LEFT, RIGHT, FULL, INNER, CROSS, };

	public static final List<JoinEnum> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static JoinEnum get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			JoinEnum result = VALUES_ARRAY[i];
			// Exact, case-sensitive match: get("LEFT") returns LEFT, but get("left") or the
			// display name "Left Outer Join" gives null, as does a null literal.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static JoinEnum getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; i++) {
			JoinEnum result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	public static JoinEnum get(int value) {
		switch (value) {
		case LEFT_VALUE:
			return LEFT;
		case RIGHT_VALUE:
			return RIGHT;
		case FULL_VALUE:
			return FULL;
		case INNER_VALUE:
			return INNER;
		case CROSS_VALUE:
			return CROSS;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private JoinEnum(int value, String name, String literal) {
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
