/*
 * Stand-in for Eclipse Graphiti IResizeShapeFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.func.IResizeShape;

public interface IResizeShapeFeature extends IFeature, IResizeShape {
}
