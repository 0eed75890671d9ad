/*
 * Stand-in for Eclipse Graphiti IDirectEditingFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.func.IDirectEditing;

public interface IDirectEditingFeature extends IFeature, IDirectEditing {
}
