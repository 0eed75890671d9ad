/*
 * Stand-in for Eclipse Graphiti UpdateContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IUpdateContext;

public class UpdateContext extends PictogramElementContext implements IUpdateContext {
	public UpdateContext(PictogramElement pictogramElement) {
		super(pictogramElement);
	}
}
