/*
 * Extends the shape definition contract for connections. The source, target and connection
 * references are held as strings, each with a getter for its resolved EReference. Each end has an
 * anchor string, and the source, center and destination positions each take an ArrowType.
 */
package com.sap.cds.diagram.definition.api;

import org.eclipse.emf.ecore.EReference;

public interface IConnectionDefinition extends IAbstractShapeDefinition {
	String getSourceReference();

	void setSourceReference(String value);

	EReference getSourceEReference();

	String getSourceAnchor();

	void setSourceAnchor(String value);

	String getTargetReference();

	void setTargetReference(String value);

	String getTargetAnchor();

	void setTargetAnchor(String value);

	EReference getTargetEReference();

	String getConnectionReference();

	void setConnectionReference(String value);

	EReference getConnectionEReference();

	/**
	 * Only the connection EReference has a setter; the source and target EReferences have getters
	 * alone.
	 */
	void setConnectionEReference(EReference value);

	ArrowType getSourceArrow();

	void setSourceArrow(ArrowType value);

	ArrowType getCenterArrow();

	void setCenterArrow(ArrowType value);

	ArrowType getDestinationArrow();

	void setDestinationArrow(ArrowType value);
}
