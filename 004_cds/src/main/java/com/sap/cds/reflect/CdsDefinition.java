package com.sap.cds.reflect;

import java.util.function.Predicate;

/**
 * A named definition of a model: entity, type, aspect, event, service, action or function.
 */
public interface CdsDefinition extends CdsAnnotatable {

	/**
	 * @return the qualified name, e.g. "my.bookshop.Books"
	 */
	String getQualifiedName();

	/**
	 * @return the name without namespace or service, e.g. "Books"
	 */
	String getName();

	/**
	 * @return the part of the qualified name before the name, e.g. "my.bookshop"
	 */
	String getQualifier();

	CdsKind getKind();

	void accept(CdsVisitor visitor);

	/**
	 * Casts this definition to the given kind of definition.
	 */
	default <T extends CdsDefinition> T as(Class<T> type) {
		return type.cast(this);
	}

	/**
	 * @return a filter for the definitions in the given namespace, e.g. the members of a service
	 */
	static Predicate<CdsDefinition> byNamespace(String namespace) {
		String prefix = namespace + ".";
		return d -> d.getQualifiedName().startsWith(prefix);
	}

}
