/*
 * Stand-in for Eclipse Graphiti PredefinedColoredAreas (not on Maven Central): headless, no rendering.
 * Only the members that 008-011 use, written from those callers.
 */
package org.eclipse.graphiti.util;

import org.eclipse.graphiti.mm.algorithms.styles.AdaptedGradientColoredAreas;

public class PredefinedColoredAreas {
	public static AdaptedGradientColoredAreas getBlueWhiteGlossAdaptions() {
		return new AdaptedGradientColoredAreas("blue-white-gloss");
	}

	public static AdaptedGradientColoredAreas getCopperWhiteGlossAdaptions() {
		return new AdaptedGradientColoredAreas("copper-white-gloss");
	}
}
