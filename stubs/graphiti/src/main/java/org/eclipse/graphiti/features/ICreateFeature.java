/*
 * Stand-in for Eclipse Graphiti ICreateFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.func.ICreate;
import org.eclipse.graphiti.func.ICreateInfo;

public interface ICreateFeature extends IFeature, ICreate, ICreateInfo {
}
