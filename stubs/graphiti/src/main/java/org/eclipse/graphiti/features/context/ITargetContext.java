/*
 * Stand-in for Eclipse Graphiti ITargetContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context;

import org.eclipse.graphiti.mm.pictograms.ContainerShape;

public interface ITargetContext extends ILocationContext {
	ContainerShape getTargetContainer();
}
