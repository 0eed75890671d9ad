package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
/**
 * What a hierarchy does when it meets a cycle. Each literal carries an int value, a name and a literal; toString returns the literal.
 */
public enum CyclesType implements Enumerator {
	BREAKUP(0, "BREAKUP", "BREAKUP"),

	ERROR(1, "ERROR", "ERROR");
	public static final int BREAKUP_VALUE = 0;
	public static final int ERROR_VALUE = 1;

	private static final CyclesType[] VALUES_ARRAY = new CyclesType[] { BREAKUP, ERROR, };

	public static final List<CyclesType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly; a null argument or no match returns null.
	 */
	public static CyclesType get(String literal) {
		for (CyclesType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static CyclesType getByName(String name) {
		for (CyclesType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside the range of the literals return null.
	 */
	public static CyclesType get(int value) {
		switch (value) {
		case BREAKUP_VALUE:
			return BREAKUP;
		case ERROR_VALUE:
			return ERROR;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private CyclesType(int value, String name, String literal) {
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
