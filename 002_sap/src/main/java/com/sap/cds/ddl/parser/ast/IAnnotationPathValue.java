package com.sap.cds.ddl.parser.ast;

public interface IAnnotationPathValue extends IAbstractAnnotationValue {

	/**
	 * The identifier path to an artifact.
	 *
	 * @return The path declaration.
	 */
	IPathDeclaration getNamePath();

	/**
	 * Replaces the identifier path this annotation value refers to.
	 */
	void setNamePath(IPathDeclaration namePath);

} // IAnnotationPathValue
