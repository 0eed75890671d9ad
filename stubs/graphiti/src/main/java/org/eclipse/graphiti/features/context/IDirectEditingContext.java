/*
 * Stand-in for Eclipse Graphiti IDirectEditingContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context;

import org.eclipse.graphiti.IGraphicsAlgorithmHolder;

public interface IDirectEditingContext extends IPictogramElementContext, IGraphicsAlgorithmHolder {
}
