/*
 * Stand-in for Eclipse Graphiti IReason (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.features;

public interface IReason {
	boolean toBoolean();

	String getText();
}
