/*
 * Stand-in for Eclipse Graphiti DefaultMoveShapeFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.impl;

import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.features.context.IContext;
import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.features.context.ICustomContext;
import org.eclipse.graphiti.features.context.IDeleteContext;
import org.eclipse.graphiti.features.context.IRemoveContext;
import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.context.ILayoutContext;
import org.eclipse.graphiti.features.context.IMoveShapeContext;
import org.eclipse.graphiti.features.context.IResizeShapeContext;
import org.eclipse.graphiti.features.context.IDirectEditingContext;
import org.eclipse.graphiti.features.context.IAreaContext;
import org.eclipse.graphiti.features.context.ICreateContext;
import org.eclipse.graphiti.features.context.ICreateConnectionContext;
import org.eclipse.graphiti.features.IFeature;
import org.eclipse.graphiti.features.IFeatureProvider;
import org.eclipse.graphiti.features.IReason;
import org.eclipse.graphiti.features.IAddFeature;
import org.eclipse.graphiti.features.ICreateFeature;
import org.eclipse.graphiti.features.ICreateConnectionFeature;
import org.eclipse.graphiti.features.IDeleteFeature;
import org.eclipse.graphiti.features.IRemoveFeature;
import org.eclipse.graphiti.features.IUpdateFeature;
import org.eclipse.graphiti.features.ILayoutFeature;
import org.eclipse.graphiti.features.IMoveShapeFeature;
import org.eclipse.graphiti.features.IResizeShapeFeature;
import org.eclipse.graphiti.features.IDirectEditingFeature;

public class DefaultMoveShapeFeature extends AbstractFeature implements IMoveShapeFeature {
	public DefaultMoveShapeFeature(IFeatureProvider featureProvider) {
		super(featureProvider);
	}

	public boolean canMoveShape(IMoveShapeContext context) {
		return context.getShape() != null && context.getTargetContainer() != null;
	}

	/**
	 * Only the shape's own position and container change in this stub; unlike Graphiti's
	 * DefaultMoveShapeFeature, it does not also move the bendpoints of connections when a shape is
	 * moved.
	 */
	public void moveShape(IMoveShapeContext context) {
		internalMove(context);
		layoutPictogramElement(context.getShape());
	}

	/** Moves the shape's graphics algorithm to the context location, changing container if asked. */
	protected void internalMove(IMoveShapeContext context) {
		Shape shape = context.getShape();
		if (context.getTargetContainer() != null && context.getTargetContainer() != shape.getContainer()) {
			shape.setContainer(context.getTargetContainer());
		}
		GraphicsAlgorithm ga = shape.getGraphicsAlgorithm();
		if (ga != null) {
			ga.setX(context.getX());
			ga.setY(context.getY());
		}
	}

	public boolean canExecute(IContext context) {
		return context instanceof IMoveShapeContext && canMoveShape((IMoveShapeContext) context);
	}

	public void execute(IContext context) {
		moveShape((IMoveShapeContext) context);
	}
}
