/*
 * Stand-in for Eclipse Graphiti PictogramElementContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IPictogramElementContext;

public class PictogramElementContext extends DefaultContext implements IPictogramElementContext {
	private final PictogramElement pictogramElement;

	public PictogramElementContext(PictogramElement pictogramElement) {
		this.pictogramElement = pictogramElement;
	}

	public PictogramElement getPictogramElement() {
		return pictogramElement;
	}
}
