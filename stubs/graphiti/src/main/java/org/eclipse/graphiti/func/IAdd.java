/*
 * Stand-in for Eclipse Graphiti IAdd (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.IAddContext;
import org.eclipse.graphiti.mm.pictograms.PictogramElement;

public interface IAdd {
	boolean canAdd(IAddContext context);

	PictogramElement add(IAddContext context);
}
