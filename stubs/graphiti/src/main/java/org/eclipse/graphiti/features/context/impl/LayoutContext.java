/*
 * Stand-in for Eclipse Graphiti LayoutContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.ILayoutContext;

public class LayoutContext extends PictogramElementContext implements ILayoutContext {
	public LayoutContext(PictogramElement pictogramElement) {
		super(pictogramElement);
	}
}
