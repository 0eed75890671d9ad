/*
 * Stand-in for the Eclipse Graphiti enum LineStyle (not on Maven Central): headless, no rendering.
 */
package org.eclipse.graphiti.mm.algorithms.styles;

public enum LineStyle {
	SOLID, DASH, DOT, DASHDOT, DASHDOTDOT, UNSPECIFIED
}
