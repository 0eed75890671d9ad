package com.sap.cds.reflect;

/**
 * A type of an element, parameter or return value.
 */
public interface CdsType extends CdsDefinition {

	@Override
	default CdsKind getKind() {
		return CdsKind.TYPE;
	}

	@Override
	default String getName() {
		String name = getQualifiedName();
		return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
	}

	@Override
	default String getQualifier() {
		String name = getQualifiedName();
		int i = name == null ? -1 : name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(0, i);
	}

	default boolean isSimple() {
		return false;
	}

	default boolean isStructured() {
		return false;
	}

	default boolean isArrayed() {
		return false;
	}

	default boolean isAssociation() {
		return false;
	}

	/**
	 * @return true for a type that stands for another one, like $self
	 */
	default boolean isSymbolicType() {
		return false;
	}

	/**
	 * @return true if this is a simple type of the given base type
	 */
	default boolean isSimpleType(CdsBaseType type) {
		return false;
	}

}
