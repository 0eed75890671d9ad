/*
 * Stand-in for Eclipse Graphiti DeleteContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context.impl;

import org.eclipse.graphiti.mm.pictograms.PictogramElement;
import org.eclipse.graphiti.features.context.IDeleteContext;

public class DeleteContext extends PictogramElementContext implements IDeleteContext {
	public DeleteContext(PictogramElement pictogramElement) {
		super(pictogramElement);
	}
}
