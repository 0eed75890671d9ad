/*
 * Stand-in for Eclipse Graphiti IRectangle (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.datatypes;

public interface IRectangle extends ILocation, IDimension {
}
