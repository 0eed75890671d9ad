/*
 * Stand-in for the Eclipse Graphiti enum Orientation (not on Maven Central): headless, no rendering.
 */
package org.eclipse.graphiti.mm.algorithms.styles;

public enum Orientation {
	ALIGNMENT_LEFT, ALIGNMENT_RIGHT, ALIGNMENT_CENTER, ALIGNMENT_TOP, ALIGNMENT_BOTTOM, ALIGNMENT_MIDDLE, UNSPECIFIED
}
