/*
 * Stand-in for Eclipse Graphiti ICreateContext (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features.context;

public interface ICreateContext extends IAreaContext, ITargetContext {
}
