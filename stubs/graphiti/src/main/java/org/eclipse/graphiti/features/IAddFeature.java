/*
 * Stand-in for Eclipse Graphiti IAddFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.func.IAdd;

public interface IAddFeature extends IFeature, IAdd {
}
