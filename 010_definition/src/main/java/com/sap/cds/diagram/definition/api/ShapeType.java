/*
 * Converts node outline kinds between integer codes, names and literals for EMF. Lookup by
 * literal, by name or by code returns the matching constant, or null when none matches, so a
 * caller reading persisted values must handle null.
 */
package com.sap.cds.diagram.definition.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * EMF enumerator for the outline drawn for a node; values run 0 to 6 in declaration order.
 */
public enum ShapeType implements Enumerator {
	RECTANGLE(0, "Rectangle", "Rectangle"),
	ROUND_RECTANGLE(1, "RoundRectangle", "RoundRectangle"),
	DIAGONAL_CORNER(2, "DiagonalCorner", "DiagonalCorner"),
	ELLIPSE(3, "Ellipse", "Ellipse"),
	OVAL(4, "Oval", "Oval"),
	IMAGE(5, "Image", "Image"),
	CUSTOM(6, "Custom", "Custom");

	/**
	 * Each code equals the first constructor argument of its constant and its position in
	 * VALUES_ARRAY. For example, ELLIPSE_VALUE 3 and VALUES_ARRAY[3] are both ELLIPSE.
	 */
	public static final int RECTANGLE_VALUE = 0;
	public static final int ROUND_RECTANGLE_VALUE = 1;
	public static final int DIAGONAL_CORNER_VALUE = 2;
	public static final int ELLIPSE_VALUE = 3;
	public static final int OVAL_VALUE = 4;
	public static final int IMAGE_VALUE = 5;
	public static final int CUSTOM_VALUE = 6;

	private static final ShapeType[] VALUES_ARRAY = new ShapeType[] {
		RECTANGLE,
		ROUND_RECTANGLE,
		DIAGONAL_CORNER,
		ELLIPSE,
		OVAL,
		IMAGE,
		CUSTOM
	};

	/**
	 * A read-only view of VALUES_ARRAY in declaration order; adding to or changing it throws
	 * UnsupportedOperationException.
	 */
	public static final List<ShapeType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches the literal by case-sensitive equals; null or an unknown literal returns null.
	 */
	public static ShapeType get(String literal) {
		for (ShapeType result : VALUES_ARRAY) {
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Names equal literals here, so this gives the same result as get(String). A null or unknown
	 * name returns null.
	 */
	public static ShapeType getByName(String name) {
		for (ShapeType result : VALUES_ARRAY) {
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * A new shape needs a case here as well as a code constant; any code outside 0 to 6 returns
	 * null.
	 */
	public static ShapeType get(int value) {
		switch (value) {
			case RECTANGLE_VALUE:
				return RECTANGLE;
			case ROUND_RECTANGLE_VALUE:
				return ROUND_RECTANGLE;
			case DIAGONAL_CORNER_VALUE:
				return DIAGONAL_CORNER;
			case ELLIPSE_VALUE:
				return ELLIPSE;
			case OVAL_VALUE:
				return OVAL;
			case IMAGE_VALUE:
				return IMAGE;
			case CUSTOM_VALUE:
				return CUSTOM;
		}
		return null;
	}

	private final int value;
	private final String name;
	private final String literal;

	private ShapeType(int value, String name, String literal) {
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
	 * get(String) matches on this result, so toString must keep returning the literal.
	 */
	@Override
	public String toString() {
		return literal;
	}
}
