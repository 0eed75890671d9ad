/*
 * Stand-in for Eclipse Graphiti ICreateConnectionFeature (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

import org.eclipse.graphiti.func.ICreateConnection;
import org.eclipse.graphiti.func.ICreateInfo;

public interface ICreateConnectionFeature extends IFeature, ICreateConnection, ICreateInfo {
}
