/*
 * Stand-in for Eclipse Graphiti IGraphicsAlgorithmHolder (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti;

import org.eclipse.graphiti.mm.algorithms.GraphicsAlgorithm;

public interface IGraphicsAlgorithmHolder {
	GraphicsAlgorithm getGraphicsAlgorithm();
}
