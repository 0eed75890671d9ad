package com.sap.cds.ddl.internal.parser;

/**
 * The possible types of annotation values.
 */
public class DdlAnnotationValueType {

	/**
	 * element path.
	 */
	public static final String	ELEMENT_REF			= "elementRef";
	/**
	 * key element path.
	 */
	public static final String	KEY_ELEMENT_REF		= "keyElementRef";
	/**
	 * association path.
	 */
	public static final String	ASSOCIATION_REF		= "associationRef";
	/**
	 * entity reference.
	 */
	public static final String	ENTITY_REF			= "entityRef";
	/**
	 * parameter reference.
	 */
	public static final String	PARAMETER_REF		= "parameterRef";
	/**
	 * Number type.
	 */
	public static final String	NUMBER				= "number";
	/**
	 * Integer type.
	 */
	public static final String	INTEGER				= "integer";
	/**
	 * Decimal type.
	 */
	public static final String	DECIMAL				= "Decimal";
	/**
	 * Decimal float type.
	 */
	public static final String	DECIMAL_FLOAT		= "DecimalFloat";
	/**
	 * String type.
	 */
	public static final String	STRING				= "String";
	/**
	 * boolean type.
	 */
	public static final String	BOOLEAN				= "boolean";

}
