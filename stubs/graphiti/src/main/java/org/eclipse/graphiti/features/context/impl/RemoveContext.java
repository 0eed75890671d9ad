/*
 * Stand-in for Eclipse Graphiti RemoveContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IRemoveContext;

public class RemoveContext extends PictogramElementContext implements IRemoveContext {
	public RemoveContext(PictogramElement pictogramElement) {
		super(pictogramElement);
	}
}
