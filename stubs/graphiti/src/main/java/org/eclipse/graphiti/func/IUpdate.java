/*
 * Stand-in for Eclipse Graphiti IUpdate (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.func;

import org.eclipse.graphiti.features.context.IUpdateContext;
import org.eclipse.graphiti.features.IReason;

public interface IUpdate {
	boolean canUpdate(IUpdateContext context);

	IReason updateNeeded(IUpdateContext context);

	boolean update(IUpdateContext context);
}
