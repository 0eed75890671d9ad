/*
 * Enumerates anchor placement kinds as an EMF Enumerator, where each constant carries an int
 * value, a name and a literal. Here the name and literal are always the same lowercase string.
 * Callers resolve a constant from its literal, its name or its int value, and each lookup returns
 * null instead of throwing when nothing matches.
 */
package com.sap.cds.diagram.definition.api;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum AnchorType implements Enumerator {
	CHOBBOX(0, "chobbox", "chobbox"),
	TOPDOWN(1, "topdown", "topdown"),
	LEFTRIGHT(2, "leftright", "leftright"),
	ALLCENTERS(3, "allcenters", "allcenters"),
	/**
	 * The values jump from 3 to 98, so value and ordinal differ for the last two constants:
	 * get(98) gives CUSTOM although CUSTOM.ordinal() is 4.
	 */
	CUSTOM(98, "custom", "custom"),
	NONE(99, "none", "none");

	public static final int CHOBBOX_VALUE = 0;
	public static final int TOPDOWN_VALUE = 1;
	public static final int LEFTRIGHT_VALUE = 2;
	public static final int ALLCENTERS_VALUE = 3;
	public static final int CUSTOM_VALUE = 98;
	public static final int NONE_VALUE = 99;
	
	/**
	 * Keeps declaration order; both string lookups scan it front to back and return the first
	 * match.
	 */
	private static final AnchorType[] VALUES_ARRAY =
		new AnchorType[] {
			CHOBBOX,
			TOPDOWN,
			LEFTRIGHT,
			ALLCENTERS,
			CUSTOM,
			NONE
		};
	
	public static final List<AnchorType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	
	/**
	 * Compares through toString(), which returns the literal, with case-sensitive equals. So
	 * get("custom") gives CUSTOM, while get("Custom") or a null argument gives null.
	 */
	public static AnchorType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AnchorType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	
	public static AnchorType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			AnchorType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	
	/**
	 * Switches on the *_VALUE constants rather than indexing VALUES_ARRAY, because the values are
	 * not contiguous.
	 */
	public static AnchorType get(int value) {
		switch (value) {
			case CHOBBOX_VALUE: 
				return CHOBBOX;
			case TOPDOWN_VALUE: 
				return TOPDOWN;
			case LEFTRIGHT_VALUE: 
				return LEFTRIGHT;
			case ALLCENTERS_VALUE: 
				return ALLCENTERS;
			case CUSTOM_VALUE: 
				return CUSTOM;
			case NONE_VALUE: 
				return NONE;
		}
		return null;	
	}

	private final int value;

	private final String name;

	private final String literal;

	
	private AnchorType(int value, String name, String literal) {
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

	
	@Override
	public String toString() {
		return literal;
	}
	
}
