/*
 * Stand-in for Eclipse Graphiti ILayout (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.ILayoutContext;

public interface ILayout {
	boolean canLayout(ILayoutContext context);

	boolean layout(ILayoutContext context);
}
