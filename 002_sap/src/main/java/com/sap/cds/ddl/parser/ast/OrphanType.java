package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
/**
 * What a hierarchy does with nodes whose parent is missing. Each literal carries an int value, a name and a literal; toString returns the literal.
 */
public enum OrphanType implements Enumerator {
	IGNORE(0, "IGNORE", "IGNORE"),

	ERROR(1, "ERROR", "ERROR"),

	ROOT(2, "ROOT", "ROOT");
	public static final int IGNORE_VALUE = 0;
	public static final int ERROR_VALUE = 1;
	public static final int ROOT_VALUE = 2;

	private static final OrphanType[] VALUES_ARRAY = new OrphanType[] { IGNORE, ERROR, ROOT, };

	public static final List<OrphanType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly; a null argument or no match returns null.
	 */
	public static OrphanType get(String literal) {
		for (OrphanType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static OrphanType getByName(String name) {
		for (OrphanType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside the range of the literals return null.
	 */
	public static OrphanType get(int value) {
		switch (value) {
		case IGNORE_VALUE:
			return IGNORE;
		case ERROR_VALUE:
			return ERROR;
		case ROOT_VALUE:
			return ROOT;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private OrphanType(int value, String name, String literal) {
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
