package com.sap.cds.reflect;

/**
 * A type of a single value, based on a built-in type.
 */
public interface CdsSimpleType extends CdsType {

	CdsBaseType getType();

	/**
	 * @return the value of the given type property, such as length, precision or scale, or null
	 */
	<T> T get(String property);

	/**
	 * @return the Java class of the values
	 */
	default Class<?> getJavaType() {
		CdsBaseType type = getType();
		return type == null ? Object.class : type.javaType();
	}

	@Override
	default boolean isSimple() {
		return true;
	}

	@Override
	default boolean isSimpleType(CdsBaseType type) {
		return getType() == type;
	}

	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}

}
