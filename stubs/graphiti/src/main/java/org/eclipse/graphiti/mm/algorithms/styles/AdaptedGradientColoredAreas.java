/*
 * Stand-in for the Eclipse Graphiti type AdaptedGradientColoredAreas (not on Maven Central):
 * headless, so a gradient is only its id, kept on the style it is set on.
 */
package org.eclipse.graphiti.mm.algorithms.styles;

public class AdaptedGradientColoredAreas {
	private final String id;

	public AdaptedGradientColoredAreas(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
