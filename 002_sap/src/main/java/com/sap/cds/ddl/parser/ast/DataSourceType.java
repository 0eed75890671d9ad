package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
/**
 * The kind of object that a data source names. Each literal carries an int value, a name and a literal; toString returns the literal.
 */
public enum DataSourceType implements Enumerator {
	TABLE(0, "TABLE", "TABLE"),

	VIEW(1, "VIEW", "VIEW"),

	ENTITY(2, "ENTITY", "ENTITY");
	public static final int TABLE_VALUE = 0;
	public static final int VIEW_VALUE = 1;
	public static final int ENTITY_VALUE = 2;

	private static final DataSourceType[] VALUES_ARRAY = new DataSourceType[] { TABLE, VIEW, ENTITY, };

	public static final List<DataSourceType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly; a null argument or no match returns null.
	 */
	public static DataSourceType get(String literal) {
		for (DataSourceType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static DataSourceType getByName(String name) {
		for (DataSourceType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside the range of the literals return null.
	 */
	public static DataSourceType get(int value) {
		switch (value) {
		case TABLE_VALUE:
			return TABLE;
		case VIEW_VALUE:
			return VIEW;
		case ENTITY_VALUE:
			return ENTITY;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private DataSourceType(int value, String name, String literal) {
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
