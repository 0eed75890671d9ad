package com.sap.cds.ddl.parser.ast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;
/**
 * How a hierarchy finds the parent of a node. Each literal carries an int value, a name and a literal; toString returns the literal.
 */
public enum HierarchyType implements Enumerator {
	PARENT_CHILD(0, "PARENT_CHILD", "PARENT_CHILD"),

	LEVELED(1, "LEVELED", "LEVELED");
	public static final int PARENT_CHILD_VALUE = 0;
	public static final int LEVELED_VALUE = 1;

	private static final HierarchyType[] VALUES_ARRAY = new HierarchyType[] { PARENT_CHILD, LEVELED, };

	public static final List<HierarchyType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal exactly; a null argument or no match returns null.
	 */
	public static HierarchyType get(String literal) {
		for (HierarchyType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static HierarchyType getByName(String name) {
		for (HierarchyType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Values outside the range of the literals return null.
	 */
	public static HierarchyType get(int value) {
		switch (value) {
		case PARENT_CHILD_VALUE:
			return PARENT_CHILD;
		case LEVELED_VALUE:
			return LEVELED;
		default:
			return null;
		}
	}

	private final int value;

	private final String name;

	private final String literal;

	private HierarchyType(int value, String name, String literal) {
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
