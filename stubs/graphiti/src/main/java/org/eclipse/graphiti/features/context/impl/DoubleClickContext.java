/*
 * Stand-in for Eclipse Graphiti DoubleClickContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IDoubleClickContext;

public class DoubleClickContext extends CustomContext implements IDoubleClickContext {
	public DoubleClickContext(PictogramElement[] pictogramElements) {
		super(pictogramElements);
	}
}
