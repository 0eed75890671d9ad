/*
 * Stand-in for Eclipse Graphiti IRendererContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform.ga;

import org.eclipse.graphiti.IGraphicsAlgorithmHolder;
import org.eclipse.graphiti.mm.algorithms.PlatformGraphicsAlgorithm;
import org.eclipse.graphiti.dt.IDiagramTypeProvider;

public interface IRendererContext extends IGraphicsAlgorithmHolder {
	PlatformGraphicsAlgorithm getPlatformGraphicsAlgorithm();

	IDiagramTypeProvider getDiagramTypeProvider();
}
