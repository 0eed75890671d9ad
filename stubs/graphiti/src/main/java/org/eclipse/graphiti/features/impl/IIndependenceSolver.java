/*
 * Stand-in for Eclipse Graphiti IIndependenceSolver (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.impl;

public interface IIndependenceSolver {
	String getKeyForBusinessObject(Object bo);

	Object getBusinessObjectForKey(String key);
}
