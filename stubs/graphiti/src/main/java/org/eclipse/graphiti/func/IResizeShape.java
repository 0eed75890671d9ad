/*
 * Stand-in for Eclipse Graphiti IResizeShape (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.IResizeShapeContext;

public interface IResizeShape {
	boolean canResizeShape(IResizeShapeContext context);

	void resizeShape(IResizeShapeContext context);
}
