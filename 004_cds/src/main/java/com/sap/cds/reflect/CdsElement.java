package com.sap.cds.reflect;

/**
 * An element of a CDS structured type.
 */
public interface CdsElement extends CdsElementDefinition {

	/**
	 * Declaring type name, a colon, then the element name, for example "my.Books:title".
	 */
	default String getQualifiedName() {
		return getDeclaringType().getQualifiedName() + ":" + getName();
	}

	
	/**
	 * The type containing the element or association.
	 * 
	 * @return The structured type that owns the element or association.
	 */
	<T extends CdsDefinition> T getDeclaringType();

	
	@Override
	default void accept(CdsVisitor visitor) {
		visitor.visit(this);
	}
	
}
