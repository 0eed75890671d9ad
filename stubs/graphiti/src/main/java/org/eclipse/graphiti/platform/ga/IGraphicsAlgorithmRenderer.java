/*
 * Stand-in for Eclipse Graphiti IGraphicsAlgorithmRenderer (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.platform.ga;

public interface IGraphicsAlgorithmRenderer {
}
