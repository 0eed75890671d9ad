package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
/**
 * How the operands of a boolean expression are joined. Each literal carries an int value, a name and a literal; toString returns the literal.
 */
public enum BooleanType implements Enumerator {
	AND(0, "AND", "AND"),

	OR(1, "OR", "OR");
	public static final int AND_VALUE = 0;
	public static final int OR_VALUE = 1;

	private static final BooleanType[] VALUES_ARRAY = new BooleanType[] { AND, OR, };

	public static final List<BooleanType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly; a null argument or no match returns null.
	 */
	public static BooleanType get(String literal) {
		for (BooleanType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static BooleanType getByName(String name) {
		for (BooleanType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside the range of the literals return null.
	 */
	public static BooleanType get(int value) {
		switch (value) {
		case AND_VALUE:
			return AND;
		case OR_VALUE:
			return OR;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private BooleanType(int value, String name, String literal) {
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
