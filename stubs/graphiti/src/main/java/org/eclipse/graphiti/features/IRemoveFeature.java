/*
 * Stand-in for Eclipse Graphiti IRemoveFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.features.context.IRemoveContext;

public interface IRemoveFeature extends IFeature {
	boolean canRemove(IRemoveContext context);

	void remove(IRemoveContext context);
}
