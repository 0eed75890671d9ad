/*
 * Stand-in for Eclipse Graphiti CustomContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.ICustomContext;

public class CustomContext extends LocationContext implements ICustomContext {
	private PictogramElement[] pictogramElements;

	public CustomContext() {
		this(new PictogramElement[0]);
	}

	public CustomContext(PictogramElement[] pictogramElements) {
		this.pictogramElements = pictogramElements;
	}

	public PictogramElement[] getPictogramElements() {
		return pictogramElements;
	}

	public void setPictogramElements(PictogramElement[] pictogramElements) {
		this.pictogramElements = pictogramElements;
	}
}
