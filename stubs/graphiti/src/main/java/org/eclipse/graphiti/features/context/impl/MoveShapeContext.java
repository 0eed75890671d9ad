/*
 * Stand-in for Eclipse Graphiti MoveShapeContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.ContainerShape;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.mm.pictograms.Shape;
import org.eclipse.graphiti.features.context.IMoveShapeContext;

public class MoveShapeContext extends LocationContext implements IMoveShapeContext {
	private final Shape shape;
	private ContainerShape sourceContainer;
	private ContainerShape targetContainer;
	private int deltaX;
	private int deltaY;

	public MoveShapeContext(Shape shape) {
		this.shape = shape;
		this.sourceContainer = shape.getContainer();
		this.targetContainer = sourceContainer;
	}

	public PictogramElement getPictogramElement() {
		return shape;
	}

	public Shape getShape() {
		return shape;
	}

	public ContainerShape getSourceContainer() {
		return sourceContainer;
	}

	public ContainerShape getTargetContainer() {
		return targetContainer;
	}

	public void setTargetContainer(ContainerShape targetContainer) {
		this.targetContainer = targetContainer;
	}

	public int getDeltaX() {
		return deltaX;
	}

	public int getDeltaY() {
		return deltaY;
	}

	public void setDeltaX(int deltaX) {
		this.deltaX = deltaX;
	}

	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}
}
