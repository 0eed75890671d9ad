package com.sap.cds.diagram.definition.api;

/**
 * Definition of the node drawn for each object of its metaclass.
 */
public interface INodeDefinition extends IAbstractShapeDefinition {
	ShapeType getShape();

	void setShape(ShapeType value);

	boolean isShowObjectIcon();

	void setShowObjectIcon(boolean value);

	AnchorType getAnchorType();

	void setAnchorType(AnchorType value);
}
