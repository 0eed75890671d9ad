/*
 * Stand-in for Eclipse Graphiti ILayoutFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.func.ILayout;

public interface ILayoutFeature extends IFeature, ILayout {
}
