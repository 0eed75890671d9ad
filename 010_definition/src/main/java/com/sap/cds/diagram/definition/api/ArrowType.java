/*
 * Enumerates arrow-head styles as an EMF Enumerator, where each constant has an int value plus a
 * name and literal that are the same mixed-case string. The three static lookups resolve a
 * constant from its literal, its name or its value. Each returns null when nothing matches, which
 * callers must tell apart from the NONE constant.
 */
package com.sap.cds.diagram.definition.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ArrowType implements Enumerator {
	/**
	 * NONE is a real constant with value 0, unlike the null that the lookups return on no match.
	 * get(0) gives NONE, and get(13) gives null.
	 */
	NONE(0, "None", "None"),
	NORMAL_ARROW(1, "NormalArrow", "NormalArrow"),
	NORMAL_PLAIN_ARROW(2, "NormalPlainArrow", "NormalPlainArrow"),
	NORMAL_WHITE_ARROW(3, "NormalWhiteArrow", "NormalWhiteArrow"),
	SHARP_ARROW(4, "SharpArrow", "SharpArrow"),
	SHARP_PLAIN_ARROW(5, "SharpPlainArrow", "SharpPlainArrow"),
	SHARP_WHITE_ARROW(6, "SharpWhiteArrow", "SharpWhiteArrow"),
	CIRCLE_SMALL(7, "CircleSmall", "CircleSmall"),
	CIRCLE_SMALL_PLAIN(8, "CircleSmallPlain", "CircleSmallPlain"),
	CIRCLE_SMALL_WHITE(9, "CircleSmallWhite", "CircleSmallWhite"),
	CIRCLE_MEDIUM(10, "CircleMedium", "CircleMedium"),
	CIRCLE_MEDIUM_PLAIN(11, "CircleMediumPlain", "CircleMediumPlain"),
	CIRCLE_MEDIUM_WHITE(12, "CircleMediumWhite", "CircleMediumWhite"),
	/**
	 * DYNAMIC sits at value 99 after a gap from 12, so its ordinal (13) is not its value.
	 */
	DYNAMIC(99, "Dynamic", "Dynamic");

	public static final int NONE_VALUE = 0;
	public static final int NORMAL_ARROW_VALUE = 1;
	public static final int NORMAL_PLAIN_ARROW_VALUE = 2;
	public static final int NORMAL_WHITE_ARROW_VALUE = 3;
	public static final int SHARP_ARROW_VALUE = 4;
	public static final int SHARP_PLAIN_ARROW_VALUE = 5;
	public static final int SHARP_WHITE_ARROW_VALUE = 6;
	public static final int CIRCLE_SMALL_VALUE = 7;
	public static final int CIRCLE_SMALL_PLAIN_VALUE = 8;
	public static final int CIRCLE_SMALL_WHITE_VALUE = 9;
	public static final int CIRCLE_MEDIUM_VALUE = 10;
	public static final int CIRCLE_MEDIUM_PLAIN_VALUE = 11;
	public static final int CIRCLE_MEDIUM_WHITE_VALUE = 12;
	public static final int DYNAMIC_VALUE = 99;

	/**
	 * Must list every constant in declaration order. The string lookups scan only this array, so a
	 * constant left out here could never be found by literal or name.
	 */
	private static final ArrowType[] VALUES_ARRAY = new ArrowType[] {
		NONE,
		NORMAL_ARROW,
		NORMAL_PLAIN_ARROW,
		NORMAL_WHITE_ARROW,
		SHARP_ARROW,
		SHARP_PLAIN_ARROW,
		SHARP_WHITE_ARROW,
		CIRCLE_SMALL,
		CIRCLE_SMALL_PLAIN,
		CIRCLE_SMALL_WHITE,
		CIRCLE_MEDIUM,
		CIRCLE_MEDIUM_PLAIN,
		CIRCLE_MEDIUM_WHITE,
		DYNAMIC,
	};
	
	public static final List<ArrowType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	
	
	/**
	 * Matching uses toString(), which returns the literal, and the comparison is case sensitive.
	 * get("SharpArrow") gives SHARP_ARROW, but get("sharparrow") or get(null) gives null.
	 */
	public static ArrowType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ArrowType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	
	/**
	 * Same scan as get(String) but compares getName(). Name and literal are equal for every
	 * constant here, so both lookups currently agree.
	 */
	public static ArrowType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ArrowType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	
	/**
	 * Maps by the explicit int value, not by ordinal, so the gap before DYNAMIC_VALUE is handled.
	 * Any unlisted number, negative or above 99, falls through to null.
	 */
	public static ArrowType get(int value) {
		switch (value) {
			case NONE_VALUE: 
				return NONE;
			case NORMAL_ARROW_VALUE: 
				return NORMAL_ARROW;
			case NORMAL_PLAIN_ARROW_VALUE: 
				return NORMAL_PLAIN_ARROW;
			case NORMAL_WHITE_ARROW_VALUE: 
				return NORMAL_WHITE_ARROW;
			case SHARP_ARROW_VALUE: 
				return SHARP_ARROW;
			case SHARP_PLAIN_ARROW_VALUE: 
				return SHARP_PLAIN_ARROW;
			case SHARP_WHITE_ARROW_VALUE: 
				return SHARP_WHITE_ARROW;
			case CIRCLE_SMALL_VALUE: 
				return CIRCLE_SMALL;
			case CIRCLE_SMALL_PLAIN_VALUE: 
				return CIRCLE_SMALL_PLAIN;
			case CIRCLE_SMALL_WHITE_VALUE: 
				return CIRCLE_SMALL_WHITE;
			case CIRCLE_MEDIUM_VALUE: 
				return CIRCLE_MEDIUM;
			case CIRCLE_MEDIUM_PLAIN_VALUE: 
				return CIRCLE_MEDIUM_PLAIN;
			case CIRCLE_MEDIUM_WHITE_VALUE: 
				return CIRCLE_MEDIUM_WHITE;
			case DYNAMIC_VALUE: 
				return DYNAMIC;
		}
		return null;	
	}

	private final int value;
	private final String name;
	private final String literal;

	
	private ArrowType(int value, String name, String literal) {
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
	 * Returns the literal, which get(String) relies on for its comparison; changing this output
	 * would break literal lookups.
	 */
	@Override
	public String toString() {
		return literal;
	}
	
}
