/*
 * Stand-in for Eclipse Graphiti ICreate (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.ICreateContext;

public interface ICreate {
	boolean canCreate(ICreateContext context);

	Object[] create(ICreateContext context);
}
