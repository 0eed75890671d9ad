package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
/**
 * Whether a hierarchy node may have more than one parent. Each literal carries an int value, a name and a literal; toString returns the literal.
 */
public enum MultipleParentsType implements Enumerator {
	NOT_ALLOWED(0, "NOT_ALLOWED", "NOT_ALLOWED"),

	ALLOWED(1, "ALLOWED", "ALLOWED"),

	LEAVES(2, "LEAVES", "LEAVES");
	public static final int NOT_ALLOWED_VALUE = 0;
	public static final int ALLOWED_VALUE = 1;
	public static final int LEAVES_VALUE = 2;

	private static final MultipleParentsType[] VALUES_ARRAY = new MultipleParentsType[] { NOT_ALLOWED, ALLOWED, LEAVES, };

	public static final List<MultipleParentsType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly; a null argument or no match returns null.
	 */
	public static MultipleParentsType get(String literal) {
		for (MultipleParentsType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static MultipleParentsType getByName(String name) {
		for (MultipleParentsType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside the range of the literals return null.
	 */
	public static MultipleParentsType get(int value) {
		switch (value) {
		case NOT_ALLOWED_VALUE:
			return NOT_ALLOWED;
		case ALLOWED_VALUE:
			return ALLOWED;
		case LEAVES_VALUE:
			return LEAVES;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private MultipleParentsType(int value, String name, String literal) {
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

	@Override
	public String getLiteral() {
		return this.literal;
	}

	@Override
	public String toString() {
		return this.literal;
	}

}
