package com.sap.cds.diagram.generic.providers;

import com.sap.cds.diagram.definition.api.IAbstractShapeDefinition;
import com.sap.cds.diagram.definition.api.INodeDefinition;

import org.eclipse.graphiti.dt.IDiagramTypeProvider;
import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.Shape;

/**
 * <p>
 * This interface describes a communication protocol between features and diagram
 * providers.
 * </p>
 */
public interface IGenericDiagramBehavior
{
  /**
   * Save a shape for a further operation during select
   * 
   * @param shape
   * @param shapeDescription 
   */
	public void addRefreshShape(Shape shape, IAbstractShapeDefinition shapeDescription);
	
	/**
	 * Set to update a node shape after some user select action.
	 * 
	 * @param shape
	 * @param propNode
	 */
	public void refreshNodeShape(ContainerShape shape, INodeDefinition propNode);
	
	/**
	 * Scrolls to the first element, if any, after diagram opening.
	 * 
	 * @param dtp
	 */
	public void scrollToFirstElement(IDiagramTypeProvider dtp);


}
